/*
 * Plain holder that ties a dialog identifier string to a set of user range settings.
 */
package com.evverel.sts.chart.control.compatibility;

public class AxisSettings
{
    public String dialogID = "";
    public ChartUserRangeSettings rangeSettings = null;
}
