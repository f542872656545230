/*
 * Draws the chart's series groups onto a Graphics2D as side-by-side bars, lines with optional
 * markers, markers only, stacked bars or step lines, and registers tooltip hit areas with the
 * chart when a series has a tooltip format. renderSeries walks the groups, keeps only the visible
 * series, and picks a drawing block by the group's type; each block reads the chart and x axis
 * from the group's first series. The bar blocks size bars from the x axis label spacing. When the
 * chart asks for distributed bars, they spread crowded x values apart with reArrangeXValues. That
 * spreading is recorded in static fields shared by all instances and read back through
 * getDisplacedValue, so a lookup only reflects the last bar series drawn.
 */
package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderHelper;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderer;
import com.evverel.sts.chart.control.tooltip.TToolTip;
import com.evverel.sts.chart.control.tooltip.defaults.TEllipseShape;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipFormat;
import com.evverel.sts.chart.control.utilities.CPairHolder;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;
import java.util.Hashtable;

// *****************************************************************************
/**
 * This is to render the data series of the chart as bars, lines with or without
 * markers, 2D points, stacked bars and quantized lines.
 */
public class TDefaultSeriesRenderer extends TSeriesRenderer
{
	/**
	 * @return
	 *         An array with all the visible series from 'seriesList'.
	 */
	private TSeries[] getVisibleSeriesList( TSeries[] seriesList )
	{
		TSeries[] ret = (TSeries[])null;
		// Counts first so the result array is sized exactly; the second pass copies in the same
		// order, so visible series keep their group order. An input with no visible series yields
		// a zero-length array.
		int visibleCount = 0;
		for( int i = 0;i < seriesList.length;i++ )
		{
			if( seriesList[i].isVisible() )
				visibleCount++;
		}
		ret = new TSeries[visibleCount];
		int pos = 0;
		for( int i = 0;i < seriesList.length;i++ )
		{
			if( seriesList[i].isVisible() )
				ret[pos++] = seriesList[i];
		}
		return ret;
	}

	/* Mapping of the original x values to the displaced x values
	 * of the last rendering of distributed bars.
	 */
	private static double[] CL_MAP_ORIGINS = null;
	/**
	 * Both maps are static, so every renderer instance shares them. Each bar or stacked-bar series
	 * with values overwrites them, so after a render they describe only the last such series, and
	 * they are null if that series was not in the distributed case. Index i of the displaced array
	 * belongs to index i of the origins array.
	 */
	private static double[] CL_MAP_DISPLACED = null;
	
	/**
	 * @return Returns the displaced value for argument x from the last rendering.
	 */
	public static double getDisplacedValue( double xValue )
	{
		// NaN is returned when no mapping exists or xValue is not found. The search is linear with
		// exact == equality, so a NaN argument never matches, and with duplicate origins the first
		// one wins.
		double ret = Double.NaN;

		// Each static field is read once into a local, so the null check and the loop work on the
		// same array references.
		double[] origins = CL_MAP_ORIGINS;
		double[] displaced = CL_MAP_DISPLACED;
		if( origins != null && displaced != null )
		{
			for( int i = 0;i < origins.length;i++ )
			{
				if( origins[i] == xValue )
				{
					ret = displaced[i];
					break;
				}
			}
		}

		return ret;
	}
	
	//Computes the x position of the bars for a positional arrangement of the bars that the bars are closer than their width.
	private Object[] reArrangeXValues( double[] xValues, TSeriesRenderHelper seriesRenderHelper )
	{
		// Traverse all the points of the series and check the initial x positional value.
		// If the difference between two consecutive positions is less than the required spacing
		// all the positions of the bars in that group will be reordered into equal gaps between bars
		Object[] os = new Object[ 2 ];  os[1] = new double[ xValues.length ];
		// Slot 0 of the result gets an Integer minimum bar width in pixels; slot 1 gets a double
		// array of x values with the same length as the input. ret is another name for os.
		Object[] ret = os;

		// Pixel constants: reqSpace is the smallest bar width, gapAuto is added between bars that
		// are moved apart, and gapZoom is the gap kept between bars when nothing is moved.
		int reqSpace	= 6;
		int gapAuto		= 3;
		int gapZoom		= 4;
		// With two or fewer values nothing is rearranged; the else branch copies the input and
		// reports reqSpace as the width.
		if( xValues.length > 2 )
		{
			// Rounds an odd required width up to even; 6 stays 6, giving a spacing of 9 pixels
			// between moved bars.
			if( reqSpace % 2 != 0 ) reqSpace++;
			int spaceBetween = reqSpace + gapAuto;

			// One extra slot holds an Integer.MAX_VALUE sentinel, so the scan below always closes
			// the last group.
			int[] xPos = new int[ ((double[])ret[1]).length + 1 ];
			boolean[] xPosChanged = new boolean[ ((double[])ret[1]).length ];
			Arrays.fill( xPosChanged,false );

			// Positions come from the not-mirrored mapping, and moved positions are converted back
			// with the matching inverse further down.
			for( int i = 0; i < xValues.length; i++) xPos[i] = seriesRenderHelper.getXPosNotMirrored( xValues[ i ] );
			xPos[ xPos.length-1 ] = Integer.MAX_VALUE;

			boolean someXPosChanged = false;
			int indexStart = 0;
			int posStart = xPos[ indexStart ];
			// A group starts at indexStart and grows while each point lies within uniform spacing
			// measured from the group start. The first point beyond that closes the group, and the
			// group's inner points after the start move to start + k * spaceBetween. Example with
			// spacing 9: positions 100, 102, 104, 200 keep 100, move the next two to 109 and 118,
			// and 200 starts a new group. Positions 100, 120, 140 move nothing, because each step
			// closes a one-point group.
			for( int index = 1; index < xPos.length; index++ )
			{
				if( xPos[ index ] - posStart > (index-indexStart) * spaceBetween )
				{
					for( int i = indexStart+1; i < index; i++ )
					{
						xPos[ i ] = xPos[ indexStart ] + (i-indexStart) * spaceBetween;
						xPosChanged[ i ] = true;
						someXPosChanged = true;
					}
					indexStart = index;
					posStart = xPos[ indexStart ];
				}
			}

			// If any bar was moved, the width stays at reqSpace. Otherwise it is the narrowest gap
			// between neighbouring positions minus gapZoom, never below reqSpace. Example:
			// positions 100, 120, 150 give gaps 20 and 30, so the width is 20 - 4 = 16.
			int minBarsWidth = reqSpace;
			if( !someXPosChanged )
			{
				minBarsWidth = Integer.MAX_VALUE;
				// The bound xPos.length-2 keeps i+1 on real positions and leaves out the sentinel.
				for( int i = 0; i < xPos.length-2; i++ )
				{
					minBarsWidth = Math.min( minBarsWidth, xPos[ i+1 ]-xPos[ i ] - gapZoom );
				}

				minBarsWidth = Math.max( reqSpace, minBarsWidth );
			}

			ret[ 0 ] = new Integer( minBarsWidth );

			// Only moved entries are converted back to axis values; the others keep their exact
			// input value, so they still compare equal to the originals in getDisplacedValue.
			for( int i = 0; i < ((double[])ret[1]).length; i++ )
			{
				if( xPosChanged[ i ] )
				{
					((double[])ret[1])[ i ] = seriesRenderHelper.getXValueNotMirrored( xPos[ i ] );
				}
				else
				{
					((double[])ret[1])[ i ] = xValues[ i ];
				}
			}
		}
		else
		{
			for( int i = 0; i < ((double[])ret[1]).length; i++ ) ((double[])ret[1])[ i ] = xValues[ i ];
			ret[ 0 ] = new Integer( reqSpace );
		}

		return ret;
	}
	
