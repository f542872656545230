package com.evverel.sts.chart.control;

/**
 * Plain point of a series: x and y only, no meta object, no date text and flag 0.
 */
class SeriesPointPlain {

	/**
	 * Public and mutable; the NaN defaults are always overwritten by the constructor.
	 */
	public double xValue = Double.NaN;
	public double yValue = Double.NaN;

	public SeriesPointPlain(double xValue, double yValue) {
		this.xValue = xValue;
		this.yValue = yValue;
	}

	public Object getMeta() {
		return null;
	}

	public String getDate() {
		return null;
	}

	public byte getFlag() {
		return 0;
	}

}
