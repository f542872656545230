/*
 * Declares a callback that draws a series break at a position and width, returning a Shape.
 */
package com.evverel.sts.chart.control.series.interfaces;

import com.evverel.sts.chart.control.TSeries;

import java.awt.Graphics2D;
import java.awt.Shape;

public interface TSeriesBreakRenderer
{
	public Shape renderSeriesBreak(TSeries series, int xPosition, int yPosition, int width,
			Graphics2D g2);
}
