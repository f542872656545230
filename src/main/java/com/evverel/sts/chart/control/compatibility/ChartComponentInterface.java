/*
 * Lists the operations a chart component offers: destroy and refresh, printing to a Graphics with
 * a PageFormat, series lookup and arrangement, range control, and per-axis titles, types, labels
 * and bitmaps.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.SeriesInfo;
import com.evverel.sts.chart.control.TAxis;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.Hashtable;
import java.util.Vector;

public interface ChartComponentInterface
{
    void destroy();

    void updateFont();

    void updateChart();

    int print(Graphics g,
              PageFormat pf,
              int pageIndex) throws PrinterException;

    void updateLocale();

    /**
     * The series infos come in a raw Hashtable, and getSeries and getAllSeries return raw Vectors,
     * so the compiler does not check their element types.
     */
    void setSeriesInfo(Hashtable seriesInfos);

    Vector getSeries();

    Vector getAllSeries();

    Object getUpdateChartSync();

    SeriesInfo getSeriesInfo(String name);

    void setSeriesAutoMode(boolean autoMode);

    void needSBUpdate();

    void trimSeries(long visibleTimeRange);

    void checkSeriesArrangement();

    void setRangeAuto(boolean rangeAuto);

    void moveRangeToEnd();

    void doSBVisUpdate();

    boolean resetAxises();

    void clearSeries();

    boolean isSeriesAutoMode();

    /**
     * Every per-axis method here addresses the axis by an Integer axis number.
     */
    void setTitle(Integer axisNumber,
                  String title);

    void setCliped(boolean cliped);

    TAxis getAxis(Integer axisNumber);

    void setAxisType(Integer axisNumber,
                     int type);

    /**
     * Values come as a double array, with labels or bitmap names as a String array beside them.
     */
    void setLabels(Integer axisNumber,
                   double[] values,
                   String[] labels);

    void setBitMaps(Integer axisNumber,
                    double[] values,
                    String[] bitmaps);
}
