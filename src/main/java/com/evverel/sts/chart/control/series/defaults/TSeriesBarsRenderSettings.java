package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesBreakRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;

/**
 * The class TSeriesBarsRenderSettings contains special render settings for
 * bars series.
 */
public class TSeriesBarsRenderSettings extends TSeriesRenderSettings {

  /** minimum extent of a bar */
  private int minimumExtent = 0;

  /** maximum extent of a bar */
  private int maximumExtent = 0;

  /** bars break renderer */
  private TSeriesBreakRenderer breakRenderer = null;

  /**
   * Create an instance of TSeriesBarsRenderSettings.
   *
   * @param lineSettings      settings for line rendering
   * @param outlineSettings   settings for outer rendering
   * @param fillSettings      settings for inner rendering
   * @param minimumExtent     minimum extent of a bar
   * @param maximumExtent     maximum extent of a bar
   * @param breakRenderer     break symbol renderer
   */
  public TSeriesBarsRenderSettings(TGraphicsSettings lineSettings,
    TGraphicsSettings outlineSettings, TGraphicsSettings fillSettings,
    int minimumExtent, int maximumExtent, TSeriesBreakRenderer breakRenderer) {
    super(lineSettings, outlineSettings, fillSettings);
    // The bars series group sums minimumExtent over all visible bar series to size the x extent.
    this.minimumExtent = minimumExtent;
    this.maximumExtent = maximumExtent;
    // The break renderer may be null; the getter returns it unchanged.
    this.breakRenderer = breakRenderer;
  }

  /**
   * Return the minimum extent of a bar.
   *
   * @return   minimum extent of a bar
   */
  public int getMinimumExtent() {
    return minimumExtent;
  }

  /**
   * Return the maximum extent of a bar.
   *
   * @return   maximum extent of a bar
   */
  public int getMaximumExtent() {
    return maximumExtent;
  }

  /**
   * Return the series break renderer or a null pointer.
   *
   * @return   series break renderer
   */
  public TSeriesBreakRenderer getBreakRenderer() {
    return breakRenderer;
  }
}
