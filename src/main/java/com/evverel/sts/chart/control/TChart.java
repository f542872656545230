package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.event.TActionListener;
import com.evverel.sts.chart.control.grid.defaults.TDefaultGridRenderer;
import com.evverel.sts.chart.control.grid.interfaces.TGridRenderer;
import com.evverel.sts.chart.control.interaction.defaults.TDefaultInteractionAgent;
import com.evverel.sts.chart.control.interaction.interfaces.TInteractionAgent;
import com.evverel.sts.chart.control.label.defaults.TDefaultAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.pdf.SimplePdfPrinter;
import com.evverel.sts.chart.control.series.defaults.TBarsSeriesGroup;
import com.evverel.sts.chart.control.series.defaults.TDefaultSeriesRenderer;
import com.evverel.sts.chart.control.series.defaults.TLinesSeriesGroup;
import com.evverel.sts.chart.control.series.defaults.TPointsSeriesGroup;
import com.evverel.sts.chart.control.series.defaults.TQuantizedLinesSeriesGroup;
import com.evverel.sts.chart.control.series.defaults.TStackedBarsSeriesGroup;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderer;
import com.evverel.sts.chart.control.tooltip.TToolTip;
import com.evverel.sts.chart.control.tooltip.defaults.TDefaultToolTipAgent;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipAgent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <p>
 * Chart element to which {@link AbscissaPanel}s can be attached
 * </p>
 * 
 */
public class TChart {
  /**
   * <p>
   * Exceptional case drawBarGroup distributed
   * </p>
   * 
   */
  public static final long EXCEPTIONAL_CASE_DISTRIBUTED_BARS = 1;
  
  /**
   * <p>
   * Exceptional case x axis mirrored
   * </p>
   * 
   */
  public static final long EXCEPTIONAL_CASE_MIRRORED_X_AXIS = 2;
  
  /**
   * <p>
   * Exceptional case use common tool tip manager
   * </p>
   * 
   */
  public static final long EXCEPTIONAL_CASE_USE_COMMON_TOOL_TIP_MANAGER = 4;
  
  /**
   * <p>
   * Exceptional case quantized lines mirroring off
   * </p>
   * 
   */
  public static final long EXCEPTIONAL_CASE_MIRRORED_QUANTIZED_LINES_OFF = 8;
  
  /**
   * <p>
   * Property to activate fix for rendering labels
   * </p>
   * 
   */
  public static final String BUGFIX_GRAPHICS_RENDER_LABEL = "com.evverel.sts.chart.rlimage"; //$NON-NLS-1$
  
  /**
   * <p>
   * Fix for rendering labels activated?
   * </p>
   * 
   */
  private static boolean bugfixGraphicsRenderLabel = false;
  
  /** page adjustment on printing */
  public static Insets PDF_ADJUST = new Insets(0, -1, 0, 8);
  
  /** pdf format a4 portrait */
  public static final int PDF_A4_PORTRAIT = 0;
  
  /** pdf format a4 landscape */
  public static final int PDF_A4_LANDSCAPE = 1;
  
  /** event before chart is drawn */
  public static final int CHART_PRE_PAINT = 2200;
  
  /** event after chart has been drawn */
  public static final int CHART_POST_PAINT = 2201;
  
  /** event before series is drawn */
  public static final int SERIES_PAINT = 2300;
  
  /** event before grid is drawn */
  public static final int GRID_PAINT = 2301;
  
  /** event before interactions are drawn */
  public static final int INTERACTION_PAINT = 2302;
  
  /**
   * Orientation value for getAreaOffset that includes the series group extent.
   */
  public static final int AREA_OFFSET_HORIZONTAL = 0;
  
  /**
   * Orientation value for getAreaOffset that uses only the axis-to-draw-area offset.
   */
  public static final int AREA_OFFSET_VERTICAL = 1;
  
  /** internal chart */
  private Chart chart = null;
  
  /** internal chart component */
  private TChartComponent chartComponent = null;
  
  /** custom tool tips */
  private Vector toolTipList = new Vector();
  
  /** series renderer */
  private TSeriesRenderer seriesRenderer = new TDefaultSeriesRenderer();
  
