/*
 * Adds a meta object to SeriesPointPlain, returned as stored by getMeta, and passes x and y to the
 * superclass.
 */
package com.evverel.sts.chart.control;

class SeriesPointMeta extends SeriesPointPlain {

	public Object meta = null;

	public SeriesPointMeta(double xValue, double yValue, Object meta) {
		super(xValue, yValue);

		this.meta = meta;
	}

	@Override
	public Object getMeta() {
		return meta;
	}

}
