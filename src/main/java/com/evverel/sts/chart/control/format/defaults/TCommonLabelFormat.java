/*
 * Pass-through label formatter whose format returns its argument unchanged.
 */
package com.evverel.sts.chart.control.format.defaults;

public class TCommonLabelFormat {

	public TCommonLabelFormat() {
	}

	public String format(String label) {
		return label;
	}
	
}
