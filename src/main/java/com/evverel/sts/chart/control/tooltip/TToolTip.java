/*
 * Holds one hit region of a chart: the series, the screen shape that reacts to the pointer, and
 * the data point and extra object shown for it. A tooltip agent tests a pixel with matches and
 * asks getText for the label, which the series' own format builds.
 */
package com.evverel.sts.chart.control.tooltip;

import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipFormat;

import java.awt.Shape;

public class TToolTip
{
	private TSeries series = null;
	private Shape   shape  = null;
	private double  xValue = Double.NaN;
	private double  yValue = Double.NaN;
	private Object  meta   = null;
	
	public TToolTip(TSeries series, Shape shape, double xValue, double yValue, Object meta)
	{
		this.series = series;
		this.shape = shape;
		this.xValue = xValue;
		this.yValue = yValue;
		this.meta = meta;
	}
	
	public TSeries getSeries()
	{
		return series;
	}
	
	public Shape getShape()
	{
		return shape;
	}
	
	public double getXValue()
	{
		return xValue;
	}
	
	public double getYValue()
	{
		return yValue;
	}
	
	public Object getMeta()
	{
		return meta;
	}
	
	public String getText()
	{
		String ret = null;

		// The series decides the wording; with no format set, the result stays null.
		TToolTipFormat toolTipFormat = series.getToolTipFormat();
		if (toolTipFormat != null)
		{
			ret = toolTipFormat.format(series, xValue, yValue, meta);
		}
		
		return ret;
	}
	
	public boolean matches(int xPos, int yPos)
	{
		return shape.contains(xPos, yPos);
	}
	
}
