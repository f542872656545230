package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesBreakRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;

/**
 * Class to define "StackedBars" series related settings.
 * 
 * @see TSeriesRenderSettings
 */
public class TSeriesStackedBarsRenderSettings extends TSeriesRenderSettings
{
	private int minimumExtent = 0;

	private int maximumExtent = 0;

	private TSeriesBreakRenderer breakRenderer = null;

	/**
	 * The extents are stored without any check, so nothing here enforces that the minimum is not
	 * greater than the maximum or that either is non-negative.
	 */
	public TSeriesStackedBarsRenderSettings(TGraphicsSettings lineSettings, TGraphicsSettings outlineSettings,
			TGraphicsSettings fillSettings, int minimumExtent, int maximumExtent,
			TSeriesBreakRenderer breakRenderer)
	{
		super(lineSettings, outlineSettings, fillSettings);

		// The minimum extent of every visible series feeds
		// TStackedBarsSeriesGroup.getMinimumXExtent, which takes the largest of them.
		this.minimumExtent = minimumExtent;
		this.maximumExtent = maximumExtent;
		this.breakRenderer = breakRenderer;
	}

	/**
	 * Returns the minimum allowed extent (width) of the stacked bars.
	 * 
	 * @return the minimum allowed extent (width) of the stacked bars.
	 */
	public int getMinimumExtent()
	{
		return minimumExtent;
	}

	/**
	 * Returns the maximum allowed extent (width) of the stacked bars.
	 * 
	 * @return the maximum allowed extent (width) of the stacked bars.
	 */
	public int getMaximumExtent()
	{
		return maximumExtent;
	}

	/**
	 * Returns the attached <tt>TSeriesBreakRenderer</tt> or <tt>null</tt>
	 * if none is attached.
	 * 
	 * @return the attached <tt>TSeriesBreakRenderer</tt> or <tt>null</tt>
	 * 		   if none is attached.
	 */
	public TSeriesBreakRenderer getBreakRenderer()
	{
		return breakRenderer;
	}
}
