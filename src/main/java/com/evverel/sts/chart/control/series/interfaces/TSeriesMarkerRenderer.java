/*
 * Declares a callback that draws one series marker at a position and width, given an intersection
 * rectangle, returning a Shape.
 */
package com.evverel.sts.chart.control.series.interfaces;

import com.evverel.sts.chart.control.TSeries;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public interface TSeriesMarkerRenderer
{
	public Shape renderSeriesMarker(TSeries series, int xPosition, int yPosition, int width,
			Rectangle intersectionRect, Graphics2D g2);

}
