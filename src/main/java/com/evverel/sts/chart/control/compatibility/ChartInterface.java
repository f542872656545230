/*
 * Describes a chart through its identity, locale and settings, plus calls that set axis titles,
 * ranges, labels and bitmaps and that clear or remove series.
 */
package com.evverel.sts.chart.control.compatibility;

import java.util.Locale;

public interface ChartInterface
{
    public String getUniqueID();
    public Locale getFixedLocale();
    public boolean isUseLocalSettings();
    public ChartSettingsInterface getChartSettingsInterface();
    
    /**
     * Redeclaring equals adds no requirement, because every class inherits it from Object.
     */
    boolean equals(Object obj);
    
    public void _update();
    public void setAxisTitle(Integer number, String title);
    /**
     * The time range is given as a long duration, while the X range takes double bounds and an
     * axis type.
     */
    public void setTimeAxisRange(long duration);
    public void setXAxisRange(double min, double max, int axisType);
    public void removeAllSeries();
    public void clearAllSeries();
    public void setXAxisLabels(double[] labels, String[] numerics);
    public void setXAxisBitmaps(double[] labels, String[] numerics);
    
    public void update();
}
