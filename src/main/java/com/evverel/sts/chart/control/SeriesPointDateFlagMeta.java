/*
 * Adds date, flag and meta to SeriesPointPlain; the constructor passes x and y to the superclass,
 * and the three overrides return the stored fields.
 */
package com.evverel.sts.chart.control;

class SeriesPointDateFlagMeta extends SeriesPointPlain {

	public String date = null;
	public byte flag = 0;
	public Object meta = null;

	public SeriesPointDateFlagMeta(double xValue, double yValue, String date,
			byte flag, Object meta) {
		super(xValue, yValue);

		this.date = date;
		this.flag = flag;
		this.meta = meta;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	public byte getFlag() {
		return flag;
	}

	@Override
	public Object getMeta() {
		return meta;
	}

}
