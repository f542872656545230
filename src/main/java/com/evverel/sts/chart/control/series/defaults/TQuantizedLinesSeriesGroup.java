package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;

import java.util.Vector;

/**
 * This subclass of TSeriesGroup calculates correct minimum and maximum values
 * for a group of quantized line series.
 *
 *
 * @see com.evverel.sts.chart.control.series.interfaces.TSeriesGroup
 */
public class TQuantizedLinesSeriesGroup extends TSeriesGroup {

  /**
   * Create a new TQuantizedLinesSeriesGroup.
   */
  public TQuantizedLinesSeriesGroup() {
    // The value 4 is the series type this group is registered for.
    super(TSeries.SC_QUANTIZED_LINES);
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
          // Values rejected by isValidValue for the series break value do not change the range.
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

    // Null means that no visible series on this axis has a valid value, including when the list is
    // empty.
    if (modified) {
      ret = new double[2];
      ret[0] = minimum;
      ret[1] = maximum;
    }

    return ret;
  }

  /**
   * Overwritten function; return zero. This means that no additional xextent
   * is required to render quantized line series.
   *
   * @return   zero
   */
  public int getMinimumXExtent() {
    // Quantized lines need no horizontal space for each point.
    return 0;
  }
}
