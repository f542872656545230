package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartLegendRendererInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.font.GlyphVector;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ChartComponent extends JComponent implements ChartComponentInterface, ChartInternalPrintable, 
	MouseListener, MouseMotionListener, MouseWheelListener,
	ActionListener,
	ChartImageStorable, CSimpleDomainPropertyChangeListener {

    private TAxis xAxis;
    private TAxis y0Axis;
    private TAxis y1Axis;
    private TAxis y2Axis;
    private TAxis y3Axis;
	private Hashtable axisManager;

    public int LEFT_MARGIN  = 0;
    public int RIGHT_MARGIN = 0;
    int TOP_MARGIN = 0;
    int BOTTOM_MARGIN = 0;
    int LINE_BARS_MARGIN = 0;
    int Y_LEFT_MARGIN = 0;
    int Y_RIGHT_MARGIN = 0;
    int X_POS_LEGEND = 0;
    
    private int         controlWidth;
    private int         controlHeight;
    private int         insets = 10;
      
    private Vector      seriesVector;
    private Vector      allSeriesVector;
    
    private ChartLegendRendererInterface chartLegendRendererInterface = null;

    int areaOffsetHorizontal = 0;

    private boolean standalone = ChartBaseConfigurationInterface.getInstance().isStandalone();
    
    private int visibleAxises;
    
    private String[]    axisExt = new String[4];
    
	private JPanel chartControlPanel = null;

	WeakReference chart = null;

	/**
	 * Marks the used y axes with footer extensions ("*1", "*2", ...) when two or more of
	 * them are in use and passes the extensions on to the series.
	 */
	void updateAxisExtensions(boolean update) {
		boolean leftToRight = true;
		int value = 0;
		Series series = null;
		for (int i = 0;i < seriesVector.size(); i++) {
			series = (Series)seriesVector.elementAt(i);
			if (series.getvAxis().intValue() == TAxis.AC_Y0.intValue()) {
				value |= 1;
			} else if (series.getvAxis().intValue() == TAxis.AC_Y1.intValue()) {
				value |= 2;
			} else if (series.getvAxis().intValue() == TAxis.AC_Y2.intValue()) {
				value |= 4;
			} else if (series.getvAxis().intValue() == TAxis.AC_Y3.intValue()) {
				value |= 8;
			}
			// Once all four bits are set, no further series can change the result.
			if (value == 15) {
				break;
			}
		}
		visibleAxises = value;
		// Bits are Y0=1, Y1=2, Y2=4, Y3=8. Only 0, 1, 2, 4 and 8 mean at most one axis in use, so
		// any other value marks two or more; for example Y1 with Y2 gives 6.
		boolean twoOrMore = value > 2 && value != 4 && value != 8; // not {left} or {right} or 0 i.e. nothing
		int ext = 1;
		String space = leftToRight ? "" : " ";
		int axisPos = 0;
		// The order {2,4,1,8} is Y1, Y2, Y0, Y3, so extensions are numbered inner left, inner
		// right, outer left, outer right. With Y0 and Y2 in use, Y2 gets "*1" and Y0 gets "*2".
		int[] axises = leftToRight ? new int[] {2,4,1,8} : new int[] {4,2,8,1}; 
		Vector seriesAll = null;
		// The larger list is taken so that hidden series also get their footers reset.
		if (allSeriesVector.size() > seriesVector.size()) {
			seriesAll = allSeriesVector;
		} else {
			seriesAll = seriesVector;
		}
		// The lookup starts with every series. Any series still left after the axis loop is
		// attached to no y axis, so its footer is cleared.
		Hashtable seriesLookup = new Hashtable();
		for (int i = 0;i < seriesAll.size(); i++) {
			seriesLookup.put(seriesAll.elementAt(i),"");
		}
		for (int i = 0;i < axises.length; i++) { 
			// log2 of a single bit is its axis index (1->0, 2->1, 4->2, 8->3). The result is
			// rounded because the double quotient may not be exact.
			axisPos = (int)(Math.round((Math.log(axises[i])/Math.log(2))));
			if (twoOrMore && (value & axises[i]) == axises[i]) {
				axisExt[axisPos] = "*"+ext+space;			
				++ext;
			} else {
			    axisExt[axisPos] = "";
			}
			// Axis ids are taken as index + 1, which assumes the chart registers Y0..Y3 under the
			// ids 1..4.
			TAxis yAxis = ((TChart)chart.get()).getAxis(new Integer(axisPos + 1));
			TSeries[] seriesList = yAxis.getSeriesList(); 
			for (int j = 0;j < seriesList.length; j++) {
				seriesList[j].footerChanged(axisExt[axisPos]);
				seriesLookup.remove(seriesList[j].getSeries());
			}
		}
		Enumeration seriesEnum = seriesLookup.keys();
		while (seriesEnum.hasMoreElements()) {
			TSeries tSeries = ((Series)seriesEnum.nextElement()).getTSeries();
			tSeries.footerChanged("");
		}
		seriesLookup.clear();
	}

	@Override
	public void setRangeAuto(boolean reset) {
		TAxis axis = null;
		for (Enumeration e = axisManager.elements(); e.hasMoreElements();) {
			axis = (TAxis) e.nextElement();
			axis.setRangeAuto(reset);
		}
	}

	void clearAxis(Integer axisId) {
		TAxis axis = (TAxis)axisManager.get(axisId);
		if (axis != null) {
			axis.clearAxis();
		}
	}
	
	void setAxisLimits(Integer axisId, double minLimit, double maxLimit) {
		TAxis axis = (TAxis)axisManager.get(axisId);
		if (axis != null) {
			axis.setAxisLimits(minLimit,maxLimit);
		}
	}

    private int getLineBarsCount(boolean visible) {
	    int ret = 0;
		Series series = null;
	    for (int i = 0;i < seriesVector.size(); i++) {
			series = (Series)seriesVector.elementAt(i);
			// With visible == false, every line-bar series (type 3) is counted, whether or not it
			// is shown.
			if ((series.isVisible() || !visible) && series._getSeriesType() == 3) {
			    ret++;
			}
		}
	    return ret;
	}
	
	private int getSeriesCount(boolean visible) {
	    int ret = 0;
		Series series = null;
	    for (int i = 0;i < seriesVector.size(); i++) {
			series = (Series)seriesVector.elementAt(i);
			if ((series.isVisible() || !visible)) {
			    ret++;
			}
		}
	    return ret;
	}
	
	/**
	 * @return the series type shared by all series, or {@link Integer#MAX_VALUE} if they differ.
	 */
	private int getSeriesType() {
	    int ret = Integer.MAX_VALUE;
		for (int i = 0;i < seriesVector.size(); i++) {
			Series cur = ((Series)seriesVector.elementAt(i)); 
			// Integer.MAX_VALUE serves as both the "unset" and the "mixed" marker. An empty vector
			// therefore returns MAX_VALUE as well.
			if (ret == Integer.MAX_VALUE) {
				ret = cur._getSeriesType();
			} else if (ret != cur._getSeriesType()) {
				ret = Integer.MAX_VALUE;
				break;
			}
		}
	    return ret;
	}
	
    private Dimension getLegendSize(Graphics2D g2d, int xAxisHeight) {
        Dimension ret = null;
        Hashtable ht = new Hashtable();
        ht.put(TAxis.AC_Y0,getAxisExt(0));
        ht.put(TAxis.AC_Y1,getAxisExt(1));
        ht.put(TAxis.AC_Y2,getAxisExt(2));
        ht.put(TAxis.AC_Y3,getAxisExt(3));
        
        // This changes BOTTOM_MARGIN as a side effect of measuring the legend, and the callers
        // overwrite it afterwards.
        BOTTOM_MARGIN = insets + xAxis.getPreferredXAxisHeight(g2d);
        // The available chart area excludes the insets on both sides and the x axis height at the
        // bottom.
        Rectangle chartBounds = new Rectangle(insets, insets, controlWidth - 2 * insets, controlHeight - 2 * insets - xAxisHeight);
		if (!standalone) {
		    // Legends are sized over all series when that list is longer, so the legend stays the
		    // same size when series are hidden.
		    if (allSeriesVector.size() > seriesVector.size()) {
		        ret = chartLegendRendererInterface.getSeriesLegendsSize(this,g2d,allSeriesVector,chartBounds,ht,getSeriesType() == 2);
		    } else {
		        ret = chartLegendRendererInterface.getSeriesLegendsSize(this,g2d,seriesVector,chartBounds,ht,getSeriesType() == 2);
		    }
		} else {
		    ret = new Dimension(0,0);
		}
        return ret;
    }
	
	private int getLineBarsHeight(int xAxisHeight, Dimension maxLineBarLabelSize) {
	    int ret = 0;
	    int lineBars = getLineBarsCount(false);
	    int visibleLineBars = getLineBarsCount(true);
	    int visibleSeries = getSeriesCount(true);
	    if (lineBars != 0 && visibleLineBars > 0) {
	        
	        // When other series share the chart, each bar gets at least 20 px plus a 3 px gap
	        // around it. For example, 2 bars with 14 px labels give 2*20 + 3*3 = 49. When only
	        // line bars are visible, they take the full plot height.
	        if (visibleSeries > visibleLineBars) {
	            int barHeight = Math.max(maxLineBarLabelSize.height,20);
	            ret = visibleLineBars * barHeight + (visibleLineBars + 1) * 3;
	        } else {
	            ret = controlHeight - 2 * insets - xAxisHeight;
	        }
	    }
	    return ret;
	}

	private Dimension getMaxLineBarLabelSize(Graphics2D g2d) {
	    Dimension ret = null;
	    int maxWidth = 0;
	    int maxHeight = 0;
	    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
		    boolean seriesFound = false;
			Series series = null;
		    // The width is the widest visible line-bar label plus 10 px. The height is measured on
		    // a fixed sample text, so it does not depend on the label contents.
		    for (int i = getSeries().size() - 1;i >= 0; i--) {
				series = (Series)getSeries().elementAt(i);
				if ((series.isVisible()) && series._getSeriesType() == 3) {
					maxWidth = Math.max(maxWidth, getBoundsFor(g2d, getFont(), series.getLabel()).width);
					seriesFound = true;
			    }
			}
		    if (seriesFound) {
		        maxWidth += 10; // offset right
		        // use standard height for label (~ font height)
		        maxHeight = getBoundsFor(g2d, getFont(), "\u00c4g").height;
		    }
	    }
	    ret = new Dimension(maxWidth,maxHeight);
	    return ret;
	}

	private Rectangle getBoundsFor(Graphics2D g2d, Font font, String text) {
		GlyphVector gv = font.createGlyphVector(g2d.getFontRenderContext(), text);
		Shape s = gv.getOutline();
		return s.getBounds();
	}
	
	private int[] updateMargins(Graphics2D g2d) {
	    int[] ret = new int[4];
		TAxisLabelRenderer axisLabelRenderer = getAxisLabelRenderer();
		// In standalone mode with a label renderer, the renderer's gaps and label deltas decide
		// the margins. In every other case, fixed 15 px gaps and the legend are used.
		if (standalone && axisLabelRenderer != null) {
			int xAxisHeight = xAxis.getPreferredXAxisHeight(g2d);
			int outerLeftExt = isAxisFree(TAxis.AC_Y0) ? 0 : y0Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y0Axis.getAxisLabelingComputationBase(),y0Axis.getAxisDecimalPlaces());
			int leftExt = isAxisFree(TAxis.AC_Y1) ? 0 : y1Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y1Axis.getAxisLabelingComputationBase(),y1Axis.getAxisDecimalPlaces());
			int rightExt = isAxisFree(TAxis.AC_Y2) ? 0 : y2Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y2Axis.getAxisLabelingComputationBase(),y2Axis.getAxisDecimalPlaces());
			int outerRightExt = isAxisFree(TAxis.AC_Y3) ? 0 : y3Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y3Axis.getAxisLabelingComputationBase(),y3Axis.getAxisDecimalPlaces());
			TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize(getAxis(TAxis.AC_X));
			int[] deltaXY = Axis.getAxisLabelDeltas(axisLabelRenderer, getAxis(TAxis.AC_X), null, axisLabelSize);
			int xLeftMargin = 0;
			if (deltaXY[0] > 0) {
				xLeftMargin = deltaXY[0] - areaOffsetHorizontal;
			} 
			// The rotated x labels may overhang on the right. The margin grows to hold that
			// overhang whenever it exceeds the y axis widths.
			int xRightMargin = axisLabelSize.getRotatedWidth() - deltaXY[0] - areaOffsetHorizontal;
			
			int yBottomMargin = 0;
			
			TOP_MARGIN  = 0;
			BOTTOM_MARGIN = Math.max(xAxisHeight,yBottomMargin);
			LEFT_MARGIN = outerLeftExt +leftExt + (isAxisFree(TAxis.AC_Y0) ? 0 : axisLabelRenderer.getBetweenAxisGap());
			LEFT_MARGIN = Math.max(LEFT_MARGIN, xLeftMargin);
			
			RIGHT_MARGIN = rightExt + outerRightExt + (isAxisFree(TAxis.AC_Y3) ? 0 : axisLabelRenderer.getBetweenAxisGap());
			RIGHT_MARGIN = Math.max(RIGHT_MARGIN, xRightMargin);
			
			// Y_LEFT_MARGIN is where the outer axis sits: the total margin minus the inner axis
			// width and the gap. When Y0 is free there is no outer axis, so the full margin is
			// used.
			Y_LEFT_MARGIN = isAxisFree(TAxis.AC_Y0) ? LEFT_MARGIN : LEFT_MARGIN - leftExt - axisLabelRenderer.getBetweenAxisGap();
			Y_RIGHT_MARGIN = isAxisFree(TAxis.AC_Y3) ? RIGHT_MARGIN : RIGHT_MARGIN - rightExt - axisLabelRenderer.getBetweenAxisGap();
			
			ret[0] = outerLeftExt;
			ret[1] = leftExt;
			ret[2] = rightExt;
			ret[3] = outerRightExt;
			
		} else {
			boolean leftToRight = true;
			int xAxisHeight = xAxis.getPreferredXAxisHeight(g2d);
			Dimension legendSize = getLegendSize(g2d,xAxisHeight);
			
			// The 15 px added here is the same gap that is subtracted again when Y_LEFT_MARGIN and
			// Y_RIGHT_MARGIN are derived below. The two values must stay in step.
			int outerLeftExt = isAxisFree(TAxis.AC_Y0) ? 0 : y0Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y0Axis.getAxisLabelingComputationBase(),y0Axis.getAxisDecimalPlaces()) + 15;
			int leftExt = isAxisFree(TAxis.AC_Y1) ? 0 : y1Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y1Axis.getAxisLabelingComputationBase(),y1Axis.getAxisDecimalPlaces());
			int rightExt = isAxisFree(TAxis.AC_Y2) ? 0 : y2Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y2Axis.getAxisLabelingComputationBase(),y2Axis.getAxisDecimalPlaces());
			int outerRightExt = isAxisFree(TAxis.AC_Y3) ? 0 : 15 + y3Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y3Axis.getAxisLabelingComputationBase(),y3Axis.getAxisDecimalPlaces());
			int legendWidth = legendSize.width;
			int legendHeight = legendSize.height;
			int xAxisLeftExt = leftToRight ? xAxis.getXAxisLeftExt(g2d) : xAxis.getXAxisRightExt(g2d);
			int xAxisRightExt = leftToRight ? xAxis.getXAxisRightExt(g2d) : xAxis.getXAxisLeftExt(g2d);
			Dimension maxLineBarLabelSize = getMaxLineBarLabelSize(g2d);
	        int lineBarsHeight = getLineBarsHeight(xAxisHeight,maxLineBarLabelSize);
			int controlPanelWidth = 0;
			int controlPanelHeight = 0;
			if (!standalone) {
				controlPanelWidth = chartControlPanel.getPreferredSize().width;
				controlPanelHeight = chartControlPanel.getPreferredSize().height;
			}
			int xAxisLabel = xAxis.getXLabelOffset(g2d) + getBoundsFor(g2d, getFont(), getAxisLabel(TAxis.AC_X,null,false)).width;
			
			if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
				TOP_MARGIN = insets;
				BOTTOM_MARGIN = insets + Math.max(xAxisHeight, controlPanelHeight); 
				if (leftToRight) {
					LEFT_MARGIN = insets + Math.max(maxLineBarLabelSize.width,Math.max(xAxisLeftExt, outerLeftExt + leftExt));
					if (ChartBaseConfigurationInterface.getInstance().isStandalone() && getAxisLabelRenderer() != null) {
						// We do not need legend if the axis labels are rendered.
						RIGHT_MARGIN = LEFT_MARGIN;
					} else {
						// The legend and the control panel are placed in a column to the right of
						// the plot, so their width is added to the right margin. It is padded by
						// 35 px and never less than 8 px for the axis area.
						RIGHT_MARGIN = insets + Math.max(legendWidth,controlPanelWidth) + 35 + Math.max(Math.max(xAxisRightExt, rightExt + outerRightExt), 8);
					}
					X_POS_LEGEND = controlWidth - insets - Math.max(legendWidth,controlPanelWidth);
				} else {
					RIGHT_MARGIN = insets + Math.max(maxLineBarLabelSize.width,Math.max(xAxisRightExt, outerRightExt + rightExt));
					LEFT_MARGIN = insets + Math.max(legendWidth,controlPanelWidth) + 35 + Math.max(Math.max(xAxisLeftExt, leftExt + outerLeftExt), 8);
					X_POS_LEGEND = insets + legendWidth;
				}

				Y_LEFT_MARGIN = isAxisFree(TAxis.AC_Y0) ? LEFT_MARGIN : LEFT_MARGIN - leftExt - 15;
				Y_RIGHT_MARGIN = isAxisFree(TAxis.AC_Y3) ? RIGHT_MARGIN : RIGHT_MARGIN - rightExt - 15;
				LINE_BARS_MARGIN = lineBarsHeight;
				int xPos = X_POS_LEGEND;
				// This centres the control panel vertically around the font height within the
				// bottom margin, starting 2 px below the plot.
				int yPos = controlHeight - BOTTOM_MARGIN + 2 + (controlPanelHeight - CFontUtil.getHeight(null, (Graphics2D)getGraphics())) / 2;
				if (!standalone) {
					chartControlPanel.setBounds(leftToRight ? xPos : xPos - controlPanelWidth,yPos,controlPanelWidth,controlPanelHeight);
				}
			} else {
				// Without line bars, the legend sits above the plot and takes up the top margin
				// instead.
				TOP_MARGIN = insets + legendHeight;
				BOTTOM_MARGIN = insets + xAxisHeight;
			    LEFT_MARGIN = insets + Math.max(xAxisLeftExt, outerLeftExt + leftExt);
				RIGHT_MARGIN = insets + Math.max(xAxisLabel,Math.max(xAxisRightExt, rightExt + outerRightExt));
				Y_LEFT_MARGIN = isAxisFree(TAxis.AC_Y0) ? LEFT_MARGIN : LEFT_MARGIN - leftExt - 15;
				Y_RIGHT_MARGIN = isAxisFree(TAxis.AC_Y3) ? RIGHT_MARGIN : RIGHT_MARGIN - rightExt - 15;
				LINE_BARS_MARGIN = 0;
				X_POS_LEGEND = insets;
			}
			// The array order is outer-left, inner-left, inner-right, outer-right in screen terms,
			// so it is mirrored for right-to-left layouts.
			if (leftToRight) {
				ret[0] = outerLeftExt;
				ret[1] = leftExt;
				ret[2] = rightExt;
				ret[3] = outerRightExt;
			} else {
				ret[0] = outerRightExt;
				ret[1] = rightExt;
				ret[2] = leftExt;
				ret[3] = outerLeftExt;
			}
		}
		return ret;
	}

	@Override
	public Vector getSeries() {	
		return seriesVector;
	}
	
    @Override
    public Vector getAllSeries() {  
        return allSeriesVector;
    }
	
	double getMinDistance() {
		// NaN means "unknown". A single NaN series makes the whole result NaN. Infinite distances
		// are skipped, and they produce +infinity only when no finite positive minimum exists.
		double ret = Double.NaN;
		boolean infiniteFound  = false;
		if (seriesVector != null) {
			// The vector is locked so the series cannot change while the minimum is computed
			// across them.
			synchronized (seriesVector) {
				if (seriesVector.size() > 0) {
					ret = Double.MAX_VALUE;
					for (int i = 0;i < seriesVector.size(); i++) {
						Series series = (Series)seriesVector.elementAt(i);
						double seriesMinDistance = series.getMinDistance();						
						if (Double.isNaN(seriesMinDistance)) {
							ret = Double.NaN;
							break;
						} else if (!Double.isInfinite(seriesMinDistance)) {
							ret = Math.min(seriesMinDistance,ret);
						} else {
						    infiniteFound = true;
						}
					}
				}
			}
		}
		// Non-positive minima, and MAX_VALUE left over when no series had a finite distance, are
		// both treated as unknown.
		if (ret <= 0 || ret == Double.MAX_VALUE) {
			ret = Double.NaN;
		}
		if (Double.isNaN(ret) && infiniteFound) {
		    ret = Double.POSITIVE_INFINITY;
		}
		return ret;
	}

    public String getAxisLabel(Integer axisId, Series series, boolean withPrefix) {
        String ret = "";
        if (isSeriesAutoMode()) {
            if (series != null) {
                if (withPrefix && !series.getVariable().equals("")) {
                	ret = series.getVariable() + " " + "[" + series.getUnit() + "]";
                } else {
                    ret = "[" + series.getUnit() + "]";
                }
                
            } else if (axisId.intValue() != TAxis.AC_X.intValue()){
				// The first series found on the axis supplies the unit. Units of the other series
				// on the same axis are not checked.
				for (int i = 0; i < seriesVector.size(); i++) {
					Series aktSeries = (Series) seriesVector.elementAt(i);
					if (aktSeries.getvAxis().intValue() == axisId.intValue()) {
						ret = "[" + aktSeries.getUnit() + "]";
						break;
					}
				}
			}
			else {
				TAxis axis = (TAxis) axisManager.get(axisId);
				if (axis != null) {
					ret = axis.getAxisLabel();
				}
				if (ret != null) {
					ret = ChartResourcesInterface.getInstance().getText(ret);
				}
			}
			
		} else {
			TAxis axis = (TAxis) axisManager.get(axisId);
			if (axis != null) {
				ret = axis.getAxisLabel();
			}
			if (ret != null) {
				ret = ChartResourcesInterface.getInstance().getText(ret);
			}
			else {
				// A missing label is shown as "e!" instead of passing null on.
				ret = "e!";
			}
		}
        return ret;
    }
    
	@Override
	public TAxis getAxis(Integer axisId) {
		return (TAxis) axisManager.get(axisId);
	}
	
	@Override
	public void setTitle(Integer axisId, String text) {
		TAxis axis = (TAxis) axisManager.get(axisId);
		if (axis!=null) {
			axis.setAxisLabel(text);
		}
	}
}
