package com.evverel.sts.chart.control.series.interfaces;

import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.event.TActionEvent;
import com.evverel.sts.chart.control.event.TActionListener;

import java.awt.Graphics2D;

/**
 * Abstract base class to render the particular values of an <tt>TSeries</tt>
 * object.
 */
public abstract class TSeriesRenderer implements TActionListener
{
	/**
	 * Called if a rendering action has been performed.
	 * 
	 * @see TActionEvent
	 */
	public void actionPerformed(TActionEvent actionEvent)
	{
		// 2300 = render series action
		if (actionEvent.isAction(TChart.SERIES_PAINT))
		{
			// The event value must be a TSeriesRenderHelper, otherwise the cast throws before
			// rendering starts.
			TSeriesRenderHelper seriesRenderHelper = (TSeriesRenderHelper)actionEvent.getValue();
			Graphics2D g2 = seriesRenderHelper.getGraphics();

			try
			{
				// Any failure in one renderer is printed and swallowed so other listeners still
				// get the render event.
				renderSeries(seriesRenderHelper, g2);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * Draws all values associated with the <tt>TChart</tt>.
	 * 
	 * @param seriesRenderHelper the <tt>TSeriesRenderHelper</tt> object
	 * 		  which holds all necessary information to draw the values.
	 * 
	 * @param g2 the <tt>Graphics2D</tt> object used to draw the values.
	 */
	public abstract void renderSeries(TSeriesRenderHelper seriesRenderHelper, Graphics2D g2);
}
