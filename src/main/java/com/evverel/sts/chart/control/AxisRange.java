/*
 * Tracks a minimum/maximum range plus a zoom-type code; the range starts empty and widens as value
 * pairs are merged in.
 */
package com.evverel.sts.chart.control;

public class AxisRange
{

	public static final int ZOOM_TYPE_UNKNOWN = -1;
	public static final int ZOOM_TYPE_LESS = 0;
	public static final int ZOOM_TYPE_MORE = 1;
	
	/**
	 * Minimum
	 */
	private double minValue = Double.MAX_VALUE;
	/**
	 * Maximum
	 */
	private double maxValue = -Double.MAX_VALUE;
	/**
	 * Type of zoom action
	 */
	private int zoomType = ZOOM_TYPE_UNKNOWN;
	
	/**
	 * The MAX_VALUE sentinels leave a new range invalid until merge or the setters fill it.
	 */
	AxisRange() { }
	AxisRange(double minValue, double maxValue, int zoomType)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.zoomType = zoomType;
	}
	
	public double getMinValue()
	{
		return minValue;
	}
	void setMinValue(double minValue)
	{
		this.minValue = minValue;
	}
	public double getMaxValue()
	{
		return maxValue;
	}
	void setMaxValue(double maxValue)
	{
		this.maxValue = maxValue;
	}
	public int getZoomType()
	{
		return zoomType;
	}
	void setZoomType(int zoomType)
	{
		this.zoomType = zoomType;
	}
	
	/**
	 * Element 0 is taken as the minimum and element 1 as the maximum. A valid range is widened, so
	 * 2..5 merged with [1, 4] gives 1..5; an invalid range is replaced outright. A null array
	 * changes nothing.
	 */
	void merge(double[] minMaxValues)
	{
		if (minMaxValues != null)
		{
			if (valid())
			{
				setMinValue(Math.min(getMinValue(), minMaxValues[0]));
				setMaxValue(Math.max(getMaxValue(), minMaxValues[1]));
			}
			else
			{
				setMinValue(minMaxValues[0]);
				setMaxValue(minMaxValues[1]);
			}
		}
	}
	
	boolean valid()
	{
		// A range is invalid when its ends are reversed or either end still holds its empty
		// sentinel.
		if (minValue <= maxValue && minValue != Double.MAX_VALUE && maxValue != - Double.MAX_VALUE )
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	protected Object clone()
	{
		// Copies the three fields into a new instance without calling super.clone.
		AxisRange ret = new AxisRange();
		
		ret.minValue = this.minValue;
		ret.maxValue = this.maxValue;
		ret.zoomType = this.zoomType;
		
		return ret;
	}

	@Override
	public String toString()
	{
		return "Range: " + this.minValue + ", " + this.maxValue + "; Type: " + this.zoomType; 
	}
}
