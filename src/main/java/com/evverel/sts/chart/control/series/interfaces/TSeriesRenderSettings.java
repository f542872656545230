package com.evverel.sts.chart.control.series.interfaces;

import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;

import java.awt.Graphics2D;

/**
 * Abstract base class used to store rendering settings.
 */
public abstract class TSeriesRenderSettings
{
	private TGraphicsSettings lineSettings = null;

	private TGraphicsSettings outlineSettings = null;

	private TGraphicsSettings fillSettings = null;

	public TSeriesRenderSettings(TGraphicsSettings lineSettings, TGraphicsSettings outlineSettings,
			TGraphicsSettings fillSettings)
	{
		// Each null setting is replaced by an empty TGraphicsSettings so getters never return
		// null.
		if (lineSettings != null)
		{
			this.lineSettings = lineSettings;
		}
		else
		{
			this.lineSettings = new TGraphicsSettings(null, null, null);
		}

		if (outlineSettings != null)
		{
			this.outlineSettings = outlineSettings;
		}
		else
		{
			this.outlineSettings = new TGraphicsSettings(null, null, null);
		}

		if (fillSettings != null)
		{
			this.fillSettings = fillSettings;
		}
		else
		{
			this.fillSettings = new TGraphicsSettings(null, null, null);
		}
	}

	/**
	 * Returns the <tt>TGraphicsSettings</tt> used to describe the line color,
	 * transparency of the line and the used line stroke.
	 * 
	 * @return the <tt>TGraphicsSettings</tt> used to describe the line color,
	 * 		   transparency of the line and the used line stroke.
	 */
	public TGraphicsSettings getLineSettings()
	{
		return lineSettings;
	}

	/**
	 * Returns the <tt>TGraphicsSettings</tt> used to describe the outline color,
	 * transparency of the line and the used line stroke.
	 * 
	 * @return the <tt>TGraphicsSettings</tt> used to describe the outline color,
	 * 		   transparency of the line and the used line stroke.
	 */
	public TGraphicsSettings getOutlineSettings()
	{
		return outlineSettings;
	}

	/**
	 * Returns the <tt>TGraphicsSettings</tt> used to describe the fill color,
	 * transparency of the line as well as the used clipping area and fill
	 * algorithm.
	 * 
	 * @return the <tt>TGraphicsSettings</tt> used to describe the fill color,
	 * 		   transparency of the line as well as the used clipping area and fill
	 * 		   algorithm.
	 */
	public TGraphicsSettings getFillSettings()
	{
		return fillSettings;
	}

	/**
	 * Copies the current color, stroke and paint into the given settings, or into new settings
	 * when null, and returns them for restoreGraphics.
	 */
	public static TGraphicsSettings saveGraphics(Graphics2D g2, TGraphicsSettings graphicsSettings)
	{
		TGraphicsSettings ret = graphicsSettings;

		if (ret ==  null)
		{
			ret = new TGraphicsSettings(g2.getColor(), g2.getStroke(), g2.getPaint());
		}
		else
		{
			ret.setColor(g2.getColor());
			ret.setStroke(g2.getStroke());
			ret.setPaint(g2.getPaint());
		}

		return ret;
	}

	/**
	 * The settings must come from saveGraphics; null settings throw NullPointerException.
	 */
	public static void restoreGraphics(Graphics2D g2, TGraphicsSettings graphicsSettings)
	{
		g2.setColor(graphicsSettings.getColor());
		g2.setStroke(graphicsSettings.getStroke());
		// Paint is set after color because setting color also replaces the paint.
		g2.setPaint(graphicsSettings.getPaint());
	}
}