  /** grid renderer */
  private TGridRenderer gridRenderer = new TDefaultGridRenderer();
  
  /** interaction agent */
  private TInteractionAgent interactionAgent = new TDefaultInteractionAgent();
  
  /** tool tip agent */
  private TToolTipAgent toolTipAgent = new TDefaultToolTipAgent();
  
  /** base font */
  private Font baseFont = new Font("Helvetica", Font.PLAIN, 15); //$NON-NLS-1$
  
  /** attached abscissa panels */
  private Vector abscissaPanels = new Vector();
  
  /** hash table rendering hints */
  private Hashtable renderingHints = null;
  
  /**
   * Package-private flag with no comment of its own; it is not read or written anywhere in this
   * class.
   */
  boolean showAbscissasOnly = false;
  
  /** exceptional cases bit flags */
  private long exceptionalCases = 0;
  
  /**
   * <p>
   * Create a new chart with default renderers
   * </p>
   * 
   */
  public TChart() {
    init(0);
  }
  
  /**
   * <p>
   * Create a new chart with default renderers and set exceptional cases
   * </p>
   * 
   * @param exceptionalCases exceptional cases
   */
  public TChart(long exceptionalCases) {
    init(exceptionalCases);
  }
  
  private void init(long exceptionalCases) {
    String value = System.getProperty(BUGFIX_GRAPHICS_RENDER_LABEL);
    
    // The property must equal exactly "true". The flag is static and is only ever switched on,
    // never off, so once any chart has seen the property, every chart in this JVM reports the fix
    // as active. The info line is printed only by the construction that switches the flag on.
    if(value != null && value.equals("true") && !bugfixGraphicsRenderLabel) { //$NON-NLS-1$
      bugfixGraphicsRenderLabel = true;
      System.out.println("chart info: graphics render label bugfix is active");
    }
    
    this.exceptionalCases = exceptionalCases;
    
    chart = new Chart();
    
    // The chart must be created with this instance before the component wrapper is built. The
    // wrapper takes chart.getChartComponent(), and every later getChartComponentPure() call casts
    // that same object.
    chart.create(this);
    
    // The wrapper must exist before the listener registration below. addKeyListener and
    // addMouseListener go through chartComponent, and they would throw a NullPointerException
    // while it is still null.
    chartComponent = new TChartComponent(this, chart.getChartComponent());
    
    // set default axis label renderer
    TDefaultAxisLabelRenderer labelRenderer = new TDefaultAxisLabelRenderer();
    
    // A default label renderer is installed here, so getAxisLabelRenderer is not null straight
    // after construction.
    getChartComponentPure().setAxisLabelRenderer(labelRenderer);
    
    // set event handler
    getChartComponentPure().seriesRenderActionEmitter.addActionListener(seriesRenderer);
    getChartComponentPure().gridRenderActionEmitter.addActionListener(gridRenderer);
    getChartComponentPure().interactionRenderActionEmitter.addActionListener(interactionAgent);
    
    // The interaction agent is registered three times: as the interaction render listener, as a
    // key listener and as a mouse listener. setInteractionAgent has to undo and redo all three, or
    // an old agent keeps receiving input.
    addKeyListener(interactionAgent);
    addMouseListener(interactionAgent);
  }
  
  /**
   * Reflects the static flag, which init sets from the system property.
   */
  public static boolean isBugfixGraphicsRenderLabel() {
    return bugfixGraphicsRenderLabel;
  }
  
