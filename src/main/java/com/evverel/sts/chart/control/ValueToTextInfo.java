package com.evverel.sts.chart.control;

/**
 *  Holder for value to text 
 **/
class ValueToTextInfo {
    /* member vars */
	double value = Double.NaN;
	String text = null;
    /* ctor */
    ValueToTextInfo(double value, String text) {
    	this.value = value;
    	this.text = text;
    }
}
