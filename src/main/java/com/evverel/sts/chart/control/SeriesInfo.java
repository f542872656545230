/*
 * Public holder of an int vAxis and a visible flag.
 */
package com.evverel.sts.chart.control;

public class SeriesInfo {

	public int vAxis;
	public boolean visible;

}
