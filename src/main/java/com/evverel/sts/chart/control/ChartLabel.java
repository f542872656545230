/*
 * Pairs a value with a flag saying whether its label is drawn.
 */
package com.evverel.sts.chart.control;

class ChartLabel
{

	boolean drawLabel = false;
	double value = 0.0d;

}
