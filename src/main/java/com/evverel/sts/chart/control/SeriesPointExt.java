/*
 * SeriesPoint plus a date and flag; ChartSeries creates these when Series.getDataSize() is 4.
 */
package com.evverel.sts.chart.control;

class SeriesPointExt extends SeriesPoint {

	String date = "";
	byte flag = 0;

	SeriesPointExt(double x, double y, String date, byte flag, Object meta) {
		super(x, y, meta);

		this.date = date;
		this.flag = flag;
	}

}
