/*
 * Adds a date string and byte flag to SeriesPointPlain, stored as given and returned by the
 * getDate and getFlag overrides.
 */
package com.evverel.sts.chart.control;

class SeriesPointDateFlag extends SeriesPointPlain {

	public String date = null;
	public byte flag = 0;

	public SeriesPointDateFlag(double xValue, double yValue, String date,
			byte flag) {
		super(xValue, yValue);

		this.date = date;
		this.flag = flag;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	public byte getFlag() {
		return flag;
	}

}
