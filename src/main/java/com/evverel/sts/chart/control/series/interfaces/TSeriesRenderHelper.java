/*
 * Converts between data values and pixel positions for series renderers, and hands them the
 * graphics context and series groups. On the first X call, the X mapping reads margins, offsets,
 * scale origin and factor from the chart component and caches them in fields shared by all four X
 * methods, so later changes to the component are not seen by the same helper. getXValue and
 * getXPos flip the mapping across the drawing width when the chart reports a mirrored X axis,
 * while the NotMirrored variants ignore that flag. Y positions use the axis's own origin and
 * factor, measured up from a cached height and bottom margin.
 */
package com.evverel.sts.chart.control.series.interfaces;

import com.evverel.sts.chart.control.ChartComponent;
import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.utilities.CMathUtilities;

import java.awt.Graphics2D;
import java.util.Vector;

public class TSeriesRenderHelper
{
	private ChartComponent chartComponent = null;

	private Vector seriesGroupList = null;

	private Graphics2D g2 = null;

	private boolean xSet = false;

	private int xLeftMargin = 0;

	private int xRightMargin = 0;

	/**
	 * Control width less both margins and the horizontal area offset taken on each side; only the
	 * mirrored mapping uses it.
	 */
	private int xDrawingAreaWidth = 0;

	private int xAreaOffset = 0;

	private int xE0 = 0;

	private double xV0 = 0.0;

	private double xK0 = 0.0;
	
	private boolean mirrored = false;

	private boolean ySet = false;

	private int yControlHeight = 0;

	private int yBottomMargin = 0;

	private int yAreaOffset = 0;

	/**
	 * Package-private, so only this package creates helpers; nothing is read from the component
	 * until the first coordinate call.
	 */
	TSeriesRenderHelper(ChartComponent chartComponent, int areaOffsetHorizontal, int areaOffsetVertical,
			Vector seriesGroupList, Graphics2D g2)
	{
		this.chartComponent = chartComponent;
		this.seriesGroupList = seriesGroupList;
		this.g2 = g2;

		this.xAreaOffset = areaOffsetHorizontal;
		this.yAreaOffset = areaOffsetVertical;
	}

	public TSeriesGroup[] getSeriesGroups()
	{
		TSeriesGroup[] ret = null;

		// A null list yields an empty array, never null.
		if (seriesGroupList != null)
		{
			ret = new TSeriesGroup[seriesGroupList.size()];

			for (int i = 0; i < seriesGroupList.size(); i++)
			{
				ret[i] = (TSeriesGroup)seriesGroupList.elementAt(i);
			}
		}
		else
		{
			ret = new TSeriesGroup[0];
		}

		return ret;
	}

	public Graphics2D getGraphics()
	{
		return g2;
	}

	public final double getXValue(int xPos)
	{		
		if (xSet == false)
		{
			xSet = true;

			xLeftMargin = chartComponent.getXLeftMargin();
			xRightMargin = chartComponent.getXRightMargin();
			xDrawingAreaWidth = chartComponent.
					getControlWidth() - xRightMargin - xLeftMargin - 2 * xAreaOffset;
			xE0 = chartComponent.getXE0();
			xV0 = chartComponent.getXV0();
			xK0 = chartComponent.getXK0();
			
			mirrored = chartComponent.getChart().isExceptionalCaseMirroredXAxis();
		}

		if (!mirrored) {
			// Example: margin 40, offset 0, E0 0, K0 2 and V0 10 turn pixel 60 into (60-40)/2+10 =
			// 20.
			return ((xPos - xLeftMargin - xAreaOffset - xE0) / xK0) + xV0;
		} else {
			// Measured from the right end of the drawing width and negated: with width 200 and the
			// values above, pixel 60 gives -((60-40-200)/2 - 10) = 100.
			return ((xPos - xLeftMargin - xAreaOffset - xE0 - xDrawingAreaWidth) / xK0 - xV0) * -1.0;
		}
	}

	public final double getXValueNotMirrored(int xPos)
	{		
		if (xSet == false)
		{
			xSet = true;

			xLeftMargin = chartComponent.getXLeftMargin();
			xRightMargin = chartComponent.getXRightMargin();
			xDrawingAreaWidth = chartComponent.
					getControlWidth() - xRightMargin - xLeftMargin - 2 * xAreaOffset;
			xE0 = chartComponent.getXE0();
			xV0 = chartComponent.getXV0();
			xK0 = chartComponent.getXK0();
			
			mirrored = chartComponent.getChart().isExceptionalCaseMirroredXAxis();
		}

		return ((xPos - xLeftMargin - xAreaOffset - xE0) / xK0) + xV0;
	}

	public final int getXPos(double xValue)
	{
		if (xSet == false)
		{
			xSet = true;

			xLeftMargin = chartComponent.getXLeftMargin();
			xRightMargin = chartComponent.getXRightMargin();
			xDrawingAreaWidth = chartComponent.
					getControlWidth() - xRightMargin - xLeftMargin - 2 * xAreaOffset;
			xE0 = chartComponent.getXE0();
			xV0 = chartComponent.getXV0();
			xK0 = chartComponent.getXK0();
			
			mirrored = chartComponent.getChart().isExceptionalCaseMirroredXAxis();
		}
		
		if (!mirrored) {
			// The position is rounded to the nearest pixel before the cast to int.
			return (int)Math.round(xLeftMargin + xAreaOffset + xE0 + CMathUtilities.getPosition(xValue, xV0, xK0));
		} else {
			return (int)Math.round(xLeftMargin + xAreaOffset + xE0 + CMathUtilities.getPosition(xValue, xV0, xK0, xDrawingAreaWidth, true));
		}
	}

	public final int getXPosNotMirrored(double xValue)
	{
		if (xSet == false)
		{
			xSet = true;

			xLeftMargin = chartComponent.getXLeftMargin();
			xRightMargin = chartComponent.getXRightMargin();
			xDrawingAreaWidth = chartComponent.
					getControlWidth() - xRightMargin - xLeftMargin - 2 * xAreaOffset;
			xE0 = chartComponent.getXE0();
			xV0 = chartComponent.getXV0();
			xK0 = chartComponent.getXK0();
			
			mirrored = chartComponent.getChart().isExceptionalCaseMirroredXAxis();
		}
		
		return (int)Math.round(xLeftMargin + xAreaOffset + xE0 + CMathUtilities.getPosition(xValue, xV0, xK0));
	}

	public int getYPos(double yValue, TAxis axis)
	{
		if (ySet == false)
		{
			ySet = true;

			yControlHeight = chartComponent.getYControlHeight();
			yBottomMargin = chartComponent.getYBottomMargin();
		}

		double relValue = yValue - axis.getV0();
		
		// A value on the axis origin maps to the plot's bottom edge: height minus bottom margin
		// minus vertical offset.
		if (relValue == 0.0)
		{
			return Math.round(yControlHeight - yBottomMargin - yAreaOffset);
		}
		else
		{
			// Pixel Y grows downward, so the scaled distance above the origin is subtracted.
			// Example: height 300, margin 20, offset 0, V0 0, K0 2 and value 50 give 300-20-100 =
			// 180.
			return (int)Math.round(yControlHeight - yBottomMargin - yAreaOffset - 
					relValue * axis.getK0());
		}
	}

	public double getYStretch(double yValue, TAxis axis)
	{
		double ret = yValue;

		// Zero is returned unchanged; any other value becomes its absolute pixel length, so -5
		// with K0 2 gives 10.
		if (yValue != 0.0)
		{
			ret = Math.abs(yValue * axis.getK0());
		}

		return ret;
	}
}
