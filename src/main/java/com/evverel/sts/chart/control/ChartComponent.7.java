package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartInterface;
import com.evverel.sts.chart.control.compatibility.ChartMenuInterface;
import com.evverel.sts.chart.control.compatibility.ChartToolTipManagerInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeEvent;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ChartComponent extends JComponent implements
	ChartComponentInterface,
	ChartInternalPrintable,
	MouseListener,
	MouseMotionListener,
	MouseWheelListener,
	ActionListener,
	ChartImageStorable,
	CSimpleDomainPropertyChangeListener {

	private Vector valueRects=new Vector();
	private Vector valuePoints=new Vector();

	private TAxis xAxis;

	// margins of the drawing area
	public int LEFT_MARGIN=0;

	public int RIGHT_MARGIN=0;

	int BOTTOM_MARGIN=0;

	private int controlWidth, controlHeight;

	private boolean update=false;

	private ChartMenuInterface chartMenuInterface=ChartMenuInterface.createInstance();

	private ChartConfigurationInterface chartConfigurationInterface=ChartConfigurationInterface.createInstance();

	int areaOffsetHorizontal=0;
	int areaOffsetVertical=0;

	private boolean standalone=ChartBaseConfigurationInterface.getInstance().isStandalone();

	private ChartUserRangeSettings settingsBackup=null;

	public void updateUI() {
		super.updateUI();
		chartMenuInterface.updateMenuUI();
	}

	public boolean isFocusable() {
		return false;
	}
	
	public Point getToolTipLocation(MouseEvent event) {
		Point ret=null;
		if(getToolTipText(event)!=null) {
			ret=ChartToolTipManagerInterface.getInstance().createToolTipLocation(event.getX(), event.getY(), 0, 0, ChartToolTipManagerInterface.getInstance().getToolTipBottomCenter());
		}
		
		return ret;
	}
	
	public String getToolTipText(MouseEvent event) {
		String ret=null;
		String ret_p=null;

		ChartInterface chartMainInterface=getChartInterface();

		double pointDiameter; // the diameter used to determine the supported area for the mouse pointer
		if(chartMainInterface.isUseLocalSettings())
			pointDiameter=(chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", false)*1.5);
		else
			pointDiameter=(chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", true)*1.5);

		// A drawn point's own diameter takes precedence over the configured width. Only the first
		// point is checked, so all points are treated as the same size.
		if(valuePoints.size()>0) {
			double hpDiameter=((ValuePoint)valuePoints.elementAt(0)).diameter;
			if(hpDiameter>0)
				pointDiameter=hpDiameter*1.5; // if we have any points ensure, that we use this point diameter
		}

		Hashtable values=new Hashtable();
		int xDist=0;
		int	yDist=0;
		double dist=0;
		String axisLabel=null;
		String identifier=null;
		String unit=null;
		int xpos=event.getX(); // get the mouse x coord
		int ypos=event.getY(); // get the mouse y coord
		ValuePoint tmp_p=null;
		for(int i=0; i<valuePoints.size(); i++) {
			tmp_p=(ValuePoint)valuePoints.get(i);

			xDist=Math.abs(tmp_p.x-xpos);
			yDist=Math.abs(tmp_p.y-ypos);
			dist=Math.sqrt(xDist*xDist+yDist*yDist);

			// A point matches when the mouse lies within 1.5 diameters of its centre. Example:
			// width 4 gives a radius of 6 pixels.
			if(dist<pointDiameter) { // display this value point
				String nextValue=null;
				axisLabel=getAxisLabel(tmp_p.axis, tmp_p.series, true);
					
				// The label is split into "name [unit]" only when it has exactly one "]" and also
				// contains a "[". Otherwise just the value is shown.
				if(axisLabel!=null &&
					axisLabel.indexOf("]")==axisLabel.lastIndexOf("]") &&
					axisLabel.indexOf("[")!=-1 &&
					axisLabel.indexOf("]")!=-1)
				{
					axisLabel=axisLabel.trim();
					identifier=axisLabel.substring(0, axisLabel.indexOf("["));
					if(identifier!=null) {
						identifier=identifier.trim();
						
						unit=axisLabel.substring(axisLabel.indexOf("[")+1, axisLabel.indexOf("]"));
						if(unit!=null) {
							unit=unit.trim();
							nextValue=identifier+"="+CMathUtilities.formatDoubleLabel(""+tmp_p.value, 3)+" "+unit;
						} else {
							nextValue=identifier+"="+CMathUtilities.formatDoubleLabel(""+tmp_p.value, 3);
						}
					} else {
						nextValue=CMathUtilities.formatDoubleLabel(""+tmp_p.value, 3);
					}
				} else {
					nextValue=CMathUtilities.formatDoubleLabel(""+tmp_p.value, 3);
				}
				
				if(nextValue!=null && nextValue.length()>0) {
					// Identical entries are listed once. The table is cleared before the
					// rectangles, so a text that appears for both a point and a rectangle is still
					// shown twice.
					if(!values.containsKey(nextValue)) {
						values.put(nextValue, "");
						if(ret_p==null) {
							ret_p=nextValue;
						} else {
							ret_p+=", "+nextValue;
						}
					}
				}
			}
		}
		values.clear();

		String ret_r=null;
		boolean foundRect=false;
		ValueRect tmp_r=null;
		for(int i=0; i<valueRects.size(); i++) {
			tmp_r=((ValueRect)valueRects.get(i));

			// A rectangle's corners may be stored in either order. Each of the four cases tests
			// containment with its edges inclusive.
			if(tmp_r.x1<tmp_r.x2) {
				if(tmp_r.y1<tmp_r.y2) {
					if(xpos>=tmp_r.x1 && xpos<=tmp_r.x2 &&
						ypos>=tmp_r.y1 && ypos<=tmp_r.y2)
					{
						foundRect=true;
					}
				} else {
					if(xpos>=tmp_r.x1 && xpos<=tmp_r.x2 &&
						ypos<=tmp_r.y1 && ypos>=tmp_r.y2)
					{
						foundRect=true;
					}
				}
			} else {
				if(tmp_r.y1<tmp_r.y2) {
					if(xpos<=tmp_r.x1 && xpos>=tmp_r.x2 &&
						ypos>=tmp_r.y1 && ypos<=tmp_r.y2)
					{
						foundRect=true;
					}
				} else {
					if(xpos<=tmp_r.x1 && xpos>=tmp_r.x2 &&
						ypos<=tmp_r.y1 && ypos>=tmp_r.y2)
					{
						foundRect=true;
					}
				}
			}
			
			if(foundRect) {
				String nextValue=null;
				// The flag is reset right away so the next rectangle is tested on its own.
				foundRect=false;
				axisLabel=getAxisLabel(tmp_r.axis, tmp_r.series, true);
					
				if(axisLabel!=null &&
					axisLabel.indexOf("]")==axisLabel.lastIndexOf("]") &&
					axisLabel.indexOf("[")!=-1 &&
					axisLabel.indexOf("]")!=-1)
				{
					axisLabel=axisLabel.trim();
					identifier=axisLabel.substring(0, axisLabel.indexOf("["));
					if(identifier!=null) {
						identifier=identifier.trim();
						
						unit=axisLabel.substring(axisLabel.indexOf("[")+1, axisLabel.indexOf("]"));
						if(unit!=null) {
							unit=unit.trim();
							nextValue=identifier+"="+CMathUtilities.formatDoubleLabel(""+tmp_r.value, 3)+" "+unit;
						} else {
							nextValue=identifier+"="+CMathUtilities.formatDoubleLabel(""+tmp_r.value, 3);
						}
					} else {
						nextValue=CMathUtilities.formatDoubleLabel(""+tmp_r.value, 3);
					}
				} else {
					nextValue=CMathUtilities.formatDoubleLabel(""+tmp_r.value, 3);
				}
				
				if(nextValue!=null && nextValue.length()>0) {
					if(!values.containsKey(nextValue)) {
						values.put(nextValue, "");
						if(ret_r==null) {
							ret_r=nextValue;
						} else {
							ret_r+=", "+nextValue;
						}
					}
				}
			}
		}
		values.clear();
		
		values=null;
		
		// Point texts come first, then rectangle texts. The result is null when nothing is under
		// the mouse, and then no tooltip and no location are given.
		if(ret_p!=null && ret_r!=null) {
			ret=ret_p+", "+ret_r;
		} else if(ret_p==null && ret_r!=null) {
			ret=ret_r;
		} else if(ret_p!=null && ret_r==null) {
			ret=ret_p;
		}
		
		return ret;
	}
	
	public int getPageCount(Graphics graphics, PageFormat pageFormat) {
		return -1;
	}

	public String getPrintType() {
		return "PRTYPE_CHARTCOMPONENT";
	}

	public void propertyChange(CSimpleDomainPropertyChangeEvent evt) {
		// Only these three user settings trigger a redraw. The font is reloaded only when the font
		// itself changed.
		if(evt.getDomain().equals("user_settings") &&
			(evt.getPropertyName().equals("chart_font") ||
			evt.getPropertyName().equals("chart_points_width") ||
			evt.getPropertyName().equals("chart_line_width")))
		{
			if(evt.getPropertyName().equals("chart_font"))
				updateFont();
			updateChart();
		}
	}

	public void updateFont() {
		Font chartFont=null;

		ChartInterface chartInterface=getChartInterface();
		if(chartInterface.isUseLocalSettings())
		{
			chartFont=chartInterface.getChartSettingsInterface().getFont("chart_font", false);
		}
		else
		{
			chartFont=chartInterface.getChartSettingsInterface().getFont("chart_font", true);
		}
		if(chartFont!=null) {
			setFont(chartFont);
		}
	}

	// returns the real value for the given x-pos
	double getXValue(int x) {
		
		if(!getChart().isExceptionalCaseMirroredXAxis())
		{
			// This is the inverse of getXPos: pixel = LEFT_MARGIN + offset + E0 + (value - V0) *
			// K0. Example: margin 40, offset 0, E0 0, V0 0, K0 2 maps pixel 140 to value 50.
			return (((double)(x-areaOffsetHorizontal)-xAxis.getE0()-LEFT_MARGIN)/xAxis.getK0())+xAxis.getV0();
		}
		else
		{
			// On a mirrored axis, values are measured from the right edge of the drawing area, so
			// the width is subtracted.
			int drawingAreaWidth=controlWidth-RIGHT_MARGIN-LEFT_MARGIN-areaOffsetHorizontal*2;
			
			return (((double)(x)-LEFT_MARGIN-areaOffsetHorizontal-xAxis.getE0()-drawingAreaWidth)/xAxis.getK0()-xAxis.getV0())*-1;
		}

	}

	// returns the real value for the given y-pos
	double getYValue(TAxis axis, int y) {
		// Y grows downward in pixels, so the value is measured up from the bottom margin. Example:
		// height 300, bottom 20, offset 0, K0 1, V0 0 maps y=180 to 100.
		return (((double)controlHeight-y-areaOffsetVertical-BOTTOM_MARGIN)/axis.getK0())+axis.getV0();
	}

	public int getXLeftMargin() {
		return LEFT_MARGIN;
	}

	public int getXRightMargin() {
		return RIGHT_MARGIN;
	}

	public int getXE0() {
		return xAxis.getE0();
	}

	public double getXV0() {
		return xAxis.getV0();
	}

	public double getXK0() {
		return xAxis.getK0();
	}

	// returns the x-pos for the given real value
	public int getXPos(double xValue) {
		if(!getChart().isExceptionalCaseMirroredXAxis())
		{
			return (int)Math.round((double)LEFT_MARGIN+areaOffsetHorizontal+xAxis.getE0()+(xValue-xAxis.getV0())*xAxis.getK0());
		}
		else
		{
			int drawingAreaWidth=controlWidth-RIGHT_MARGIN-LEFT_MARGIN-areaOffsetHorizontal*2;

			return (int)Math.round((double)LEFT_MARGIN+areaOffsetHorizontal+xAxis.getE0()+(drawingAreaWidth-(xValue-xAxis.getV0())*xAxis.getK0()));
		}
	}

	public int getYControlHeight() {
		return controlHeight;
	}

	public int getYBottomMargin() {
		return BOTTOM_MARGIN;
	}

	public double getYV0(TAxis axis) {
		return axis.getV0();
	}

	public double getYK0(TAxis axis) {
		return axis.getK0();
	}

	// returns the y-pos for the given real value
	public int getYPos(TAxis axis, double yValue) {
		return (int)Math.round((double)controlHeight-BOTTOM_MARGIN-areaOffsetVertical-(yValue-axis.getV0())*axis.getK0());
	}

	double getDistanceStretch(TAxis axis, double distance) {
		return distance*axis.getK0();
	}

	Rectangle getDrawArea() {
		int areaOffset=0;
		TAxisLabelRenderer axisLabelRenderer=getAxisLabelRenderer();
		if(standalone && axisLabelRenderer!=null) {
			areaOffset=axisLabelRenderer.getAxisToDrawAreaOffset();
		}
		int x=LEFT_MARGIN+areaOffset;
		int y=topMargin+areaOffset;
		// The +1 makes the area include both the left and right border pixels. The label offset
		// shrinks the area on each side and is applied only when standalone.
		int width=controlWidth-LEFT_MARGIN-RIGHT_MARGIN-2*areaOffset+1;
		int height=controlHeight-topMargin-BOTTOM_MARGIN-2*areaOffset+1;
		return new Rectangle(x, y, width, height);
	}

	Rectangle getChartArea() {
		int x=LEFT_MARGIN;
		int y=topMargin;
		int width=controlWidth-LEFT_MARGIN-RIGHT_MARGIN;
		int height=controlHeight-topMargin-BOTTOM_MARGIN;
		return new Rectangle(x, y, width, height);
	}

	Dimension getChartSize() {
		return new Dimension(controlWidth, controlHeight);
	}

	private boolean doSBUpdate=false;

	/**
	 * Marks that an update of the slider bars is needed.
	 */
	public void needSBUpdate() {
		doSBUpdate=true;
	}

	/**
	 * Updates the chart. Causes the component to be repainted. Use this method to force the chart to be updated after changing any data inside
	 *
	 */
	public void updateChart() {
		update=true;
		repaint();
	}

	/* mouse events */

	void showColorConfigurationPanel() {
		chartConfigurationInterface.showColorConfigurationPanel(getChartInterface(), this);
	}

	private int clickMouseX=0;
	private double clickMinValue=Double.NaN;
	private double clickMaxValue=Double.NaN;

	private double clickDifference=0;

	private boolean infoLinePosModeActive=false;

	private int topMargin=0;

	public void mouseDragged(MouseEvent e) {
		// Holding the update lock stops the ranges from changing while a repaint reads them.
		synchronized(getUpdateChartSync()) { // do not update during chart repaint

			// With line bars enabled on a type-2 axis, a left drag in info-line mode only moves
			// the info line and never pans.
			if(ChartBaseConfigurationInterface.getInstance().useLineBars() && xAxis.getAxisDataType()==2 && SwingUtilities.isLeftMouseButton(e) && infoLinePosModeActive) {
				updateInfoLinePos(e.getX());
			} else if(settingsBackup==null &&
				(isCliped() || xAxis.getAxisDataType()==0 || xAxis.getAxisDataType()==1) &&
				isSomethingToPaint() && SwingUtilities.isLeftMouseButton(e) && !SwingUtilities.isMiddleMouseButton(e) && !SwingUtilities.isRightMouseButton(e)) {

				AxisRange range=xAxis.getRange();
				AxisRange toDrawRange=xAxis.getToDrawRange();
				AxisRange visibleRange=xAxis.getVisibleRange();

				if(range.valid() && toDrawRange.valid() && visibleRange.valid()) {

					boolean leftToRight=true;

					int diffX=0;

					if(leftToRight)
						diffX=e.getX()-clickMouseX;
					else
						diffX=clickMouseX-e.getX();

					double xDiffValue=xAxis.xDiffToValue(Math.abs(diffX));
					if(!Double.isNaN(xDiffValue)) {

						double step=Double.NaN;
						if(xAxis.getAxisDataType()==1) {
							step=xAxis.getBarDistance();
						} else if(xAxis.getAxisDataType()==0) {
							step=xAxis.getBarDistance();
						} else if(xAxis.getAxisDataType()==3) {
							step=xAxis.getVisibleStep();
						} else if(xAxis.getAxisDataType()==2) {
							// For data type 2 the visible step is multiplied by 60 to give the pan
							// step.
							step=xAxis.getVisibleStep()*60;
						}

						if(!Double.isNaN(step)) {

							AxisRange rangeBorder=xAxis.getBorderRange();
							// The pan distance is snapped to whole steps. Example: step 10 and a
							// drag worth 23 units gives 20.
							double difference=Math.round((xDiffValue/step))*step;

							// The range is recomputed only when the snapped distance changes.
							// Small mouse moves inside one step do not repaint.
							if(clickDifference!=difference) {

								clickDifference=difference;

								// Dragging right (positive diffX) moves the visible window toward
								// smaller values, so the content follows the mouse.
								if(diffX>0)
									difference=difference*-1;

								double newMinValue=clickMinValue+difference;
								double newMaxValue=clickMaxValue+difference;

								// If one edge passes the border, the window is shifted back by the
								// overshoot, which keeps its width unchanged. Example: border
								// 0..100, window 5..25 shifted by -10 becomes 0..20.
								if(newMinValue<rangeBorder.getMinValue()) {
									newMaxValue=newMaxValue+(rangeBorder.getMinValue()-newMinValue);
									newMinValue=rangeBorder.getMinValue();
								} else if(newMaxValue>rangeBorder.getMaxValue()) {
									newMinValue=newMinValue-(newMaxValue-rangeBorder.getMaxValue());
									newMaxValue=rangeBorder.getMaxValue();
								}

								// If the window is wider than the border, shifting cannot fit it,
								// and the drag is ignored.
								if(newMinValue>=rangeBorder.getMinValue() && newMaxValue<=rangeBorder.getMaxValue()) {
									xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, -1));
									updateChart();
								}
							}
						}
					}
				}
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	double getMaxAutoLabelZoomFactor() {
		return 100;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		synchronized(getUpdateChartSync()) { // do not update during chart repaint

			int wheelRotation=e.getWheelRotation();
			if(ChartBaseConfigurationInterface.getInstance().isMouseWheelInverted(ChartBaseConfigurationInterface.getInstance().getInvertChartFlagValue()))
				wheelRotation=-wheelRotation;

			// If resetAxises() reports a reset, the wheel event is consumed by it and no zoom
			// happens.
			boolean axisesReseted=resetAxises();

			if(!axisesReseted)
			{
				// Zooming out stops once the axis reports its minimum step. Zooming in (negative
				// rotation) is still allowed then.
				if(ChartBaseConfigurationInterface.getInstance().isZoomable() && settingsBackup==null && isSomethingToPaint() && !SwingUtilities.isLeftMouseButton(e) && !SwingUtilities.isMiddleMouseButton(e) && !SwingUtilities.isRightMouseButton(e) && (wheelRotation<0 || !xAxis.isMinStepReached())) {

					AxisRange range=xAxis.getRange();
					AxisRange toDrawRange=xAxis.getToDrawRange();
					AxisRange visibleRange=xAxis.getVisibleRange();

					if(range.valid() && toDrawRange.valid() && visibleRange.valid()) {

						double curValue=Double.NaN;

						Graphics2D g2d=null;
						try {

							boolean leftToRight=true;

							// getGraphics() may return null or throw before the component is
							// shown. In that case curValue stays NaN and the zoom is skipped. The
							// context is always disposed.
							g2d=(Graphics2D)getGraphics();
							if(leftToRight) {
								curValue=xAxis.xPosToValue(e.getX(), getWidth(), g2d);
							} else {
								int xPos=controlWidth-RIGHT_MARGIN-(e.getX()-LEFT_MARGIN);
								curValue=xAxis.xPosToValue(xPos, getWidth(), g2d);
							}
						} catch(Throwable e2) {
						} finally {
							if(g2d!=null)
								try {g2d.dispose();} catch(Throwable e1) {};
							g2d=null;
						}

						if(!Double.isNaN(curValue)) {
							double minRange=Double.NaN;
							if(xAxis.getAxisDataType()==3) {
								// For data type 3, the tightest zoom is
								// 1/getMaxAutoLabelZoomFactor() of the full range. With the factor
								// 100, a 0..500 range cannot be zoomed below a span of 5.
								minRange=(range.getMaxValue()-range.getMinValue())/getMaxAutoLabelZoomFactor();
							} else if(xAxis.getAxisDataType()==2) {
								minRange=4*getMinDistance();
							}

							if(!Double.isNaN(minRange)) {

								double factor=Double.NaN;

								if(wheelRotation<0) {
									factor=1.1;
								} else if((toDrawRange.getMaxValue()-toDrawRange.getMinValue())>minRange/0.9) {
									factor=0.9;
								}

								if(!Double.isNaN(factor)) {

									double difference=Math.max(curValue-toDrawRange.getMinValue(), toDrawRange.getMaxValue()-curValue)*factor;

									double newMinValue;
									double newMaxValue;

									// Zoom keeps the cursor's relative position. The farther edge
									// moves to curValue-difference, and the nearer edge scales by
									// the same ratio. Example: range 0..100, cursor 80, factor 0.9
									// gives difference 72, min 8, max 98, so the cursor stays at
									// 80% of the new span.
									if((curValue-toDrawRange.getMinValue())>(toDrawRange.getMaxValue()-curValue)) {
										newMinValue=curValue-difference;
										newMaxValue=(curValue-newMinValue)*(toDrawRange.getMaxValue()-curValue)/(curValue-toDrawRange.getMinValue())+curValue;
									}
									else {
										newMaxValue=curValue+difference;
										newMinValue=curValue-(curValue-toDrawRange.getMinValue())*(newMaxValue-curValue)/(toDrawRange.getMaxValue()-curValue);
									}

									newMinValue=Math.max(newMinValue, range.getMinValue());
									newMaxValue=Math.min(newMaxValue, range.getMaxValue());

									// Clipping is cleared only when the zoom reaches the full data
									// range on both sides. Any narrower range keeps dragging
									// enabled through isCliped().
									if(newMinValue==range.getMinValue() && newMaxValue==range.getMaxValue()) {
										setCliped(false);
									} else {
										setCliped(true);
									}

									xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, -1));

									updateChart();
								}
							}
						}
					}
				}
			}
		}
	}

}
