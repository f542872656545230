/*
 * Holds one x-axis label, either a text string or an image, tied to an x value and optional meta
 * data. Labels are equal and ordered by their value alone, so two labels at the same value count
 * as the same label whatever they show.
 */
package com.evverel.sts.chart.control;

import java.awt.Image;

import javax.swing.JPanel;

public class AbscissaLabel extends JPanel implements Comparable
{

	public static final int TYPE_TEXT  = 0;
	public static final int TYPE_IMAGE = 1;

	/**
	 * Stays -1 only until a constructor sets TYPE_TEXT or TYPE_IMAGE.
	 */
	private int type = -1;
	private double value = Double.NaN;
	private Object label = null;
	private Object meta = null;

	public AbscissaLabel(double value, String label, Object meta)
	{
		this.type = TYPE_TEXT;
		this.value = value;
		this.label = label;
		this.meta = meta;
	}

	public AbscissaLabel(double value, Image label, Object meta)
	{
		this.type = TYPE_IMAGE;
		this.value = value;
		this.label = label;
		this.meta = meta;
	}

	public int getType()
	{
		return ( this.type );
	}

	public double getValue()
	{
		return ( this.value );
	}

	public Object getMeta()
	{
		return ( this.meta );
	}

	/**
	 * Returns null for an image label instead of failing a cast; getImageLabel does the same for a
	 * text label.
	 */
	public String getTextLabel()
	{
		String ret = null;

		if ( this.type == TYPE_TEXT )
		{
			ret = (String) this.label;
		}

		return ( ret );
	}

	public Image getImageLabel()
	{
		Image ret = null;

		if ( this.type == TYPE_IMAGE )
		{
			ret = (Image) this.label;
		}

		return ( ret );
	}

	@Override
    public boolean equals(Object object)
	{
		boolean ret = false;

		// Label and meta are ignored. Two NaN values count as equal even though NaN == NaN is
		// false, and 0.0 equals -0.0.
		if ( object instanceof AbscissaLabel )
		{
			if ( Double.isNaN(this.value) && Double.isNaN(((AbscissaLabel) object).value) )
			{
				ret = true;
			}
			else if ( !Double.isNaN(this.value) && !Double.isNaN(((AbscissaLabel) object).value) && this.value == ((AbscissaLabel) object).value )
			{
				ret = true;
			}
		}

		return ( ret );
	}

	/**
	 * Equal labels, whose values are equal, give the same hash code; 0.0 and -0.0 are equal.
	 */
	@Override
	public int hashCode()
	{
		return ( this.value == 0.0 ? 0 : Double.hashCode(this.value) );
	}

	@Override
	public int compareTo(Object object)
	{
		int ret = 0;

		// A NaN value is neither less nor greater than anything, so it compares as 0. An argument
		// that is not a label also gives 0.
		if ( object instanceof AbscissaLabel )
		{
			if ( this.value < ((AbscissaLabel) object).value )
			{
				ret = -1;
			}
			else if ( this.value > ((AbscissaLabel) object).value )
			{
				ret = 1;
			}
		}

		return ( ret );
	}

}
