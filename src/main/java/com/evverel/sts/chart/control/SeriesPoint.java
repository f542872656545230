/*
 * Mutable point of x, y and a meta object, all set by its constructor.
 */
package com.evverel.sts.chart.control;

class SeriesPoint {

	double x = Double.NaN;
	double y = Double.NaN;
	Object meta = null;

	SeriesPoint(double x, double y, Object meta) {
		this.x = x;
		this.y = y;
		this.meta = meta;
	}

}
