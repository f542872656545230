/*
 * Groups stacked-bar series and derives their Y range and minimum bar width.
 * getMinimumMaximumYValue collects the valid Y values of each visible series on the given axis
 * into lists keyed by X value. It then sums the positive and negative values at each X separately
 * to find the stacked extremes, and returns null when no valid value exists. getMinimumXExtent
 * takes the largest minimum extent from the visible series' render settings.
 */
package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class derived from the <tt>TSeriesGroup</tt> class. This class is used to
 * store <tt>TSeries</tt> of the stacked bars type.
 * 
 * @see TSeriesGroup
 */
public class TStackedBarsSeriesGroup extends TSeriesGroup
{
	public TStackedBarsSeriesGroup()
	{
		// 3 = stacked bars rendering type
		super(TSeries.SC_STACKED_BARS);
	}

	public double[] getMinimumMaximumYValue(TAxis axis)
	{
		double[] ret = null;
		// These start values lose to any real sum, so Math.min and Math.max always take the first
		// stacked value.
		double minValue = Double.MAX_VALUE;
		double maxValue = -Double.MAX_VALUE;

		// Keys are boxed X values, so series sharing an X value stack into one list, and the X
		// values must match exactly.
		Hashtable valuesCollection = new Hashtable();

		// Collect all stacked values associated with X - Value
		Vector seriesList = getSeriesList();

		for (int i = 0; i < seriesList.size(); i++)
		{
			TSeries series = (TSeries)seriesList.elementAt(i);

			if (series.isVisible() == true && series.getAxis().isAxis(axis))
			{
				double[][] values = series.getAllValues();
				double[] xValues = values[0];
				double[] yValues = values[1];
				double breakValue = series.getBreakValue();

				for (int p = 0; p < xValues.length; p++)
				{
					// NaN, infinite and break-value entries are skipped and add nothing to the
					// stack.
					if (isValidValue(yValues[p], breakValue))
					{
						Double xValue = new Double(xValues[p]);
						Vector yValuesList = (Vector)valuesCollection.get(xValue);

						if (yValuesList == null)
						{
							yValuesList = new Vector();

							valuesCollection.put(xValue, yValuesList);
						}

						yValuesList.add(new Double(yValues[p]));
					}
				}
			}
		}

		// Accumulate the collected values to calculate accumulated Y- Values
		if (valuesCollection.size() > 0)
		{
			// Now calculate the Min/Max values
			Enumeration valuesEnum = valuesCollection.elements();

			while (valuesEnum.hasMoreElements())
			{
				Vector yValuesList = (Vector)valuesEnum.nextElement();
				double yNegativeValue = 0;
				double yPositiveValue = 0;

				for (int i = 0; i < yValuesList.size(); i++)
				{
					double value = ((Double) yValuesList.elementAt(i)).doubleValue();

					if (value >= 0)
					{
						yPositiveValue += value;
					}
					else
					{
						yNegativeValue += value;
					}
				}

				// Example: values 3, -2 and 5 at one X give a positive sum of 8 and a negative sum
				// of -2, so min takes -2 and max takes 8. With only 3 and 5 the negative sum stays
				// 0, so min takes the positive sum, 8, not 0.
				if (yNegativeValue != 0)
				{
					minValue = Math.min(minValue, yNegativeValue);
				}
				else
				{
					minValue = Math.min(minValue, yPositiveValue);
				}

				if (yPositiveValue != 0)
				{
					maxValue = Math.max(maxValue, yPositiveValue);
				}
				else
				{
					maxValue = Math.max(maxValue, yNegativeValue);
				}
			}

			ret = new double[] {minValue, maxValue};
		}

		return ret;
	}

	public int getMinimumXExtent()
	{
		int ret = 0;

		Vector seriesList = getSeriesList();

		for (int i = 0; i < seriesList.size(); i++)
		{
			TSeries series = (TSeries)seriesList.elementAt(i);

			if (series.isVisible() == true)
			{
				// The cast expects each visible series here to return stacked-bar settings for
				// type 3. The largest minimum extent wins, and 0 is returned when no series is
				// visible.
				ret = Math.max(ret, ((TSeriesStackedBarsRenderSettings)series.getSeriesRenderSettings(
					3)).getMinimumExtent());
			}
		}

		return ret;
	}

}
