/*
 * Holds the settings that an axis labeling computation starts from: a zero-point flag, a count of
 * decimal places, a base value and a set of step sizes. The fields are boxed and start as null, so
 * a getter returning null means the constructor used did not set that value. The one-argument
 * constructor sets only the flag, and the three-argument constructor sets everything except the
 * flag.
 */
package com.evverel.sts.chart.control.axis;

public class TAxisLabelingComputationBase
{
	private Boolean showZeroPoint = null;
	private Integer decimalPlaces = null;
	private Double baseValue = null;
	private double[] steppings = null;

	public TAxisLabelingComputationBase(boolean showZeroPoint)
	{
		this.showZeroPoint = new Boolean(showZeroPoint);
	}

	public TAxisLabelingComputationBase(int decimalPlaces,
	                                    double baseValue,
	                                    double[] steppings)
	{
		super();

		// Rejects negative decimal places, a NaN or infinite base value, and a null or empty
		// steppings array, so every instance built this way has at least one step.
		if(decimalPlaces < 0
				|| Double.isNaN(baseValue)
				|| Double.isInfinite(baseValue)
				|| steppings == null
				|| steppings.length < 1)
				throw new RuntimeException("illegal axis labeling computation base settings");
		
		this.decimalPlaces = new Integer(decimalPlaces);
		this.baseValue = new Double(baseValue);
		// The array is copied element by element, so later changes to the caller's array do not
		// reach this object.
		this.steppings = new double[steppings.length];
		
		for(int i=0;i<steppings.length;i++)
			this.steppings[i] = steppings[i];
	}
	
	public TAxisLabelingComputationBase(boolean showZeroPoint, int decimalPlaces, double baseValue, double[] steppings)
	{
	    super();
	    // Applies the same checks as the three-argument constructor, before any field is set.
	    if(decimalPlaces < 0
                || Double.isNaN(baseValue)
                || Double.isInfinite(baseValue)
                || steppings == null
                || steppings.length < 1)
	        throw new RuntimeException("illegal axis labeling computation base settings");

        this.showZeroPoint = new Boolean(showZeroPoint);
        this.decimalPlaces = new Integer(decimalPlaces);
        this.baseValue = new Double(baseValue);
        this.steppings = new double[steppings.length];
        
        for(int i=0;i<steppings.length;i++)
            this.steppings[i] = steppings[i];
	}

	public Integer getDecimalPlaces()
	{
		return decimalPlaces;
	}
	public Double getBaseValue()
	{
		return baseValue;
	}
	public double[] getSteppings()
	{
		return steppings;
	}

	public Boolean getShowZeroPoint()
    {
        return showZeroPoint;
    }
}