  /**
   * Exceptional case use common tool tip manager
   * 
   * @return true, if enabled
   */
  public boolean isExceptionalCaseUseCommonToolTipManager() {
    // exceptionalCases is a bit set of the EXCEPTIONAL_CASE constants, which can be combined with
    // OR. For example, 6 enables both the mirrored x axis and the common tool tip manager.
    if((exceptionalCases & EXCEPTIONAL_CASE_USE_COMMON_TOOL_TIP_MANAGER) != 0) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Exceptional case mirrored x axis
   * 
   * @return true, if enabled
   */
  public boolean isExceptionalCaseMirroredXAxis() {
    if((exceptionalCases & EXCEPTIONAL_CASE_MIRRORED_X_AXIS) != 0) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Exceptional case use distributed bars
   * 
   * @return true, if enabled
   */
  public boolean isExceptionalCaseDistributedBars() {
    if((exceptionalCases & EXCEPTIONAL_CASE_DISTRIBUTED_BARS) != 0) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Exceptional case mirrored quantized lines off
   * 
   * @return true, if enabled
   */
  public boolean isExceptionalCaseMirroredQuantizedLinesOff() {
    if((exceptionalCases & EXCEPTIONAL_CASE_MIRRORED_QUANTIZED_LINES_OFF) != 0) {
      return true;
    }
    
    return false;
  }
  
  /**
   * <p>
   * Free resources allocated by this
   * </p>
   * 
   */
  public void destroy() {
    // The chart is destroyed before its wrapper. After destroy the chart should not be used again.
    chart.destroy();
    chartComponent.destroy();
  }
  
  /**
   * Gets base font
   * 
   * @return base font
   */
  public Font getBaseFont() {
    return baseFont;
  }
  
  
  /**
   * The result is 0 unless the configuration is standalone and a label renderer is set. Any
   * orientation other than the two AREA_OFFSET constants also gives 0. For horizontal, the widest
   * series group is added to the axis offset. For example, an offset of 10 with group extents 4
   * and 7 gives 17, while vertical gives 10.
   */
  public int getAreaOffset(int orientation) {
    int ret = 0;
    
    TAxisLabelRenderer axisLabelRenderer = getChartComponentPure().getAxisLabelRenderer();
    
    if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
      if(orientation == TChart.AREA_OFFSET_HORIZONTAL) {
        ret = axisLabelRenderer.getAxisToDrawAreaOffset() + getMaximumSeriesGroupExtend();
      }
      else if(orientation == TChart.AREA_OFFSET_VERTICAL) {
        ret = axisLabelRenderer.getAxisToDrawAreaOffset();
      }
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Get the assigned chart component
   * </p>
   * 
   * @return chart component
   */
  public TChartComponent getChartComponent() {
    return chartComponent;
  }
  
  /**
   * <p>
   * Get the area in which the actual chart is drawn
   * </p>
   * 
   * @return chart area
   */
  public Rectangle getChartArea() {
    return getChartComponentPure().getChartArea();
  }
  
  /**
   * <p>
   * Clears all series from this and updates the data.
   * </p>
   * 
   */
  public void clearAllSeries() {
    // After clearing, updateData(false) is called so that the existing points are replaced rather
    // than appended.
    chart.iClearAllSeries();
    
    updateData(false);
  }
  
  /**
   * <p>
   * Gets an axis.
   * </p>
   * 
   * @param id Identifier of the axis
   * @return Return the axis with the specified ID, or null if it is not available
   */
  public TAxis getAxis(Integer id) {
    TAxis ret = null;
    
    // Any Throwable raised while looking up the axis is swallowed, and the caller gets null as if
    // the id did not exist.
    try {
      if(chart != null && chart.getChartComponent() != null) {
        ret = ((ChartComponent) chart.getChartComponent()).getAxis(id);
      }
    }
    catch(Throwable e) {
      // ignored, no axis available
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Create a series group
   * </p>
   * 
   * @param seriesType type of the series group to be returned
   * @return series group
   */
  private TSeriesGroup createSeriesGroup(int seriesType) {
    TSeriesGroup ret = null;
    
    // Only types 0 to 4 are known. Any other value yields null, and in that case nothing is added
    // to the component.
    switch(seriesType) {
      case TSeries.SC_POINTS: { // points
        ret = new TPointsSeriesGroup();
        break;
      }
      case TSeries.SC_LINES: { // lines
        ret = new TLinesSeriesGroup();
        break;
      }
      case TSeries.SC_BARS: { // bars
        ret = new TBarsSeriesGroup();
        break;
      }
      case TSeries.SC_STACKED_BARS: { // stacked bars
        ret = new TStackedBarsSeriesGroup();
        break;
      }
      case TSeries.SC_QUANTIZED_LINES: { // quantized lines
        ret = new TQuantizedLinesSeriesGroup();
        break;
      }
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Add a series group
   * </p>
   * 
   * @param seriesType type of the series group to be added
   * @return series group
   */
  public TSeriesGroup addSeriesGroup(int seriesType) {
    // A null result from an unknown type is passed back to the caller without being added.
    TSeriesGroup ret = createSeriesGroup(seriesType);
    
    if(ret != null) {
      getChartComponentPure().addSeriesGroup(ret);
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Add a series group
   * </p>
   * 
   * @param index position to hold inserted series group
   * @param seriesType type of the series group to be added
   * @return series group
   */
  public TSeriesGroup addSeriesGroup(int index, int seriesType) {
    TSeriesGroup ret = createSeriesGroup(seriesType);
    
    if(ret != null) {
      getChartComponentPure().addSeriesGroup(index, ret);
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Get custom rendering hints
   * </p>
   * 
   * @return custom rendering hints
   */
  public Hashtable getRenderingHints() {
    // A copy is returned, so changing the returned table does not affect the hints held by this
    // chart.
    return cloneHashtable(renderingHints);
  }
  
  /**
   * <p>
   * Set custom rendering hints
   * </p>
   * 
   * @param renderingHints custom rendering hints
   */
  public void setRenderingHints(Hashtable renderingHints) {
    // The argument is copied, so later changes made by the caller to its table are not seen here.
    this.renderingHints = cloneHashtable(renderingHints);
  }
  
  /**
   * The copy is shallow: a new table is made, but keys and values are shared with the source. A
   * null argument gives null, so "no custom hints" stays distinguishable from an empty table.
   */
  private Hashtable cloneHashtable(Hashtable hashtable) {
    Hashtable ret = null;
    
    if(hashtable != null) {
      ret = new Hashtable();
      Enumeration keyEnum = hashtable.keys();
      
      while(keyEnum.hasMoreElements()) {
        Object key = keyEnum.nextElement();
        Object value = hashtable.get(key);
        
        ret.put(key, value);
      }
      
      return ret;
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Attach a abscissa panel to this chart
   * </p>
   * 
   * @param abscissaPanel abscissa panel to attach
   */
  public void attachAbscissaPanel(AbscissaPanel abscissaPanel) {
    // The panel is told about this chart before it joins the list. Both happen under the list
    // lock, so abscissaChanged never sees the two steps half done.
    synchronized(abscissaPanels) {
      abscissaPanel.attachTo(this);
      
      abscissaPanels.add(abscissaPanel);
    }
  }
  
  /**
   * <p>
   * Detach a abscissa panel from this chart
   * </p>
   * 
   * @param abscissaPanel abscissa panel to detach
   */
  public void detachAbscissaPanel(AbscissaPanel abscissaPanel) {
    // This is the reverse order of attach: the panel leaves the list first and then detaches, so
    // no repaint is issued to it during the detach.
    synchronized(abscissaPanels) {
      abscissaPanels.remove(abscissaPanel);
      
      abscissaPanel.detachFrom(this);
    }
  }
  
  /**
   * <p>
   * Show that the abscissa changed
   * </p>
   * 
   */
  public void abscissaChanged() {
    // The lock is held during the repaint calls, so attach and detach wait until every panel has
    // been asked to repaint.
    synchronized(abscissaPanels) {
      for(int i = 0; i < abscissaPanels.size(); i++) {
        ((AbscissaPanel) abscissaPanels.elementAt(i)).repaint();
      }
    }
  }
  
  /**
   * <p>
   * Get series group at index
   * </p>
   * 
   * @param index position where series group to get is located
   * @return series group
   */
  public TSeriesGroup getSeriesGroup(int index) {
    return getChartComponentPure().getSeriesGroup(index);
  }
  
  /**
   * <p>
   * Get an array of all series groups
   * </p>
   * 
   * @return array of all series groups
   */
  public TSeriesGroup[] getAllSeriesGroups() {
    // The array is sized from the group count at this moment. The loop reads the count again on
    // every pass.
    TSeriesGroup[] ret = new TSeriesGroup[getSeriesGroupsCount()];
    
    for(int i = 0; i < getSeriesGroupsCount(); i++) {
      ret[i] = getSeriesGroup(i);
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Get maximum extension along the x axis
   * </p>
   * 
   * @return maximum extension along the x axis
   */
  public int getMaximumSeriesGroupExtend() {
    int ret = 0;
    
    TSeriesGroup[] seriesGroups = getAllSeriesGroups();
    
    // An empty chart gives 0. The result is the largest getMinimumXExtent over all groups, not a
    // sum; for example, 3 and 8 give 8.
    if(seriesGroups != null && seriesGroups.length > 0) {
      for(int i = 0; i < seriesGroups.length; i++) {
        ret = Math.max(ret, seriesGroups[i].getMinimumXExtent());
      }
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Get series group count
   * </p>
   * 
   * @return series group count
   */
  public int getSeriesGroupsCount() {
    return getChartComponentPure().getSeriesGroupsCount();
  }
  
  /**
   * <p>
   * Remove a series group
   * </p>
   * 
   * @param seriesGroup series group to remove
   * @return true, if remove was successful
   */
  public boolean removeSeriesGroup(TSeriesGroup seriesGroup) {
    return getChartComponentPure().removeSeriesGroup(seriesGroup);
  }
  
  /**
   * <p>
   * Remove series group at index
   * </p>
   * 
   * @param index position where series group to remove is located
   * @return series group removed
   */
  public TSeriesGroup removeSeriesGroup(int index) {
    return getChartComponentPure().removeSeriesGroup(index);
  }
  
  /**
   * <p>
   * Remove all series groups
   * </p>
   * 
   */
  public void removeAllSeriesGroups() {
    getChartComponentPure().removeAllSeriesGroups();
  }
  
  /**
   * <p>
   * Get maximum extent along the x axis
   * </p>
   * 
   * @return maximum extent along the x axis
   */
  public int getMaximumXAxisExtent() {
    return getChartComponentPure().getSeriesXExtent();
  }
  
  /**
   * <p>
   * Creates a series with the given caption, quantity symbol and unit symbol.
   * </p>
   * 
   * @param caption The caption of the series
   * @param quantitySymbol quantity symbol
   * @param unitSymbol unit symbol
   * @return Returns the new series
   */
  public TSeries createSeries(String caption, String quantitySymbol, String unitSymbol) {
    // One series is requested. Every series returned is initialised, but only the first is handed
    // back.
    TSeries[] ret = chart.iAddSeries(1, caption, quantitySymbol, unitSymbol, this);
    
    for(int i = 0; i < ret.length; i++) {
      ret[i].initSeriesRenderSettings();
    }
    
    return ret[0];
  }
  
  /**
   * <p>
   * Removes a series.
   * </p>
   * 
   * @param series The series to be removed.
   */
  public void removeSeries(TSeries series) {
    chart.iRemoveSeries(series);
  }
  
  /**
   * <p>
   * Gets a series at a position.
   * </p>
   * 
   * @param index Should be between 0 and getSeriesCount
   * @return Returns the series at the position.
   */
  public TSeries getSeriesAt(int index) {
    return chart.iGetSeries(index);
  }
  
  /**
   * <p>
   * Gets an series with specified id
   * </p>
   * 
   * @param id identifier of series to get
   * @return series with specified id
   */
  public TSeries getSeries(int id) {
    TSeries ret = null;
    
    Vector series = chart.iGetSeries();
    
    for(int i = 0; i < series.size(); i++) {
      // Series are searched in order, and the first one with a matching id wins. null is returned
      // if none matches.
      if(((TSeries) series.elementAt(i)).getId() == id) {
        ret = (TSeries) series.elementAt(i);
        
        break;
      }
    }
    
    return ret;
  }
  
  /**
   * <p>
   * Gets the number of series in the chart.
   * </p>
   * 
   * @return Series count.
   */
  public int getSeriesCount() {
    return chart.iGetSeriesCount();
  }
  
  /**
   * Remove all series
   */
  public void removeAllSeries() {
    chart.removeAllSeries();
  }
  
  /**
   * <p>
   * Adds a custom tool tip.
   * </p>
   * 
   * @param toolTip The tool tip to add.
   */
  public void addToolTip(TToolTip toolTip) {
    toolTipList.add(toolTip);
  }
  
  /**
   * <p>
   * Clear tool tip list
   * </p>
   * 
   */
  void clearToolTipList() {
    toolTipList.clear();
  }
  
  /**
   * <p>
   * Get tool tip list
   * </p>
   * 
   * @return tool tip list
   */
  public Vector getToolTipList() {
    // This is the live list rather than a copy, so changes made by callers affect the tool tips of
    // this chart.
    return toolTipList;
  }
  
  /**
   * <p>
   * Gets the current axis label renderer,
   * </p>
   * 
   * @return Returns the current axis label renderer.
   */
  public TAxisLabelRenderer getAxisLabelRenderer() {
    return getChartComponentPure().getAxisLabelRenderer();
  }
  
  /**
   * <p>
   * Sets the axis label renderer and updates the chart.
   * </p>
   * 
   * @param axisLabelRenderer The axisLabelRenderer to set.
   */
  public void setAxisLabelRenderer(TAxisLabelRenderer axisLabelRenderer) {
    getChartComponentPure().setAxisLabelRenderer(axisLabelRenderer);
    
    getChartComponentPure().updateChart();
  }
  
  /**
   * <p>
   * Return the current series renderer
   * </p>
   * 
   * @return Returns the current series renderer
   */
  public TSeriesRenderer getSeriesRenderer() {
    return seriesRenderer;
  }
  
  /**
   * <p>
   * Sets the series renderer
   * </p>
   * 
   * @param seriesRenderer The new series renderer
   */
  public void setSeriesRenderer(TSeriesRenderer seriesRenderer) {
    // The old renderer is unregistered first, so the two never both receive render events. Passing
    // null only removes the old one and skips the chart update.
    if(this.seriesRenderer != null) {
      getChartComponentPure().seriesRenderActionEmitter.removeActionListener(this.seriesRenderer);
    }
    
    this.seriesRenderer = seriesRenderer;
    
    if(seriesRenderer != null) {
      getChartComponentPure().seriesRenderActionEmitter.addActionListener(seriesRenderer);
      
      getChartComponentPure().updateChart();
    }
  }
  
  /**
   * @return Returns the gridRenderer
   */
  public TGridRenderer getGridRenderer() {
    return gridRenderer;
  }
  
  /**
   * @param gridRenderer The gridRenderer to set
   */
  public void setGridRenderer(TGridRenderer gridRenderer) {
    // Same pattern as setSeriesRenderer: the old renderer is removed first, and null disables grid
    // rendering without updating the chart.
    if(this.gridRenderer != null) {
      getChartComponentPure().gridRenderActionEmitter.removeActionListener(this.gridRenderer);
    }
    
    this.gridRenderer = gridRenderer;
    
    if(gridRenderer != null) {
      getChartComponentPure().gridRenderActionEmitter.addActionListener(gridRenderer);
      
      getChartComponentPure().updateChart();
    }
  }
  
  /**
   * @return Returns the interactionAgent
   */
  public TInteractionAgent getInteractionAgent() {
    return interactionAgent;
  }
  
  /**
   * @param interactionAgent The interactionAgent to set
   */
  public void setInteractionAgent(TInteractionAgent interactionAgent) {
    // All three registrations made in init, or by an earlier call, are removed before the new
    // agent is added.
    if(this.interactionAgent != null) {
      getChartComponentPure().interactionRenderActionEmitter.removeActionListener(this.interactionAgent);
      
      removeKeyListener(this.interactionAgent);
      removeMouseListener(this.interactionAgent);
    }
    
    this.interactionAgent = interactionAgent;
    
    if(interactionAgent != null) {
      getChartComponentPure().interactionRenderActionEmitter.addActionListener(interactionAgent);
      
      addKeyListener(interactionAgent);
      addMouseListener(interactionAgent);
      
      getChartComponentPure().updateChart();
    }
  }
  
  /**
   * Gets the tool tip agent
   * 
   * @return tool tip agent
   */
  public TToolTipAgent getToolTipAgent() {
    return toolTipAgent;
  }
  
  /**
   * Sets the tool tip agent
   * 
   * @param toolTipAgent tool tip agent
   */
  public void setToolTipAgent(TToolTipAgent toolTipAgent) {
    // The tool tip agent is only stored here. Unlike the renderers, it is not registered with any
    // emitter and does not trigger an update.
    this.toolTipAgent = toolTipAgent;
  }
  
  /**
   * <p>
   * Add a key listener to this chart
   * </p>
   * 
   * @param actionListener key listener
   */
  public void addKeyListener(TActionListener actionListener) {
    chartComponent.addKeyActionListener(actionListener);
  }
  
  /**
   * <p>
   * Remove a key listener from this chart
   * </p>
   * 
   * @param actionListener key listener
   */
  public void removeKeyListener(TActionListener actionListener) {
    chartComponent.removeKeyActionListener(actionListener);
  }
  
  /**
   * <p>
   * Add a mouse listener to this chart
   * </p>
   * 
   * @param actionListener mouse listener
   */
  public void addMouseListener(TActionListener actionListener) {
    chartComponent.addMouseActionListener(actionListener);
  }
  
  /**
   * <p>
   * Remove a mouse listener from this chart
   * </p>
   * 
   * @param actionListener mouse listener
   */
  public void removeMouseListener(TActionListener actionListener) {
    chartComponent.removeMouseActionListener(actionListener);
  }
  
  /**
   * <p>
   * Add a paint listener to this chart
   * </p>
   * 
   * @param actionListener paint listener
   */
  public void addPaintListener(TActionListener actionListener) {
    chartComponent.addPaintActionListener(actionListener);
  }
  
  /**
   * <p>
   * Remove a paint listener from this chart
   * </p>
   * 
   * @param actionListener paint listener
   */
  public void removePaintListener(TActionListener actionListener) {
    chartComponent.removePaintActionListener(actionListener);
  }
  
  /**
   * <p>
   * Gets a x value from a x coordinate.
   * </p>
   * 
   * @param xPos The pixel coordinate as relative position to the start of the drawable area.
   * @return Returns a value in value space of the x axis.
   */
  public double getXValue(int xPos) {
    return getChartComponentPure().getXValue(xPos);
  }
  
  /**
   * <p>
   * Get y value
   * </p>
   * 
   * @param axis The y axis
   * @param yPos The pixel coordinate as relative position to the start of the drawable area.
   * @return Returns a value in value space of the y axis.
   */
  public double getYValue(TAxis axis, int yPos) {
    return getChartComponentPure().getYValue(axis, yPos);
  }
  
  /**
   * <p>
   * Gets a x coordinate from a x value.
   * </p>
   * 
   * @param xValue The value.
   * @return Returns the relative x pixel position in respect to the drawable area.
   * @see #getDistanceStretch(TAxis, double)
   */
  public int getXPos(double xValue) {
    return getChartComponentPure().getXPos(xValue);
  }
  
  /**
   * <p>
   * Gets a y coordinate from a y value.
   * </p>
   * 
   * @param axis The y axis
   * @param yValue The value.
   * @return Returns the relative y pixel position in respect to the drawable area.
   */
  public int getYPos(TAxis axis, double yValue) {
    return getChartComponentPure().getYPos(axis, yValue);
  }
  
  /**
   * <p>
   * Gets the stretch of a value distance on the given axis.
   * </p>
   * @param axis axis
   * @param distance value-distance
   * @return Returns the distance in pixel for the given value distance.
   * @see #getXPos(double)
   */
  public double getDistanceStretch(TAxis axis, double distance) {
    return getChartComponentPure().getDistanceStretch(axis, distance);
  }
  
  /**
   * <p>
   * Gets the draw area of the chart.
   * </p>
   * 
   * @return Returns the draw area.
   */
  public Rectangle getArea() {
    return getChartComponentPure().getDrawArea();
  }
  
  /**
   * <p>
   * Gets the size of this chart.
   * </p>
   * 
   * @return Returns the size of the chart.
   */
  public Dimension getSize() {
    return getChartComponentPure().getChartSize();
  }
  
  /**
   * <p>
   * Repaints the chart with an assigned back buffer or without it.
   * </p>
   * 
   * @param useBackingStore False, if the chart should be rebuilt.
   */
  public void repaint(boolean useBackingStore) {
    // false rebuilds the chart content before the repaint. true only repaints from what was built
    // before.
    if(!useBackingStore) {
      getChartComponentPure().updateChart();
    }
    
    chartComponent.repaint();
  }
  
  /**
   * <p>
   * Read the new data and repaint the chart. The update is always run on the event dispatch thread.
   * </p>
   * 
   * @param appendPoints Should data be added to existing points (true) or should previous points be replaced.
   */
  public void updateData(final boolean appendPoints) {
    // On the event dispatch thread the update runs directly. invokeAndWait could not be used
    // there, because it cannot be called from that thread.
    if(SwingUtilities.isEventDispatchThread() == true) {
      chart.iUpdateChart(appendPoints);
    }
    else {
      try {
        // The calling thread blocks until the update has finished on the event dispatch thread. A
        // failure is printed and not rethrown, so callers cannot tell that the update failed.
        SwingUtilities.invokeAndWait(new Runnable() {
          @Override
          public void run() {
            chart.iUpdateChart(appendPoints);
          }
        });
      }
      catch(Throwable t) {
        t.printStackTrace();
      }
    }
  }
  
  /**
   * <p>
   * Returns the first part of an image of the chart using the specified parameters.
   * </p>
   * 
   * @param tileWidth The width of the tiles.
   * @param tileHeight The height of the tiles.
   * @param totalWidth The total width of the image.
   * @param totalHeight The total height of the image.
   * @param resultingSize A dimension that is updated to the size of the stitched image.
   * @param index An awt point that indicates the position of the requested tile.
   * @return Returns the first tile, or null if there are no images.
   */
  public BufferedImage getFirstImage(int tileWidth, int tileHeight, int totalWidth, int totalHeight, Dimension resultingSize, Point index) {
    // This passes true along with the tile and total sizes and resultingSize. Call it before
    // getNextImage.
    return getChartComponentPure().getImage(true, tileWidth, tileHeight, totalWidth, totalHeight, index, resultingSize);
  }
  
  /**
   * <p>
   * Returns the next part of an image of the chart using the specified parameters.
   * </p>
   * 
   * @param index An awt point that indicates the position of the requested tile.
   * @return Returns the next tile, or null if there are no more images.
   */
  public BufferedImage getNextImage(Point index) {
    // Only the tile index is passed here. The sizes go as -1 and no resulting size is given.
    return getChartComponentPure().getImage(false, -1, -1, -1, -1, index, null);
  }
  
  /**
   * <p>
   * Exports chart to a pdf file
   * </p>
   * 
   * @param pageSizeOrientation type of the page format to be used for printing
   * @param pdfFile the file to print to
   * @param header array of header strings
   * @param footer array of footer strings
   * @return true if the pdf file was written
   */
  public boolean exportToPdf(int pageSizeOrientation, File pdfFile, String[] header, String[] footer) {
    // The printer comes from getSimplePdfPrinter, and the chart printable is set on it anew for
    // every export.
    SimplePdfPrinter pdfPrinter = SimplePdfPrinter.getSimplePdfPrinter();
    
    pdfPrinter.setPrintable(new ChartPdfPrinter());
    
    return pdfPrinter.print(getChartComponentPure(), pageSizeOrientation, pdfFile, header, footer);	
  }
  
  /**
   * <p>
   * Pdf printer for printing chart
   * </p>
   * 
   * 
   */
  private class ChartPdfPrinter implements Printable {
    /**
     * @see Printable#print(Graphics, PageFormat, int)
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
      int ret = Printable.PAGE_EXISTS;
      
      // The chart always fits on a single page. Page 0 is drawn, and any higher index ends
      // printing with NO_SUCH_PAGE.
      if(pageIndex > 0) {
        ret = Printable.NO_SUCH_PAGE;
      }
      else {
        // The Graphics received is cast to Graphics2D, as printChart requires.
        getChartComponentPure().printChart((Graphics2D) graphics, pageFormat);
      }
      
      return ret;
    }
  }
  
  /**
   * <p>
   * Get the chart component
   * </p>
   * 
   * @return chart component
   */
  ChartComponent getChartComponentPure() {
    // This casts the component held by the chart. It relies on init having created the chart, and
    // getAxis also checks for null before casting.
    return (ChartComponent) chart.getChartComponent();
  }
}
