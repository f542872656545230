/*
 * Pairs an axis position value with the object shown there as its label; neither can change after
 * construction.
 */
package com.evverel.sts.chart.control.axis.interfaces;

public class TAxisLabel
{
	private double value = Double.NaN;
	private Object label = null;

	public TAxisLabel(double value, Object label)
	{
		super();
		this.value = value;
		this.label = label;
	}

	public double getValue()
	{
		return value;
	}
	public Object getLabel()
	{
		return label;
	}
}
