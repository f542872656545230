package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;

import java.util.Vector;

/**
 * This subclass of TSeriesGroup calculates correct minimum and maximum values
 * for a group of bars series.
 *
 *
 * @see com.evverel.sts.chart.control.series.interfaces.TSeriesGroup
 */
public class TBarsSeriesGroup extends TSeriesGroup {

  /**
   * Create a new TBarsSeriesGroup.
   */
  public TBarsSeriesGroup() {
    // The value 2 is the series type; getMinimumXExtent asks for render settings of this same type
    // and casts them to bar settings.
    super(TSeries.SC_BARS);
  }

  /**
   * Overwritten function; return minimum and maximum values of all visible
   * series's YValues which belong to the given axis. A null pointer indicates
   * that no valid value was found.
   *
   * @param axis   axis for which the minimum and maximum values are requested
   *
   * @return   minimum and maximum values of all series's YValues
   */
  public double[] getMinimumMaximumYValue(TAxis axis) {

    /* function return value */
    double[] ret = null;

    /* returns true if at least one valid value is detected */
    boolean modified = false;

    /* minimum value */
    double minimum = Double.MAX_VALUE;

    /* maximum value */
    double maximum = -Double.MAX_VALUE;

    /* restrict series to the given axis */
    Vector seriesList = getSeriesList();
    for (int i = 0; i < seriesList.size(); i++) {
      TSeries series = (TSeries)seriesList.elementAt(i);

      /* check the axis */
      if (series.isVisible() && series.getAxis().isAxis(axis)) {
        double[][] data = series.getAllValues();

        /* break value */
        double breakValue = series.getBreakValue();

        /* determine axis range */
        for (int p = 0; p < data[1].length; p++) {
          // Values rejected by isValidValue for the series break value are skipped and do not
          // widen the range.
          if (isValidValue(data[1][p], breakValue)) {
            minimum = Math.min(minimum, data[1][p]);
            maximum = Math.max(maximum, data[1][p]);
            if (!modified) {
              modified = true;
            }
          }
        }
      }
    }

    // The result is null when no visible series on this axis has a valid value, including an empty
    // series list.
    if (modified) {
      ret = new double[2];
      ret[0] = minimum;
      ret[1] = maximum;
    }

    return ret;
  }

  /**
   * Overwritten function; accumulates all minimum X extents for all visible
   * bar series which are part of the group.
   *
   * @return   minimum x size in pixels
   */
  public int getMinimumXExtent() {
    /* function return value */
    int ret = 0;
    Vector seriesList = getSeriesList();
    for (int i = 0; i < seriesList.size(); i++) {
      TSeries series = (TSeries)seriesList.elementAt(i);
      if (series.isVisible()) {
        // The cast requires every visible series in this group to return TSeriesBarsRenderSettings
        // for type 2, or a ClassCastException follows.
        TSeriesBarsRenderSettings settings =
          (TSeriesBarsRenderSettings)series.getSeriesRenderSettings(2);
        // The extents of the visible bars are summed, since the bars are laid out next to one
        // another.
        ret += settings.getMinimumExtent();
      }
    }

    return ret;
  }
}
