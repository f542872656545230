/*
 * Mutable per-axis range settings: user and chart minimum and maximum, user and chart step, a unit
 * key and two flags, with NaN standing for a value that is not set.
 */
package com.evverel.sts.chart.control.compatibility;

public class ChartAxisSettings
{
    public double dbAxisUserMin = Double.NaN;
    public double dbAxisUserMax = Double.NaN;
    public double dbAxisChartMin = Double.NaN;
    public double dbAxisChartMax = Double.NaN;
    public double axisUserStep = Double.NaN;
    public double axisChartStep = Double.NaN;
    public String axisUnitKey = null;
    public boolean axisAuto = true;
    public boolean useAxisStep = false;

    /**
     * Builds a new instance field by field instead of calling Object.clone, so no Cloneable is
     * needed; the unit key string is shared, not copied.
     */
    @Override
    protected Object clone()
    {
        ChartAxisSettings ret = new ChartAxisSettings();
        ret.dbAxisUserMin = dbAxisUserMin;
        ret.dbAxisUserMax = dbAxisUserMax;
        ret.dbAxisChartMin = dbAxisChartMin;
        ret.dbAxisChartMax = dbAxisChartMax;
        ret.axisUserStep = axisUserStep;
        ret.axisChartStep = axisChartStep;
        ret.axisUnitKey = axisUnitKey;
        ret.axisAuto = axisAuto;
        ret.useAxisStep = useAxisStep;
        return ret;
    }
}
