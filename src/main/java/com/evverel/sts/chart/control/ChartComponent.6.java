package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartInterface;
import com.evverel.sts.chart.control.compatibility.ChartLegendRendererInterface;
import com.evverel.sts.chart.control.compatibility.ChartProjectDefInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.event.TActionEmitter;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderHelper;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ChartComponent
		extends JComponent
		implements ChartComponentInterface, ChartInternalPrintable,
				MouseListener, MouseMotionListener, MouseWheelListener, ActionListener,
				ChartImageStorable, CSimpleDomainPropertyChangeListener {
	private Vector valueRects = new Vector();
	private Vector valuePoints = new Vector();
	private TAxis xAxis;
	private TAxis y0Axis;
	private TAxis y1Axis;
	private TAxis y2Axis;
	private TAxis y3Axis;
	private Hashtable axisManager;
	public int LEFT_MARGIN = 0;
	public int RIGHT_MARGIN = 0;
	int TOP_MARGIN = 0;
	int BOTTOM_MARGIN = 0;
	
	/**
	 * This variable defines the margin between the legend and the axis values panel of
	 * the line bars and the line bars itself.
	 */
	int LINE_BARS_MARGIN = 0;
	
	int X_POS_LEGEND = 0;
	private int controlWidth;
	private int controlHeight;
	private int insets = 10;
	private Vector seriesVector;
	private Vector allSeriesVector;
	private boolean grid0;
	private boolean grid1;
	private boolean grid2;
	private boolean grid3;
	private ChartLegendRendererInterface chartLegendRendererInterface = null;

	int areaOffsetHorizontal = 0;
	int areaOffsetVertical = 0;

	private boolean standalone = ChartBaseConfigurationInterface.getInstance().isStandalone();
	private ChartUserRangeSettings settingsBackup = null;
	private double infoLinePos = Double.NaN;
	private JPanel chartControlPanel = null;
	private boolean enableBegin = false;
	private boolean enableEnd = false;
	private double prognoseStart = Double.NaN;
	private boolean useAutoLineBreak = ChartProjectDefInterface.getInstance().isProjectDef (
			ChartProjectDefInterface.getInstance().getProjectIdSWISThueringen ()
		) || ChartProjectDefInterface.getInstance().isProjectDef (
			ChartProjectDefInterface.getInstance().getProjectIdSWISHessen ()
		);

	WeakReference chart = null;
	private boolean printFlag = false; 

	TActionEmitter seriesRenderActionEmitter = new TActionEmitter ();
	TActionEmitter gridRenderActionEmitter = new TActionEmitter ();
	TActionEmitter interactionRenderActionEmitter = new TActionEmitter ();

	private Vector seriesGroupList = new Vector ();

	public void paintOnGraphics (Graphics2D g2d, int compWidth, int compHeight) {
		boolean left_to_right = true;
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, compWidth, compHeight);
		
		updateAxisExtensions(false);
		
		int []yAxisesWidths = updateMargins(g2d);
		
		// Below 50 pixels of plot width or height after margins nothing but the background is
		// painted and the control panel is hidden.
		if (compWidth < (LEFT_MARGIN + RIGHT_MARGIN + 50) || compHeight  < (TOP_MARGIN + BOTTOM_MARGIN + 50)) {
			if(!standalone)
				chartControlPanel.setVisible(false);
			return;
		}
		
		Stroke defaultStroke = g2d.getStroke();
		g2d.setColor(Color.BLACK);

		Hashtable ht = new Hashtable();
		ht.put(TAxis.AC_Y0, getAxisExt(0));
		ht.put(TAxis.AC_Y1, getAxisExt(1));
		ht.put(TAxis.AC_Y2, getAxisExt(2));
		ht.put(TAxis.AC_Y3, getAxisExt(3));
		Rectangle chartBounds = new Rectangle(insets, insets, controlWidth
				- 2 * insets, controlHeight - insets - BOTTOM_MARGIN);
		
		int xPos = insets;
		if (ChartBaseConfigurationInterface.getInstance().useLineBars())
			xPos = X_POS_LEGEND;
		if(!standalone){
			// When some series are hidden from the visible list, the legend is drawn from the full
			// list so all entries still appear.
			if(allSeriesVector.size () > seriesVector.size ())
				chartLegendRendererInterface.drawSeriesLegend(this,g2d, xPos, insets, allSeriesVector,
						chartBounds, ht, getSeriesType() == 2);
			else
				chartLegendRendererInterface.drawSeriesLegend(this,g2d, xPos, insets, seriesVector,
						chartBounds, ht, getSeriesType() == 2);
		}
		if (isSomethingToPaint()) {
			// top margins updating
			y0Axis.updateTopMargin(g2d);
			y1Axis.updateTopMargin(g2d);
			y2Axis.updateTopMargin(g2d);
			y3Axis.updateTopMargin(g2d);
			Rectangle clipBackup = g2d.getClipBounds();
   
            // Index order matches TAxis.AC_YA; clip areas 0..3 use the top margins of y1, y2, y0,
            // y3 respectively, so the lookup by AC_YA index selects these rectangles as they
            // stand.
            Rectangle[] clipChart = new Rectangle[4];
            clipChart[0] = new Rectangle(LEFT_MARGIN + areaOffsetHorizontal,
                y1Axis.getAxisTopMargin() + areaOffsetVertical,
                compWidth - LEFT_MARGIN - RIGHT_MARGIN - 2 * areaOffsetHorizontal,
                compHeight - y1Axis.getAxisTopMargin() - BOTTOM_MARGIN - 2 * areaOffsetVertical);
            clipChart[1] = new Rectangle(LEFT_MARGIN + areaOffsetHorizontal,
                y2Axis.getAxisTopMargin() + areaOffsetVertical,
                compWidth - LEFT_MARGIN - RIGHT_MARGIN - 2 * areaOffsetHorizontal,
                compHeight - y2Axis.getAxisTopMargin() - BOTTOM_MARGIN - 2 * areaOffsetVertical);
            clipChart[2] = new Rectangle(LEFT_MARGIN + areaOffsetHorizontal,
                y0Axis.getAxisTopMargin() + areaOffsetVertical,
                compWidth - LEFT_MARGIN - RIGHT_MARGIN - 2 * areaOffsetHorizontal,
                compHeight - y0Axis.getAxisTopMargin() - BOTTOM_MARGIN - 2 * areaOffsetVertical);
            clipChart[3] = new Rectangle(LEFT_MARGIN + areaOffsetHorizontal,
                y3Axis.getAxisTopMargin() + areaOffsetVertical,
                compWidth - LEFT_MARGIN - RIGHT_MARGIN - 2 * areaOffsetHorizontal,
                compHeight - y3Axis.getAxisTopMargin() - BOTTOM_MARGIN - 2 * areaOffsetVertical);
            
            Dimension maxLineBarLabelSize = null;
            int lineBarsCount = 0;
            int lineBarsHeight = 0;
            int barHeight = 0;
            
            if(ChartBaseConfigurationInterface.getInstance().useLineBars ()) {
                lineBarsCount = getLineBarsCount(true);
                if(lineBarsCount > 0) {
                	maxLineBarLabelSize = getMaxLineBarLabelSize(g2d);
                	barHeight = Math.max(maxLineBarLabelSize.height, 20);
                	// Total height is one row per bar plus a 3 pixel gap above, between and below,
                	// e.g. 2 bars of 20 give 2*20 + 3*3 = 49.
                	lineBarsHeight = lineBarsCount * barHeight + (lineBarsCount + 1) * 3;
                }
            }
            
			// The prognosis area is shaded before the axes are painted so grid lines and axes stay
			// on top of the grey fill; the x axis is painted here once for that reason and again
			// after the y axes.
			if(!Double.isNaN (prognoseStart)){
				xAxis.paint(g2d, compWidth, compHeight, grid0 || grid1 || grid2 || grid3,
					yAxisesWidths, null, 20);

				// Shading starts at the prognosis x position but never left of the plot area.
				int xBegin = Math.max(
					LEFT_MARGIN + areaOffsetHorizontal,
					LEFT_MARGIN + areaOffsetHorizontal + (int) 
						((prognoseStart - xAxis.getV0 ()) * xAxis.getK0 ())
					);
				int xEnd = controlWidth - RIGHT_MARGIN;

				Color tmp = g2d.getColor();
				g2d.setColor(Color.LIGHT_GRAY);
				int	yBegin = TOP_MARGIN + LINE_BARS_MARGIN - lineBarsHeight;
				int	yEnd = controlHeight - BOTTOM_MARGIN;
				g2d.fillRect(xBegin, yBegin, xEnd - xBegin, yEnd - yBegin);
				g2d.setColor(tmp);
			}
			// registering the standard y axes in the manager
			enableBegin = false;
			enableEnd = false;
			axisManager.put(TAxis.AC_Y0, y0Axis);
			axisManager.put(TAxis.AC_Y1, y1Axis);
			axisManager.put(TAxis.AC_Y2, y2Axis);
			axisManager.put(TAxis.AC_Y3, y3Axis);
			// painting all used y axes
			Integer[] axises = new Integer[] {
				TAxis.AC_Y0, TAxis.AC_Y1, TAxis.AC_Y2, TAxis.AC_Y3
			};

			boolean[] grids = new boolean[] {
				grid0, grid1, grid2, grid3
			};
			for (int aidx = 0; aidx < axises.length; aidx++) {
				if(!isAxisFree(axises[aidx])){
					TAxis cAxis = (TAxis)axisManager.get(axises[aidx]);
					cAxis.paint(g2d, compWidth, compHeight, grids[aidx],
						yAxisesWidths, cAxis.getAxisLabelingComputationBase(),
						cAxis.getAxisDecimalPlaces());
				}
			}
			xAxis.paint(g2d, compWidth, compHeight, grid0 || grid1 || grid2 || grid3,
				yAxisesWidths, null, 20);
			updateTopMargin();
			enableControlPanel(enableBegin, enableEnd);
			
			if (ChartBaseConfigurationInterface.getInstance().useLineBars() && !standalone)
				chartControlPanel.setVisible(true);
			
			if(maxLineBarLabelSize != null && lineBarsCount > 0 && lineBarsHeight > 0 && barHeight > 0) {
				Color tmp = g2d.getColor();
				g2d.drawLine(LEFT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN - lineBarsHeight, LEFT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN); // draw line on the left
				g2d.drawLine(compWidth - RIGHT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN - lineBarsHeight, compWidth - RIGHT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN); // draw line on the right
				int pos = 0;
				Series series = null;
				for(int i = getSeries().size() - 1; i >= 0; --i) {
					series = (Series)getSeries().elementAt(i);
					if(series.isVisible() && series._getSeriesType() == 3) {
						// Line bars stack upward from TOP_MARGIN + LINE_BARS_MARGIN, each
						// barHeight tall with 3 pixel gaps; pos counts only visible type 3 series,
						// iterated from last to first.
						int yPos = TOP_MARGIN + LINE_BARS_MARGIN - 3 - pos * (barHeight + 3) - barHeight;
						// Bars are always 20 pixels high; when labels are taller than 20 the bar
						// is centred in its row.
						if(20 < maxLineBarLabelSize.height) yPos += (maxLineBarLabelSize.height - 20)/2;
						g2d.setColor(Color.BLACK);
						g2d.drawLine(left_to_right?LEFT_MARGIN - 7:compWidth - RIGHT_MARGIN
									, yPos + 10, left_to_right?LEFT_MARGIN:compWidth - RIGHT_MARGIN + 7
									, yPos + 10);
						
						Rectangle r = getBoundsFor(g2d, getFont(), series.getLabel());
						int labelWidth = r.width;
						int labelHeight = CFontUtil.getHeight(null, g2d);
						g2d.drawString(series.getLabel()
									, left_to_right?(LEFT_MARGIN - 10 - labelWidth):(compWidth - RIGHT_MARGIN + 10)
									, yPos + 10 + (labelHeight >> 2));
						
						double [][] coordinateValues = (double[][]) series.getAllCoordinateValues().getFirst ();
						double [] xValues = coordinateValues[0];
						double [] yValues = coordinateValues[1];
						double[] flags = coordinateValues[2];
						int xBegin = 0, xEnd = 0;
						Series.LineBarColorInfo cInfo = null;
						int frameThickness = 0;
						if(xValues.length > 0){
							double minDistance = series.getMinDistance();
							// Bars need a usable spacing: one value alone, or a NaN, infinite,
							// zero or negative minimum distance gives no width, so nothing is
							// drawn for that series.
							if(xValues.length > 1 &&
								!Double.isNaN(minDistance) &&
								!Double.isInfinite(minDistance) &&
								minDistance < Double.MAX_VALUE && minDistance > 0){ 
								int rightMaxX = compWidth - RIGHT_MARGIN;
								int rightMaxXProg  = compWidth - RIGHT_MARGIN;
								int minWidth = -1;

								if(!Double.isNaN (prognoseStart)){
									rightMaxX = Math.min(
										rightMaxX,
										LEFT_MARGIN + areaOffsetHorizontal + (int)Math.floor(
											(prognoseStart - xAxis.getV0 ()) * xAxis.getK0()
										)
									);
									// Prognosis bars are widened to at least minWidth pixels so
									// they stay visible; minWidth is capped at 5 and shrinks to a
									// fifth of the prognosis area width, e.g. a 20 pixel area
									// gives 4.
									minWidth = Math.min(5, Math.abs (rightMaxXProg - rightMaxX) / 5);
								}
								int maxX = -1;
								boolean prognose = false;
								for(int c = 0; c < xValues.length; c++){
									// Bit value 2 in the flags column marks a prognosis value;
									// such bars may extend past the prognosis start up to the
									// right margin, others stop at it.
									prognose = (((int)flags[c]) & 2) == 2;
									if(prognose)
										maxX = rightMaxXProg;
									else
										maxX = rightMaxX;

									// Each bar covers half of the series' minimum x distance
									// (rounded up) on each side of its value, clamped one pixel
									// inside the left edge. E.g. value 10, minDistance 3, v0 0, k0
									// 4: ceil(1.5)=2, so pixels 32 to 48 past the left edge.
									xBegin = Math.max(
										LEFT_MARGIN + 1 + areaOffsetHorizontal,
										LEFT_MARGIN + areaOffsetHorizontal + (int)Math.floor(
											(xValues[c] - Math.ceil(minDistance / 2.0) - xAxis.getV0 ()) * xAxis.getK0()
										) 
									);
									xEnd = Math.min(
										maxX,
										LEFT_MARGIN + areaOffsetHorizontal + (int)Math.ceil(
											(xValues[c] + Math.ceil(minDistance / 2.0) - xAxis.getV0 ()) * xAxis.getK0()
										)
									);
									
									if(!left_to_right){
										int tmpXBegin = (compWidth - RIGHT_MARGIN + 1) - (xEnd - LEFT_MARGIN);
										int tmpXEnd = (compWidth - RIGHT_MARGIN + 1) - (xBegin - LEFT_MARGIN);
										xBegin = tmpXBegin;
										xEnd = tmpXEnd;
									}
									
									// Widening keeps xEnd and moves xBegin left, so a narrow
									// prognosis bar grows toward earlier x values.
									if(xBegin < xEnd && prognose && minWidth >= 0 && (xEnd - xBegin) < minWidth)
										xBegin = xEnd - minWidth;
									
									if(xBegin < xEnd && xBegin < maxX && xEnd > LEFT_MARGIN){
										cInfo = series.getLineBarsColorInfo(yValues[c]);
										if(cInfo.getFrameColor() != null && cInfo.getFrameThickness() > 0){
											g2d.setColor(cInfo.getFrameColor());
											frameThickness = Math.min(7, cInfo.frameThickness);
											g2d.fillRect(xBegin, yPos, xEnd - xBegin, 20);
											g2d.setColor(cInfo.getMainColor());
											g2d.fillRect(xBegin, yPos + frameThickness, xEnd - xBegin, 20 - 2 * frameThickness);
										}else{
											g2d.setColor(cInfo.getMainColor());
											g2d.fillRect(xBegin, yPos, xEnd - xBegin, 20);
										}
									}
								}
							}
						}
						pos++;
					}
				}
				g2d.setColor(tmp);
			}
			AxisRange range = xAxis.getRange();
			AxisRange visibleRange = xAxis.getVisibleRange();
			Vector series = getSeries();
			// Only when no user range backup exists and the visible range covers the whole data
			// range are clips dropped; otherwise date/time x axes (data types 2 and 3) clip every
			// series to the visible range.
			if (settingsBackup == null && visibleRange.getMinValue() <= range.getMinValue () 
				&& visibleRange.getMaxValue() >= range.getMaxValue ()) {
				// Despite its name, this flag is set when any series had been clipped, i.e. a
				// repaint is needed once the clips are cleared.
				boolean uncliped = false;
				for (int i = 0; i < series.size(); i++) {
					if (((Series) series.elementAt(i)).isCliped())
						uncliped = true;
					((Series) series.elementAt(i)).clearClip();
				}
				setCliped(false);
				if (uncliped) {
					setRangeAuto(false);
					// Re-entering paint after clearing a clip: setRangeAuto(false) first, then a
					// full repaint so axes and series use the unclipped data; the return keeps
					// this pass from drawing stale clipped values on top.
					paintOnGraphics(g2d, compWidth, compHeight);
					return;
				}
			} else {
				if (xAxis.getAxisDataType() == 2 || xAxis.getAxisDataType() == 3) {
					for (int i = 0; i < series.size(); i++)
						((Series) series.elementAt(i)).setClip(1, visibleRange
							.getMinValue(), visibleRange.getMaxValue(), xAxis
							.getAxisDataType());
					setCliped(true);
				}
			}
			valueRects.clear();
			valuePoints.clear();

			double minDistance = getMinDistance();
			int drawableWidth = compWidth - LEFT_MARGIN - RIGHT_MARGIN;

			TSeriesRenderHelper renderHelper = null;
			
			// With registered series renderers, drawing is delegated: grid (2301), series (2300)
			// and, when printing, interaction (2302) events are emitted in that order, with
			// graphics settings restored after each so one receiver cannot leak colour or stroke
			// into the next.
			if (seriesRenderActionEmitter.hasReceivers ()) {
				Shape clip = g2d.getClip ();
				g2d.setClip(getDrawArea ());
				TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics (g2d, null);
				gridRenderActionEmitter.emitAction (null, chart.get (), 2301, g2d, true);
				TSeriesRenderSettings.restoreGraphics (g2d, graphicsSettings);
				
				renderHelper = null;
				
				// The helper is built reflectively through a non-public constructor; any failure
				// is swallowed and receivers get a null helper.
				try {
					Class seriesRenderHelperClass = TSeriesRenderHelper.class;
					Constructor constructor = seriesRenderHelperClass.getDeclaredConstructor (new Class[] { ChartComponent.class, int.class, int.class, Vector.class, Graphics2D.class });
					constructor.setAccessible (true);
					renderHelper = (TSeriesRenderHelper) constructor.newInstance (new Object[] { this, new Integer (areaOffsetHorizontal),
						new Integer (areaOffsetVertical), seriesGroupList, g2d });
				} 
				catch (Throwable e) { }
				
				seriesRenderActionEmitter.emitAction (null, (TChart) chart.get (), 2300, renderHelper, true);
				TSeriesRenderSettings.restoreGraphics (g2d, graphicsSettings);
				
				setCuttingLineValue(xAxis.getCuttingLineValue ());
				if (printFlag) {
					interactionRenderActionEmitter.emitAction (null, chart.get (), 2302, g2d, true);
					TSeriesRenderSettings.restoreGraphics (g2d, graphicsSettings);
				}
				
				g2d.setClip (clip);
			}
			else if(!standalone){
				for (int i = 0; i < seriesVector.size(); i++) {
					Series cur = (Series) seriesVector.elementAt(i);
					double breakValue = Double.NaN;
					if (cur.isVisible()) {
						if (cur.getTSeries() != null) 
							breakValue = cur.getTSeries().getBreakValue();
						else
							breakValue = 65535;
					}

					if (cur._getSeriesType() == 2) {
						int xOffset = 0;
						int barWidth = 0;
						for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
							if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
								g2d.setClip(clipChart[ya]);
								break;
							}
						}
						if (cur.isVisible()) {
							double[][] coordinateValues = (double[][]) cur.getCoordinateValues().getFirst();
							double[] xValues = coordinateValues[0];
							double[] yValues = coordinateValues[1];
							
							double distance = xAxis.getBarDistance();
							double usableStepWidth;
							
							if(distance > 0)
								usableStepWidth = distance * xAxis.getK0() * 0.9;
							else
								usableStepWidth = ((double) (compWidth - LEFT_MARGIN - RIGHT_MARGIN)) * 0.9; 
							
							// All bar series share 90% of one bar step (or of the whole plot width
							// when no bar distance is set), split evenly; xOffset centres the
							// group on the x value. E.g. step 100 pixels and 3 series: 90/3 = 30
							// wide, offset -45.
							barWidth = (int) (usableStepWidth / seriesVector.size());
							xOffset = (int) ((barWidth * seriesVector.size()) / -2);
							for (int j = 0; j < xValues.length; j++) {
								if (xValues[j] >= visibleRange.getMinValue() && xValues[j] <= visibleRange.getMaxValue()) {
									int x = LEFT_MARGIN + areaOffsetHorizontal + (int) ((xValues[j] - xAxis.getV0()) * xAxis.getK0()) + xOffset + (i * barWidth);
									int y = 0, y2 = 0;
									for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
										if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
											TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
											y = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int) ((yValues[j] - axis.getV0()) * axis.getK0());
											// Bar height is measured from the pixel row of y = 0,
											// so bars grow from the zero line; the rectangle top
											// is y.
											y2 = Math.abs(y - (compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int) ((0 - axis.getV0()) * axis.getK0())));
											break;
										}
									}
									int xDraw = x;
									if (!left_to_right) xDraw = LEFT_MARGIN + drawableWidth - (x - LEFT_MARGIN) - barWidth;
									g2d.setColor(cur.getSeriesBaseColor());
									g2d.fillRect(xDraw, y, barWidth, y2);
									g2d.setColor(Color.black);
									g2d.drawRect(xDraw, y, barWidth, y2);
									ValueRect vr = new ValueRect();
									vr.x1 = xDraw;
									vr.y1 = y;
									vr.x2 = xDraw + barWidth;
									vr.y2 = y + y2;
									vr.value = yValues[j];
									vr.series = cur;
									vr.axis = cur.getvAxis();
									valueRects.add(vr);
								}
							}
						}
					} else if (cur._getSeriesType() == 1) {
						ChartInterface chartMainInterface = getChartInterface();
						int lineWidth;
						int pointDiameter;
						if(chartMainInterface.isUseLocalSettings()) {
							lineWidth = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", false);
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", false);
						} else {
							lineWidth = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", true);
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", true);
						}
						int linePointDiameter = Math.max(4, lineWidth);

						for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
							if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
								g2d.setClip(clipChart[ya]);
								break;
							}
						}
						if (cur.isVisible()) {
							double[][] coordinateValues = (double[][]) cur.getCoordinateValues().getFirst();
							double[] xValues = coordinateValues[0];
							double[] yValues = coordinateValues[1];
							if(xValues.length > 0){
								int x1 = LEFT_MARGIN + areaOffsetHorizontal + (int) ((xValues[0] - xAxis.getV0()) * xAxis.getK0());
								int y1 = 0;

								for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
									if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
										TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
										y1 = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[0] - axis.getV0()) * axis.getK0());
										break;
									}
								}
								// A lone value has no segment to draw, so it is shown as a dot at
								// least 4 pixels wide.
								if(xValues.length != 1){
									for (int j = 1; j < xValues.length; j++) {
										int x2 = LEFT_MARGIN + areaOffsetHorizontal + (int) ((xValues[j] - xAxis.getV0()) * xAxis.getK0());
										int y2 = 0;
										for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
											if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
												TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
												y2 = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[j] - axis.getV0()) * axis.getK0());
												break;
											}
										}
										// paint line
										g2d.setStroke(new BasicStroke(lineWidth));
										g2d.setColor(cur.getSeriesBaseColor());
										g2d.drawLine(x1, y1, x2, y2);
										x1 = x2;
										y1 = y2;
									}
								}else{ // a single value is painted as a point
									g2d.setStroke(new BasicStroke(lineWidth));
									g2d.setColor(cur.getSeriesBaseColor());
									g2d.fillOval(x1 - linePointDiameter / 2, y1 - linePointDiameter / 2, linePointDiameter, linePointDiameter);
								}

								if(pointDiameter > 0 && xValues.length > 1){
									g2d.setColor(Color.black);

									int lastX = 0, lastY = 0,
										xDist = 0, yDist = 0;
									double dist = 0.0;
									for (int j = 0; j < xValues.length; j++) {
										int x = LEFT_MARGIN + areaOffsetHorizontal + (int) ((xValues[j] - xAxis.getV0()) * xAxis.getK0());
										int y = 0;
										for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
											if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
												TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
												y = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[j] - axis.getV0()) * axis.getK0());
												break;
											}
										}
										xDist = Math.abs(x - lastX);
										yDist = Math.abs(y - lastY);
										dist = Math.sqrt(xDist*xDist + yDist*yDist);
										// Markers are skipped when closer than 1.5 diameters to
										// the last painted one, so dense data does not become a
										// solid line; only painted markers are kept for value
										// lookup.
										if (dist > pointDiameter*1.5 || j == 0){
											// paint point
											g2d.fillOval(x - (pointDiameter >> 1), y - (pointDiameter >> 1), pointDiameter,
												pointDiameter);
											lastX = x;
											lastY = y;
											// remember the painted value point
											ValuePoint vp = new ValuePoint();
											vp.x = x;
											vp.y = y;
											vp.value = yValues[j];
											vp.series = cur;
											vp.axis = cur.getvAxis();
											valuePoints.add(vp);
										}
									}
								}
							}
						}
						g2d.setStroke(defaultStroke);
					} else if (cur._getSeriesType() == 4) {
						ChartInterface chartMainInterface = getChartInterface();
						int lineWidth;
						int pointDiameter;
						if(chartMainInterface.isUseLocalSettings()) {
							lineWidth = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", false);
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", false);
						} else {
							lineWidth = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", true);
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", true);
						}
						int linePointDiameter = Math.max(4, lineWidth);

						for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
							if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
								g2d.setClip(clipChart[ya]);
								break;
							}
						}
						if (cur.isVisible()) {
							double[][] coordinateValues = (double[][]) cur.getCoordinateValues().getFirst();
							double[] xValues = coordinateValues[0];
							double[] yValues = coordinateValues[1];
							double[] flags = coordinateValues[2];
							
							int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
							boolean autoLineBreak;
							double lastXValue = Double.NaN;
							boolean hasLastPoint = false;
							
							for (int j = 0; j < xValues.length; j++) {
								if(hasLastPoint){
									x2 = LEFT_MARGIN + areaOffsetHorizontal + (int)((xValues[j] - xAxis.getV0()) * xAxis.getK0());
									autoLineBreak = false;
									
									// With automatic line breaks, a gap larger than the chart's
									// minimum distance is not bridged; a small cross marks the new
									// point instead. Prognosis points (flag bit 2) are always
									// joined.
									if(useAutoLineBreak
										&& !Double.isNaN (minDistance)
										&& !Double.isInfinite (minDistance)
										&& minDistance < Double.MAX_VALUE && minDistance > 0
										&& !Double.isNaN (lastXValue)
										&& (xValues[j] - lastXValue) > minDistance)
										if(((int)flags[j] & 2) != 2) 
											autoLineBreak = true;
										
									if (yValues[j] != breakValue) {
										for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
											if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
												TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
												y2 = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[j] - axis.getV0()) * axis.getK0());
												break;
											}
										}
										// paint line
										int x1Draw = x1;
										int x2Draw = x2;
										if (!left_to_right) {
											x1Draw = LEFT_MARGIN + drawableWidth - (x1 - LEFT_MARGIN);
											x2Draw = LEFT_MARGIN + drawableWidth - (x2 - LEFT_MARGIN);
										}
										if(!autoLineBreak){
											g2d.setStroke(new BasicStroke(lineWidth));
											g2d.setColor(cur.getSeriesBaseColor());
											g2d.drawLine(x1Draw, y1, x2Draw, y2);
										}else{
											g2d.setStroke(new BasicStroke(lineWidth));
											g2d.setColor(cur.getSeriesBaseColor());
											g2d.drawLine(x2Draw - 3, y2 - 3, x2Draw + 3, y2 + 3); 
											g2d.drawLine(x2Draw - 3, y2 + 3, x2Draw + 3, y2 - 3);
										}
										lastXValue = xValues[j];
										x1 = x2;
										y1 = y2;
									} else { // break the line
										hasLastPoint = false;
									}
								}else{
									if(yValues[j] != breakValue){
										x1 = LEFT_MARGIN + areaOffsetHorizontal + (int) ((xValues[j] - xAxis.getV0()) * xAxis.getK0());
										lastXValue = xValues[j];
										for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
											if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()) {
												TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
												y1 = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[j] - axis.getV0()) * axis.getK0());
												break;
											}
										}
										hasLastPoint = true;
										int x1Draw = x1;
										if (!left_to_right)
											x1Draw = LEFT_MARGIN + drawableWidth - (x1 - LEFT_MARGIN);
										
										// A point directly followed by a break value has no
										// segment on its right, so it is marked with a cross to
										// stay visible.
										if(j <= (yValues.length - 2) && yValues[j + 1] == breakValue){
											g2d.setStroke(new BasicStroke(lineWidth));
											g2d.setColor(cur.getSeriesBaseColor());
											g2d.drawLine(x1Draw - 3, y1 - 3, x1Draw + 3, y1 + 3); 
											g2d.drawLine(x1Draw - 3, y1 + 3, x1Draw + 3, y1 - 3);
										}else{
											if(xValues.length == 1){
												// a single value is painted as a point
												g2d.setStroke(new BasicStroke(lineWidth));
												g2d.setColor(cur.getSeriesBaseColor());
												g2d.fillOval(x1Draw - linePointDiameter / 2, y1 - linePointDiameter / 2,
													linePointDiameter, linePointDiameter);
											}
										}
									}
								}
							}
							
							// Point markers are drawn only when the first two values are more than
							// 1.5 diameters apart on screen.
							if(xValues.length > 1 && pointDiameter > 0
								&& (xValues[1] - xValues[0]) * xAxis.getK0() > (1.5 * pointDiameter)){
								g2d.setColor(Color.black);

								int lastX = 0, lastY = 0,
									xDist = 0, yDist = 0;
								double dist = 0.0;
								for (int j = 0; j < xValues.length; j++) {
									int x = LEFT_MARGIN + areaOffsetHorizontal + (int)((xValues[j] - xAxis.getV0()) * xAxis.getK0());
									if(yValues[j] != breakValue){
										if(j == 0 || (x - lastX) > pointDiameter){
											int y = 0;
											for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
												if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
													TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
													y = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[j] - axis.getV0()) * axis.getK0());
													break;
												}
											}
											xDist = Math.abs(x - lastX);
											yDist = Math.abs(y - lastY);
											dist = Math.sqrt(xDist*xDist + yDist*yDist);
											if (dist > pointDiameter*1.5 || j == 0){
												int xDraw = x;
												if (!left_to_right)
													xDraw = LEFT_MARGIN + drawableWidth - (x - LEFT_MARGIN);
												// paint point
												g2d.fillOval(xDraw - (pointDiameter >> 1), y - (pointDiameter >> 1), pointDiameter, pointDiameter);
												lastX = x;
												lastY = y;
												// remember the painted value point
												ValuePoint vp = new ValuePoint();
												vp.x = xDraw;
												vp.y = y;
												vp.value = yValues[j];
												vp.series = cur;
												vp.axis = cur.getvAxis();
												valuePoints.add(vp);
											}
										}
									}
								}
							}
						}
						g2d.setStroke(defaultStroke);
					}else if (cur._getSeriesType() == 0) {
						ChartInterface chartMainInterface = getChartInterface();
						int pointDiameter;
						if(chartMainInterface.isUseLocalSettings())
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", false);
						else
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", true);
						for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
							if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
								g2d.setClip(clipChart[ya]);
								break;
							}
						}
						if (cur.isVisible()) {
							g2d.setColor(cur.getSeriesBaseColor());

							double[][] coordinateValues = (double[][]) cur.getCoordinateValues().getFirst();
							double[] xValues = coordinateValues[0];
							double[] yValues = coordinateValues[1];
							for (int j = 0; j < xValues.length; j++) {
								int x = LEFT_MARGIN + areaOffsetHorizontal + (int)((xValues[j] - xAxis.getV0()) * xAxis.getK0());
								int y = 0;
								for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
									if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
										TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
										y = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int)((yValues[j] - axis.getV0()) * axis.getK0());
										break;
									}
								}
								int xDraw = x;
								if (!left_to_right)
									xDraw = LEFT_MARGIN + drawableWidth - (x - LEFT_MARGIN);
								// paint point
								if(pointDiameter < 2)
									g2d.drawLine(xDraw, y, xDraw, y);
								else
									g2d.fillOval(xDraw - (pointDiameter >> 1), y - (pointDiameter >> 1), pointDiameter, pointDiameter);
								
								
								// Only points with a positive diameter are recorded for value
								// lookup.
								if(pointDiameter > 0){
									// remember the painted value point
									ValuePoint vp = new ValuePoint();
									vp.x = xDraw;
									vp.y = y;
									vp.value = yValues[j];
									vp.diameter = pointDiameter; 
									vp.series = cur;
									vp.axis = cur.getvAxis();
									valuePoints.add(vp);
								}
							}
						}
					}
				}
			}
			// The info line is 3 pixels wide centred on its x value and spans the line bars and
			// plot height; it is drawn only if it touches the current clip widened to full height.
			if(!Double.isNaN (infoLinePos)){
				Rectangle clip = g2d.getClipBounds();
				if(clip != null) {
					clip = new Rectangle(clip.x, 0, clip.width + 1, controlHeight);			
				} else {
					clip = new Rectangle(LEFT_MARGIN + areaOffsetHorizontal, 0
							, controlWidth - LEFT_MARGIN - RIGHT_MARGIN - 2 * areaOffsetHorizontal + 1, controlHeight);
				}
				
				int x = LEFT_MARGIN + areaOffsetHorizontal + (int)((infoLinePos - xAxis.getV0()) * xAxis.getK0());
				if(x + 1 >= clip.x && x - 1 < (clip.x + clip.width)) {
					Color tmp = g2d.getColor();
					g2d.setClip(clip);
					g2d.setColor(new Color(0x40, 0x40, 0x40, 0xA0));
					int	yBegin = TOP_MARGIN + LINE_BARS_MARGIN - lineBarsHeight;
					int	yEnd = controlHeight - BOTTOM_MARGIN;
					g2d.fillRect(x - 1, yBegin, 3, yEnd - yBegin);
					g2d.setColor(tmp);
				}
			}
			// The clip is restored here because per-series drawing changed it to the axis areas.
			g2d.setClip(clipBackup);
		} else {
			// With nothing to paint the x axis is told it is hidden and the control panel is
			// hidden too.
			xAxis.axisHidden();
			if(!standalone)
				chartControlPanel.setVisible(false);
		}
	}
}
