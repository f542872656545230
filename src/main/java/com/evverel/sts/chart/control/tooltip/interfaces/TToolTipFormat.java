/*
 * Contract for turning a series' data point, with its extra object, into tooltip and legend text.
 */
package com.evverel.sts.chart.control.tooltip.interfaces;

import com.evverel.sts.chart.control.TSeries;

public interface TToolTipFormat
{
	public String format(TSeries series, double xValue, double yValue, Object meta);
	public String formatLegend(TSeries series, double xValue, double yValue, Object meta);
}
