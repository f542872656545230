/*
 * Contract for preparing a chart's tooltips and giving the text shown at a pixel position.
 */
package com.evverel.sts.chart.control.tooltip.interfaces;

import com.evverel.sts.chart.control.TChart;

public interface TToolTipAgent
{
	public void addCommonToolTipsToChart(TChart chart);
	public String getToolTipText(TChart chart, int xPos, int yPos);
}
