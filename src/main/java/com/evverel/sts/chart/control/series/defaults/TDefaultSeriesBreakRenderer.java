package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesBreakRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.tooltip.defaults.TEllipseShape;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Default series break renderer.
 *
 * @see   com.evverel.sts.chart.control.series.interfaces.TSeriesBreakRenderer
 */
public class TDefaultSeriesBreakRenderer implements TSeriesBreakRenderer {

  /** cross symbol */
  public static final int M_CROSS = 0;

  /** break symbol */
  private int type = M_CROSS;

  /** symbol size */
  private int size = 0;

  /** graphics settings */
  private TGraphicsSettings graphicsSettings = null;

  /**
   * Creates a new TDefaultSeriesBreakRenderer object.
   *
   * @param type symbol type
   * @param size symbol size
   */
  public TDefaultSeriesBreakRenderer(int type, int size) {
    this.type = type;
    this.size = size;
  }

  /**
   * Renders a series break into the given graphics context.
   *
   * @param series     series calling this function
   * @param seriesType series type whose render settings are used
   * @param xPos       xPos
   * @param yPos       yPos
   * @param graphics   graphics context to use
   *
   * @return   shape of symbol area
   */
  public Shape renderSeriesBreak(TSeries series, int seriesType, int xPos,
    int yPos, Graphics2D graphics) {
    TSeriesRenderSettings alternativeRenderSettings =
      series.getSeriesRenderSettings(seriesType);

    /* save graphics */
    if (this.graphicsSettings == null) {
      // The first call creates the settings holder; later calls reuse it, so one renderer instance
      // must not be used by two renders at the same time.
      this.graphicsSettings = TSeriesRenderSettings.saveGraphics(graphics,
        null);
    } else {
      TSeriesRenderSettings.saveGraphics(graphics, this.graphicsSettings);
    }

    /* increment */
    int increment = size / 2;

    /* render symbol */
    switch(type) {
      case M_CROSS:
        // The break cross uses the line settings, unlike the marker renderer, which uses fill and
        // outline settings.
        alternativeRenderSettings.getLineSettings().setupGraphics(graphics);
        graphics.drawLine(xPos - increment, yPos - increment,
          xPos + (size - increment), yPos + (size - increment));
        graphics.drawLine(xPos - increment, yPos + (size - increment),
          xPos + (size - increment), yPos - increment);
        break;
      default:
        /* nothing to do */
        break;
    }

    /* restore graphics */
    TSeriesRenderSettings.restoreGraphics(graphics, this.graphicsSettings);

    // The returned shape is centred on the position with the half size as its extent; an unknown
    // type still returns it even though nothing is drawn.
    return new TEllipseShape(xPos, yPos, increment);
  }
}
