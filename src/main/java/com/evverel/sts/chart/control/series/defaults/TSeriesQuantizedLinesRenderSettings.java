package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesBreakRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesMarkerRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;

/**
 * Class to define "QuantizedLines" series related settings.
 * 
 * @see TSeriesRenderSettings
 */
public class TSeriesQuantizedLinesRenderSettings extends TSeriesRenderSettings
{
	private TSeriesMarkerRenderer markerRenderer = null;

	private TSeriesBreakRenderer breakRenderer = null;

	/**
	 * Null arguments for the three graphics settings are replaced by empty settings in the base
	 * constructor, while a null marker or break renderer is kept as null and means none is
	 * attached.
	 */
	public TSeriesQuantizedLinesRenderSettings(TGraphicsSettings lineSettings, TGraphicsSettings outlineSettings,
			TGraphicsSettings fillSettings, TSeriesMarkerRenderer markerRenderer,
			TSeriesBreakRenderer breakRenderer)
	{
		super(lineSettings, outlineSettings, fillSettings);

		// The renderers are stored as given, not copied, so one renderer instance may be shared by
		// several series settings.
		this.markerRenderer = markerRenderer;
		this.breakRenderer = breakRenderer;
	}

	/**
	 * Returns the attached <tt>TSeriesMarkerRenderer</tt> or <tt>null</tt>
	 * if none is attached.
	 * 
	 * @return the attached <tt>TSeriesMarkerRenderer</tt> or <tt>null</tt>
	 * 		   if none is attached.
	 */
	public TSeriesMarkerRenderer getMarkerRenderer()
	{
		return markerRenderer;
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
