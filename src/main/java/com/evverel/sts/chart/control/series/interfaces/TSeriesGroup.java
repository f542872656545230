package com.evverel.sts.chart.control.series.interfaces;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;

import java.util.Vector;

/**
 * Abstract base class used to group a collection of <tt>TSeries</tt> objects
 * by a specific rendering type.
 * 
 * @see TSeries
 */
public abstract class TSeriesGroup
{
	/**
	 * The type is set once in the constructor and identifies the rendering type this group
	 * collects.
	 */
	private int type = -1;

	private Vector seriesList = new Vector();

	public TSeriesGroup(int type)
	{
		this.type = type;
	}

	/**
	 * Returns this object´s type, i. e. its grouping rendering type.
	 * 
	 * @return this object´s type, i. e. its grouping rendering type.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Adds the specified <tt>TSeries</tt> object to this object.
	 * 
	 * @param series the <tt>TSeries</tt> to be added to this object.
	 * 
	 * @return <tt>true</tt> (as specified by <tt>Vector.add</tt>).
	 */
	public boolean addSeries(TSeries series)
	{
		// The series is attached before being stored, so it is attached even if the insert that
		// follows throws.
		series.attachToGroup(this);

		return seriesList.add(series);
	}

	/**
	 * Adds the specified <tt>TSeries</tt> object to this object at the specified
	 * position.
	 * 
	 * @param series the <tt>TSeries</tt> to be added to this object.
	 * 
	 * @param index the index position.
	 */
	public void addSeries(int index, TSeries series)
	{
		// The series is attached before the insert, so an invalid index still leaves it attached
		// to this group.
		series.attachToGroup(this);
		seriesList.add(index, series);
	}

	/**
	 * Returns the <tt>TSeries</tt> located at the specified position.
	 * 
	 * @param index the index position.
	 * 
	 * @return the <tt>TSeries</tt>.
	 * 
	 * @throws ArrayIndexOutOfBoundsException if the index is not valid.
	 */
	public TSeries getSeries(int index)
	{
		return (TSeries)seriesList.elementAt(index);
	}

	/**
	 * Returns the <tt>TSeries</tt> array from this object, which is empty
	 * if no <tt>TSeries</tt> object has been added.
	 * 
	 * @return the <tt>TSeries</tt> array from this object, which is empty
	 * 		   if no <tt>TSeries</tt> object has been added.
	 */
	public TSeries[] getAllSeries()
	{
		TSeries[] ret = new TSeries[seriesList.size()];

		for (int i = 0; i < seriesList.size(); i++)
		{
			ret[i] = (TSeries)seriesList.elementAt(i);
		}

		return ret;
	}

	/**
	 * Returns the count of <tt>TSeries</tt> which has been added.
	 * 
	 * @return the count of <tt>TSeries</tt> which has been added.
	 */
	public int getSeriesCount()
	{
		return seriesList.size();
	}

	/**
	 * Removes the first occurence of the specified <tt>TSeries</tt> object
	 * from this object, if it is present.
	 * 
	 * @param series the <tt>TSeries</tt> object to be removed.
	 * 
	 * @return <tt>true</tt> if this object has been modified (e. g. if the
	 * 		   specified <tt>TSeries</tt> object has been added to this object).
	 */
	public boolean removeSeries(TSeries series)
	{
		// The series is detached even when it was not in this group.
		series.detachFromGroup(this);

		return seriesList.remove(series);
	}

	/**
	 * Removes the <tt>TSeries</tt> at the specified position from this object.
	 * 
	 * @param index the index position.
	 * 
	 * @return the <tt>TSeries</tt> which has been removed.
	 * 
	 * @throws ArrayIndexOutOfBoundsException if the index is not valid.
	 */
	public TSeries removeSeries(int index)
	{
		// Removal comes first, so an invalid index throws before any series is detached.
		TSeries ret = (TSeries)seriesList.remove(index);

		ret.detachFromGroup(this);

		return ret;
	}

	/**
	 * Removes all <tt>TSeries</tt> objects from this object.
	 */
	public void removeAllSeries()
	{
		// Each series is detached before the list is cleared so none keeps a link to this group.
		for (int i = 0; i < seriesList.size(); i++)
		{
			((TSeries)seriesList.elementAt(i)).detachFromGroup(this);
		}

		seriesList.removeAllElements();
	}

	/**
	 * Returns the internal <tt>Vector</tt> object.
	 * 
	 * @return the internal <tt>Vector</tt> object.
	 */
	protected Vector getSeriesList()
	{
		// The live list is returned, so subclasses that change it bypass attach and detach.
		return seriesList;
	}

	/**
	 * Returns the minimum and maximum Y - value of all visible <tt>TSeries</tt>
	 * in an <tt>array</tt> of the form <tt>[]={min,max}</tt> or <tt>null</tt>
	 * if no data has been added.
	 * 
	 * @return the minimum and maximum Y - value of all visible <tt>TSeries</tt>
	 * in an <tt>array</tt> of the form <tt>[]={min,max}</tt> or <tt>null</tt>
	 * if no data has been added.
	 */
	public abstract double[] getMinimumMaximumYValue(TAxis axis);

	/**
	 * Returns the minimum X - extent in pixel which may be necessary to draw all
	 * <tt>TSeries</tt> successfully.
	 * 
	 * @return the minimum X - extent in pixel which may be necessary to draw all
	 * 		   <tt>TSeries</tt> successfully.
	 */
	public abstract int getMinimumXExtent();

	/**
	 * A value is valid when it is finite and differs from the break value; a NaN break value
	 * disables the break check.
	 */
	protected boolean isValidValue(double value, double breakValue)
	{
		boolean ret = true;

		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			ret = false;
		}

		if (ret && Double.isNaN(breakValue) == false)
		{
			// Exact double comparison, so a value only close to the break value still counts as
			// valid.
			ret = value != breakValue;
		}

		return ret;
	}
}