	// Render the series as bars, lines with or without markers, 2D points, stacked bars and quantized lines.
	@Override
	public void renderSeries( TSeriesRenderHelper seriesRenderHelper, Graphics2D g2 )
	{
		// Each group is handled by the one block below whose type constant matches its type; a
		// group of any other type draws nothing. Series are drawn in group order, so later ones
		// paint over earlier ones.
		TSeriesGroup[] seriesGroupList = seriesRenderHelper.getSeriesGroups();
		
		for( int g = 0;g < seriesGroupList.length;g++ )
		{ // series group
			TSeries[] seriesList = getVisibleSeriesList( seriesGroupList[g].getAllSeries() );
			
			// check for type: bars
			if( seriesGroupList[g].getType() == TSeries.SC_BARS )
			{ // series type
				TSeries[] barSeries = seriesList;
				if( barSeries.length > 0 )
				{ // get first series to gain access to surrounding objects (and since the
			      // all series of a group reside on the same axis)
					TChart chart = barSeries[ 0 ].getChart();
					// The shown range of the chart's x axis limits which bars are drawn.
					TAxis xAxis = chart.getAxis( TAxis.AC_X );
					double minimumValue = xAxis.getMinimumAxisValue();
					double maximumValue = xAxis.getMaximumAxisValue();
					
					// determine expected bar width (needed for bar centering)
					int barsWidth = 0; // used to compute expected field size, overlapping bars
					// Sums the minimum extents of all bar series, which is the least width a field
					// of side-by-side bars needs; the sum is the divisor of the scaling factor
					// below.
					for( int i = 0;i < barSeries.length;i++ )
					{
						barsWidth += ((TSeriesBarsRenderSettings)barSeries[i].getSeriesRenderSettings( 2 )).getMinimumExtent();
					}
					
					// dx shifts each series' bar right by the widths of the series before it, so
					// the bars of one x value sit side by side in one field.
					int dx = 0; // used to compute additional offsets for each bar (of a bar group field)
					int extent = 0;
					
					// constrain extent by minimum distance between axis labels
					double extentFactor = 1.0;
					// get minimum distance between labels and convert it into pixels
					double minimumDistance = Double.NaN;
					Double minimumDistanceD = xAxis.getMinimumDistance();
					if( minimumDistanceD != null )
					{
						minimumDistance = minimumDistanceD.doubleValue();
					}
					int distance = 0;
					int maximimumXAxisExtent = 0;
					// Without a usable minimum label distance, the space per field is the widest x
					// label plus 10%, and widths are not capped by the chart's maximum x extent.
					// Otherwise the space is the pixel length of the minimum distance less one
					// pixel, and widths are capped by getMaximumXAxisExtent.
					if( Double.isNaN( minimumDistance ) || Double.isInfinite( minimumDistance ) )
					{ // compute distance
						TAxisLabelRenderer axisLabelRenderer = chart.getAxisLabelRenderer();
						TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize( xAxis );
						distance = (int)( axisLabelSize.getRotatedWidth() * 1.1 );
						maximimumXAxisExtent = Integer.MAX_VALUE;
					}
					else
					{
						distance = (int)Math.floor( chart.getDistanceStretch( xAxis, minimumDistance ) ) - 1;
						maximimumXAxisExtent = chart.getMaximumXAxisExtent();
					}
					
					// compute factor extentFactor
					extentFactor = (double)distance / (double)barsWidth * 0.8; // box size 80% of space
					
					// use factor to adapt extent
					barsWidth = 0;
					// barsWidth becomes the sum of the scaled, capped widths, which is the real
					// width of one field and is used to center it. Example: distance 100 and
					// minimum extents 10 and 15 give a factor of 100 / 25 * 0.8 = 3.2, widths 32
					// and 48, and a field of 80.
					for( int s = 0;s < barSeries.length;s++ )
					{
						int sMinimumExtent = ((TSeriesBarsRenderSettings)barSeries[s].getSeriesRenderSettings( 2 )).getMinimumExtent();
						int sMaximumExtent = Math.min( maximimumXAxisExtent,((TSeriesBarsRenderSettings)barSeries[s].getSeriesRenderSettings( 2 )).getMaximumExtent() );
						barsWidth += Math.min( sMaximumExtent,(int)Math.floor( sMinimumExtent * extentFactor ) );
					}
					
					for( int i = 0;i < barSeries.length;i++ )
					{ // series
						TSeries series = barSeries[i];
						TSeriesBarsRenderSettings renderSettings = (TSeriesBarsRenderSettings)series.getSeriesRenderSettings( 2 );
						// getValues fills the holder with x values in row 0 and y values in row 1
						// of a two-row array, plus one meta object per point indexed like the
						// values.
						CPairHolder valuesMeta = new CPairHolder();
						series.getValues( valuesMeta );
						double[][] values = (double[][])valuesMeta.getFirst();
						Object[] metas = (Object[])valuesMeta.getSecond();
						
						// A series without values draws nothing but still advances dx below by
						// extent, which then holds the previous series' width, or 0 for the first
						// series.
						if( values[0].length > 0 )
						{
							TAxis axis = series.getAxis();

							double[] xValues = values[0];
							int minBarWidth = 0;
							double[] xValuesDistributed = (double[])null;
							// In the distributed case crowded x values are spread apart and the
							// mapping is stored for getDisplacedValue. Otherwise the maps are
							// cleared and minBarWidth is -1, so the width raise below is skipped.
							if( chart.isExceptionalCaseDistributedBars() )
							{
								Object[] distributionResult = reArrangeXValues( xValues, seriesRenderHelper );
								minBarWidth = ((Integer)distributionResult[0]).intValue();
								xValuesDistributed = (double[])distributionResult[1];
								CL_MAP_ORIGINS = xValues;
								CL_MAP_DISPLACED = xValuesDistributed;
							}
							else
							{
								minBarWidth	= -1;
								xValuesDistributed = xValues;
								CL_MAP_ORIGINS = null;
								CL_MAP_DISPLACED = null;
							}

							double[] yValues = values[1];
							series.getBreakValue();
							TToolTipFormat toolTipFormat = series.getToolTipFormat();
							
							int sMinimumExtent = ((TSeriesBarsRenderSettings)series.getSeriesRenderSettings( 2 )).getMinimumExtent();
							int sMaximumExtent = Math.min( maximimumXAxisExtent,((TSeriesBarsRenderSettings)series.getSeriesRenderSettings( 2 )).getMaximumExtent() );
							extent = Math.min( sMaximumExtent,(int)Math.floor( sMinimumExtent * extentFactor ) ); // n pixel
							// In the distributed case a bar is at least minBarWidth wide but still
							// within the maximum extent, and the field width becomes this series'
							// extent times the number of series.
							if( minBarWidth >= 0 )
							{
								extent = Math.min( sMaximumExtent,Math.max( extent,minBarWidth ) );
								barsWidth = barSeries.length * extent;
							}
							
							// The state is saved before the settings objects change it and
							// restored after the series, so every series starts from the same
							// graphics state.
							TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics( g2,null );
							
							// Pixel y of value zero on this series' axis; each bar spans from
							// there to its value, so negative values draw downward from the zero
							// line.
							int zeroPos = seriesRenderHelper.getYPos( 0.0,axis );
							for( int p = 0;p < xValuesDistributed.length;p++ )
							{
								// Values left of the shown range are skipped, and the first value
								// right of it ends the loop, which takes x values to be in
								// ascending order.
								if( xValuesDistributed[ p ] >= minimumValue )
								{
									if( xValuesDistributed[ p ] <= maximumValue )
									{
										// The field is centered on the x position, and each series
										// sits at dx inside it. Example: field 80, dx 32 for the
										// second series and x 400 give a left edge of 400 + 32 -
										// 40 = 392.
										int xPos = seriesRenderHelper.getXPos( xValuesDistributed[ p ] ) + dx - barsWidth / 2;
										int yPos = seriesRenderHelper.getYPos( yValues[0+p],axis );
										// The width is at least one pixel, so a bar is still drawn
										// when its extent rounds to zero.
										Rectangle bar = new Rectangle( xPos,Math.min( zeroPos,yPos ),Math.max( 1,extent ),Math.abs( yPos-zeroPos ) );
										renderSettings.getFillSettings().setupGraphics( g2 );
										g2.fillRect( bar.x,bar.y,bar.width,bar.height );
										renderSettings.getOutlineSettings().setupGraphics( g2 );
										g2.drawRect( bar.x,bar.y,bar.width,bar.height );
										// Hit areas are only registered for bars wider than one
										// pixel. A zero-height bar gets a 4-pixel-tall area around
										// the zero line so it can still be hit. The tooltip shows
										// the original x value, not the displaced one.
										if( toolTipFormat != null && extent > 1 )
										{
											if( bar.height == 0 )
											{
												bar.y -= 2;
												bar.height = 4;
											}
											chart.addToolTip( new TToolTip( series,bar,xValues[p],values[1][p],metas[p] ) );
										}
									}
									else
									{
										break;
									}
								}
							}
							
							TSeriesRenderSettings.restoreGraphics( g2,graphicsSettings );
						} // values?
						
						dx += extent;
					} // series
				} // minimum values available
			} // series type

			// check for type: lines
			if( seriesGroupList[g].getType() == TSeries.SC_LINES )
			{ // series type
				TSeries[] lineSeries = seriesList;
				if( lineSeries.length > 0 )
				{ // series group
					// Only the first series supplies the chart and x axis; the shown x range
					// applies to every series of the group.
					TChart chart = lineSeries[0].getChart();
					TAxis xAxis = chart.getAxis( TAxis.AC_X );
					double minimumValue = xAxis.getMinimumAxisValue();
					double maximumValue = xAxis.getMaximumAxisValue();
					Rectangle chartArea = chart.getChartArea();
					for( int i = 0;i < lineSeries.length;i++ )
					{ // series
						TSeries series = lineSeries[i];
						CPairHolder valuesMeta = new CPairHolder();
						series.getValues( valuesMeta );
						double[][] values = (double[][])valuesMeta.getFirst();
						Object[] metas = (Object[])valuesMeta.getSecond();
						if( values[0].length > 0 )
						{ // values[0]
							double[] xValues = values[0], yValues = values[1];
							
							TAxis axis = series.getAxis();
							TSeriesLinesRenderSettings renderSettings = (TSeriesLinesRenderSettings)series.getSeriesRenderSettings( 1 );
							TToolTipFormat toolTipFormat = series.getToolTipFormat();
							TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics( g2,null );
							renderSettings.getLineSettings().setupGraphics( g2 );
							// begin and end bound the half-open index range to draw. Their start
							// values make begin < end fail when no value lies at or above the
							// minimum or none at or below the maximum.
							int begin = Integer.MAX_VALUE;
							int end = Integer.MIN_VALUE;
							// begin steps back one point so the line enters from the point before
							// the shown range. Example: for x values 0 to 4 and a range of 1.5 to
							// 2.5, the first value at or above 1.5 is index 2, so begin is 1.
							for( int s = 0;s < xValues.length;s++ )
							{
								if( xValues[s] >= minimumValue )
								{
									begin = s;
									if( begin > 0 )
										begin--;
									break;
								}
							}
							// end is exclusive and steps forward one extra point so the line
							// leaves towards the next value. In the example the last value at or
							// below 2.5 is index 2, so end becomes 4 and indices 1 to 3 are drawn.
							for( int s = xValues.length - 1; s >= 0; s-- )
							{
								if( xValues[ s ] <= maximumValue )
								{
									end = s + 1;
									if( end < xValues.length )
										end++;
									break;
								}
							}
							if( begin < end )
							{ // begin < end
								double xValuePrev = xValues[begin];
								double yValuePrev = yValues[begin];
								Object metaPrev = metas[begin];
								int xPrev = seriesRenderHelper.getXPos( xValues[begin] );
								int yPrev = seriesRenderHelper.getYPos( yValues[begin],axis );
								int xNext = 0;
								int yNext = 0;
								double breakValue = series.getBreakValue();
								boolean hasBreakValue = series.hasBreakValue();
								boolean prevBreak = false;
								
								// A single point has no segment, so only its marker is drawn, and
								// only when its value is not the break value. Without a marker
								// renderer nothing is drawn or registered.
								if( end - begin == 1 )
								{
									if( !hasBreakValue || (hasBreakValue && yValuePrev != breakValue) )
									{
										if( renderSettings.getMarkerRenderer() != null )
										{
											Shape ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series,1,xPrev,yPrev,chartArea,g2 );
											if( toolTipFormat != null )
											{
												chart.addToolTip( new TToolTip( series,ttArea,xValuePrev,yValuePrev,metaPrev ) );
											}
										}
									}
								}
								
								// Each step handles the segment from the previous point to point
								// p. The previous point's marker is drawn after its outgoing line,
								// so markers paint over both lines that meet there.
								for( int p = begin + 1;p < end;p++ )
								{
									// A y value equal to the break value is a gap, so no line is
									// drawn into or out of it. Two break values in a row fall
									// through both inner branches and do nothing.
									if( hasBreakValue && (yValuePrev == breakValue || yValues[p] == breakValue) )
									{
										// Entering a gap, the previous point gets a break symbol,
										// else a marker, else a 2-pixel dot with a 3-pixel
										// circular hit area. Its tooltip is skipped when prevBreak
										// shows that the point already got one on leaving the
										// previous gap.
										if( yValues[p] == breakValue && yValuePrev != breakValue )
										{
											Shape ttArea = null;
											if( renderSettings.getBreakRenderer() != null )
											{
												ttArea = renderSettings.getBreakRenderer().renderSeriesBreak( series,1,xPrev,yPrev,g2 );
											}
											else if( renderSettings.getMarkerRenderer() != null )
											{
												ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series,1,xPrev,yPrev,chartArea,g2 );
											}
											else
											{
												g2.fillOval( xPrev,yPrev,2,2 );
												ttArea = new TEllipseShape( xPrev,yPrev,3 );
											}
											if( !prevBreak && toolTipFormat != null )
											{
												chart.addToolTip( new TToolTip( series,ttArea,xValuePrev,yValuePrev,metaPrev ) );
											}
										}
										else if( yValuePrev == breakValue && yValues[p] != breakValue )
										{
											// Leaving a gap, the first point after it gets its
											// symbol and tooltip now, and prevBreak stops the next
											// segment from adding a second marker and tooltip for
											// the same point.
											Shape ttArea = null;
											xNext = seriesRenderHelper.getXPos( xValues[p] );
											yNext = seriesRenderHelper.getYPos( yValues[p],axis );
											
											if( renderSettings.getBreakRenderer() != null )
											{
												ttArea = renderSettings.getBreakRenderer().renderSeriesBreak( series,1,xNext,yNext,g2 );
											}
											else if( renderSettings.getMarkerRenderer() != null )
											{
												ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series,1,xNext,yNext,chartArea,g2 );
											}
											else
											{
												ttArea = new TEllipseShape( xNext,yNext,3 );
											}
											if( toolTipFormat != null )
											{
												chart.addToolTip( new TToolTip( series,ttArea,xValues[p],values[1][p],metas[p] ) );
											}
											prevBreak = true;
										}
									}
									else
									{
										// A normal segment always gets a line. The marker and
										// tooltip of its start point depend on whether that point
										// was just handled on leaving a gap.
										xNext = seriesRenderHelper.getXPos( xValues[p] );
										yNext = seriesRenderHelper.getYPos( yValues[p],axis );
										g2.drawLine( xPrev,yPrev,xNext,yNext );
										if( prevBreak )
										{
											prevBreak = false;
										}
										else
										{
											if( renderSettings.getMarkerRenderer() != null )
											{
												Shape ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series,1,xPrev,yPrev,chartArea,g2 );
												if( toolTipFormat != null )
												{
													chart.addToolTip( new TToolTip( series,ttArea,xValuePrev,yValuePrev,metaPrev ) );
												}
												// The last point of the whole array has no outgoing
												// segment, so its marker is drawn with the segment
												// into it. A last drawn point that is not the
												// array's last gets no marker.
												if( p == xValues.length - 1 )
												{
													ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series,1,xNext,yNext,chartArea,g2 );
													if( toolTipFormat != null )
													{
														chart.addToolTip( new TToolTip( series,ttArea,xValues[p],yValues[p],metas[p] ) );
													}
												}
											}
											else
											{
												Shape ttArea = new TEllipseShape( xPrev,yPrev,3 );
												if( toolTipFormat != null )
												{
													chart.addToolTip( new TToolTip( series,ttArea,xValuePrev,yValuePrev,metaPrev ) );
												}
												if( p == xValues.length - 1 )
												{
													ttArea = new TEllipseShape( xNext,yNext,3 );
													if( toolTipFormat != null )
													{
														chart.addToolTip( new TToolTip( series,ttArea,xValues[p],yValues[p],metas[p] ) );
													}
												} // end if()
											}
										} // if( prevBreak )
									} // if( hasBreakValue && ... )
									xValuePrev = xValues[p];
									yValuePrev = yValues[p];
									metaPrev = metas[p];
									// Inside a gap xPrev and yPrev keep old positions; leaving the
									// gap recomputes xNext and yNext before any line uses them.
									xPrev = xNext;
									yPrev = yNext;
								}
							} // begin < end
							TSeriesRenderSettings.restoreGraphics( g2,graphicsSettings );
						} // values[0].length>0
					} // series
				} // series group
			} // series type

			// check for type: points
			if( seriesGroupList[g].getType() == TSeries.SC_POINTS )
			{ // series type
				TSeries[] pointSeries = seriesList;
				if( pointSeries.length > 0 )
				{ // series group
					TChart chart = pointSeries[0].getChart();
					Rectangle chartArea = chart.getChartArea();
					// Points are not limited to the shown x range; every value of each visible
					// series is handled.
					for( int i = 0;i < pointSeries.length;i++ )
					{ // series
						TSeries series = pointSeries[i];
						CPairHolder valuesMeta = new CPairHolder();
						series.getValues( valuesMeta );
						double[][] values = (double[][])valuesMeta.getFirst();
						Object[] metas = (Object[])valuesMeta.getSecond();
						if( values[0].length > 0 )
						{
							double[] xValues = values[0], yValues = values[1];
							TAxis axis = series.getAxis();
							TSeriesPointsRenderSettings renderSettings = (TSeriesPointsRenderSettings)series.getSeriesRenderSettings( 0 );
							series.getBreakValue();
							TToolTipFormat toolTipFormat = series.getToolTipFormat();
							TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics( g2,null );
							// The line settings are applied to the graphics before any marker of
							// this series is drawn.
							renderSettings.getLineSettings().setupGraphics( g2 );
							
							int xPos = 0;
							int yPos = 0;
							
							for( int p = 0;p < xValues.length;p++ )
							{
								xPos = seriesRenderHelper.getXPos( xValues[p] );
								yPos = seriesRenderHelper.getYPos( yValues[p],axis );
								// With a marker renderer the marker is drawn and its returned
								// shape is the hit area. Without one nothing is drawn, and only a
								// 3-pixel circular tooltip area is registered.
								if( renderSettings.getMarkerRenderer() != null )
								{
									Shape ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series,0,xPos,yPos,chartArea,g2 );
									if( toolTipFormat != null )
									{
										chart.addToolTip( new TToolTip( series,ttArea,xValues[p],values[1][p],metas[p] ) );
									}
								}
								else
								{
									Shape ttArea = new TEllipseShape( xPos,yPos,3 );
									if( toolTipFormat != null )
									{
										chart.addToolTip( new TToolTip( series,ttArea,xValues[p],values[1][p],metas[p] ) );
									}
								}
							}
							
							TSeriesRenderSettings.restoreGraphics( g2,graphicsSettings );
						} // values
					} // series
				} // series group
			} // series type

			// check for the stacked bars
			if( seriesGroupList[ g ].getType() == TSeries.SC_STACKED_BARS )
			{
				TSeries[] stackedBarSeries = seriesList;
				if( stackedBarSeries.length > 0 )
				{ // series group
					TChart chart = stackedBarSeries[ 0 ].getChart();
					TAxis xAxis = chart.getAxis( TAxis.AC_X );

					int stackedBarsWidth = 0; // used to compute expected field size, overlapping bars
					// Stacked series share one column per x value, so the starting width is the
					// largest minimum extent, not the sum used for plain bars.
					for( int i = 0; i < stackedBarSeries.length; i++ )
					{
						stackedBarsWidth = Math.max( stackedBarsWidth,
								( (TSeriesStackedBarsRenderSettings)stackedBarSeries[ i ].getSeriesRenderSettings( 3 ) ).getMinimumExtent() );
					}
					
					int extent = 0;
					
					//Constrain extent by minimum distance between axis labels.
					double extentFactor = 1.0;
					// get minimum distance between labels and convert it into pixels
					double minimumDistance = Double.NaN;
					Double minimumDistanceD = xAxis.getMinimumDistance();
					if( minimumDistanceD != null )
					{
						minimumDistance = minimumDistanceD.doubleValue();
					}
					int distance = 0;
					int maximimumXAxisExtent = 0;
					// The distance and cap rules are the same as for plain bars.
					if( Double.isNaN( minimumDistance ) || Double.isInfinite( minimumDistance ) )
					{ // compute distance
						TAxisLabelRenderer axisLabelRenderer = chart.getAxisLabelRenderer();
						TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize( xAxis );
						distance = (int)( axisLabelSize.getRotatedWidth() * 1.1 );
						maximimumXAxisExtent = Integer.MAX_VALUE;
					}
					else
					{
						distance = (int)Math.floor( chart.getDistanceStretch( xAxis, minimumDistance ) ) - 1;
						maximimumXAxisExtent = chart.getMaximumXAxisExtent();
					}
					
					// compute factor extentFactor
					extentFactor = (double)distance / (double)stackedBarsWidth * 0.8; // box size 80% of space
					
					// use factor to adapt extent
					stackedBarsWidth = 0;
					// The column width becomes the largest scaled, capped width of all series.
					for( int s = 0;s < stackedBarSeries.length;s++ )
					{
						int sMinimumExtent = ((TSeriesStackedBarsRenderSettings)stackedBarSeries[ s ].getSeriesRenderSettings( 3 )).getMinimumExtent();
						int sMaximumExtent = Math.min( maximimumXAxisExtent,((TSeriesStackedBarsRenderSettings)stackedBarSeries[ s ].getSeriesRenderSettings( 3 )).getMaximumExtent() );
						stackedBarsWidth  = Math.max( stackedBarsWidth, Math.min( sMaximumExtent, (int)Math.floor( sMinimumExtent * extentFactor ) ) );
					}

					// For each x value these tables hold the pixel y of the current stack top, one
					// table for negative and one for positive values, so the two stacks grow from
					// zero independently. Keys are the displaced x values as Double, which compare
					// with Double.equals, so only bit-identical x values share a stack.
					Hashtable yNegativePositionsLookup = new Hashtable();
					Hashtable yPositivePositionsLookup = new Hashtable();
					// Series stack in group order: the first sits on the zero line and each later
					// one on top of those before it.
					for( int i = 0; i < stackedBarSeries.length; i++ )
					{ // series
						TSeries series = stackedBarSeries[ i ];
						TSeriesStackedBarsRenderSettings renderSettings = (TSeriesStackedBarsRenderSettings)series.getSeriesRenderSettings( 3 );
						CPairHolder valuesMeta = new CPairHolder();
						series.getValues( valuesMeta );
						double[][] values = (double[][])valuesMeta.getFirst();
						Object[] metas = (Object[])valuesMeta.getSecond();

						if( values[ 0 ].length > 0 )
						{
							double[] xValues = values[ 0 ];
							int minBarWidth = 0;
							double[] xValuesDistributed	= (double[])null;
							if( chart.isExceptionalCaseDistributedBars() )
							{
								Object[] distributionResult = reArrangeXValues( xValues, seriesRenderHelper );
								minBarWidth = ((Integer)distributionResult[0]).intValue();
								xValuesDistributed	= (double[])distributionResult[1];
								CL_MAP_ORIGINS = xValues;
								CL_MAP_DISPLACED = xValuesDistributed;
							}
							else
							{
								minBarWidth	= -1;
								xValuesDistributed	= xValues;
								CL_MAP_ORIGINS = null;
								CL_MAP_DISPLACED = null;
							}

							double[] yValues = values[ 1 ];
							TAxis axis = series.getAxis();
							series.getBreakValue();
							TToolTipFormat toolTipFormat = series.getToolTipFormat();

							int sMinimumExtent = ((TSeriesStackedBarsRenderSettings)series.getSeriesRenderSettings( 3 )).getMinimumExtent();
							int sMaximumExtent = Math.min( maximimumXAxisExtent,((TSeriesStackedBarsRenderSettings)series.getSeriesRenderSettings( 3 )).getMaximumExtent() );
							extent = Math.min( sMaximumExtent,(int)Math.floor( sMinimumExtent * extentFactor ) ); // n pixel

							// In the distributed case the column is exactly this series' extent,
							// since stacked bars do not sit side by side.
							if( minBarWidth >= 0 )
							{
								extent = Math.min( sMaximumExtent,Math.max( extent,minBarWidth ) );
								stackedBarsWidth = extent;
							}

							TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics( g2,null );
							
							int zeroPos = seriesRenderHelper.getYPos( 0.0,axis );
							// Unlike plain bars, no x range check is made, so every value is
							// drawn.
							for( int p = 0; p < xValuesDistributed.length; p++ )
							{
								// A value with no earlier entry at its x starts from the zero
								// line; a zero value counts as positive.
								double lastYPos = zeroPos;
								Double xValueKey = new Double( xValuesDistributed[ p ] );
								if( yValues[ p ] < 0 )
								{
									Double dLastYPos = (Double)yNegativePositionsLookup.get( xValueKey );
									if( dLastYPos != null )
									{
										lastYPos = dLastYPos.doubleValue();
									}
								}
								else
								{
									Double dLastYPos = (Double)yPositivePositionsLookup.get( xValueKey );
									if( dLastYPos != null )
									{
										lastYPos = dLastYPos.doubleValue();
									}
								}

								int xPos = seriesRenderHelper.getXPos( xValuesDistributed[ p ] ) - stackedBarsWidth / 2;
								// The stack top is kept as a double and only rounded for drawing,
								// so rounding does not add up across layers.
								int y0Pos = (int)Math.round( lastYPos );

								double yStretch = seriesRenderHelper.getYStretch( yValues[ p ], axis );

								// Pixel y grows downward, so a positive value moves the top up by
								// subtracting its stretch, and a negative value moves it down.
								// Example: with the zero line at 200, a first stretch of 30 draws
								// 170 to 200 and stores 170; a second stretch of 15 draws 155 to
								// 170.
								if( yValues[ p ] < 0 )
								{
									lastYPos += yStretch;
									yNegativePositionsLookup.put( xValueKey, new Double( lastYPos ) );
								}
								else
								{
									lastYPos -= yStretch;
									yPositivePositionsLookup.put( xValueKey, new Double( lastYPos ) );
								}
								int y1Pos = (int)Math.round( lastYPos );

								int yPos = Math.min( y0Pos, y1Pos );
								int width = Math.max( 1, extent );
								int height = Math.abs( y0Pos - y1Pos );

								Rectangle bar = new Rectangle( xPos,yPos,width,height );

								renderSettings.getFillSettings().setupGraphics( g2 );
								g2.fillRect( bar.x,bar.y,bar.width,bar.height );
								renderSettings.getOutlineSettings().setupGraphics( g2 );
								g2.drawRect( bar.x,bar.y,bar.width,bar.height );

								// The hit area rules match plain bars, and the tooltip again shows
								// the original x value.
								if( toolTipFormat != null && extent > 1 )
								{
									if( bar.height == 0 )
									{
										bar.y -= 2;
										bar.height = 4;
									}
									chart.addToolTip( new TToolTip( series,bar,xValues[p],values[1][p],metas[p] ) );
								}
							}
							
							TSeriesRenderSettings.restoreGraphics( g2,graphicsSettings );
						} // values?
					} // series
				} // series group
			}
			
			//Check for the quantized lines type.
			if( seriesGroupList[ g ].getType() == TSeries.SC_QUANTIZED_LINES )
			{ // series type
				TSeries[] quantizedLineSeries = seriesList;
				if( quantizedLineSeries.length > 0 )
				{
					TChart chart = quantizedLineSeries[ 0 ].getChart();
					TAxis xAxis = chart.getAxis( TAxis.AC_X );
					double minimumValue = xAxis.getMinimumAxisValue();
					double maximumValue = xAxis.getMaximumAxisValue();
					Rectangle chartArea = chart.getChartArea();
					for( int i = 0; i < quantizedLineSeries.length; i++ )
					{ // series
						TSeries series = quantizedLineSeries[ i ];
						CPairHolder valuesMeta = new CPairHolder();
						series.getValues( valuesMeta );
						double[][] values = (double[][])valuesMeta.getFirst();
						Object[] metas = (Object[])valuesMeta.getSecond();
						if( values[ 0 ].length > 0 )
						{ // values[0]
							double[] xValues = values[ 0 ], yValues = values[ 1 ];

							//If an exceptional case with a mirrored x axis is the case, the order of the values for all quantized lines is mirrored.
							if( chart.isExceptionalCaseMirroredXAxis() && !chart.isExceptionalCaseMirroredQuantizedLinesOff() )
							{
								// The reversal writes new arrays, so the series' own arrays are
								// left as they are, and x, y and metas stay aligned by index.
								double[] xTmp = new double[ xValues.length ];
								int pos = 0;
								for( int z = xValues.length-1; z >= 0; z-- )xTmp[ pos++ ] = xValues[ z ]; xValues = xTmp;
								double[] yTmp = new double[ yValues.length ];
								pos = 0;
								for( int z = yValues.length-1; z >= 0; z-- )yTmp[ pos++ ] = yValues[ z ]; yValues = yTmp;
								Object[] mTmp = new Object[ metas.length ]; 
								pos = 0;
								for( int z = metas.length-1; z >= 0; z-- )mTmp[ pos++ ] = metas[ z ]; metas = mTmp;
							}

							TAxis axis = series.getAxis();
							// Settings slot 4 holds the quantized line settings.
							TSeriesQuantizedLinesRenderSettings renderSettings = (TSeriesQuantizedLinesRenderSettings)series.getSeriesRenderSettings( 4 );
							TToolTipFormat toolTipFormat = series.getToolTipFormat();
							TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics( g2, null );
							renderSettings.getLineSettings().setupGraphics( g2 );
							
							int xNext = 0;
							int yNext = 0;
							double breakValue = series.getBreakValue();
							boolean hasBreakValue = series.hasBreakValue();
							boolean prevBreak = false;
							
							// The begin and end rules are the same as for plain lines, applied to
							// the arrays after any reversal.
							int begin = Integer.MAX_VALUE;
							int end = Integer.MIN_VALUE;
							for( int s = 0; s < xValues.length; s++ )
							{
								if( xValues[ s ] >= minimumValue )
								{
									begin = s;
									if( begin > 0 )begin--;
									break;
								}
							}
							for( int s = xValues.length - 1; s >= 0; s-- )
							{
								if( xValues[ s ] <= maximumValue )
								{
									end = s + 1;
									if( end < xValues.length )end++;
									break;
								}
							}
							// No value reaches into the visible x range: nothing is drawn.
							if( begin >= end )
							{
								// The state saved above is restored here, because continue skips
								// the restore at the end of the block.
								TSeriesRenderSettings.restoreGraphics( g2, graphicsSettings );
								continue;
							}

							//Render lines from the point before the visible range (begin) to last point 
							double xValuePrev = xValues[ begin ];
							double yValuePrev = yValues[ begin ];
							Object metaPrev = metas[ begin ];
							int xPrev = seriesRenderHelper.getXPos( xValues[ begin ] );
							int yPrev = seriesRenderHelper.getYPos( yValues[ begin ], axis );

							// As with plain lines, a single point only gets a marker.
							if( end - begin == 1 )
							{
								if( !hasBreakValue || (hasBreakValue && yValuePrev != breakValue) )
								{
									if( renderSettings.getMarkerRenderer() != null )
									{
										Shape ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series, 1, xPrev, yPrev, chartArea, g2 );
										if( toolTipFormat != null )
										{
											chart.addToolTip( new TToolTip( series, ttArea, xValuePrev, yValuePrev, metaPrev ) );
										}
									}
								}
							}
							
							//Quantized line renderer
							for( int p = begin + 1; p < end; p++ )
							{
								// Each value holds its level until the next x: a horizontal line
								// at the previous level runs to the next x, then a vertical line
								// rises to the new level.
								if( hasBreakValue && (yValuePrev == breakValue || yValues[ p ] == breakValue) )
								{
									// Entering a gap, the previous level is still drawn up to the
									// break point's x. The break symbol or marker follows, but
									// unlike plain lines nothing is drawn and no second area is
									// added when neither renderer exists.
									if( yValues[ p ] == breakValue && yValuePrev != breakValue )
									{
										g2.drawLine( xPrev, yPrev, seriesRenderHelper.getXPos( xValues[ p ] ), yPrev );
										if( toolTipFormat != null )
										{
											// The hit area is 7 pixels tall, from 3 above to 3
											// below the line, and as wide as the horizontal step.
											Shape ttArea = new Rectangle( xPrev, yPrev - 3, seriesRenderHelper.getXPos( xValues[ p ] ) - xPrev, 7 );
											chart.addToolTip( new TToolTip( series, ttArea, xValuePrev, yValuePrev, metaPrev ) );
										}
										Shape ttArea = null;
										if( renderSettings.getBreakRenderer() != null )
										{
											ttArea = renderSettings.getBreakRenderer().renderSeriesBreak( series, 1, xPrev, yPrev, g2 );
										}
										else if( renderSettings.getMarkerRenderer() != null )
										{
											ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series, 1, xPrev, yPrev, chartArea, g2 );
										}
										if( ttArea != null && !prevBreak && toolTipFormat != null )
										{
											chart.addToolTip( new TToolTip( series, ttArea, xValuePrev, yValuePrev, metaPrev ) );
										}
									}
									else if( yValuePrev == breakValue && yValues[ p ] != breakValue )
									{
										// Leaving a gap works as for plain lines: the first point
										// after it gets its symbol and tooltip, and prevBreak
										// suppresses its marker on the next step.
										Shape ttArea = null;
										xNext = seriesRenderHelper.getXPos( xValues[ p ] );
										yNext = seriesRenderHelper.getYPos( yValues[ p ], axis );
										if( renderSettings.getBreakRenderer() != null )
										{
											ttArea = renderSettings.getBreakRenderer().renderSeriesBreak( series,1,xNext,yNext,g2 );
										}
										else if( renderSettings.getMarkerRenderer() != null )
										{
											ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series, 1, xNext, yNext, chartArea, g2 );
										}
										else
										{
											ttArea = new TEllipseShape( xNext, yNext, 3 );
										}
										if( toolTipFormat != null )
										{
											chart.addToolTip( new TToolTip( series,ttArea,xValues[ p ], yValues[ p ], metas[ p ] ) );
										}
										prevBreak = true;
									}
								}
								else
								{
									xNext = seriesRenderHelper.getXPos( xValues[ p ] );
									yNext = seriesRenderHelper.getYPos( yValues[ p ], axis );
									// Horizontal step at the previous level; its hit area carries
									// the previous point's values, since the step shows that
									// value.
									g2.drawLine( xPrev, yPrev, xNext, yPrev );
									if( toolTipFormat != null )
									{
										Shape ttArea = new Rectangle( xPrev, yPrev - 3, xNext - xPrev, 7 );
										chart.addToolTip( new TToolTip( series,ttArea,xValuePrev, yValuePrev, metaPrev ) );
									}
									// Vertical riser at the new x, from the old level to the new
									// one.
									g2.drawLine( xNext, yPrev, xNext, yNext );
									// The marker rules match plain lines: a point already marked
									// on leaving a gap is skipped, and only the last point of the
									// array is marked from its incoming step.
									if( prevBreak )
									{
										prevBreak = false;
									}
									else
									{
										if( renderSettings.getMarkerRenderer() != null )
										{
											Shape ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series, 1, xPrev, yPrev, chartArea, g2 );
											if( toolTipFormat != null )
											{
												chart.addToolTip( new TToolTip( series, ttArea, xValuePrev, yValuePrev, metaPrev ) );
											}
											if( p == xValues.length - 1 )
											{
												ttArea = renderSettings.getMarkerRenderer().renderSeriesMarker( series, 1, xNext, yNext, chartArea, g2 );
												if( toolTipFormat != null )
												{
													chart.addToolTip( new TToolTip( series, ttArea, xValues[ p ], yValues[ p ], metas[ p ] ) );
												}
											}
										}
										else
										{
												Shape ttArea = new TEllipseShape( xPrev, yPrev, 3 );
												if( toolTipFormat != null )
												{
													chart.addToolTip( new TToolTip( series, ttArea, xValuePrev, yValuePrev, metaPrev ) );
												}
												if( p == xValues.length - 1 )
												{
													ttArea = new TEllipseShape( xNext, yNext, 3 );
													if( toolTipFormat != null )
													{
														chart.addToolTip( new TToolTip( series, ttArea, xValues[ p ], yValues[ p ], metas[ p ] ) );
													}
												}
										}
									}
								}
								xValuePrev = xValues[ p ];
								yValuePrev = yValues[ p ];
								metaPrev = metas[ p ];
								// Inside a gap these keep old positions, which leaving the gap
								// replaces before any line uses them.
								xPrev = xNext;
								yPrev = yNext;
							}
							
							TSeriesRenderSettings.restoreGraphics( g2, graphicsSettings );
						}
					} //End of series
				}
			} 

		} // series group
	}
}
