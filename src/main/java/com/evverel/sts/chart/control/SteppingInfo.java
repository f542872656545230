/*
 * Holds a step, minimum and maximum; step starts infinite and both bounds start as NaN.
 */
package com.evverel.sts.chart.control;

class SteppingInfo {

	double step = Double.POSITIVE_INFINITY;

	double minimum = Double.NaN;
	double maximum = Double.NaN;

}
