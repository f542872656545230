/*
 * Wraps an internal Series object and adds a public chart-series interface: it checks each new
 * point against the chart's x-axis type before adding it, and it reads coordinate values back,
 * sorting them by x when the x axis is of label type. It also tracks which TSeriesGroup objects
 * the series belongs to and derives its type codes from them. It creates default render settings
 * for each type code that has none, and it handles legend agents as action listeners on the
 * Series. Most methods call through the Series, so setSeries must run before them; destroy takes
 * everything apart and leaves the object unusable.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.axis.interfaces.TAxisLabel;
import com.evverel.sts.chart.control.event.TActionListener;
import com.evverel.sts.chart.control.format.interfaces.TFormat;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.legend.interfaces.TSeriesLegendAgent;
import com.evverel.sts.chart.control.series.defaults.TDefaultSeriesBreakRenderer;
import com.evverel.sts.chart.control.series.defaults.TDefaultSeriesMarkerRenderer;
import com.evverel.sts.chart.control.series.defaults.TSeriesBarsRenderSettings;
import com.evverel.sts.chart.control.series.defaults.TSeriesLinesRenderSettings;
import com.evverel.sts.chart.control.series.defaults.TSeriesPointsRenderSettings;
import com.evverel.sts.chart.control.series.defaults.TSeriesQuantizedLinesRenderSettings;
import com.evverel.sts.chart.control.series.defaults.TSeriesStackedBarsRenderSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesBreakRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.series.interfaces.TSeriesMarkerRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.tooltip.defaults.TDefaultToolTipFormat;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipFormat;
import com.evverel.sts.chart.control.utilities.CPairHolder;
import com.evverel.sts.chart.control.utilities.CTriHolder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

public class TSeries extends ChartSeries {

	/**
	 * SC_UNDEFINED is outside SC_ALL, so getTypes and initSeriesRenderSettings never produce or
	 * handle it.
	 */
	public final static int SC_UNDEFINED = -1;
	public final static int SC_POINTS = 0;
	public final static int SC_LINES = 1;
	public final static int SC_BARS = 2;
	public final static int SC_STACKED_BARS = 3;
	public final static int SC_QUANTIZED_LINES = 4;
	
	/**
	 * The order of this array sets the order of the codes returned by getTypes and the order in
	 * which initSeriesRenderSettings fills in defaults.
	 */
	final public static int [] SC_ALL = new int [] {
		SC_POINTS,SC_LINES,SC_BARS,SC_STACKED_BARS,SC_QUANTIZED_LINES	
	};
	
	final public static int SERIES_VISIBILITY = 2100;
	final public static int SERIES_RENDER_SETTINGS = 2101;
	final public static int SERIES_BASE_COLOR = 2102;
	final public static int SERIES_CUTTING_VALUES = 2103;
	final public static int SERIES_EMPTY = 2104;
	final public static int SERIES_FOOTER = 2105;
	
	private Chart chart = null;
	private TChart tChart = null;
	private Vector seriesGroups = new Vector();
	/**
	 * NaN stands for "no break value"; hasBreakValue tests exactly this.
	 */
	private double breakValue = Double.NaN;
	private TFormat format = null;
	/**
	 * Starts with a default format, so getToolTipFormat returns non-null until a caller sets null
	 * or destroy runs.
	 */
	private TToolTipFormat toolTipFormat = new TDefaultToolTipFormat();
	private Series series = null;
	private boolean retainMode = false;
	
	
	private TAxisLabelingComputationBase axisLabelingComputationBase = null;
	
	/**
	 * Package-private; the Series is attached later through setSeries, and until then calls that
	 * go through getSeries fail on null.
	 */
	TSeries(int id,Chart chart,TChart tChart) {
		super(id);
		this.chart = chart;
		this.tChart = tChart;
	}
	
	/**
	 * Teardown order matters: legends and group links are removed while the Series and the groups
	 * list still exist, then the chart drops this series, and the Series itself is destroyed last.
	 */
	public void destroy() {
		// getLegendList reads the Series listener list, so it has to run before series.destroy
		// further down.
		TSeriesLegendAgent [] agentList = getLegendList();
		if(agentList != null) {
			for(int i = 0; i < agentList.length; i++) {
				removeLegend(agentList[i]);
			}
			agentList = (TSeriesLegendAgent [])null;
		}
		// Each group is told to drop this series; the local vector is the same object as the
		// field, so clearing it below also empties the field's contents.
		Vector seriesGroups = getSeriesGroups();
		for(int i = 0; i < seriesGroups.size(); i++) {
			((TSeriesGroup)seriesGroups.elementAt(i)).removeSeries(this);
		}
		this.tChart.removeSeries(this);
		this.chart = (Chart)null;
		this.tChart = (TChart)null;
		seriesGroups.clear();
		seriesGroups = (Vector)null;
		format = (TFormat)null;
		toolTipFormat = (TToolTipFormat)null;
		series.destroy();	
		series = (Series)null;
	}
	
	double cuttingValue = Double.NaN;
	public double getCuttingValue() {
		return(cuttingValue);
	}
	
	public boolean isRetainMode() {
		return(retainMode);
	}
	
	public void setRetainMode(boolean retainMode) {
		this.retainMode = retainMode;
	}
	
	public TAxisLabelingComputationBase getAxisLabelingComputationBase() {
		return(axisLabelingComputationBase);
	}
	
	public void setAxisLabelingComputationBase(TAxisLabelingComputationBase axisLabelingComputationBase) {
		this.axisLabelingComputationBase = axisLabelingComputationBase;
	}
	
	public void clear() {
		series.clear();
	}
	
	public int getId() {
		return(super.seriesId);
	}
	
	public TChart getChart() {
		return(tChart);
	}
	
	/**
	 * Returns the first attached group whose type matches, in attach order, or null when none
	 * does.
	 */
	public TSeriesGroup getSeriesGroupOfType(int type) {
		TSeriesGroup ret = (TSeriesGroup)null;
		for(int i = 0; i < this.seriesGroups.size(); i++) {
			if(type == ((TSeriesGroup)this.seriesGroups.elementAt(i)).getType()) {
				ret = (TSeriesGroup)this.seriesGroups.elementAt(i);
				break;
			}
		}
		return(ret);
	}
	
	/**
	 * Collects the distinct type codes of the attached groups, in SC_ALL order, and returns null
	 * when there are none. Example: groups of types SC_BARS, SC_POINTS, SC_BARS set flags
	 * [true,false,true,false,false], count is 2, and the result is {SC_POINTS, SC_BARS}.
	 */
	public int[] getTypes() {
		int [] ret = (int [])null; boolean [] types = null;
		types = new boolean[ TSeries.SC_ALL.length ]; Arrays.fill(types, false);
		if(this.seriesGroups != null) {
			int count = 0;
			for(int i = 0, pos = 0, type = TSeries.SC_UNDEFINED; i < this.seriesGroups.size(); i++) {
				type = ((TSeriesGroup)this.seriesGroups.elementAt(i)).getType();
				for(pos = 0; pos < TSeries.SC_ALL.length; pos++) {
					if(TSeries.SC_ALL[pos] == type) {
						// A flag is counted only when it first turns true, so repeated group types
						// do not inflate the result length.
						if(types[pos] == false) {
							count++;
						}
						types[pos] = true;
						break;
					}
				}
			}
			if(count > 0) {
				ret = new int[count];
				for(int i = 0, pos = 0; i < types.length; i++) {
					if(types[i]) {
						ret[pos] = TSeries.SC_ALL[i];
						pos++;
					}
				}
			}
			types = null;
		}
		return(ret);
	}
	
	public boolean isTypeOf(int type) {
		boolean ret = false;
		TSeriesGroup tSeriesGroup = (TSeriesGroup)null;
		if(this.seriesGroups != null) {
			for(int i = 0; i < this.seriesGroups.size(); i++) {
				tSeriesGroup = (TSeriesGroup)(this.seriesGroups.elementAt(i));
				if(tSeriesGroup.getType() == type) {
					ret = true;
					break;
				}
			}
		}
		return(ret);
	}
	
	public Vector getSeriesGroups() {
		return(this.seriesGroups);
	}
	
	/**
	 * No duplicate check; attaching the same group twice stores it twice, and detachFromGroup
	 * removes only the first occurrence.
	 */
	public void attachToGroup(TSeriesGroup seriesGroup) {
		this.seriesGroups.add(seriesGroup);
	}
	
	public void detachFromGroup(TSeriesGroup seriesGroup) {
		this.seriesGroups.remove(seriesGroup);
	}
	
	/**
	 * Looks up the chart axis whose id the Series reports through getvAxis; any failure is printed
	 * and gives null.
	 */
	public TAxis getAxis() {
		TAxis ret = (TAxis)null;
		try {
			ret = this.getChart().getAxis(this.getSeries().getvAxis());
 		} catch(Throwable t) {
 			t.printStackTrace();
 		}
		return(ret);
	}
	
	private TAxis getXAxis() {
		TAxis ret = (TAxis)null;
		try {
			ret = this.getChart().getAxis(TAxis.AC_X);
 		} catch(Throwable t) {
 			t.printStackTrace();
 		}
		return(ret);
	}
	
	Series getSeries() {
		return(this.series);
	}
	
	void setSeries(Series series) {
		this.series = series;
	}
	
	public double getBreakValue() {
		return(this.breakValue);
	}
	
	public boolean hasBreakValue() {
		return(!Double.isNaN(this.breakValue));
	}
	
	public void setBreakValue(double breakValue) {
		this.breakValue = breakValue;
	}
	
	/**
	 * Gives an empty string, not null, when the axis lookup fails.
	 */
	public String getFooter() {
		String ret = "";
		TAxis yAxis = this.getAxis();
		if(yAxis != null) {
			ret = yAxis.getAxisFooter();
		}
		return(ret);
	}	
	
	void footerChanged(String footer) {
		this.getSeries().footerChanged(footer);
	}
	
	/**
	 * Passes back the x/y arrays and the per-point meta objects as one pair through valuesRet.
	 * With a label-type x axis, the points are sorted by x and written back into the same arrays,
	 * and each meta moves with its point so all three arrays stay index-aligned.
	 */
	public void getValues(CPairHolder valuesRet) {
		CTriHolder coordinateValues = this.getSeries().getCoordinateValues();
		double[][] values = (double[][])coordinateValues.getFirst();
		Object[] metas = (Object[])coordinateValues.getThird();
		TAxis xAxis = this.getXAxis();
		/* label type axis: sort by x value */
		if(xAxis != null && xAxis.getType() == TAxis.DT_LABEL) {
			double[] xValues = values[0];
			double[] yValues = values[1];
			// Each point is boxed as {x, y, meta} so one sort reorders all three arrays together.
			Vector valuesSorted = new Vector();
			for(int i = 0; i < xValues.length; i++) {
				valuesSorted.add(new Object[]{new Double(xValues[i]),new Double(yValues[i]),metas[i]}); 
			}
			// Collections.sort is stable, so points with equal x keep their original relative
			// order.
			Collections.sort(valuesSorted, new java.util.Comparator() {
				public int compare(Object obj0, Object obj1) {
					int ret = 0;
					double x0 = (Double) ((Object[])obj0)[0];
					double x1 = (Double) ((Object[])obj1)[0];
					if(x0 < x1) {
						ret = -1;
					} else if(x0 > x1) {
						ret = 1;
					}
					return(ret);
				}
			});
			// Writes over the arrays taken from getCoordinateValues, so the caller receives those
			// same arrays in sorted order.
			for(int i = 0; i < valuesSorted.size(); i++) {
				Object[] xyValues = (Object[])valuesSorted.elementAt(i);
				xValues[i] = (Double)xyValues[0];
				yValues[i] = (Double)xyValues[1];
				metas[i] = xyValues[2];
			}
		}
		valuesRet.setAll(new Object[]{values,metas});
	}
	
	/**
	 * Same sorting as the pair version but without meta objects. Example: x {3,1,2} and y
	 * {30,10,20} come back as x {1,2,3} and y {10,20,30}.
	 */
	public double[][] getValues() {
		double[][] ret = (double[][])this.getSeries().getCoordinateValues().getFirst();
		TAxis xAxis = this.getXAxis();
		/* label type axis: sort by x value */
		if(xAxis != null && xAxis.getType() == TAxis.DT_LABEL) {
			double[] xValues = ret[0];
			double[] yValues = ret[1];
			Vector values = new Vector();
			for(int i = 0; i < xValues.length; i++) {
				values.add(new double[]{xValues[i],yValues[i]}); 
			}
			Collections.sort(values, new java.util.Comparator() {
				public int compare(Object obj0,Object obj1) {
					int ret = 0;
					double x0 = ((double[])obj0)[0];
					double x1 = ((double[])obj1)[0];
					if(x0 < x1) {
						ret = -1;
					} else if(x0 > x1) {
						ret = 1;
					}
					return(ret);
				}
			});
			for(int i = 0; i < values.size(); i++) {
				double[] xyValues = (double[])values.elementAt(i);
				xValues[i] = xyValues[0];
				yValues[i] = xyValues[1];
			}
		}
		return(ret);
	}
	
	/**
	 * Identical to getValues() except that the arrays come from getAllCoordinateValues.
	 */
	public double[][] getAllValues() {
		double[][] ret = (double[][])this.getSeries().getAllCoordinateValues().getFirst();
		TAxis xAxis = this.getXAxis();
		/* label type axis: sort by x value */
		if(xAxis != null && xAxis.getType() == TAxis.DT_LABEL) {
			double[] xValues = ret[0];
			double[] yValues = ret[1];
			Vector values = new Vector();
			for(int i = 0; i < xValues.length; i++) {
				values.add(new double[]{xValues[i],yValues[i]}); 
			}
			Collections.sort(values, new java.util.Comparator() {
				public int compare(Object obj0,Object obj1) {
					int ret = 0;
					double x0 = ((double[])obj0)[0];
					double x1 = ((double[])obj1)[0];
					if(x0 < x1) {
						ret = -1;
					} else if(x0 > x1) {
						ret = 1;
					}
					return(ret);
				}
			});
			for(int i = 0; i < values.size(); i++) {
				double[]xyValues = (double[])values.elementAt(i);
				xValues[i] = xyValues[0];
				yValues[i] = xyValues[1];
			}
		}
		return(ret);
	}
	
	public TFormat getLabelFormat() {
		return(this.format);
	}
	
	public void setLabelFormat(TFormat format) {
		this.format = format;
	}
	
	/**
	 * Any failure, including a missing Series, is swallowed silently and reported as not visible.
	 */
	public boolean isVisible() {
		boolean ret = false;
		try {
			ret = this.getSeries().isVisible();
		} catch(Throwable t) {		
		}
		return(ret);
	}
	
	/**
	 * Returns true only when showSeries reports success; exceptions are printed and give false.
	 */
	public boolean setVisible(boolean visible) {
		boolean ret = false;
		try {
			if(this.getSeries().showSeries(this.getSeries(),visible)) {
				ret = true;
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return(ret);
	}
	
	@Override
	public String getCaption() {
		return(super.getCaption());
	}
	
	@Override
	void setCaption(String caption) {
		super.setCaption(caption);
	}
	
	public String getQuantitySymbol() {
		return(super.quantitySymbol);
	}
	
	public String getUnitSymbol() {
		return(super.unitSymbol);
	}
	
	/**
	 * Quantity and unit symbols are stored by the superclass under the names variable and unit.
	 */
	public void setQuantitySymbol(String quantitySymbol) {
		super.setVariable(quantitySymbol);		
	}
	
	public void setUnitSymbol(String unitSymbol) {
		super.setUnit(unitSymbol);		
	}
	
	void setQuantityAndUnitSymbol(String quantitySymbol,String unitSymbol) {
		super.setVariableAndUnit(quantitySymbol,unitSymbol);		
	}
	
	
	/**
	 * Exceptions are printed and give null, so a null result can mean either no settings or a
	 * failure.
	 */
	public TSeriesRenderSettings getSeriesRenderSettings(int seriesType) {
		TSeriesRenderSettings ret = (TSeriesRenderSettings)null;
		try {
			ret = this.getSeries().getSeriesRenderSettings(seriesType);
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return(ret);
	}
	
	public void setSeriesRenderSettings(int seriesType,TSeriesRenderSettings seriesRenderSettings) {
		try {
			this.getSeries().setSeriesRenderSettings(seriesType,seriesRenderSettings);
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void setBaseColor(Color baseColor) {
		this.series.setSeriesBaseColor(baseColor,true);
	}
	
	public Color getBaseColor() {
		return(this.series.getSeriesBaseColor());
	}
	
	
	/**
	 * Fills in default render settings for each type in SC_ALL that has none yet; existing
	 * settings are kept, so repeated calls do not overwrite caller changes. Does nothing when no
	 * Series is attached.
	 */
	void initSeriesRenderSettings() {
		Series series = this.getSeries();
		if(series == null) {
			return;
		}
		for(int i = 0; i < SC_ALL.length; i++) {
			int seriesType = SC_ALL[i];
			TSeriesRenderSettings seriesRenderSettings = series.getSeriesRenderSettings(seriesType);
			if(seriesRenderSettings != null) {
				continue;
			}
			// Line and fill colors come from the base color at the time of this call; changing the
			// base color later does not reach settings made here.
			Color seriesBaseColor = series.getSeriesBaseColor();
			TGraphicsSettings lineSettings = new TGraphicsSettings(seriesBaseColor, new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND), null );
		    TGraphicsSettings fillSettings = new TGraphicsSettings(seriesBaseColor, new BasicStroke(1),null );
			TSeriesMarkerRenderer markerRenderer = new TDefaultSeriesMarkerRenderer(TDefaultSeriesMarkerRenderer.M_CIRCLE,5);
			TSeriesBreakRenderer breakRenderer = new TDefaultSeriesBreakRenderer(TDefaultSeriesBreakRenderer.M_CROSS,5);
			// These bounds are passed only to the bar and stacked-bar settings, which take them in
			// place of a marker renderer.
			int minimumExtent = 8;
			int maximumExtent = 50;
			switch(seriesType) {
				case TSeries.SC_POINTS:
					{
						// Points outline in the base color; every other type below outlines in
						// black.
						TGraphicsSettings outlineSettings = new TGraphicsSettings(seriesBaseColor,null,null);
						series.setSeriesRenderSettings(seriesType,new TSeriesPointsRenderSettings(lineSettings,outlineSettings,fillSettings,markerRenderer,breakRenderer));
					} break;
				case TSeries.SC_LINES:
					{
						TGraphicsSettings outlineSettings = new TGraphicsSettings(Color.BLACK,null,null);
						series.setSeriesRenderSettings(seriesType,new TSeriesLinesRenderSettings(lineSettings,outlineSettings,fillSettings,markerRenderer,breakRenderer));
					} break;
				case TSeries.SC_BARS:
					{
						TGraphicsSettings outlineSettings = new TGraphicsSettings(Color.BLACK,null,null);      
						series.setSeriesRenderSettings(seriesType,new TSeriesBarsRenderSettings(lineSettings,outlineSettings,fillSettings,minimumExtent,maximumExtent,breakRenderer));		
					} break;
				case TSeries.SC_STACKED_BARS:
					{
						TGraphicsSettings outlineSettings = new TGraphicsSettings(Color.BLACK,null,null);
						series.setSeriesRenderSettings(seriesType,new TSeriesStackedBarsRenderSettings(lineSettings,outlineSettings,fillSettings,minimumExtent,maximumExtent,breakRenderer));
					} break;
				case TSeries.SC_QUANTIZED_LINES:
					{
						TGraphicsSettings outlineSettings = new TGraphicsSettings(Color.BLACK,null,null);
						series.setSeriesRenderSettings(seriesType,new TSeriesQuantizedLinesRenderSettings(lineSettings,outlineSettings,fillSettings,markerRenderer,breakRenderer));
					} break;
			}		
		}
	}
	
	
	/**
	 * Accepted only when the x axis type is DT_AUTOLABEL or DT_LOGARITHMICAL; any other type
	 * throws before anything is added.
	 */
	public void addPoint(double xValue,double yValue) {
		TAxis xAxis = this.getXAxis();
		/* value type axes only */
		if(xAxis.getType() != TAxis.DT_AUTOLABEL && xAxis.getType() != TAxis.DT_LOGARITHMICAL) {
			throw(new RuntimeException("failure add value to non value type axis"));
		}
		super.addPoint(xValue,yValue,false,(byte)0,null);
	}
	
	public void addPoint(double xValue,double yValue,Object meta) {
		TAxis xAxis = this.getXAxis();
		/* value type axes only */
		if(xAxis.getType() != TAxis.DT_AUTOLABEL && xAxis.getType() != TAxis.DT_LOGARITHMICAL) {
			throw(new RuntimeException("failure add value to non value type axis"));
		}
		super.addPoint(xValue,yValue,false,(byte)0,meta);
	}
	
	/**
	 * Accepted only on a DT_TIME x axis; the long time is widened to double before storage, and
	 * true is passed where the value overloads pass false.
	 */
	public void addPoint(long xTime,double yValue) {
		TAxis xAxis = this.getXAxis();
		/* time type axis only */
		if(xAxis.getType() == TAxis.DT_TIME) {
			super.addPoint((double)xTime,yValue,true,(byte)0,null);
		} else {
			throw(new RuntimeException("failure add time to non time type axis"));
		}
	}
	
	public void addPoint(long xTime,double yValue,Object meta) {
		TAxis xAxis = this.getXAxis();
		/* time type axis only */
		if(xAxis.getType() == TAxis.DT_TIME) {
			super.addPoint((double)xTime,yValue,true,(byte)0,meta);
		} else {
			throw(new RuntimeException("failure add time to non time type axis"));
		}
	}
	
	/**
	 * The key is resolved to the numeric value of its axis label; a key with no label on the axis
	 * adds nothing and raises no error.
	 */
	public void addPoint(Object axisLabelKey,double yValue) {
		TAxis xAxis = this.getXAxis();
		/* label type axis only */
		if(xAxis.getType() == TAxis.DT_LABEL) {
		    TAxisLabel axisLabelObject = xAxis.getAxisLabel(axisLabelKey);
		    if(axisLabelObject != null) {
		    	super.addPoint(axisLabelObject.getValue(),yValue,false,(byte)0,null);
		    }
		} else {
			throw(new RuntimeException("failure add label to non label type axis"));
		}
	}
	
	public void addPoint(Object axisLabelKey,double yValue,Object meta) {
		TAxis xAxis = this.getXAxis();
		/* label type axis only */
		if(xAxis.getType() == TAxis.DT_LABEL) {
		    TAxisLabel axisLabelObject = xAxis.getAxisLabel(axisLabelKey);
		    if(axisLabelObject != null) {
		    	super.addPoint(axisLabelObject.getValue(),yValue,false,(byte)0,meta);
		    }
		} else {
			throw(new RuntimeException("failure add label to non label type axis"));
		}
	}
	
	/**
	 * Keeps only the Series listeners that are TSeriesLegendAgent instances, in listener order,
	 * and returns an empty array rather than null when there are none.
	 */
	public TSeriesLegendAgent [] getLegendList() {
		TSeriesLegendAgent [] ret = (TSeriesLegendAgent [])null;
		Vector actionListenerList = this.getSeries().getActionListenerList();
		Vector tmp = new Vector();
		for(int i = 0; i < actionListenerList.size(); i++) {
			TActionListener actionListener = (TActionListener)actionListenerList.elementAt(i);
			if(actionListener instanceof TSeriesLegendAgent) {
				tmp.add(actionListener);
			}
		}
		ret = new TSeriesLegendAgent [tmp.size()];
		for(int i = 0; i < tmp.size(); i++) {
			ret[i] = (TSeriesLegendAgent)tmp.elementAt(i);
		}
		return(ret);
	}
	
	/**
	 * The agent is attached to this series before it is registered as a listener; removeLegend
	 * undoes the two steps in reverse order. Failures are printed, not thrown.
	 */
	public void addLegend(TSeriesLegendAgent seriesLegend) {
		try {
			seriesLegend.attachToSeries(this);
			this.getSeries().addActionListener(seriesLegend);
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void addActionListener(TActionListener actionListener) {
		this.getSeries().addActionListener(actionListener);
	}
	
	public void removeActionListener(TActionListener actionListener) {
		this.getSeries().removeActionListener(actionListener);
	}
	
	public void removeLegend(TSeriesLegendAgent seriesLegend) {
		try {
			this.getSeries().removeActionListener(seriesLegend);
			seriesLegend.detachFromSeries(this);
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	public TToolTipFormat getToolTipFormat() {
		return(toolTipFormat);
	}
	
	public void setToolTipFormat(TToolTipFormat toolTipFormat) {
		this.toolTipFormat = toolTipFormat;
	}

	/**
	 * Delegates to the Series, so it fails if called before setSeries or after destroy.
	 */
	double getMinYDistance() {
		return(this.getSeries().getMinYDistance());
	}
	
}
