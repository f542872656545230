/*
 * Draws series data against one x axis and up to four y axes, and turns mouse, wheel, popup-menu
 * and control-panel input into changes of the visible x range, series visibility and per-axis user
 * settings. paintComponent re-renders into an off-screen image through paintOnGraphics only when
 * the size changed, no image exists or updateChart set the update flag. paintOnGraphics first runs
 * updateAxisExtensions and then updateMargins. The margin fields those two set are read by every
 * later pixel conversion, hit test and tooltip search. Painting and the input handlers synchronize
 * on updateChartSync. Printing and tiled export set printFlag, so painting goes straight to the
 * passed graphics.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.AxisSettings;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageSaverInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartInterface;
import com.evverel.sts.chart.control.compatibility.ChartLegendRendererInterface;
import com.evverel.sts.chart.control.compatibility.ChartMenuInterface;
import com.evverel.sts.chart.control.compatibility.ChartPrinterInterface;
import com.evverel.sts.chart.control.compatibility.ChartProjectDefInterface;
import com.evverel.sts.chart.control.compatibility.ChartToolTipManagerInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.event.TActionEmitter;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeServer;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.util.Enumeration;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipAgent;
import com.evverel.sts.chart.control.utilities.CUtilities;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import com.evverel.sts.chart.control.utilities.CPairHolder;
import java.util.Arrays;
import com.evverel.sts.chart.control.compatibility.ChartAxisCustomizerInterface;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderHelper;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.lang.reflect.Constructor;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeEvent;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import com.evverel.sts.chart.control.utilities.CHighResGraphics2D;
import java.awt.Polygon;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Each TAxis is created with a reference to this component. The margin fields together with
 * getXValue, getXPos, getYValue and getYPos convert between pixels and data values. updateMargins
 * lays out Y0 as the outer left axis, Y1 as the inner left, Y2 as the inner right and Y3 as the
 * outer right.
 */
public class ChartComponent extends JComponent implements ChartComponentInterface, ChartInternalPrintable,
MouseListener, MouseMotionListener, MouseWheelListener, ActionListener, ChartImageStorable,
CSimpleDomainPropertyChangeListener {
	
	/**
	 * Bit in a point's flag, the third row of a series' coordinate values, that marks it as a
	 * prognose point. It is tested with a mask, so other bits may be set as well; paintOnGraphics
	 * tests the same bit with the literal 2.
	 */
	public static final int FL_PROGNOSE = 2;
	
	/**
	 * Move-range kinds, also used as ControlPanelButton types. moveRange receives 0 to 3 as
	 * literals from the buttons and from paintComponent; 4 is the reset button, which
	 * actionPerformed handles itself.
	 */
	static final int MR_TYPE_TO_BEGIN = 0;
	
	static final int MR_TYPE_TO_END = 1;
	
	static final int MR_TYPE_BACKWARD = 2;
	
	static final int MR_TYPE_FORWARD = 3;
	
	static final int MR_TYPE_RESET = 4;
	
	static final int LINE_BARS_EXT = 8;
	
	/**
	 * Same value getSeriesType returns when the series types differ or there are no series.
	 */
	static final int CT_MIXED = Integer.MAX_VALUE;
	
	static Hashtable axisMapping = new Hashtable();
	// min extension of line point in pixels
	private static final int MIN_LINE_POINT_DIAMETER = 4;
	// the OFFSETS and gaps are to calculate the position of the characteristics
	/* package */static final int Y_AXIS_GAP = 15;
	
	/**
	 * Horizontal gap in pixels between the plot and the legend/control-panel column in the
	 * line-bars layout.
	 */
	private static final int CHART_TO_CONTROL_GAP = 35;
	
	/**
	 * Vertical space in pixels above, between and below line bars; with n bars the band is n times
	 * the bar height plus (n + 1) gaps.
	 */
	private static final int LINE_BARS_GAP = 3;
	
	/**
	 * Minimum row height of a line bar, and the height its colored block is filled with even when
	 * the label is taller.
	 */
	private static final int LINE_BARS_HEIGHT = 20;
	
	private static final int CONTROL_BTN_WIDTH = 9;
	
	private static final int CONTROL_BTN_HEIGHT = 10;
	
	private static final int CONTROL_BTN_HBORDER = 5;
	
	private static final int CONTROL_BTN_VBORDER = 7;
	
	private static final Color CONTROL_BTN_WHITE = Color.WHITE;
	
	/**
	 * Background of an enabled control button while the mouse is over it; CONTROL_BTN_WHITE
	 * otherwise.
	 */
	private static final Color CONTROL_BTN_DYED = new Color(165, 200, 239);
	
	/**
	 * Border color of the control buttons when none of the five is enabled.
	 */
	private static final Color CONTROL_BTN_INACTIVE = Color.LIGHT_GRAY;
	
	static final int N_UNKNOWN = 0;
	
	static final int N_BARS_CHART = 1;
	
	static final int N_POINT_CHART = 2;
	
	/**
	 * Clipboard filled by the copy-axis-settings menu command. Being static it is shared by every
	 * ChartComponent, but pasteAxisSettings applies it only when its dialogID equals this chart
	 * interface's unique id.
	 */
	private static AxisSettings axisSettings = null;
	
	/**
	 * Bars drawn by the built-in renderer in the last render, kept as ValueRect hit areas;
	 * paintOnGraphics clears and refills the list and getToolTipText searches it.
	 */
	private Vector valueRects = new Vector();
	
	/**
	 * Point markers drawn in the last render, kept as ValuePoint hit areas with their value,
	 * series and axis.
	 */
	private Vector valuePoints = new Vector();
	// Axis
	private TAxis xAxis; // X Axis
	
	private TAxis y0Axis; // Left Y Axis
	
	private TAxis y1Axis; // Right Y Axis
	
	private TAxis y2Axis; // 2. A Y Axis
	
	private TAxis y3Axis; // 2. B Y Axis
	
	/**
	 * Maps an axis id to its TAxis. getAxis, setTitle and the other id-based setters look axes up
	 * here, so an unknown id makes them do nothing or return null. destroy clears it.
	 */
	private Hashtable axisManager;
	// resulting margins
	public int LEFT_MARGIN = 0;
	
	public int RIGHT_MARGIN = 0;
	
	/**
	 * Margins computed by updateMargins, in pixels from the component edges. Every coordinate
	 * conversion adds LEFT_MARGIN or subtracts BOTTOM_MARGIN, so these values mean nothing until
	 * the first render.
	 */
	int TOP_MARGIN = 0;
	
	int BOTTOM_MARGIN = 0;
	
	/**
	 * Height of the line-bars band that sits below TOP_MARGIN; zero outside the line-bars layout.
	 */
	int LINE_BARS_MARGIN = 0;
	
	/**
	 * Offset of the outer left y axis: LEFT_MARGIN minus the inner axis width and gap, or
	 * LEFT_MARGIN itself when Y0 carries no series. Y_RIGHT_MARGIN mirrors this on the right.
	 */
	int Y_LEFT_MARGIN = 0;
	
	int Y_RIGHT_MARGIN = 0;
	
	/**
	 * x where the legend and control panel begin: insets in the default layout, or the right-hand
	 * column in the line-bars layout.
	 */
	int X_POS_LEGEND = 0;
	
	/**
	 * Held weakly; getChartInterface returns null once the referent has been collected.
	 */
	private WeakReference chartInterfaceWR = null;
	// width of the component
	private int controlWidth;
	// Height of the component
	private int controlHeight;
	
	/**
	 * Padding in pixels between the component edge and the legend, axes and plot.
	 */
	private int insets = 10;
	
	/**
	 * Series that are laid out, painted and hit-tested.
	 */
	private Vector seriesVector;
	
	/**
	 * The legend, cutting-line and footer code use this list instead of seriesVector whenever it
	 * holds more entries.
	 */
	private Vector allSeriesVector;
	
	private boolean moveRangeToEnd = false;
	
	/**
	 * Grid switches for Y0 to Y3, kept in step with the popup menu check items. When series move
	 * between axes, the switch moves with them.
	 */
	private boolean grid0, grid1, grid2, grid3;
	
	/**
	 * Off-screen rendering of the static chart; paintComponent recreates it on each rebuild and
	 * copies it to the screen on every paint.
	 */
	private BufferedImage imageBuffer = null;
	
	/**
	 * Set by updateChart and cleared by paintComponent when a rebuild starts.
	 */
	private boolean update = false;
	
	private ChartMenuInterface chartMenuInterface = ChartMenuInterface.createInstance();
	
	private ChartImageSaverInterface chartImageSaverInterface = ChartImageSaverInterface.createInstance();
	
	private ChartPrinterInterface chartPrinterInterface = ChartPrinterInterface.createInstance();
	
	private ChartConfigurationInterface chartConfigurationInterface = ChartConfigurationInterface
			.createInstance();
	
	private ChartLegendRendererInterface chartLegendRendererInterface = null;
	
	/**
	 * Insets of the drawing area inside the margins. They are read from the chart at the start of
	 * each render and used in every value-to-pixel formula.
	 */
	int areaOffsetHorizontal = 0; // Offset depicted area
	
	int areaOffsetVertical = 0; // Offset depicted area
	
	private boolean isAliasing = ChartBaseConfigurationInterface.getInstance().isDefaultAliasing();
	
	/**
	 * When true there is no control panel, no legend and no legend click handling, and
	 * chartLegendRendererInterface stays null; each use of those is guarded by !standalone.
	 */
	private boolean standalone = ChartBaseConfigurationInterface.getInstance().isStandalone();
	
	/**
	 * Bit mask of the y axes in use, from the last updateAxisExtensions: Y0 is 1, Y1 is 2, Y2 is
	 * 4, Y3 is 8.
	 */
	private int visibleAxises;
	
	/**
	 * Footer extension per y axis position 0 to 3 (Y0 to Y3), such as "*1"; empty unless at least
	 * two y axes are in use.
	 */
	private String[] axisExt = new String[4];
	
	/**
	 * Replaced, read and cleared only while holding seriesInfoSync.
	 */
	private Hashtable seriesInfo = null;
	
	private Object seriesInfoSync = new Object();
	
	/**
	 * Held by paintComponent and by the mouse, wheel and action handlers, so a handler's state
	 * changes do not interleave with a render. getUpdateChartSync hands it out to outside callers.
	 */
	private Object updateChartSync = new Object();
	
	/**
	 * Shared by destroy and paintComponent, so the component is not torn down in the middle of a
	 * paint.
	 */
	private Object destroyChartSync = new Object();
	
	private boolean destroyed = false;
	
	/**
	 * When true, showing a series assigns it a y axis by unit and hiding it releases the axis.
	 * When false, only the visibility changes.
	 */
	private boolean seriesAutoMode = false;
	
	/**
	 * Active user range settings per axis; notifyChartUserSettingsChanged turns them into axis
	 * limits.
	 */
	ChartUserRangeSettings curSettings = new ChartUserRangeSettings();
	
	/**
	 * Non-null while pasted axis settings are active and holds the settings resetAxises restores.
	 * While it is set, panning, the range buttons and wheel zoom do nothing.
	 */
	private ChartUserRangeSettings settingsBackup = null;
	
	/**
	 * Drag origin captured in mousePressed: the mouse x and the visible x range at that moment,
	 * which mouseDragged offsets from.
	 */
	private int clickMouseX = 0;
	
	private double clickMinValue = Double.NaN;
	
	private double clickMaxValue = Double.NaN;
	
	/**
	 * Last snapped offset applied while dragging, so mouseDragged sets a new range only when the
	 * snapped offset changes.
	 */
	private double clickDifference = 0;
	
	/**
	 * True while the x range is narrowed by zoom, pan or paste. moveRange and dragging act on time
	 * and auto-label axes only while it is set.
	 */
	private boolean cliped = false;
	
	/**
	 * x value of the info line, or NaN when no line is shown.
	 */
	private double infoLinePos = Double.NaN;
	
	/**
	 * Date text at the info line position, taken from getDateFromXPos.
	 */
	private String infoLineDate = null;
	
	private double infoLineXValue = Double.NaN;
	
	private JPanel chartControlPanel = null;
	
	private ControlPanelButton toBegin = new ControlPanelButton(MR_TYPE_TO_BEGIN);
	
	private ControlPanelButton toEnd = new ControlPanelButton(MR_TYPE_TO_END);
	
	private ControlPanelButton backward = new ControlPanelButton(MR_TYPE_BACKWARD);
	
	private ControlPanelButton forward = new ControlPanelButton(MR_TYPE_FORWARD);
	
	private ControlPanelButton reset = new ControlPanelButton(MR_TYPE_RESET);
	
	private boolean enableBegin = false;
	
	private boolean enableEnd = false;
	
	/**
	 * Time of the last left press that was not a double click, used for the 200 ms double-click
	 * check.
	 */
	private long lastClickTime = -1;
	
	/**
	 * Latest x before the trailing prognose points, or NaN. Set by updatePrognoseStart and used to
	 * shade the prognose area and to cap line-bar blocks.
	 */
	private double prognoseStart = Double.NaN;
	
	/**
	 * True from a press that grabs or places the info line until the button is released;
	 * mouseDragged then moves the line instead of panning.
	 */
	private boolean infoLinePosModeActive = false;
	
	/**
	 * Enables gap markers in line-interval series; true only when the project definition matches
	 * one of two configured project ids.
	 */
	private boolean useAutoLineBreak = ChartProjectDefInterface.getInstance().isProjectDef(
			ChartProjectDefInterface.getInstance().getProjectIdSWISThueringen())
			|| ChartProjectDefInterface.getInstance().isProjectDef(
					ChartProjectDefInterface.getInstance().getProjectIdSWISHessen());
	
	/**
	 * Largest top margin of the used y axes. updateTopMargin sets it after painting, and
	 * getDrawArea and getChartArea use it.
	 */
	private int topMargin = 0;
	
	/**
	 * Weak reference to the owning chart; getChart returns null once it has been collected.
	 */
	WeakReference chart = null;
	
	/**
	 * Largest minimum x extent among the series groups, recomputed before each render.
	 */
	private int seriesXExtent = 0;
	
	/**
	 * While true, paintComponent draws straight onto the given graphics with aliasing off and
	 * without the interaction layer, and paintOnGraphics emits the interaction action into that
	 * output.
	 */
	private boolean printFlag = false;
	
	private TAxisLabelRenderer axisLabelRenderer = null;
	
	/**
	 * When this emitter has receivers, paintOnGraphics hands series drawing to them and skips its
	 * built-in series rendering.
	 */
	TActionEmitter seriesRenderActionEmitter = new TActionEmitter();
	
	TActionEmitter gridRenderActionEmitter = new TActionEmitter();
	
	/**
	 * Receivers draw the interaction layer on top of the buffered image on screen, or into the
	 * output while printing.
	 */
	TActionEmitter interactionRenderActionEmitter = new TActionEmitter();
	
	/**
	 * Series groups. They feed seriesXExtent and the render helper that is passed to series render
	 * receivers.
	 */
	private Vector seriesGroupList = new Vector();
	
	/**
	 * Creates new ChartComponent Object
	 */
	ChartComponent(ChartInterface chartInterface, TChart chart) {
		// Both the chart and the chart interface are held weakly, so this component does not keep
		// them alive.
		this.chart = new WeakReference(chart);
		// set component properties
		setOpaque(false);
		// Null layout: the only child, the control panel, is positioned by hand in updateMargins.
		setLayout(null);
		// create control elements
		chartControlPanel = new JPanel();
		chartControlPanel.setVisible(false);
		chartControlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// Both flags are false, so the && in enableControlPanel short-circuits and getSeriesType
		// is not reached before seriesVector is created further down. All five buttons start
		// disabled.
		enableControlPanel(false, false);
		chartControlPanel.add(toBegin);
		chartControlPanel.add(backward);
		chartControlPanel.add(reset);
		chartControlPanel.add(forward);
		chartControlPanel.add(toEnd);
		// In standalone mode the panel is built but not added, so it does not appear.
		if (!standalone) {
			add(chartControlPanel);
		}
		// register listeners
		toBegin.addActionListener(this);
		backward.addActionListener(this);
		reset.addActionListener(this);
		forward.addActionListener(this);
		toEnd.addActionListener(this);
		// initialize member variables
		this.chartInterfaceWR = new WeakReference(chartInterface);
		grid0 = false;
		grid1 = false;
		grid2 = false;
		grid3 = false;
		setBackground(Color.WHITE);
		seriesVector = new Vector();
		allSeriesVector = new Vector();
		seriesInfo = new Hashtable();
		// create axis objects
		xAxis = new TAxis(chart, this, TAxis.AC_X); // AC_X
		// Each axis gets the chart and this component; axisManager below maps their ids to them.
		y0Axis = new TAxis(chart, this, TAxis.AC_Y0); // AC_Y0
		y1Axis = new TAxis(chart, this, TAxis.AC_Y1); // AC_Y1
		y2Axis = new TAxis(chart, this, TAxis.AC_Y2);
		y3Axis = new TAxis(chart, this, TAxis.AC_Y3);
		// insert axises into a list
		axisManager = new Hashtable();
		axisManager.put(TAxis.AC_X, xAxis);
		axisManager.put(TAxis.AC_Y0, y0Axis);
		axisManager.put(TAxis.AC_Y1, y1Axis);
		axisManager.put(TAxis.AC_Y2, y2Axis);
		axisManager.put(TAxis.AC_Y3, y3Axis);
		// initialize axis extensions
		visibleAxises = 0;
		// All four footer extensions start empty, as they are with fewer than two y axes.
		axisExt[3] = axisExt[2] = axisExt[1] = axisExt[0] = "";
		// destroy undoes these listener registrations, the tooltip registration and the
		// user-settings listener below.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		// init tooltip manager
		ChartToolTipManagerInterface.getInstance().registerAtToolTipManager(this);
		// add component as listener to changes in the user settings server
		CSimpleDomainPropertyChangeServer.getInstance().addPropertyChangeListener("user_settings", this);
		// Must follow the grid and aliasing initialization, because the menu is built from those
		// flags.
		createPopupMenu();
		// Line-bars or default legend renderer, by configuration; in standalone mode none is
		// created.
		if (!standalone) {
			if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
				chartLegendRendererInterface = ChartLegendRendererInterface.createLineBarsInstance();
			} else {
				chartLegendRendererInterface = ChartLegendRendererInterface.createDefaultInstance();
			}
		}
	}
	
	/**
	 * Returns null once the chart has been collected.
	 */
	public TChart getChart() {
		return (TChart) chart.get();
	}
	
	/**
	 * Appends a group and reports whether the list changed; the overloads below insert, look up
	 * and remove by index or by identity.
	 */
	boolean addSeriesGroup(TSeriesGroup seriesGroup) {
		return seriesGroupList.add(seriesGroup);
	}
	
	void addSeriesGroup(int index, TSeriesGroup seriesGroup) {
		seriesGroupList.add(index, seriesGroup);
	}
	
	TSeriesGroup getSeriesGroup(int index) {
		return (TSeriesGroup) seriesGroupList.elementAt(index);
	}
	
	int getSeriesGroupsCount() {
		return seriesGroupList.size();
	}
	
	boolean removeSeriesGroup(TSeriesGroup seriesGroup) {
		return seriesGroupList.remove(seriesGroup);
	}
	
	TSeriesGroup removeSeriesGroup(int index) {
		return (TSeriesGroup) seriesGroupList.remove(index);
	}
	
	void removeAllSeriesGroups() {
		seriesGroupList.removeAllElements();
	}
	
	/**
	 * Only valid after a render, which recomputes it from the series groups.
	 */
	int getSeriesXExtent() {
		return seriesXExtent;
	}
	
	void setSeriesXExtent(int seriesXExtent) {
		this.seriesXExtent = seriesXExtent;
	}
	
	/**
	 * The only places that set these flags to true. paintOnGraphics clears them before painting
	 * the axes and passes them to enableControlPanel afterwards.
	 */
	void setEnableBegin() {
		this.enableBegin = true;
	}
	
	void setEnableEnd() {
		this.enableEnd = true;
	}
	
	TAxisLabelRenderer getAxisLabelRenderer() {
		return axisLabelRenderer;
	}
	
	void setAxisLabelRenderer(TAxisLabelRenderer axisLabelRenderer) {
		this.axisLabelRenderer = axisLabelRenderer;
	}
	
	/**
	 * The begin flag drives toBegin and backward, and the end flag drives forward and toEnd. Reset
	 * is enabled when either flag is set, unless every series shares the type whose value equals
	 * N_POINT_CHART.
	 */
	private void enableControlPanel(boolean enbaleBegin, boolean enableEnd) {
		toBegin.setEnabled(enbaleBegin);
		backward.setEnabled(enbaleBegin);
		reset.setEnabled((enbaleBegin || enableEnd) && getSeriesType() != N_POINT_CHART);
		forward.setEnabled(enableEnd);
		toEnd.setEnabled(enableEnd);
	}
	
	public int getControlWidth() {
		return controlWidth;
	}
	
	/**
	 * Gets the information line date
	 */
	public String getInfoLineDate() {
		return infoLineDate;
	}
	
	/**
	 * Gets the information line typed value
	 */
	public double getInfoLineXValue() {
		return infoLineXValue;
	}
	
	/**
	 * Set together with infoLinePos by updateInfoLinePos; NaN while no line is shown.
	 */
	void setInfoLineXValue(double infoLineXValue) {
		this.infoLineXValue = infoLineXValue;
	}
	
	/**
	 * Sets the position of the information line
	 */
	void setCuttingLineValue(double value) {
		// Uses allSeriesVector when it holds more entries, so every series gets the line position.
		// The chart's x axis emits the cutting value only when at least one series exists, with
		// NaN as the second value.
		Vector seriesList = null;
		if (allSeriesVector.size() > seriesVector.size()) {
			seriesList = allSeriesVector;
		} else {
			seriesList = seriesVector;
		}
		for (int i = 0; i < seriesList.size(); i++) {
			Series series = (Series) seriesList.elementAt(i);
			series.setInfoLinePos(value);
		}
		if (seriesList.size() > 0) {
			((TChart) this.chart.get()).getAxis(TAxis.AC_X).emitCuttingValueAction(value, Double.NaN);
		}
	}
	
	/**
	 * Lock shared with painting. Callers that change chart data from other threads can hold it, so
	 * a render does not see half-applied changes.
	 */
	public Object getUpdateChartSync() {
		return updateChartSync;
	}
	
	/**
	 * Replaces the whole table reference under the lock; getSeriesInfo returns null for an unknown
	 * key.
	 */
	public void setSeriesInfo(Hashtable seriesInfo) {
		synchronized (seriesInfoSync) {
			this.seriesInfo = seriesInfo;
		}
	}
	
	public SeriesInfo getSeriesInfo(String seriesInfoKey) {
		SeriesInfo info;
		synchronized (seriesInfoSync) {
			info = (SeriesInfo) this.seriesInfo.get(seriesInfoKey);
		}
		return info;
	}
	
	void clearSeriesInfo() {
		synchronized (seriesInfoSync) {
			this.seriesInfo.clear();
		}
	}
	
	/**
	 * True when the table is empty. enableSeries, showSeries and the axis and reset handlers clear
	 * it in series auto mode.
	 */
	boolean isSeriesInfoCleared() {
		boolean empty;
		synchronized (seriesInfoSync) {
			empty = this.seriesInfo.isEmpty();
		}
		return empty;
	}
	
	public boolean isSeriesAutoMode() {
		return seriesAutoMode;
	}
	
	public void setSeriesAutoMode(boolean seriesAutoMode) {
		this.seriesAutoMode = seriesAutoMode;
	}
	
	/**
	 * Axis ids map to positions by subtracting one, the same relation updateAxisExtensions uses
	 * when it fetches the axis with id position + 1.
	 */
	String getAxisExt(Integer axis) {
		return axisExt[axis.intValue() - 1];
	}
	
	String getAxisExt(int index) {
		return this.axisExt[index];
	}
	
	/**
	 * Null when no interface was given or it has been collected.
	 */
	public ChartInterface getChartInterface() {
		ChartInterface ret = null;
		if (this.chartInterfaceWR != null) {
			ret = (ChartInterface) this.chartInterfaceWR.get();
		}
		return ret;
	}
	
	/**
	 * Runs under destroyChartSync, which paintComponent also takes, so a paint in progress ends
	 * first and later paints see destroyed and draw nothing. The axis fields are nulled, so
	 * methods that use them must not run afterwards.
	 */
	public void destroy() {
		synchronized (destroyChartSync) {
			chartConfigurationInterface.releaseDialog();
			removeMouseListener(this);
			removeMouseMotionListener(this);
			removeMouseWheelListener(this);
			seriesVector.clear();
			allSeriesVector.clear();
			axisManager.clear();
			xAxis = null;
			y0Axis = null;
			y1Axis = null;
			y2Axis = null;
			y3Axis = null;
			destroyPopupMenu();
			CSimpleDomainPropertyChangeServer.getInstance().removePropertyChangeListener("user_settings", this);
			ChartToolTipManagerInterface.getInstance().unregisterAtToolTipManager(this);
			// Flushing releases the image's cached resources before the reference is dropped.
			if (this.imageBuffer != null) {
				imageBuffer.flush();
				imageBuffer = null;
			}
			destroyed = true;
		}
	}
	
	private void createPopupMenu() {
		chartMenuInterface.createPopupMenu(this, grid0, grid1, grid2, grid3, isAliasing);
	}
	
	private void destroyPopupMenu() {
		chartMenuInterface.destroyPopupMenu(this);
	}
	
	/**
	 * The fourth argument is true when no pasted settings are active; both settings objects and
	 * the shared clipboard are passed along.
	 */
	private void showMenu(int x, int y) {
		chartMenuInterface.showMenu(x, y, this, settingsBackup == null, xAxis, curSettings, settingsBackup,
				axisSettings);
	}
	
	/**
	 * Delete all curve definitions from chart: Full delete
	 */
	public void clearSeries() {
		// Removes every series from both lists and leaves clipped mode; axes, settings and series
		// groups are kept.
		seriesVector.clear();
		allSeriesVector.clear();
		setCliped(false);
	}
	
	// determines the earliest x value after which the series hold only prognose points
	void updatePrognoseStart() {
		// Only time x axes have prognose points. For each series whose last point carries the
		// prognose flag, the scan walks back to the last point without it and takes that x; the
		// minimum over all series wins. Example: x {10,20,30,40} with flags {0,0,2,2} gives 20. A
		// series whose points are all prognose points contributes nothing.
		prognoseStart = Double.NaN;
		if (this.xAxis.getAxisDataType() == TAxis.DT_TIMES) {
			Series series = null;
			for (int i = 0; i < seriesVector.size(); i++) {
				series = (Series) seriesVector.elementAt(i);
				double[][] coordinateValues = (double[][]) series.getAllCoordinateValues().getFirst();
				// Requires the third (flag) row and at least one point; other series are skipped.
				if (coordinateValues.length == 3 && coordinateValues[0].length > 0) {
					if (((int) coordinateValues[2][coordinateValues[2].length - 1] & FL_PROGNOSE) == FL_PROGNOSE) {
						for (int j = coordinateValues[2].length - 1; j >= 0; j--) {
							if (((int) coordinateValues[2][j] & FL_PROGNOSE) != FL_PROGNOSE) {
								if (Double.isNaN(prognoseStart)) {
									prognoseStart = coordinateValues[0][j];
								} else {
									prognoseStart = Math.min(prognoseStart, coordinateValues[0][j]);
								}
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Controls the series data to lay in the range a moving x axis to the latest data point.
	 * 
	 * @param timeAxisRange
	 *            the length of the time axis, this value will be subtracted from the up to date value to
	 *            move the range.
	 */
	public void trimSeries(long timeAxisRange) {
		// Finds the newest x over all series, moves it back to prognoseStart when prognose points
		// begin earlier, and trims each series to start timeAxisRange before that. Example: newest
		// 1000, prognoseStart 800 and range 300 give a trim start of 500. Non-time axes and
		// non-positive ranges leave the series untouched.
		if (timeAxisRange > 0 && this.xAxis.getAxisDataType() == TAxis.DT_TIMES) {
			double upToDateValueTime = Double.NaN;
			for (int i = 0; i < seriesVector.size(); i++) {
				double[][] coordinateValues = (double[][]) ((Series) seriesVector.elementAt(i))
						.getAllCoordinateValues().getFirst();
				// Series without points, e.g. trimmed empty by an earlier call, are skipped.
				if (coordinateValues[0].length == 0) {
					continue;
				}
				if (Double.isNaN(upToDateValueTime)) {
					// Reads the last x value of each series as its newest time.
					upToDateValueTime = coordinateValues[0][coordinateValues[0].length - 1];
				} else {
					upToDateValueTime = Math.max(upToDateValueTime,
							coordinateValues[0][coordinateValues[0].length - 1]);
				}
			}
			// check if there are any prognose points
			updatePrognoseStart();
			if (!Double.isNaN(upToDateValueTime)) {
				if (!Double.isNaN(prognoseStart)) {
					if (prognoseStart < upToDateValueTime) {
						upToDateValueTime = prognoseStart;
					}
				}
				double beginValueTime = upToDateValueTime - timeAxisRange;
				for (int i = 0; i < seriesVector.size(); i++) {
					((Series) seriesVector.elementAt(i)).setTrim(beginValueTime);
				}
			}
			// Repaints even when no series had points.
			updateChart();
		}
	}
	
	/**
	 * Builds the same mask and numbering order as updateAxisExtensions, but only returns the
	 * footer for one axis position without storing it. Example: series on Y0 and Y1 give mask 3;
	 * scanning Y1, Y2, Y0, Y3 numbers Y1 "*1", so pos 0 (Y0) yields "*2". Unused axes and
	 * single-axis charts get "".
	 */
	String getAxisFooter(int pos) {
		String ret = null;
		int value = 0;
		Series series;
		for (int i = 0; i < seriesVector.size(); i++) {
			series = (Series) seriesVector.elementAt(i);
			if (series.getvAxis().intValue() == TAxis.AC_Y0.intValue()) {
				value |= 1;
			} else if (series.getvAxis().intValue() == TAxis.AC_Y1.intValue()) {
				value |= 2;
			} else if (series.getvAxis().intValue() == TAxis.AC_Y2.intValue()) {
				value |= 4;
			} else if (series.getvAxis().intValue() == TAxis.AC_Y3.intValue()) {
				value |= 8;
			}
			if (value == (1 | 2 | 4 | 8)) { // we are done now!
				break;
			}
		}
		boolean twoOrMore = value > 2 && value != 4 && value != 8;
		int ext = 1;
		String space = "";
		int axisPos = 0;
		// Masks in numbering order Y1, Y2, Y0, Y3; the base-2 logarithm turns each mask into its
		// position 1, 2, 0 or 3.
		int[] axises = new int[] { 2, 4, 1, 8 };
		for (int i = 0; i < axises.length; i++) {
			axisPos = (int) Math.round(Math.log(axises[i]) / Math.log(2));
			if (axisPos == pos) {
				if (twoOrMore && (value & axises[i]) == axises[i]) {
					ret = new StringBuffer("*").append(ext).append(space).toString();
				} else {
					ret = "";
				}
				break;
			} else if (twoOrMore && (value & axises[i]) == axises[i]) {
				ext++;
			}
		}
		if (ret == null) {
			ret = "";
		}
		return ret;
	}


	/**
	 * Marks the used y axes with footer extensions ("*1", "*2", ...) when two or more of
	 * them are in use and passes the extensions on to the series.
	 */
	void updateAxisExtensions(boolean update) {
		// Builds the bit mask of used y axes from seriesVector and stores it in visibleAxises.
		// When two or more axes are used, it numbers them in the order Y1, Y2, Y0, Y3. Every
		// series is then told its footer through footerChanged.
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
			// Mask 15 means all four axes are used, so the scan can stop.
			if (value == 15) {
				break;
			}
		}
		visibleAxises = value;
		// True for any mask with at least two bits set, such as 3, 5 or 6; false for 0, 1, 2, 4
		// and 8.
		boolean twoOrMore = value > 2 && value != 4 && value != 8; // not {left} or {right} or 0 i.e. nothing
		int ext = 1;
		String space = leftToRight ? "" : " ";
		int axisPos = 0;
		int[] axises = leftToRight ? new int[] {2,4,1,8} : new int[] {4,2,8,1}; 
		Vector seriesAll = null;
		if (allSeriesVector.size() > seriesVector.size()) {
			seriesAll = allSeriesVector;
		} else {
			seriesAll = seriesVector;
		}
		// Every series starts in this table; those found on a y axis are removed, and the rest get
		// an empty footer at the end.
		Hashtable seriesLookup = new Hashtable();
		for (int i = 0;i < seriesAll.size(); i++) {
			seriesLookup.put(seriesAll.elementAt(i),"");
		}
		for (int i = 0;i < axises.length; i++) { 
			axisPos = (int)(Math.round((Math.log(axises[i])/Math.log(2))));
			if (twoOrMore && (value & axises[i]) == axises[i]) {
				axisExt[axisPos] = "*"+ext+space;			
				++ext;
			} else {
			    axisExt[axisPos] = "";
			}
			// The chart's axis with id position + 1 is asked for its series, so each of them
			// receives that position's extension.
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

	/**
	 * Applies to every managed axis, the x axis included.
	 */
	@Override
	public void setRangeAuto(boolean reset) {
		TAxis axis = null;
		for (Enumeration e = axisManager.elements(); e.hasMoreElements();) {
			axis = (TAxis) e.nextElement();
			axis.setRangeAuto(reset);
		}
	}

	/**
	 * Unknown ids are ignored.
	 */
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

    /**
     * With visible false, hidden line bars are counted as well.
     */
    private int getLineBarsCount(boolean visible) {
	    int ret = 0;
		Series series = null;
	    for (int i = 0;i < seriesVector.size(); i++) {
			series = (Series)seriesVector.elementAt(i);
			if ((series.isVisible() || !visible) && series._getSeriesType() == Series.SERIES_TYPE_LINE_BARS) {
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
	    // Returns the type every series shares, or Integer.MAX_VALUE (the value of CT_MIXED) when
	    // two types differ or the list is empty. Example: types A, A, B give MAX_VALUE at the
	    // third series.
	    int ret = Integer.MAX_VALUE;
		for (int i = 0;i < seriesVector.size(); i++) {
			Series cur = ((Series)seriesVector.elementAt(i)); 
			if (ret == Integer.MAX_VALUE) {
				ret = cur._getSeriesType();
			} else if (ret != cur._getSeriesType()) {
				ret = Integer.MAX_VALUE;
				break;
			}
		}
	    return ret;
	}
	
    /**
     * Asks the legend renderer for the legend size at this width; bars-only charts pass true as
     * the last argument. In standalone mode the size is 0 by 0. Sets BOTTOM_MARGIN as a side
     * effect, which updateMargins then overwrites.
     */
    private Dimension getLegendSize(Graphics2D g2d, int xAxisHeight) {
        Dimension ret = null;
        Hashtable ht = new Hashtable();
        ht.put(TAxis.AC_Y0,getAxisExt(0));
        ht.put(TAxis.AC_Y1,getAxisExt(1));
        ht.put(TAxis.AC_Y2,getAxisExt(2));
        ht.put(TAxis.AC_Y3,getAxisExt(3));
        
        BOTTOM_MARGIN = insets + xAxis.getPreferredXAxisHeight(g2d);
        Rectangle chartBounds = new Rectangle(insets, insets, controlWidth - 2 * insets, controlHeight - 2 * insets - xAxisHeight);
		if (!standalone) {
		    if (allSeriesVector.size() > seriesVector.size()) {
		        ret = chartLegendRendererInterface.getSeriesLegendsSize(this,g2d,allSeriesVector,chartBounds,ht,getSeriesType() == Series.SERIES_TYPE_BARS);
		    } else {
		        ret = chartLegendRendererInterface.getSeriesLegendsSize(this,g2d,seriesVector,chartBounds,ht,getSeriesType() == Series.SERIES_TYPE_BARS);
		    }
		} else {
		    ret = new Dimension(0,0);
		}
        return ret;
    }
	
	/**
	 * With no visible line bars the band is 0. When other visible series share the chart, it is n
	 * rows of max(label height, 20) plus n + 1 gaps: 2 bars with 14 px labels give 2*20 + 3*3 =
	 * 49. When line bars are all that is visible, they take the full plot height.
	 */
	private int getLineBarsHeight(int xAxisHeight, Dimension maxLineBarLabelSize) {
	    int ret = 0;
	    int lineBars = getLineBarsCount(false);
	    int visibleLineBars = getLineBarsCount(true);
	    int visibleSeries = getSeriesCount(true);
	    if (lineBars != 0 && visibleLineBars > 0) {
	        
	        if (visibleSeries > visibleLineBars) {
	            int barHeight = Math.max(maxLineBarLabelSize.height,LINE_BARS_HEIGHT);
	            ret = visibleLineBars * barHeight + (visibleLineBars + 1) * LINE_BARS_GAP;
	        } else {
	            ret = controlHeight - 2 * insets - xAxisHeight;
	        }
	    }
	    return ret;
	}

	/**
	 * Width of the longest visible line-bar label plus 10 px, and the height of a sample text. The
	 * result is 0 by 0 when line bars are off or none is visible.
	 */
	private Dimension getMaxLineBarLabelSize(Graphics2D g2d) {
	    Dimension ret = null;
	    int maxWidth = 0;
	    int maxHeight = 0;
	    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
		    boolean seriesFound = false;
			Series series = null;
		    for (int i = getSeries().size() - 1;i >= 0; i--) {
				series = (Series)getSeries().elementAt(i);
				if ((series.isVisible()) && series._getSeriesType() == Series.SERIES_TYPE_LINE_BARS) {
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

	/**
	 * Uses the glyph outline, so the size covers the drawn ink rather than the advance width.
	 */
	private Rectangle getBoundsFor(Graphics2D g2d, Font font, String text) {
		GlyphVector gv = font.createGlyphVector(g2d.getFontRenderContext(), text);
		Shape s = gv.getOutline();
		return s.getBounds();
	}
	
	/**
	 * Sets every margin field and returns the widths of the four y axis columns as outer left
	 * (Y0), inner left (Y1), inner right (Y2) and outer right (Y3); an axis without series has
	 * width 0. The standalone branch with a label renderer reserves no legend. The other branch
	 * reserves room for the legend, line bars and control panel.
	 */
	private int[] updateMargins(Graphics2D g2d) {
	    int[] ret = new int[4];
		TAxisLabelRenderer axisLabelRenderer = getAxisLabelRenderer();
		if (standalone && axisLabelRenderer != null) {
			int xAxisHeight = xAxis.getPreferredXAxisHeight(g2d);
			int outerLeftExt = isAxisFree(TAxis.AC_Y0) ? 0 : y0Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y0Axis.getAxisLabelingComputationBase(),y0Axis.getAxisDecimalPlaces());
			int leftExt = isAxisFree(TAxis.AC_Y1) ? 0 : y1Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y1Axis.getAxisLabelingComputationBase(),y1Axis.getAxisDecimalPlaces());
			int rightExt = isAxisFree(TAxis.AC_Y2) ? 0 : y2Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y2Axis.getAxisLabelingComputationBase(),y2Axis.getAxisDecimalPlaces());
			int outerRightExt = isAxisFree(TAxis.AC_Y3) ? 0 : y3Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y3Axis.getAxisLabelingComputationBase(),y3Axis.getAxisDecimalPlaces());
			TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize(getAxis(TAxis.AC_X));
			// deltaXY[0] is how far x labels reach left of their tick. When positive it can widen
			// LEFT_MARGIN, and the rest of the rotated label width can widen RIGHT_MARGIN.
			int[] deltaXY = Axis.getAxisLabelDeltas(axisLabelRenderer, getAxis(TAxis.AC_X), null, axisLabelSize);
			int xLeftMargin = 0;
			if (deltaXY[0] > 0) {
				xLeftMargin = deltaXY[0] - areaOffsetHorizontal;
			} 
			int xRightMargin = axisLabelSize.getRotatedWidth() - deltaXY[0] - areaOffsetHorizontal;
			
			int yBottomMargin = 0;
			
			// This layout has no legend above the plot, so the plot starts at the top edge.
			TOP_MARGIN  = 0;
			BOTTOM_MARGIN = Math.max(xAxisHeight,yBottomMargin);
			// Inner and outer left axes plus one gap (no gap when Y0 is unused); the larger of
			// that and the x label overhang wins.
			LEFT_MARGIN = outerLeftExt +leftExt + (isAxisFree(TAxis.AC_Y0) ? 0 : axisLabelRenderer.getBetweenAxisGap());
			LEFT_MARGIN = Math.max(LEFT_MARGIN, xLeftMargin);
			
			RIGHT_MARGIN = rightExt + outerRightExt + (isAxisFree(TAxis.AC_Y3) ? 0 : axisLabelRenderer.getBetweenAxisGap());
			RIGHT_MARGIN = Math.max(RIGHT_MARGIN, xRightMargin);
			
			// The outer axis sits left of the inner axis and its gap, counted back from
			// LEFT_MARGIN.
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
			
			// The outer axes include Y_AXIS_GAP, which separates them from the inner axes.
			int outerLeftExt = isAxisFree(TAxis.AC_Y0) ? 0 : y0Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y0Axis.getAxisLabelingComputationBase(),y0Axis.getAxisDecimalPlaces()) + Y_AXIS_GAP;
			int leftExt = isAxisFree(TAxis.AC_Y1) ? 0 : y1Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y1Axis.getAxisLabelingComputationBase(),y1Axis.getAxisDecimalPlaces());
			int rightExt = isAxisFree(TAxis.AC_Y2) ? 0 : y2Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y2Axis.getAxisLabelingComputationBase(),y2Axis.getAxisDecimalPlaces());
			int outerRightExt = isAxisFree(TAxis.AC_Y3) ? 0 : Y_AXIS_GAP + y3Axis.getPreferredWidth(g2d, controlWidth, controlHeight,y3Axis.getAxisLabelingComputationBase(),y3Axis.getAxisDecimalPlaces());
			int legendWidth = legendSize.width;
			int legendHeight = legendSize.height;
			// leftToRight is fixed to true, so the left extent comes from the x axis' left side.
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
			// Offset plus width of the x axis title. In the default layout this can set the right
			// margin.
			int xAxisLabel = xAxis.getXLabelOffset(g2d) + getBoundsFor(g2d, getFont(), getAxisLabel(TAxis.AC_X,null,false)).width;
			
			// Line-bars layout: legend and control panel form a column on the right, line-bar
			// labels extend left of the plot, and the bottom band fits both the x axis and the
			// control panel.
			if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
				TOP_MARGIN = insets;
				BOTTOM_MARGIN = insets + Math.max(xAxisHeight, controlPanelHeight); 
				if (leftToRight) {
					// Example: insets 10, labels 80 px wide, x label left extent 20, axes 40 + 30:
					// LEFT_MARGIN = 10 + max(80, max(20, 70)) = 90.
					LEFT_MARGIN = insets + Math.max(maxLineBarLabelSize.width,Math.max(xAxisLeftExt, outerLeftExt + leftExt));
					if (ChartBaseConfigurationInterface.getInstance().isStandalone() && getAxisLabelRenderer() != null) {
						// We do not need legend if the axis labels are rendered.
						RIGHT_MARGIN = LEFT_MARGIN;
					} else {
						// Right side: padding, the wider of legend and control panel, the fixed
						// gap, then the right axes or the x label extent, at least 8 px.
						RIGHT_MARGIN = insets + Math.max(legendWidth,controlPanelWidth) + CHART_TO_CONTROL_GAP + Math.max(Math.max(xAxisRightExt, rightExt + outerRightExt), 8);
					}
					// The legend column ends at the right padding.
					X_POS_LEGEND = controlWidth - insets - Math.max(legendWidth,controlPanelWidth);
				} else {
					RIGHT_MARGIN = insets + Math.max(maxLineBarLabelSize.width,Math.max(xAxisRightExt, outerRightExt + rightExt));
					LEFT_MARGIN = insets + Math.max(legendWidth,controlPanelWidth) + CHART_TO_CONTROL_GAP + Math.max(Math.max(xAxisLeftExt, leftExt + outerLeftExt), 8);
					X_POS_LEGEND = insets + legendWidth;
				}

				Y_LEFT_MARGIN = isAxisFree(TAxis.AC_Y0) ? LEFT_MARGIN : LEFT_MARGIN - leftExt - Y_AXIS_GAP;
				Y_RIGHT_MARGIN = isAxisFree(TAxis.AC_Y3) ? RIGHT_MARGIN : RIGHT_MARGIN - rightExt - Y_AXIS_GAP;
				// The plot area starts below a line-bars band of this height.
				LINE_BARS_MARGIN = lineBarsHeight;
				int xPos = X_POS_LEGEND;
				// Puts the control panel in the bottom band, shifted by half the difference
				// between its height and the font height.
				int yPos = controlHeight - BOTTOM_MARGIN + 2 + (controlPanelHeight - CFontUtil.getHeight(null, g2d)) / 2;
				if (!standalone) {
					chartControlPanel.setBounds(leftToRight ? xPos : xPos - controlPanelWidth,yPos,controlPanelWidth,controlPanelHeight);
				}
			} else {
				// Default layout: legend above the plot, no line-bars band, and the legend
				// starting at the left padding.
				TOP_MARGIN = insets + legendHeight;
				BOTTOM_MARGIN = insets + xAxisHeight;
			    LEFT_MARGIN = insets + Math.max(xAxisLeftExt, outerLeftExt + leftExt);
				RIGHT_MARGIN = insets + Math.max(xAxisLabel,Math.max(xAxisRightExt, rightExt + outerRightExt));
				Y_LEFT_MARGIN = isAxisFree(TAxis.AC_Y0) ? LEFT_MARGIN : LEFT_MARGIN - leftExt - Y_AXIS_GAP;
				Y_RIGHT_MARGIN = isAxisFree(TAxis.AC_Y3) ? RIGHT_MARGIN : RIGHT_MARGIN - rightExt - Y_AXIS_GAP;
				LINE_BARS_MARGIN = 0;
				X_POS_LEGEND = insets;
			}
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
	
	/**
	 * Smallest positive finite point distance over all series. A series reporting NaN makes the
	 * result NaN, and infinite distances are skipped. If nothing finite and positive remains but
	 * some series was infinite, the result is positive infinity. Examples: {60, inf, 30} gives 30;
	 * {inf, inf} gives infinity; no series gives NaN.
	 */
	double getMinDistance() {
		double ret = Double.NaN;
		boolean infiniteFound  = false;
		if (seriesVector != null) {
			// Locks the vector itself, the same monitor Vector's own methods use, so the scan does
			// not interleave with changes made through them.
			synchronized (seriesVector) {
				if (seriesVector.size() > 0) {
					ret = Double.MAX_VALUE;
					for (int i = 0;i < seriesVector.size(); i++) {
						Series series = (Series)seriesVector.elementAt(i);
						double seriesMinDistance = series.getMinDistance();						
						if (Double.isNaN(seriesMinDistance)) {
							ret = Double.NaN;
							// Cleared so a NaN series is reported as NaN even when an earlier
							// series was infinite.
							infiniteFound = false;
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
		if (ret <= 0 || ret == Double.MAX_VALUE) {
			ret = Double.NaN;
		}
		if (Double.isNaN(ret) && infiniteFound) {
		    ret = Double.POSITIVE_INFINITY;
		}
		return ret;
	}

    /**
     * In series auto mode with a series: "variable [unit]" when a prefix is wanted and the
     * variable is not empty, else "[unit]". For a y axis without a series: the unit of the first
     * series on that axis. Otherwise: the axis title looked up in the chart resources, or "e!"
     * when the title is null.
     */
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
				else {
					ret = "e!";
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

	@Override
	public void setAxisType(Integer axisType, int chartAxixType) {
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null) {
			a.setType(chartAxixType);
		}
	}

	/**
	 * Integer.MIN_VALUE when the axis id is unknown.
	 */
	int getAxisLinePos(Integer axisType) {
		int ret = Integer.MIN_VALUE;
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null)
			ret = a.getAxisLinePos();
		return ret;
	}

	@Override
	public void setLabels(Integer axisType, double[] coordinates, String[] label) {
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null) {
			a.setLabels(coordinates, label);
		}
	}

	/**
	 * Always asks the x axis and passes the requested axis type on.
	 */
	int getPreferredXLabelWidth(Graphics2D g2, Integer axisType) {
		int ret = 0;
		TAxis a = (TAxis) axisManager.get(TAxis.AC_X);
		if (a != null) {
			ret = a.getPreferredXLabelWidth(g2, axisType);
		}
		return ret;
	}

	@Override
	public void setBitMaps(Integer axisType, double[] coordinates, String[] bitmaps) {
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null) {
			a.setBitmaps(coordinates, bitmaps);
		}
	}

	/**
	 * Marks the request only when the visible range already reaches the end of the data. The next
	 * buffer rebuild then calls moveRange(1), so data appended on the right stays in view.
	 */
	@Override
	public void moveRangeToEnd() {
		AxisRange totalRange = xAxis.getRange();
		AxisRange visibleRange = xAxis.getVisibleRange();
		if (totalRange.valid() && visibleRange.valid() && totalRange.getMaxValue() == visibleRange.getMaxValue()) {
			moveRangeToEnd = true;
		}
	}

	/**
	 * Takes updateChartSync and then destroyChartSync, in that order, so no handler changes state
	 * mid-paint. When printing it renders directly. Otherwise it rebuilds the buffered image if
	 * needed, copies it to the screen, then draws the interaction layer clipped to the draw area.
	 */
	@Override
	public void paintComponent(Graphics g) {
		synchronized (getUpdateChartSync()) {// prevent to start a drawing when changing some parameters
			synchronized (destroyChartSync) {

				Graphics2D g2d = (Graphics2D) g;
				// Print path: no buffer, aliasing off, and seriesXExtent refreshed before drawing
				// onto the given graphics.
				if (printFlag) {
					try {
						areaOffsetHorizontal = ((TChart) chart.get()).getAreaOffset(0);
						areaOffsetVertical = ((TChart) chart.get()).getAreaOffset(1);
						g2d.setFont(getFont());
						_switchOnAliasing(g2d, false);
						seriesXExtent = 0;
						for (int i = 0; i < seriesGroupList.size(); i++) {
							TSeriesGroup seriesGroup = (TSeriesGroup) seriesGroupList.elementAt(i);
							seriesXExtent = Math.max(seriesXExtent, seriesGroup.getMinimumXExtent());
						}
						paintOnGraphics(g2d, controlWidth, controlHeight);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				} else {
					// After destroy the paint draws nothing, not even the old image.
					if (!destroyed) {
						// draw axes on image buffer and on screen
						int newWidth = getWidth();
						int newHeight = getHeight();
						// Rebuilds only when the size changed, no buffer exists or updateChart was
						// called; otherwise the cached image is reused.
						if (newWidth != controlWidth || newHeight != controlHeight || imageBuffer == null || update) {
							areaOffsetHorizontal = ((TChart) chart.get()).getAreaOffset(0);
							areaOffsetVertical = ((TChart) chart.get()).getAreaOffset(1);

							// Cleared before drawing, so an updateChart during the rebuild leads
							// to another rebuild.
							update = false;

							controlWidth = newWidth;
							controlHeight = newHeight;
							if (imageBuffer != null) {
								imageBuffer.flush();
								imageBuffer = null;
							}
							imageBuffer = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_4BYTE_ABGR);
							Graphics2D g2dib = null;
							try {
								((TChart) chart.get()).clearToolTipList();
								// The tooltip list was cleared just above; the tooltip agent adds
								// common tooltips again after painting.
								seriesXExtent = 0;
								for (int i = 0; i < seriesGroupList.size(); i++) {
									TSeriesGroup seriesGroup = (TSeriesGroup) seriesGroupList.elementAt(i);
									seriesXExtent = Math.max(seriesXExtent, seriesGroup
											.getMinimumXExtent());
								}
								g2dib = imageBuffer.createGraphics();
								g2dib.setFont(getFont());
                // setup rendering hints
                Hashtable renderingHints = ((TChart) chart.get()).getRenderingHints();
                // Chart-wide rendering hints take precedence over the aliasing menu toggle.
                if (renderingHints != null)
                  CUtilities.setRenderingHints(g2dib, renderingHints);
                else
                  _switchOnAliasing(g2dib, isAliasing);
                // paint axes, series and other non-interaction plot control elements
								paintOnGraphics(g2dib, controlWidth, controlHeight);
								// Each y axis reports its visible range, or NaN twice when it is
								// hidden.
								for (int i = 0; i < TAxis.AC_YA.length; i++) {
									TAxis tAxis = getAxis(TAxis.AC_YA[i]);
									if (tAxis.isVisible()) {
										AxisRange visibleRange = tAxis.getVisibleRange();
										tAxis.emitClipChanged(visibleRange.getMinValue(), visibleRange.getMaxValue());
									} else {
										tAxis.emitClipChanged(Double.NaN, Double.NaN);
									}
								}
								// let the tooltip agent (if any) init the current chart now
                TToolTipAgent toolTipAgent = ((TChart) chart.get()).getToolTipAgent();
                if (toolTipAgent != null)
                  toolTipAgent.addCommonToolTipsToChart((TChart) chart.get());

								// Runs after painting because moveRange needs the margins this
								// render computed. It may call updateChart, which leads to another
								// rebuild.
								if (moveRangeToEnd) {
									moveRangeToEnd = false;
									moveRange(1);
								}
							} catch (Throwable e) {
								// Errors are printed, and the finally block still releases the
								// image's graphics.
								e.printStackTrace();
							} finally {
								if (g2dib != null) {
									try {
										g2dib.dispose();
									} catch (Throwable t) {
									}
									g2dib = null;
								}
							}
						}

						// draw chart
						g2d.drawImage(imageBuffer, 0, 0, controlWidth, controlHeight, null);

						// draw user drawings
						if (controlWidth >= LEFT_MARGIN + RIGHT_MARGIN + 50 && controlHeight >= TOP_MARGIN + BOTTOM_MARGIN + 50) {
							// The interaction layer needs a plot at least 50 px wide and high
							// inside the margins, the same limit below which paintOnGraphics draws
							// nothing. It also needs some visible series.
							if (isSomethingToPaint()) {
								Shape clip = g2d.getClip();
								g2d.setClip(getDrawArea());

								// Graphics state and rendering hints are saved and restored around
								// the receivers, so their changes do not leak into later painting.
								TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics(g2d, null);
								Hashtable prevRenderingHints = null;
								Hashtable renderingHints = ((TChart) chart.get()).getRenderingHints();
								if (renderingHints != null) {
									prevRenderingHints = CUtilities.getRenderingHints(g2d);
									CUtilities.setRenderingHints(g2d, renderingHints);
								}
								interactionRenderActionEmitter.emitAction(null, chart.get(), TChart.INTERACTION_PAINT, g2d, true);
								if (prevRenderingHints != null)
									CUtilities.setRenderingHints(g2d, prevRenderingHints);
								TSeriesRenderSettings.restoreGraphics(g2d, graphicsSettings);

								g2d.setClip(clip);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Largest top margin over the y axes that carry series; 0 when none does.
	 */
	private void updateTopMargin() {
		int y0Top = 0;
		if (!isAxisFree(TAxis.AC_Y0)) {
			y0Top = y0Axis.getTopMargin();
		}
		int y1Top = 0;
		if (!isAxisFree(TAxis.AC_Y1)) {
			y1Top = y1Axis.getTopMargin();
		}
		int y2Top = 0;
		if (!isAxisFree(TAxis.AC_Y2)) {
			y2Top = y2Axis.getTopMargin();
		}
		int y3Top = 0;
		if (!isAxisFree(TAxis.AC_Y3)) {
			y3Top = y3Axis.getTopMargin();
		}
		topMargin = Math.max(Math.max(y0Top, y1Top), Math.max(y2Top, y3Top));
	}

	/**
	 * Set by needSBUpdate and consumed by doSBVisUpdate.
	 */
	private boolean doSBUpdate = false;

	/**
	 * Acts once per needSBUpdate call. On the event thread it shows every series for which
	 * isSBVisible is true, through enableSeries, and then repaints once.
	 */
	@Override
	public void doSBVisUpdate() {
		if (doSBUpdate) {
			doSBUpdate = false;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < seriesVector.size(); i++) {
						Series serie = (Series) seriesVector.elementAt(i);
						if (serie.isSBVisible()) {
							enableSeries(serie);
						}
					}
					updateChart();
				}
			});
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * Moves the axis title and every series on the from axis to the to axis; the from axis loses
	 * its title. Callers move the settings, grids and ranges.
	 */
	private void moveSeries(Integer from, Integer to) {
		String label = getAxis(from).getAxisLabel();
		getAxis(from).setAxisLabel(null);
		getAxis(to).setAxisLabel(label);
		Series s = null;
		for (int i = 0; i < seriesVector.size(); i++) {
			s = (Series) seriesVector.elementAt(i);
			if (s.getvAxis().intValue() == from.intValue())
				s.setvAxis(to);
		}
	}

	/**
	 * Packs series onto inner axes after one was freed. Series on Y2 move to Y1 when Y1 is free;
	 * otherwise series on Y3 move to Y0 when Y0 is free. They take their grid flag, settings and
	 * draw range along. Free axes then get their settings reset. Any free axis counts as a change,
	 * so limits are reapplied whenever an axis is unused, without a repaint.
	 */
	@Override
	public void checkSeriesArrangement() {
		boolean rtl = true;
		boolean settingsChanged = false;
		if (rtl) {
			if (!isAxisFree(TAxis.AC_Y2) && isAxisFree(TAxis.AC_Y1)) {
				moveSeries(TAxis.AC_Y2, TAxis.AC_Y1);
				grid1 = grid2;
				chartMenuInterface.getGrid1MenuItem().setSelected(chartMenuInterface.getGrid2MenuItem().isSelected());
				grid2 = false;
				chartMenuInterface.getGrid2MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y2, TAxis.AC_Y1);
				curSettings.resetSettings(TAxis.AC_Y2, false);

				TAxis y2 = getAxis(TAxis.AC_Y2);
				TAxis y1 = getAxis(TAxis.AC_Y1);
				// The draw ranges are swapped, so the axis the series left takes over the range of
				// the axis they moved to.
				AxisRange tmpRange = y1.getToDrawRange();
				y1.setToDrawRange(y2.getToDrawRange());
				y2.setToDrawRange(tmpRange);
				settingsChanged = true;
			} else if (!isAxisFree(TAxis.AC_Y3) && isAxisFree(TAxis.AC_Y0)) {
				moveSeries(TAxis.AC_Y3, TAxis.AC_Y0);
				grid0 = grid3;
				chartMenuInterface.getGrid0MenuItem().setSelected(chartMenuInterface.getGrid3MenuItem().isSelected());

				grid3 = false;
				chartMenuInterface.getGrid3MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y3, TAxis.AC_Y0);
				curSettings.resetSettings(TAxis.AC_Y3, false);

				TAxis y3 = getAxis(TAxis.AC_Y3);
				TAxis y0 = getAxis(TAxis.AC_Y0);
				AxisRange tmpRange = y0.getToDrawRange();
				y0.setToDrawRange(y3.getToDrawRange());
				y3.setToDrawRange(tmpRange);
				settingsChanged = true;
			}
		} else {
			if (!isAxisFree(TAxis.AC_Y1) && isAxisFree(TAxis.AC_Y2)) {
				moveSeries(TAxis.AC_Y1, TAxis.AC_Y2);
				grid2 = grid1;
				chartMenuInterface.getGrid2MenuItem().setSelected(chartMenuInterface.getGrid1MenuItem().isSelected());
				grid1 = false;
				chartMenuInterface.getGrid1MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y1, TAxis.AC_Y2);
				curSettings.resetSettings(TAxis.AC_Y1, false);

				TAxis y1 = getAxis(TAxis.AC_Y1);
				TAxis y2 = getAxis(TAxis.AC_Y2);
				AxisRange tmpRange = y2.getToDrawRange();
				y2.setToDrawRange(y1.getToDrawRange());
				y1.setToDrawRange(tmpRange);
				settingsChanged = true;
			} else if (!isAxisFree(TAxis.AC_Y0) && isAxisFree(TAxis.AC_Y3)) {
				moveSeries(TAxis.AC_Y0, TAxis.AC_Y3);
				grid3 = grid0;
				chartMenuInterface.getGrid3MenuItem().setSelected(chartMenuInterface.getGrid0MenuItem().isSelected());
				grid0 = false;
				chartMenuInterface.getGrid0MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y0, TAxis.AC_Y3);
				curSettings.resetSettings(TAxis.AC_Y0, false);

				TAxis y0 = getAxis(TAxis.AC_Y0);
				TAxis y3 = getAxis(TAxis.AC_Y3);
				AxisRange tmpRange = y3.getToDrawRange();
				y3.setToDrawRange(y0.getToDrawRange());
				y0.setToDrawRange(tmpRange);
				settingsChanged = true;
			}
		}
		for (int i = 0; i < TAxis.AC_YA.length; i++) {
			if (isAxisFree(TAxis.AC_YA[i])) {
				curSettings.resetSettings(TAxis.AC_YA[i], false);
				settingsChanged = true;
			}
		}
		if (settingsChanged) {
			notifyChartUserSettingsChanged(false);
		}
	}

	/**
	 * An axis is free when no series in seriesVector is assigned to it, visible or not. In auto
	 * mode hidden series get axis -1, so hiding frees the axis; otherwise hidden series still
	 * occupy it.
	 */
	public boolean isAxisFree(Integer axisType) {
		boolean ret = true;
		Series s = null;
		for (int i = 0; i < seriesVector.size(); i++) {
			s = (Series) seriesVector.elementAt(i);
			if (s.getvAxis().intValue() == axisType.intValue()) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * True when the axis has no series or all its series share the given unit key, so a series of
	 * that unit may join it.
	 */
	boolean isAxisFree(Integer axisType, String ukey) {
		boolean ret = true;
		Series s = null;
		for (int i = 0; i < seriesVector.size(); i++) {
			s = (Series) seriesVector.elementAt(i);
			if (s.getvAxis().intValue() == axisType.intValue() && !s.getUnitKey().equals(ukey)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Hit test of the point against each axis' marker rectangle, in the order Y0, Y1, Y2, Y3, then
	 * the x axis' left and right ones. The first hit wins, and null means none.
	 */
	private TAxis getAutomateSerie(int x, int y) {
		TAxis ret = null;
		Rectangle ir = y0Axis.getSerieIncompleteRect();
		if (ir != null && ir.contains(x, y)) {
			ret = y0Axis;
		} else {
			ir = y1Axis.getSerieIncompleteRect();
			if (ir != null && ir.contains(x, y)) {
				ret = y1Axis;
			} else {
				ir = y2Axis.getSerieIncompleteRect();
				if (ir != null && ir.contains(x, y)) {
					ret = y2Axis;
				} else {
					ir = y3Axis.getSerieIncompleteRect();
					if (ir != null && ir.contains(x, y)) {
						ret = y3Axis;
					} else {
						ir = xAxis.getSerieLeftIncompleteRect();
						if (ir != null && ir.contains(x, y)) {
							ret = xAxis;
						} else {
							ir = xAxis.getSerieRightIncompleteRect();
							if (ir != null && ir.contains(x, y)) {
								ret = xAxis;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Applies copied settings only for auto-label x axes, and only when they were copied in this
	 * chart (same unique id). It clips each series and the x draw range to the copied x range and
	 * step. It then swaps in the copied settings, keeping the current ones in settingsBackup.
	 */
	private void pasteAxisSettings() {

		if (axisSettings != null && xAxis.getAxisDataType() == TAxis.DT_AUTOLABEL) {
			ChartInterface chartMainInterface = getChartInterface();
			if (chartMainInterface != null) {
				if (axisSettings.dialogID.equals(chartMainInterface.getUniqueID())) {
					Vector series = getSeries();
					for (int i = 0; i < series.size(); i++) {
						((Series) series.elementAt(i)).setClip(1, axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin,
								axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax, xAxis.
								getAxisDataType());
					}
					xAxis.setToDrawRange(new AxisRange(axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin,
							axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax, AxisRange.ZOOM_TYPE_UNKNOWN));
					xAxis.setVisibleStep(axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).axisUserStep);

					setCliped(true);
					// The replaced settings are kept so resetAxises can restore them.
					settingsBackup = curSettings;
					curSettings = axisSettings.rangeSettings;
					notifyChartUserSettingsChanged(true);
				}
			}
		}
	}

	void resetXAxis() {
		xAxis.resetAxisRange();
		updateChart();
	}

	void resetYAxis(TAxis axis) {
		axis.setRangeAuto(true);
	}

	/**
	 * Returns false and does nothing unless pasted settings are active. Otherwise it restores the
	 * backup, clears every series clip, leaves clipped mode, resets the y axis settings and
	 * applies them with a repaint. Auto range is turned off only when some series was actually
	 * clipped.
	 */
	@Override
	public boolean resetAxises() {
		boolean ret = false;
		if (settingsBackup != null) {
			curSettings = settingsBackup;
			settingsBackup = null;
			boolean isAxisCliped = false;
			Vector series = getSeries();
			for (int i = 0; i < series.size(); i++) {
				if (((Series) series.elementAt(i)).isCliped())
					isAxisCliped = true;
				((Series) series.elementAt(i)).clearClip();
			}
			setCliped(false);
			if (isAxisCliped)
				setRangeAuto(false);
			curSettings.resetSettings(TAxis.AC_Y0, false);
			curSettings.resetSettings(TAxis.AC_Y1, false);
			curSettings.resetSettings(TAxis.AC_Y2, false);
			curSettings.resetSettings(TAxis.AC_Y3, false);
			notifyChartUserSettingsChanged(true);
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns the data x nearest to the given value over all series, or NaN when there are no
	 * points; ties go to the larger x. Example: points at 10 and 20 with value 15 give deltas of 5
	 * each, so 20. An exact match returns itself, because its delta of 0 is smaller.
	 */
	private double setInfoLinePos(double infoLinePos) {
		double ret = Double.NaN;
		double prevValue = Double.NaN;
		double nextValue = Double.NaN;
		Series s = null;
		for (int i = 0; i < getSeries().size(); i++) {
			s = (Series) this.getSeries().elementAt(i);
			double[] xCoord = ((double[][]) s.getAllCoordinateValues().getFirst())[0];
			for (int j = 0; j < xCoord.length; j++) {
				if (xCoord[j] <= infoLinePos) {
					if (Double.isNaN(prevValue) || xCoord[j] > prevValue) {
						prevValue = xCoord[j];
					}
				} else if (xCoord[j] > infoLinePos) {
					if (Double.isNaN(nextValue) || xCoord[j] < nextValue) {
						nextValue = xCoord[j];
					}
				}
			}
		}
		if (Double.isNaN(prevValue) && !Double.isNaN(nextValue)) {
			ret = nextValue;
		} else if (!Double.isNaN(prevValue) && Double.isNaN(nextValue)) {
			ret = prevValue;
		} else if (!Double.isNaN(prevValue) && !Double.isNaN(nextValue)) {
			double deltaPrev = infoLinePos - prevValue;
			double deltaNext = nextValue - infoLinePos;
			if (deltaPrev < deltaNext) {
				ret = prevValue;
			} else {
				ret = nextValue;
			}
		}
		return ret;
	}

    /**
     * Returns the first non-empty date text of any series at the passed x
     * value, or null if there is none.
     */
    String getDateFromXPos(double xValue) {
        // Searches the series in order until one yields a non-empty date at an exactly equal x,
        // which holds for values from the nearest-point search. Returns null when nothing matches.
        String ret = null;
        String tmp = null;
        Series series = null;
        int i = 0;
        int j;
        double[] xCoord;
        CPairHolder allCoordinates;

        // seach the first series with any data
        for (i = 0; i < getSeries().size() && ret == null; i++) {
            series = (Series) getSeries().elementAt(i);
            allCoordinates = series.getAllCoordinateValues();
            xCoord = ((double[][]) allCoordinates.getFirst())[0];

            // search for date and take the first available information
            for (j = 0; j < xCoord.length; j++) {
                if (xCoord[j] == xValue) {
                    tmp = ((String[]) allCoordinates.getSecond())[j];
                    if (tmp.length() > 0) {
                        ret = tmp;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Calculates the x value of the cutting line for the passed pixel position,
     * limited to the visible range of the x axis.
     *
     * @param xPosition
     *            the current xposition
     * @return the calculated x value
     */
    double getCuttingLineValueFromPos(int xPosition) {
        // get the value from xposition
        double ret = Double.NaN;
        // Snaps the pixel's x value to the nearest data x and clamps it into the visible range.
        // NaN when nothing is visible or no data exists.
        double minValue = 0, maxValue;
        if (isSomethingToPaint()) {
            // limit the value to the visible range
            minValue = xAxis.getVisibleRange().getMinValue();
            maxValue = xAxis.getVisibleRange().getMaxValue();
            ret = setInfoLinePos(getXValue(xPosition));
            if (!Double.isNaN(ret)) {
                if (ret < minValue) {
                    ret = minValue;
                } else if (ret > maxValue) {
                    ret = maxValue;
                }
            }
        }
        return ret;
    }

    /**
     * Moves the info line to the passed x pixel position, or removes it when
     * Integer.MIN_VALUE is passed.
     */
    private void updateInfoLinePos(int xPos) {
        // Converts the pixel to a value with the x axis scale K0 and origin V0, snaps it to the
        // nearest data x and clamps it into the visible range; the date and the exposed x value
        // follow. When snapping finds no data, the previous position is kept. Integer.MIN_VALUE
        // removes the line.
        double minValue = 0, maxValue, oldInfoLinePos;

        if (isSomethingToPaint()) {

            if (xPos != Integer.MIN_VALUE) {
                // limit the value to the visible range
                minValue = xAxis.getVisibleRange().getMinValue();
                maxValue = xAxis.getVisibleRange().getMaxValue();
                oldInfoLinePos = infoLinePos;
                // Example: LEFT_MARGIN 60, no offset, K0 of 2 px per unit, V0 100: pixel 160 maps
                // to (160 - 60) / 2 + 100 = 150 before snapping.
                infoLinePos = setInfoLinePos(((double) xPos - (double) areaOffsetHorizontal
                        - (double) LEFT_MARGIN) / xAxis.getK0() + xAxis.getV0());

                if (!Double.isNaN(infoLinePos)) {
                    if (infoLinePos < minValue) {
                        infoLinePos = minValue;
                    } else if (infoLinePos > maxValue) {
                        infoLinePos = maxValue;
                    }

                    infoLineDate = getDateFromXPos(infoLinePos);

                    setInfoLineXValue(infoLinePos);

                    // repaint the chart
                    updateChart();
                } else {
                    infoLinePos = oldInfoLinePos;
                }
            } else {
                // invalidate info line pos
                infoLinePos = Double.NaN;
                infoLineDate = null;
                setInfoLineXValue(Double.NaN);

                // repaint the chart
                updateChart();
            }
        }
    }

    /**
     * Makes a hidden series visible.
     *
     * @param series
     */
    void enableSeries(Series series) {
        // Already visible series are left alone. In auto mode the series takes the first y axis,
        // in AC_YA order and up to the configured y axis count, that is free or already shows its
        // unit; line bars take the first axis regardless. If no axis fits, the series stays
        // hidden.
        if (!series.isVisible()) {
            int ya;
            int oldAxisType = -1;
            boolean changed = false;
            boolean[] changedY = new boolean[4];
            Arrays.fill(changedY, false);

            if (isSeriesAutoMode()) {
                for (ya = 0; (ya < TAxis.AC_YA.length) && (ya < ChartBaseConfigurationInterface.getInstance().getYAxisCount()); ++ya) {

                    if (isAxisFree(TAxis.AC_YA[ya], series.getUnitKey()) || (series._getSeriesType() == Series.SERIES_TYPE_LINE_BARS)) {
                        series.setVisible(true);
                        series.setvAxis(TAxis.AC_YA[ya]);

                        // Marks the axis when it previously carried another unit, so its user
                        // settings are reset below.
                        if ((curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey != null)
                                && (!series.getUnitKey().equals(curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey))) {
                            changedY[ya] = true;
                        }

                        // the axis now carries the unit of this series
                        curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey = series.getUnitKey();
                        changed = true;
                        break;
                    }
                }
            } else {
                series.setVisible(true);
                changed = true;
            }

            if (changed) {
                // With pasted settings active, resetAxises restores the backup and returns true,
                // and the paste is applied again. Otherwise the affected axes leave auto range and
                // grids of axes left empty are switched off.
                if (!resetAxises()) {
                    // reset the settings of the first axis whose unit has
                    // changed
                    for (ya = 0; ya < changedY.length; ++ya) {
                        if (changedY[ya]) {
                            curSettings.resetSettings(TAxis.AC_YA[ya], false);
                            break; // for ( ... )
                        }
                    }

                    // Cached series info is dropped in auto mode because axis assignments changed.
                    if (isSeriesAutoMode()) {
                        clearSeriesInfo();
                    }

                    // switch off the range auto flag of the x axis and of the
                    // affected y axis
                    if ((series.getvAxis().intValue() == TAxis.AC_Y0.intValue())
                            || (oldAxisType == TAxis.AC_Y0.intValue())) {
                        xAxis.setRangeAuto(false);
                        y0Axis.setRangeAuto(false);
                    } else if ((series.getvAxis().intValue() == TAxis.AC_Y1.intValue())
                            || (oldAxisType == TAxis.AC_Y1.intValue())) {
                        xAxis.setRangeAuto(false);
                        y1Axis.setRangeAuto(false);
                    } else if ((series.getvAxis().intValue() == TAxis.AC_Y2.intValue())
                            || (oldAxisType == TAxis.AC_Y2.intValue())) {
                        xAxis.setRangeAuto(false);
                        y2Axis.setRangeAuto(false);
                    } else if ((series.getvAxis().intValue() == TAxis.AC_Y3.intValue())
                            || (oldAxisType == TAxis.AC_Y3.intValue())) {
                        xAxis.setRangeAuto(false);
                        y3Axis.setRangeAuto(false);
                    } else {
                        // only the x axis
                        if ((series.getvAxis().intValue() == Integer.MAX_VALUE)
                                || (oldAxisType == Integer.MAX_VALUE)) {
                            xAxis.setRangeAuto(false);
                        }
                    }

                    // have we to reset the menu items for grid?
                    if (grid0 && isAxisFree(TAxis.AC_Y0)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid0MenuItem().setSelected(false);
                        grid0 = false;
                    }
                    if (grid1 && isAxisFree(TAxis.AC_Y1)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid1MenuItem().setSelected(false);
                        grid1 = false;
                    }
                    if (grid2 && isAxisFree(TAxis.AC_Y2)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid2MenuItem().setSelected(false);
                        grid2 = false;
                    }
                    if (grid3 && isAxisFree(TAxis.AC_Y3)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid3MenuItem().setSelected(false);
                        grid3 = false;
                    }

                    // Applies the limits without repainting, unlike showSeries; doSBVisUpdate
                    // repaints once after all series.
                    this.notifyChartUserSettingsChanged(false);
                } else {
                    pasteAxisSettings();
                }
            }
        }
    }

    /**
     * Shows or hides the passed series.
     *
     * @param series
     * @param show
     * @return true if the visibility has changed
     */
    boolean showSeries(Series series, boolean show) {
        // Returns whether the visibility changed. Hiding in auto mode releases the axis and
        // repacks the axes when that axis became free. Outside auto mode the last visible series
        // cannot be hidden. Showing follows the rules of enableSeries. Unlike enableSeries, it
        // repaints when applying the settings.
        int ya;
        int oldAxisType = -1;
        boolean changed = false;
        boolean[] changedY = new boolean[4];
        Arrays.fill(changedY, false);

        if ((series.isVisible()) && (!show)) {
            // only switch off the data of this series
            int visibleSeriesCount = 0;

            for (int j = 0; j < this.seriesVector.size(); j++) {
                Series tmp = (Series) this.seriesVector.elementAt(j);

                if (tmp.isVisible()) {
                    visibleSeriesCount++;
                }
            }

            if (isSeriesAutoMode()) {
                // hide the series and release its axis
                series.setVisible(false);
                // Kept so the axis the series left also loses auto range below.
                oldAxisType = series.getvAxis();
                // -1 matches no axis, so the series no longer occupies one.
                series.setvAxis(new Integer(-1));
                if (isAxisFree(new Integer(oldAxisType))) {
                    checkSeriesArrangement();
                }

                changed = true;
            } else {
                // we will hide this series only if there are more than one
                // visible series
                if (visibleSeriesCount > 1) {
                    series.setVisible(false);
                    changed = true;
                }
            }
        } else if ((!series.isVisible()) && (show)) {
            if (isSeriesAutoMode()) {
                for (ya = 0; (ya < TAxis.AC_YA.length) && (ya < ChartBaseConfigurationInterface.getInstance().getYAxisCount()); ++ya) {
                    if (isAxisFree(TAxis.AC_YA[ya], series.getUnitKey()) || (series._getSeriesType() == Series.SERIES_TYPE_LINE_BARS)) {
                        series.setVisible(true);
                        series.setvAxis(TAxis.AC_YA[ya]);

                        if ((curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey != null)
                                && (!series.getUnitKey().equals(curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey))) {
                            changedY[ya] = true;
                        }

                        // the axis now carries the unit of this series
                        curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey = series.getUnitKey();
                        changed = true;
                        break;
                    }
                }
            } else {
                series.setVisible(true);
                changed = true;
            }
        }
        if (changed) {
            if (!resetAxises()) {
                // reset the settings of the first axis whose unit has
                // changed
                for (ya = 0; ya < changedY.length; ++ya) {
                    if (changedY[ya]) {
                        curSettings.resetSettings(TAxis.AC_YA[ya], false);
                        break; // for ( ... )
                    }
                }

                if (isSeriesAutoMode()) {
                    clearSeriesInfo();
                }

                // switch off the range auto flag of the x axis and of the
                // affected y axis
                if ((series.getvAxis().intValue() == TAxis.AC_Y0.intValue())
                        || (oldAxisType == TAxis.AC_Y0.intValue())) {
                    xAxis.setRangeAuto(false);
                    y0Axis.setRangeAuto(false);
                } else if ((series.getvAxis().intValue() == TAxis.AC_Y1.intValue())
                        || (oldAxisType == TAxis.AC_Y1.intValue())) {
                    xAxis.setRangeAuto(false);
                    y1Axis.setRangeAuto(false);
                } else if ((series.getvAxis().intValue() == TAxis.AC_Y2.intValue())
                        || (oldAxisType == TAxis.AC_Y2.intValue())) {
                    xAxis.setRangeAuto(false);
                    y2Axis.setRangeAuto(false);
                } else if ((series.getvAxis().intValue() == TAxis.AC_Y3.intValue())
                        || (oldAxisType == TAxis.AC_Y3.intValue())) {
                    xAxis.setRangeAuto(false);
                    y3Axis.setRangeAuto(false);
                } else {
                    // only the x axis
                    if ((series.getvAxis().intValue() == Integer.MAX_VALUE)
                            || (oldAxisType == Integer.MAX_VALUE)) {
                        xAxis.setRangeAuto(false);
                    }
                }

                // have we to reset the menu items for grid?
                if (grid0 && isAxisFree(TAxis.AC_Y0)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid0MenuItem().setSelected(false);
                    grid0 = false;
                }
                if (grid1 && isAxisFree(TAxis.AC_Y1)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid1MenuItem().setSelected(false);
                    grid1 = false;
                }
                if (grid2 && isAxisFree(TAxis.AC_Y2)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid2MenuItem().setSelected(false);
                    grid2 = false;
                }
                if (grid3 && isAxisFree(TAxis.AC_Y3)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid3MenuItem().setSelected(false);
                    grid3 = false;
                }

                notifyChartUserSettingsChanged(true);
            } else {
                pasteAxisSettings();
            }
        }

        return changed;
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    public void mousePressed(MouseEvent e) {
        synchronized (this.getUpdateChartSync()) {
            // The drag origin for mouseDragged is captured on every press, whatever the button.
            this.clickMouseX = e.getX();
            this.clickMinValue = this.xAxis.getVisibleRange().getMinValue();
            this.clickMaxValue = this.xAxis.getVisibleRange().getMaxValue();
            this.clickDifference = 0;
            Series series;
            boolean[] changedY = new boolean[4];
            Arrays.fill(changedY, false);

            // es wurde geklickt
            int x = e.getX();
            int y = e.getY();

            // A right press inside the x axis band removes the info line; anywhere else it opens
            // the popup menu.
            if (SwingUtilities.isRightMouseButton(e)) {
                // Rechte Maustaste

                // perform action depends on the position in the chart
                // check if we are in the area of the x axis
                boolean isInXArea = (e.getY() > (this.controlHeight - BOTTOM_MARGIN))
                        && (e.getX() > LEFT_MARGIN) && (e.getX() < (this.controlWidth - RIGHT_MARGIN));

                // The x axis band is below the plot and between the left and right margins.
                if (isInXArea) {
                    infoLinePosModeActive = false;
                    // case that we are in the x axis section: remove the info line
                    updateInfoLinePos(
                            Integer.MIN_VALUE);
                } else {
                    showMenu(x, y);
                }
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                // linke Maustaste
                boolean isDblClk = (e.getClickCount() == 2);

                // position denotes that the info line will be moving to new
                // position
                infoLinePosModeActive = ((y > (controlHeight - BOTTOM_MARGIN - 10))
                        && (x > LEFT_MARGIN) && (x < (controlWidth - RIGHT_MARGIN)));

                // check if we moving the existing infoline
                if ((!infoLinePosModeActive) && (!Double.isNaN(infoLinePos))) {
                    // Left press: the info line is grabbed when pressed within 10 px above the x
                    // axis band between the margins, or within 30 px of the existing line's pixel
                    // position.
                    int xPos;

                    // Same value-to-pixel formula that updateInfoLinePos uses in reverse.
                    xPos = LEFT_MARGIN
                            + areaOffsetHorizontal
                            + (int) ((infoLinePos - xAxis.getV0()) * xAxis.getK0());

                    if (Math.abs(x - xPos) < 30) {
                        // we move an existing info line
                        infoLinePosModeActive = true;
                    }
                }

                // check if everthing is inside the double click threshold time
                if (!isDblClk) {
                    // A double click counts only when it comes within 200 ms of the previous
                    // single press recorded here.
                    this.lastClickTime = System.currentTimeMillis();
                } else if ((System.currentTimeMillis() - this.lastClickTime) > 200) {
                    isDblClk = false;
                }

                // Info line handling is available only in the line-bars layout with a time x axis.
                // Everything else falls through to axis marker and legend hits.
                if ((ChartBaseConfigurationInterface.getInstance().useLineBars()) &&
                        (xAxis.getAxisDataType() == TAxis.DT_TIMES)
                        && (isDblClk ||
                        /* check if we are moving the cutting line */infoLinePosModeActive)) {
                    updateInfoLinePos(e.getX());
                } else {
                    // mouse pressed in the chart area of the drawing area
                    // check axis

                    TAxis axis;

                    // check if we have to automate the axis aranged by multiple
                    // series
                    axis = getAutomateSerie(x, y);

                    // A hit on an axis marker resets that axis: y axes get their user settings
                    // released, and the x axis returns to its full range and leaves clipped mode.
                    // In the line-bars layout nothing happens.
                    if (axis != null) {
                        // reset the settings of the found axis
                        if (!ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                            if (axis.isAxis(TAxis.AC_Y0)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y0, false);
                            } else if (axis.isAxis(TAxis.AC_Y1)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y1, false);
                            } else if (axis.isAxis(TAxis.AC_Y2)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y2, false);
                            } else if (axis.isAxis(TAxis.AC_Y3)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y3, false);
                            } else if (axis.isAxis(TAxis.AC_X)) {
                                AxisRange range = xAxis.getRange();

                                // we have to reset the range since this manual
                                // reset the chart must also be set back to
                                // normal mode
                                if (range.valid()) {
                                    setCliped(false);

                                    xAxis.setToDrawRange(range);
                                    updateChart();
                                }
                            }

                            if (isSeriesAutoMode()) {
                                clearSeriesInfo();
                            }

                            if (axis.isAxis(TAxis.AC_Y0)) {
                                xAxis.setRangeAuto(false);
                                y0Axis.setRangeAuto(false);
                            } else if (axis.isAxis(TAxis.AC_Y1)) {
                                xAxis.setRangeAuto(false);
                                y1Axis.setRangeAuto(false);
                            } else if (axis.isAxis(TAxis.AC_Y2)) {
                                xAxis.setRangeAuto(false);
                                y2Axis.setRangeAuto(false);
                            } else if (axis.isAxis(TAxis.AC_Y3)) {
                                xAxis.setRangeAuto(false);
                                y3Axis.setRangeAuto(false);
                            }

                            this.notifyChartUserSettingsChanged(true);

                            // Also drops pasted settings if they are active.
                            resetAxises();
                        }
                    } else if (!standalone) {

                        // No marker was hit, so this looks for a legend checkbox under the mouse.
                        // The first series whose box contains the point toggles, under the same
                        // rules as showSeries.
                        int oldAxisType = -1;

                        // it seems, that we have not found any axis candidates
                        // so we will
                        // take a look for hidden or showed curves
                        for (int i = 0; i < this.seriesVector.size(); i++) {
                            series = (Series) this.seriesVector.elementAt(i);

                            int x0 = series.getXCoord();
                            int y0 = series.getYCoord();

                            // The box is built from the series' legend position and the renderer's
                            // checkbox size; its right and bottom edges are exclusive.
                            if ((x >= x0) && (x < (x0
                                    + chartLegendRendererInterface.getCheckBoxDimension().width))
                                    && (y >= y0) && (y < (y0 + chartLegendRendererInterface.getCheckBoxDimension().height))) {

                                // found it, toggle visibility
                                boolean changed = false;

                                if (series.isVisible()) {
                                    // we only can hide this series if there
                                    // are more
                                    // than one visible series
                                    int visibleSeriesCount = 0;

                                    for (int j = 0; j < this.seriesVector.size(); j++) {
                                        Series tmp = (Series) this.seriesVector.elementAt(j);

                                        if (tmp.isVisible()) {
                                            visibleSeriesCount++;
                                        }
                                    }

                                    if (isSeriesAutoMode()) {
                                        // hide the series and release its axis
                                        series.setVisible(false);
                                        oldAxisType = series.getvAxis();
                                        series.setvAxis(new Integer(-1));

                                        if (isAxisFree(new Integer(oldAxisType))) {
                                            checkSeriesArrangement();
                                        }

                                        changed = true;
                                    } else {
                                        // we will hide this series only if
                                        // there are more
                                        // than one visible series
                                        if (visibleSeriesCount > 1) {
                                            series.setVisible(false);
                                            changed = true;
                                        }
                                    }
                                } else {
                                    if (isSeriesAutoMode()) {
                                        for (int ya = 0; (ya < TAxis.AC_YA.length)
                                                && (ya < ChartBaseConfigurationInterface.getInstance().getYAxisCount()); ++ya) {
                                            if (isAxisFree(TAxis.AC_YA[ya], series.getUnitKey())
                                                    || (series._getSeriesType() == Series.SERIES_TYPE_LINE_BARS)) {
                                                series.setVisible(true);
                                                series.setvAxis(TAxis.AC_YA[ya]);

                                                if ((curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey != null)
                                                        && (!series.getUnitKey()
                                                        .equals(curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey))) {
                                                    changedY[ya] = true;
                                                }
                                                // the axis now carries the unit
                                                // of this series
                                                curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey = series.getUnitKey();
                                                changed = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        series.setVisible(true);
                                        changed = true;
                                    }
                                }

                                if (changed) {
                                    if (!resetAxises()) {
                                        // reset the settings of the first
                                        // axis whose unit has changed
                                        for (int ya = 0; ya < changedY.length; ++ya) {
                                            if (changedY[ya]) {
                                                curSettings.resetSettings(TAxis.AC_YA[ya], false);
                                                break; // for ( ... )
                                            }
                                        }

                                        if (isSeriesAutoMode()) {
                                            clearSeriesInfo();
                                        }

                                        // switch off the range auto flag of
                                        // the x axis and of the affected
                                        // y axis
                                        if ((series.getvAxis().intValue() == TAxis.AC_Y0.intValue())
                                                || (oldAxisType == TAxis.AC_Y0.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y0Axis.setRangeAuto(false);
                                        } else if ((series.getvAxis().intValue() == TAxis.AC_Y1.intValue())
                                                || (oldAxisType == TAxis.AC_Y1.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y1Axis.setRangeAuto(false);
                                        } else if ((series.getvAxis().intValue() == TAxis.AC_Y2.intValue())
                                                || (oldAxisType == TAxis.AC_Y2.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y2Axis.setRangeAuto(false);
                                        } else if ((series.getvAxis().intValue() == TAxis.AC_Y3.intValue())
                                                || (oldAxisType == TAxis.AC_Y3.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y3Axis.setRangeAuto(false);
                                        } else {
                                            // only the x axis
                                            if ((series.getvAxis().intValue() == Integer.MAX_VALUE)
                                                    || (oldAxisType == Integer.MAX_VALUE)) {
                                                xAxis.setRangeAuto(false);
                                            }
                                        }

                                        // have we to reset the menu items for
                                        // grid?
                                        if (grid0 && isAxisFree(TAxis.AC_Y0)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid0MenuItem().setSelected(false);
                                            grid0 = false;
                                        }
                                        if (grid1 && isAxisFree(TAxis.AC_Y1)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid1MenuItem().setSelected(false);
                                            grid1 = false;
                                        }
                                        if (grid2 && isAxisFree(TAxis.AC_Y2)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid2MenuItem().setSelected(false);
                                            grid2 = false;
                                        }
                                        if (grid3 && isAxisFree(TAxis.AC_Y3)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid3MenuItem().setSelected(false);
                                            grid3 = false;
                                        }

                                        this.notifyChartUserSettingsChanged(true);
                                    } else {
                                        pasteAxisSettings();
                                    }
                                }

                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // ends the placing or moving of the info line
    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        // the mouse button is not pressed anymore
        this.infoLinePosModeActive = false;
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void actionPerformed(ActionEvent e) {
        // Runs under updateChartSync, so menu and button actions do not overlap a render.
        synchronized (getUpdateChartSync()) {
            Object src = e.getSource();
            ChartInterface chartMainInterface = getChartInterface();

            // Copy: clones the current settings and stores them with this chart's id, with the
            // current visible x range and step as fixed user values. A failed clone leaves the
            // clipboard unchanged.
            if ((chartMenuInterface.getCopyAxisSettings() != null) && (src == chartMenuInterface.getCopyAxisSettings())) {
                if (chartMainInterface != null) {
                    ChartUserRangeSettings rangeSettings = null;
                    try {
                        rangeSettings = (ChartUserRangeSettings) curSettings.clone();
                    } catch (Throwable e1) {
                    }

                    if (rangeSettings != null) {
                        axisSettings = new AxisSettings();
                        axisSettings.dialogID = chartMainInterface.getUniqueID();
                        AxisRange xRange = xAxis.getVisibleRange();
                        rangeSettings.getAxisSettings(TAxis.AC_X).axisChartStep = xAxis.getVisibleStep();
                        rangeSettings.getAxisSettings(TAxis.AC_X).axisUserStep = xAxis.getVisibleStep();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisChartMin = xRange.getMinValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin = xRange.getMinValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisChartMax = xRange.getMaxValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax = xRange.getMaxValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).axisAuto = false;
                        rangeSettings.getAxisSettings(TAxis.AC_X).useAxisStep = true;
                        axisSettings.rangeSettings = rangeSettings;
                    }
                }
            } else if ((chartMenuInterface.getPasteAxisSettings() != null) && (src == chartMenuInterface.getPasteAxisSettings())) {
                pasteAxisSettings();
            } else if (src == chartMenuInterface.getGrid0MenuItem()) {
                // Grid toggles keep the flag and the menu check item in step, then repaint.
                grid0 = !grid0;
                chartMenuInterface.getGrid0MenuItem().setSelected(grid0);
                updateChart();
            } else if (src == chartMenuInterface.getGrid1MenuItem()) {
                grid1 = !grid1;
                chartMenuInterface.getGrid1MenuItem().setSelected(grid1);
                updateChart();
            } else if (src == chartMenuInterface.getGrid2MenuItem()) {
                grid2 = !grid2;
                chartMenuInterface.getGrid2MenuItem().setSelected(grid2);
                updateChart();
            } else if (src == chartMenuInterface.getGrid3MenuItem()) {
                grid3 = !grid3;
                chartMenuInterface.getGrid3MenuItem().setSelected(grid3);
                updateChart();
            } else if (src == chartMenuInterface.getSaveMenuItem()) {
                // Saves an image with the saver's automatic width and format, using this component
                // as the image source.
                chartImageSaverInterface.startSave("", "", null, chartImageSaverInterface.getAutoWidth(), null, chartImageSaverInterface.getAutoFormat(), this);

            } else if (src == chartMenuInterface.getAliasingMenuItem()) {
                // This toggle affects on-screen rendering only when the chart has no rendering
                // hints; the print path in paintComponent switches aliasing off.
                isAliasing = !isAliasing;
                chartMenuInterface.getAliasingMenuItem().setSelected(isAliasing);
                updateChart();

            } else if (src == chartMenuInterface.getPrintMenuItem()) {
                print();
            } else if (src == chartMenuInterface.getRangeMenuItem()) {
                ChartAxisCustomizerInterface.createInstance(curSettings, chartMainInterface.getFixedLocale(), this);
            } else if (src == reset) {
                // Reset button: full x range, clipped mode off, settings reapplied with a repaint,
                // and pasted settings dropped if any.
                AxisRange range = xAxis.getRange();
                if (range.valid()) {
                    setCliped(false);
                    xAxis.setToDrawRange(range);
                    updateChart();
                }

                if (isSeriesAutoMode()) {
                    clearSeriesInfo();
                }
                notifyChartUserSettingsChanged(true);//this is only user interaction
                resetAxises();
            } else if (src == backward) {
                // 2 and 3 step back or forward by a sixth of the plot width; 0 and 1 jump to the
                // start or end. See moveRange.
                moveRange(2);
            } else if (src == forward) {
                moveRange(3);
            } else if (src == toBegin) {
                moveRange(0);
            } else if (src == toEnd) {
                moveRange(1);
            } else if (src == chartMenuInterface.getSettingsMenuItem()) {
                showColorConfigurationPanel();
            }
        }
    }

    /**
     * Moves the visible x range while no pasted settings are active, something is visible, and the
     * range is narrowed or the x axis shows strings or bitmaps. Types 2 and 3 step by a sixth of
     * the plot width, rounded to whole steps. Types 0 and 1 jump to a border and keep the width.
     */
    void moveRange(int type) {
        if (settingsBackup == null) {
            if (isCliped() || (xAxis.getAxisDataType() == TAxis.DT_BITMAPS) || (xAxis.getAxisDataType() == TAxis.DT_STRINGS)) {
                if (isSomethingToPaint()) {
                    if ((type == 2) || (type == 3)) {
                        AxisRange range = xAxis.getRange();
                        AxisRange toDrawRange = xAxis.getToDrawRange();
                        AxisRange visibleRange = xAxis.getVisibleRange();

                        if (range.valid() && toDrawRange.valid() && visibleRange.valid()) {
                            // Example: a 600 px plot gives 100 px. If that equals 7 units and the
                            // step is 2, round(3.5) = 4 steps shift the range by 8, negative for
                            // type 2.
                            int diffX = (controlWidth - LEFT_MARGIN - RIGHT_MARGIN) / 6;

                            double xDiffValue = xAxis.xDiffToValue(Math.abs(diffX));

                            if (Double.isNaN(xDiffValue) == false) {
                                double step = Double.NaN;
                                if (xAxis.getAxisDataType() == TAxis.DT_STRINGS) {
                                    step = xAxis.getBarDistance();
                                } else if (xAxis.getAxisDataType() == TAxis.DT_BITMAPS) {
                                    step = xAxis.getBarDistance();
                                } else if (xAxis.getAxisDataType() == TAxis.DT_AUTOLABEL) {
                                    step = xAxis.getVisibleStep();
                                } else if (xAxis.getAxisDataType() == TAxis.DT_TIMES) {
                                    // Time axes multiply their visible step by 60 before snapping.
                                    step = xAxis.getVisibleStep() * 60;
                                }
                                if (Double.isNaN(step) == false) {
                                    AxisRange rangeBorder = xAxis.getBorderRange();
                                    double difference = (Math.round((xDiffValue / step)) * step);
                                    if (type == 2) {
                                        difference *= -1;
                                    }
                                    double newMinValue = visibleRange.getMinValue() + difference;
                                    double newMaxValue = visibleRange.getMaxValue() + difference;

                                    // A shift past either border is pushed back with the width
                                    // unchanged. Example: border [0,100] and visible [5,25]
                                    // shifted by -8 becomes [0,20].
                                    if (newMinValue < rangeBorder.getMinValue()) {
                                        newMaxValue += rangeBorder.getMinValue() - newMinValue;
                                        newMinValue = rangeBorder.getMinValue();
                                    } else if (newMaxValue > rangeBorder.getMaxValue()) {
                                        newMinValue -= newMaxValue - rangeBorder.getMaxValue();
                                        newMaxValue = rangeBorder.getMaxValue();
                                    }

                                    // The new range is applied only when it fits inside the border
                                    // after the adjustment, which fails when it is wider than the
                                    // border range.
                                    if ((newMinValue >= rangeBorder.getMinValue()) && (newMaxValue <= rangeBorder.getMaxValue())) {
                                        xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));
                                        updateChart();
                                    }
                                }
                            }
                        }
                    } else if ((type == 0) || (type == 1)) {
                        AxisRange range = xAxis.getRange();
                        AxisRange toDrawRange = xAxis.getToDrawRange();
                        AxisRange visibleRange = xAxis.getVisibleRange();

                        if (range.valid() && toDrawRange.valid() && visibleRange.valid()) {
                            AxisRange rangeBorder = xAxis.getBorderRange();
                            // Keeps the current width. Example: border [0,100], visible [40,60]
                            // and type 1 give [80,100].
                            double difference = visibleRange.getMaxValue() - visibleRange.getMinValue();
                            double newMinValue = Double.NaN;
                            double newMaxValue = Double.NaN;

                            if (type == 0) {
                                newMinValue = rangeBorder.getMinValue();
                                newMaxValue = newMinValue + difference;
                            } else if (type == 1) {
                                newMaxValue = rangeBorder.getMaxValue();
                                newMinValue = newMaxValue - difference;
                            }

                            if ((newMinValue >= rangeBorder.getMinValue()) && (newMaxValue <= rangeBorder.getMaxValue())) {
                                xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));
                                updateChart();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns curSettings into axis limits. Auto axes get NaN limits while the x axis is not
     * clipped; while it is clipped, their current limits stay. Other axes get the user minimum and
     * maximum. Repaints only when asked.
     */
    public void notifyChartUserSettingsChanged(boolean updateChart) {
        if (curSettings.getAxisSettings(TAxis.AC_X).axisAuto) {
            if (xAxis.isCliped() == false) {
                setAxisLimits(TAxis.AC_X, Double.NaN, Double.NaN);
            }
        } else {
            setAxisLimits(TAxis.AC_X, curSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin, curSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax);
        }

        for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
            if (curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisAuto) {
                if (xAxis.isCliped() == false) {
                    setAxisLimits(TAxis.AC_YA[ya], Double.NaN, Double.NaN);
                }
            } else {
                setAxisLimits(TAxis.AC_YA[ya], curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisUserMin, curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisUserMax);
            }
        }

        if (updateChart) {
            updateChart();
        }
    }

    public BufferedImage getStorableImage(Rectangle preClip, int width, Insets postClip) {
        // The image is built from this component's current width and height.
        return chartImageSaverInterface.getStorableImage(this, preClip, getWidth(), getHeight(), width, postClip);
    }

    public void print() {
        chartPrinterInterface.print(this);
    }

    /**
     * Single page: scales the chart to fit the imageable area with its aspect ratio kept. Example:
     * imageable 500 by 700 and chart 1000 by 500 give factors 0.5 and 1.4, so 0.5.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (pageIndex >= 1) {
            return (Printable.NO_SUCH_PAGE);
        }

        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setFont(getFont());
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        double k1 = pageFormat.getImageableWidth() / controlWidth;
        double k2 = pageFormat.getImageableHeight() / controlHeight;

        double k = k1 > k2 ? k2 : k1;
        g2d.scale(k, k);
        paintOnGraphics(g2d, controlWidth, controlHeight);
        return (Printable.PAGE_EXISTS);
    }

    boolean isSomethingToPaint() {
        return isSomethingToPaint(null);
    }

    /**
     * True when a visible series, optionally limited to one axis id, is clipped or has at least
     * one y value in its current coordinates. Clipped series count even when they have no points.
     */
    boolean isSomethingToPaint(Integer type) {
        boolean ret = false;
        Vector series = getSeries();
        if (series != null) {
            for (int i = 0; i < series.size(); i++) {
                Series serie = (Series) series.elementAt(i);
                if (serie.isVisible()) {
                    if ((type == null) || (type.intValue() == serie.getvAxis().intValue())) {
                        if (serie.isCliped()) {
                            ret = true;
                            break;
                        } else {
                            if (((double[][]) serie.getCoordinateValues().getFirst())[1].length > 0) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /*************************************************************
     sets the rendering hints, with anti aliasing on or off
     g2d - graphics
     ********************************************************/
    private void _switchOnAliasing(Graphics2D g2d, boolean aliasing) {
        // Both branches set the same speed-oriented hints and differ only in the antialiasing
        // value; text antialiasing stays off in both.
        if (g2d != null) {
            if (aliasing) {
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else {
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
        }
    }

	/**
	 * Renders the whole static chart onto g2d: legend, axes, prognose shading, line bars, the
	 * series (built-in or through render receivers) and the info line. When the plot would be
	 * under 50 px in either direction, it returns after filling the background and computing the
	 * margins. Used for the screen buffer, the print path and print(...).
	 */
	public void paintOnGraphics (Graphics2D g2d, int compWidth, int compHeight) {
		boolean left_to_right = true;
		g2d.setColor(getBackground());
		g2d.fillRect(0, 0, compWidth, compHeight);
		
		// Must run before updateMargins, which reads the footer extensions through getLegendSize.
		updateAxisExtensions(false);
		
		// Every coordinate from here on uses the margins set by this call.
		int []yAxisesWidths = updateMargins(g2d);
		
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
		// Legend bounds: the full width inside the padding, down to the x axis band.
		Rectangle chartBounds = new Rectangle(insets, insets, controlWidth
				- 2 * insets, controlHeight - insets - BOTTOM_MARGIN);
		
		int xPos = insets;
		if (ChartBaseConfigurationInterface.getInstance().useLineBars())
			xPos = X_POS_LEGEND;
		// The legend draws allSeriesVector when it has more entries.
		if(!standalone){
			if(allSeriesVector.size () > seriesVector.size ())
				chartLegendRendererInterface.drawSeriesLegend(this,g2d, xPos, insets, allSeriesVector,
						chartBounds, ht, getSeriesType() == Series.SERIES_TYPE_BARS);
			else
				chartLegendRendererInterface.drawSeriesLegend(this,g2d, xPos, insets, seriesVector,
						chartBounds, ht, getSeriesType() == Series.SERIES_TYPE_BARS);
		}
		if (isSomethingToPaint()) {
			// top margins updating
			y0Axis.updateTopMargin(g2d);
			y1Axis.updateTopMargin(g2d);
			y2Axis.updateTopMargin(g2d);
			y3Axis.updateTopMargin(g2d);
			// The clip saved here is restored at the end. The axes' top margins were just updated,
			// and the clip rectangles below read them.
			Rectangle clipBackup = g2d.getClipBounds();
   
            // One clip per y axis, indexed like AC_YA (Y1, Y2, Y0, Y3 after updateLocale). Each
            // runs from that axis' top margin down to the x axis band, inset by the area offsets.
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
            
            // The line-bars band height counts only visible line bars, as in getLineBarsHeight.
            if(ChartBaseConfigurationInterface.getInstance().useLineBars ()) {
                lineBarsCount = getLineBarsCount(true);
                if(lineBarsCount > 0) {
                	maxLineBarLabelSize = getMaxLineBarLabelSize(g2d);
                	barHeight = Math.max(maxLineBarLabelSize.height, LINE_BARS_HEIGHT);
                	lineBarsHeight = lineBarsCount * barHeight + (lineBarsCount + 1) * LINE_BARS_GAP;
                }
            }
            
			// When prognose points exist, the x axis is painted once before the shading and again
			// after the y axes, so the axis ends up on top of the gray area. The shading runs from
			// the prognose start pixel, or the plot's left edge, to the right margin, across the
			// line-bars band and the plot.
			if(!Double.isNaN (prognoseStart)){
				xAxis.paint(g2d, compWidth, compHeight, grid0 || grid1 || grid2 || grid3,
					yAxisesWidths, null, 20);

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
			// Cleared here and read after the axes are painted; in between, only setEnableBegin
			// and setEnableEnd set them to true.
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
			// Only y axes that carry a series are painted, each with its own grid flag; the x axis
			// grid is on if any y grid is.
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
			// Recomputed after painting, so getDrawArea and getChartArea match the axes just
			// drawn.
			updateTopMargin();
			enableControlPanel(enableBegin, enableEnd);
			
			// The control panel is made visible only here, in the line-bars layout and not in
			// standalone mode.
			if (ChartBaseConfigurationInterface.getInstance().useLineBars() && !standalone)
				chartControlPanel.setVisible(true);
			
			// Line bars: one row per visible line-bar series, filled bottom-up starting with the
			// last series. Each row has a tick and its label left of the plot, plus colored blocks
			// per point.
			if(maxLineBarLabelSize != null && lineBarsCount > 0 && lineBarsHeight > 0 && barHeight > 0) {
				Color tmp = g2d.getColor();
				g2d.drawLine(LEFT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN - lineBarsHeight, LEFT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN); // draw line on the left
				g2d.drawLine(compWidth - RIGHT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN - lineBarsHeight, compWidth - RIGHT_MARGIN, TOP_MARGIN + LINE_BARS_MARGIN); // draw line on the right
				int pos = 0;
				Series series = null;
				for(int i = getSeries().size() - 1; i >= 0; --i) {
					series = (Series)getSeries().elementAt(i);
					if(series.isVisible() && series._getSeriesType() == Series.SERIES_TYPE_LINE_BARS) {
						// Row pos counts up from the band's bottom: the band bottom minus one gap,
						// minus pos rows of bar plus gap, minus one bar. Example with TOP_MARGIN
						// 10, band 49 and bar 20: row 0 at 10 + 49 - 3 - 20 = 36, row 1 at 13.
						int yPos = TOP_MARGIN + LINE_BARS_MARGIN - LINE_BARS_GAP - pos * (barHeight + LINE_BARS_GAP) - barHeight;
						// Taller labels make the row taller, and the 20 px block is centered in
						// it.
						if(LINE_BARS_HEIGHT < maxLineBarLabelSize.height) yPos += (maxLineBarLabelSize.height - LINE_BARS_HEIGHT)/2;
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
							// Blocks need at least two points and a finite, positive point
							// distance; otherwise the row shows only its label.
							if(xValues.length > 1 &&
								!Double.isNaN(minDistance) &&
								!Double.isInfinite(minDistance) &&
								minDistance < Double.MAX_VALUE && minDistance > 0){ 
								int rightMaxX = compWidth - RIGHT_MARGIN;
								int rightMaxXProg  = compWidth - RIGHT_MARGIN;
								int minWidth = -1;

								// Non-prognose blocks stop at the prognose start line, while
								// prognose blocks may reach the right margin. Prognose blocks get
								// a minimum width of at most 5 px.
								if(!Double.isNaN (prognoseStart)){
									rightMaxX = Math.min(
										rightMaxX,
										LEFT_MARGIN + areaOffsetHorizontal + (int)Math.floor(
											(prognoseStart - xAxis.getV0 ()) * xAxis.getK0()
										)
									);
									minWidth = Math.min(5, Math.abs (rightMaxXProg - rightMaxX) / 5);
								}
								int maxX = -1;
								boolean prognose = false;
								for(int c = 0; c < xValues.length; c++){
									prognose = (((int)flags[c]) & 2) == 2;
									if(prognose)
										maxX = rightMaxXProg;
									else
										maxX = rightMaxX;

									// Each block spans the point's x plus or minus half the point
									// distance, rounded up, and is limited to the plot. Example: x
									// 100, distance 9, V0 0, K0 2, LEFT_MARGIN 50: from 50 +
									// floor(95 * 2) = 240 to 50 + ceil(105 * 2) = 260.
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
									
									// Thin prognose blocks are widened leftward to minWidth.
									if(xBegin < xEnd && prognose && minWidth >= 0 && (xEnd - xBegin) < minWidth)
										xBegin = xEnd - minWidth;
									
									if(xBegin < xEnd && xBegin < maxX && xEnd > LEFT_MARGIN){
										cInfo = series.getLineBarsColorInfo(yValues[c]);
										// With a frame color and thickness, the frame color fills
										// the block, then the main color fills it again inset by
										// up to 7 px at top and bottom.
										if(cInfo.getFrameColor() != null && cInfo.getFrameThickness() > 0){
											g2d.setColor(cInfo.getFrameColor());
											frameThickness = Math.min(7, cInfo.frameThickness);
											g2d.fillRect(xBegin, yPos, xEnd - xBegin, LINE_BARS_HEIGHT);
											g2d.setColor(cInfo.getMainColor());
											g2d.fillRect(xBegin, yPos + frameThickness, xEnd - xBegin, LINE_BARS_HEIGHT - 2 * frameThickness);
										}else{
											g2d.setColor(cInfo.getMainColor());
											g2d.fillRect(xBegin, yPos, xEnd - xBegin, LINE_BARS_HEIGHT);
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
			// When no pasted settings are active and the visible range covers all data, series
			// clips are cleared. If any series had been clipped, auto range is turned off and the
			// whole render repeats. Otherwise, on time and auto-label axes, the series are clipped
			// to the visible range.
			AxisRange range = xAxis.getRange();
			AxisRange visibleRange = xAxis.getVisibleRange();
			Vector series = getSeries();
			if (settingsBackup == null && visibleRange.getMinValue() <= range.getMinValue () 
				&& visibleRange.getMaxValue() >= range.getMaxValue ()) {
				boolean uncliped = false;
				for (int i = 0; i < series.size(); i++) {
					if (((Series) series.elementAt(i)).isCliped())
						uncliped = true;
					((Series) series.elementAt(i)).clearClip();
				}
				setCliped(false);
				if (uncliped) {
					setRangeAuto(false);
					// The second pass finds no clipped series, so it does not repeat again.
					paintOnGraphics(g2d, compWidth, compHeight);
					return;
				}
			} else {
				if (xAxis.getAxisDataType() == TAxis.DT_TIMES || xAxis.getAxisDataType() == TAxis.DT_AUTOLABEL) {
					for (int i = 0; i < series.size(); i++)
						((Series) series.elementAt(i)).setClip(1, visibleRange
							.getMinValue(), visibleRange.getMaxValue(), xAxis
							.getAxisDataType());
					setCliped(true);
				}
			}
			// The drawing below rebuilds the hit areas; with render receivers they stay empty.
			valueRects.clear();
			valuePoints.clear();

			double minDistance = getMinDistance();
			int drawableWidth = compWidth - LEFT_MARGIN - RIGHT_MARGIN;

			TSeriesRenderHelper renderHelper = null;
			
			// Receivers replace the built-in series drawing. Grid receivers get code 2301 with
			// g2d, series receivers get code 2300 with a render helper, and while printing,
			// interaction receivers get code 2302. All are clipped to the draw area, and the
			// graphics are restored after each.
			if (seriesRenderActionEmitter.hasReceivers ()) {
				Shape clip = g2d.getClip ();
				g2d.setClip(getDrawArea ());
				TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics (g2d, null);
				gridRenderActionEmitter.emitAction (null, chart.get (), 2301, g2d, true);
				TSeriesRenderSettings.restoreGraphics (g2d, graphicsSettings);
				
				renderHelper = null;
				
				// The helper is built through its non-public constructor; if that fails, the
				// receivers get null.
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
				
				// Passes the x axis' cutting value on to every series.
				setCuttingLineValue(xAxis.getCuttingLineValue ());
				if (printFlag) {
					interactionRenderActionEmitter.emitAction (null, chart.get (), 2302, g2d, true);
					TSeriesRenderSettings.restoreGraphics (g2d, graphicsSettings);
				}
				
				g2d.setClip (clip);
			}
			else if(!standalone){
				// Built-in rendering, skipped in standalone mode, chosen by series type; each
				// series is clipped to the area of its y axis.
				for (int i = 0; i < seriesVector.size(); i++) {
					Series cur = (Series) seriesVector.elementAt(i);
					// The break value comes from the series' TSeries, or the default when the
					// series has none.
					double breakValue = Double.NaN;
					if (cur.isVisible()) {
						if (cur.getTSeries() != null) 
							breakValue = cur.getTSeries().getBreakValue();
						else
							breakValue = Axis.DEFAULT_BREAK_VALUE;
					}

					if (cur._getSeriesType() == Series.SERIES_TYPE_BARS) {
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
							
							// A bar group takes 90 % of the bar distance in pixels, or of the plot
							// width when there is no distance. It is split evenly over all series
							// and centered on the x value. Example: 100 px distance and 4 series
							// give width 22 and group offset -44; series 3 starts at x + 22.
							if(distance > 0)
								usableStepWidth = distance * xAxis.getK0() * 0.9;
							else
								usableStepWidth = ((double) (compWidth - LEFT_MARGIN - RIGHT_MARGIN)) * 0.9; 
							
							barWidth = (int) (usableStepWidth / seriesVector.size());
							xOffset = (barWidth * seriesVector.size()) / -2;
							for (int j = 0; j < xValues.length; j++) {
								if (xValues[j] >= visibleRange.getMinValue() && xValues[j] <= visibleRange.getMaxValue()) {
									// Series i gets slot i of the group; only points inside the
									// visible x range are drawn.
									int x = LEFT_MARGIN + areaOffsetHorizontal + (int) ((xValues[j] - xAxis.getV0()) * xAxis.getK0()) + xOffset + (i * barWidth);
									int y = 0, y2 = 0;
									for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
										if(cur.getvAxis().intValue() == TAxis.AC_YA[ya].intValue()){
											TAxis axis = (TAxis) axisManager.get(TAxis.AC_YA[ya]);
											y = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int) ((yValues[j] - axis.getV0()) * axis.getK0());
											// Bar height is measured from the pixel row of y = 0,
											// so bars grow from the zero line; the rectangle top
											// is the upper of the two rows.
											int yZero = compHeight - BOTTOM_MARGIN - areaOffsetVertical - (int) ((0 - axis.getV0()) * axis.getK0());
											y2 = Math.abs(y - yZero);
											y = Math.min(y, yZero);
											break;
										}
									}
									int xDraw = x;
									if (!left_to_right) xDraw = LEFT_MARGIN + drawableWidth - (x - LEFT_MARGIN) - barWidth;
									g2d.setColor(cur.getSeriesBaseColor());
									g2d.fillRect(xDraw, y, barWidth, y2);
									g2d.setColor(Color.black);
									g2d.drawRect(xDraw, y, barWidth, y2);
									// Remembered for tooltips with its corners, value, series and
									// axis.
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
					} else if (cur._getSeriesType() == Series.SERIES_TYPE_LINES) {
						ChartInterface chartMainInterface = getChartInterface();
						int lineWidth;
						int pointDiameter;
						// Line width and point size come from local or global chart settings, as
						// the chart interface chooses.
						if(chartMainInterface.isUseLocalSettings()) {
							lineWidth = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", false);
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", false);
						} else {
							lineWidth = chartMainInterface.getChartSettingsInterface().getInt("chart_line_width", true);
							pointDiameter = chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", true);
						}
						// A lone point is drawn at least 4 px across, even with thin lines.
						int linePointDiameter = Math.max(MIN_LINE_POINT_DIAMETER, lineWidth);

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
								// Consecutive points are joined; a single point becomes a dot.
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

								// Markers go on the first point and then only where the last
								// marker is more than 1.5 diameters away, so dense data is not
								// buried. Each marker becomes a tooltip hit area.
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
					} else if (cur._getSeriesType() == Series.SERIES_TYPE_LINE_INTERVAL) {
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
						int linePointDiameter = Math.max(MIN_LINE_POINT_DIAMETER, lineWidth);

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
							
							// Line-interval series: a y equal to the series break value ends the
							// line, and the next valid point starts a new one.
							int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
							boolean autoLineBreak;
							double lastXValue = Double.NaN;
							boolean hasLastPoint = false;
							
							for (int j = 0; j < xValues.length; j++) {
								if(hasLastPoint){
									x2 = LEFT_MARGIN + areaOffsetHorizontal + (int)((xValues[j] - xAxis.getV0()) * xAxis.getK0());
									autoLineBreak = false;
									
									// With auto line break on, a step wider than the smallest
									// point distance over all series, to a non-prognose point, is
									// not drawn as a line; that point gets an X marker instead.
									// Example: distance 60, previous x 120, next x 240: since 120
									// > 60, an X is drawn at 240.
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
									// First point of a segment: it is only positioned here, and
									// the line is drawn when the next valid point arrives.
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
										
										// A point directly followed by a break value would stand
										// alone, so it is marked with a 6 px X.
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
							
							// Markers are drawn only when the first two points are more than 1.5
							// diameters apart in pixels. The same spacing rule as for plain lines
							// then applies, skipping break values.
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
					}else if (cur._getSeriesType() == Series.SERIES_TYPE_POINTS) {
						ChartInterface chartMainInterface = getChartInterface();
						int pointDiameter;
						// Points series take their diameter from the line width setting, not from
						// the points width setting.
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
								
								
								// Hit areas keep the diameter, which getToolTipText then uses for
								// its hit radius.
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
			// Info line: a 3 px translucent dark strip through the line-bars band and the plot. It
			// is drawn only when its x lies inside the current clip, widened to the full height.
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
			// Restores the clip saved before any series clipping.
			g2d.setClip(clipBackup);
		} else {
			// Nothing is visible: the x axis is told it is hidden, and the control panel is
			// hidden.
			xAxis.axisHidden();
			if(!standalone)
				chartControlPanel.setVisible(false);
		}
	}

	public void updateUI() {
		// Also updates the UI of the popup menu held by chartMenuInterface.
		super.updateUI();
		chartMenuInterface.updateMenuUI();
	}

	public boolean isFocusable() {
		// The chart does not take keyboard focus; ControlPanelButton does the same for its
		// buttons.
		return false;
	}
	
	public Point getToolTipLocation(MouseEvent event) {
		// Gives a location only when a tooltip text exists, placed bottom-centered at the mouse.
		Point ret=null;
		if(getToolTipText(event)!=null) {
			ret=ChartToolTipManagerInterface.getInstance().createToolTipLocation(event.getX(), event.getY(), 0, 0, ChartToolTipManagerInterface.getInstance().getToolTipBottomCenter());
		}
		
		return ret;
	}
	
	/**
	 * Collects the values of all markers within the hit radius and of all bars containing the
	 * mouse. Each is formatted as "name=value unit" from the axis label and duplicates are
	 * dropped. Point texts come before bar texts, joined with ", ". Returns null when nothing is
	 * hit.
	 */
	public String getToolTipText(MouseEvent event) {
		String ret=null;
		String ret_p=null;

		ChartInterface chartMainInterface=getChartInterface();

		// The hit radius is 1.5 times the points width setting, or 1.5 times the stored diameter
		// of the first marker when a points series recorded one.
		double pointDiameter; // the diameter used to determine the supported area for the mouse pointer
		if(chartMainInterface.isUseLocalSettings())
			pointDiameter=(chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", false)*1.5);
		else
			pointDiameter=(chartMainInterface.getChartSettingsInterface().getInt("chart_points_width", true)*1.5);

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

			if(dist<pointDiameter) { // display this value point
				String nextValue=null;
				axisLabel=getAxisLabel(tmp_p.axis, tmp_p.series, true);
					
				// The label must contain a "[" and exactly one "]". The text before "[" becomes
				// the name and the text between the brackets the unit. Example: "Flow [m3/h]" and
				// 12.5 give "Flow=", the formatted value, then " m3/h".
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
					// The same text from several points is shown once.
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

			// Accepts rectangles with their corners in either order.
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
				// Reset so each rectangle is tested on its own.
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
		// Reacts only to font and width changes in the user settings; a font change also applies
		// the new font before the repaint.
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
		// Takes the chart font from local or global settings, as the chart interface chooses; a
		// missing font leaves the current one.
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
		
		// Inverse of getXPos. Normally (x - offset - E0 - LEFT_MARGIN) / K0 + V0. With a mirrored
		// x axis the pixel is measured back from the right end of the drawing area and the result
		// is negated around V0. Example: LEFT_MARGIN 60, offset 0, E0 0, K0 2, V0 100: pixel 160
		// gives 150.
		if(!getChart().isExceptionalCaseMirroredXAxis())
		{
			return (((double)(x-areaOffsetHorizontal)-xAxis.getE0()-LEFT_MARGIN)/xAxis.getK0())+xAxis.getV0();
		}
		else
		{
			int drawingAreaWidth=controlWidth-RIGHT_MARGIN-LEFT_MARGIN-areaOffsetHorizontal*2;
			
			return (((double)(x)-LEFT_MARGIN-areaOffsetHorizontal-xAxis.getE0()-drawingAreaWidth)/xAxis.getK0()-xAxis.getV0())*-1;
		}

	}

	// returns the real value for the given y-pos
	double getYValue(TAxis axis, int y) {
		// Pixel rows grow downward, so the value grows with the distance above the plot's bottom
		// edge.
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
		// Rounds to the nearest pixel. With a mirrored x axis, V0 sits at the right end of the
		// drawing area and larger values move left.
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
		// Example: controlHeight 400, BOTTOM_MARGIN 40, offset 0, V0 0, K0 3: value 20 lands at
		// 400 - 40 - 60 = 300.
		return (int)Math.round((double)controlHeight-BOTTOM_MARGIN-areaOffsetVertical-(yValue-axis.getV0())*axis.getK0());
	}

	double getDistanceStretch(TAxis axis, double distance) {
		return distance*axis.getK0();
	}

	/**
	 * Plot area inside the margins and below topMargin, one pixel wider and higher so the right
	 * and bottom lines fall inside. In standalone mode with a label renderer it is inset by the
	 * renderer's offset on all sides.
	 */
	Rectangle getDrawArea() {
		int areaOffset=0;
		TAxisLabelRenderer axisLabelRenderer=getAxisLabelRenderer();
		if(standalone && axisLabelRenderer!=null) {
			areaOffset=axisLabelRenderer.getAxisToDrawAreaOffset();
		}
		int x=LEFT_MARGIN+areaOffset;
		int y=topMargin+areaOffset;
		int width=controlWidth-LEFT_MARGIN-RIGHT_MARGIN-2*areaOffset+1;
		int height=controlHeight-topMargin-BOTTOM_MARGIN-2*areaOffset+1;
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Same area without the extra pixel and without the inset.
	 */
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

	/**
	 * Marks that an update of the slider bars is needed.
	 */
	public void needSBUpdate() {
		// Only marks the update; doSBVisUpdate does the work.
		doSBUpdate=true;
	}

	/**
	 * Updates the chart. Causes the component to be repainted. Use this method to force the chart to be updated after changing any data inside
	 *
	 */
	public void updateChart() {
		// Forces a rebuild of the buffered image on the next paint instead of painting
		// immediately.
		update=true;
		repaint();
	}

	/* mouse events */

	void showColorConfigurationPanel() {
		chartConfigurationInterface.showColorConfigurationPanel(getChartInterface(), this);
	}

	/**
	 * A left-button drag moves the info line while it is grabbed in the line-bars time layout.
	 * Otherwise it pans the narrowed x range relative to the range captured on press.
	 */
	public void mouseDragged(MouseEvent e) {
		synchronized(getUpdateChartSync()) { // do not update during chart repaint

			if(ChartBaseConfigurationInterface.getInstance().useLineBars() && xAxis.getAxisDataType()==TAxis.DT_TIMES && SwingUtilities.isLeftMouseButton(e) && infoLinePosModeActive) {
				updateInfoLinePos(e.getX());
			} else if(settingsBackup==null &&
				(isCliped() || xAxis.getAxisDataType()==TAxis.DT_BITMAPS || xAxis.getAxisDataType()==TAxis.DT_STRINGS) &&
				isSomethingToPaint() && SwingUtilities.isLeftMouseButton(e) && !SwingUtilities.isMiddleMouseButton(e) && !SwingUtilities.isRightMouseButton(e)) {

				// Pan: the drag distance becomes a value offset, snapped to whole steps and
				// applied opposite to the drag direction, so dragging right shows earlier values.
				// Example: range [100,200] on press, a drag right worth 12 units and step 5:
				// round(2.4) = 2 steps, giving [90,190].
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
						if(xAxis.getAxisDataType()==TAxis.DT_STRINGS) {
							step=xAxis.getBarDistance();
						} else if(xAxis.getAxisDataType()==TAxis.DT_BITMAPS) {
							step=xAxis.getBarDistance();
						} else if(xAxis.getAxisDataType()==TAxis.DT_AUTOLABEL) {
							step=xAxis.getVisibleStep();
						} else if(xAxis.getAxisDataType()==TAxis.DT_TIMES) {
							step=xAxis.getVisibleStep()*60;
						}

						if(!Double.isNaN(step)) {

							AxisRange rangeBorder=xAxis.getBorderRange();
							double difference=Math.round((xDiffValue/step))*step;

							// Same snapped offset as last time means nothing to change, so the
							// chart is not repainted on every pixel.
							if(clickDifference!=difference) {

								clickDifference=difference;

								if(diffX>0)
									difference=difference*-1;

								double newMinValue=clickMinValue+difference;
								double newMaxValue=clickMaxValue+difference;

								// Kept inside the border range with the width unchanged, as in
								// moveRange.
								if(newMinValue<rangeBorder.getMinValue()) {
									newMaxValue=newMaxValue+(rangeBorder.getMinValue()-newMinValue);
									newMinValue=rangeBorder.getMinValue();
								} else if(newMaxValue>rangeBorder.getMaxValue()) {
									newMinValue=newMinValue-(newMaxValue-rangeBorder.getMaxValue());
									newMaxValue=rangeBorder.getMaxValue();
								}

								if(newMinValue>=rangeBorder.getMinValue() && newMaxValue<=rangeBorder.getMaxValue()) {
									xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));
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

	/**
	 * Auto-label axes zoom in down to one hundredth of their full range.
	 */
	double getMaxAutoLabelZoomFactor() {
		return 100;
	}

	/**
	 * Wheel zoom around the value under the mouse: negative rotation widens the range by 10 %,
	 * positive rotation narrows it by 10 % down to a minimum range. While pasted settings are
	 * active, the first wheel event only drops them.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		synchronized(getUpdateChartSync()) { // do not update during chart repaint

			int wheelRotation=e.getWheelRotation();
			// Configuration can invert the wheel direction.
			if(ChartBaseConfigurationInterface.getInstance().isMouseWheelInverted(ChartBaseConfigurationInterface.getInstance().getInvertChartFlagValue()))
				wheelRotation=-wheelRotation;

			boolean axisesReseted=resetAxises();

			if(!axisesReseted)
			{
				// Only when zooming is configured, no button is held, something is visible, and
				// the range is being widened or the x axis has not reached its minimum step.
				if(ChartBaseConfigurationInterface.getInstance().isZoomable() && settingsBackup==null && isSomethingToPaint() && !SwingUtilities.isLeftMouseButton(e) && !SwingUtilities.isMiddleMouseButton(e) && !SwingUtilities.isRightMouseButton(e) && (wheelRotation<0 || !xAxis.isMinStepReached())) {

					AxisRange range=xAxis.getRange();
					AxisRange toDrawRange=xAxis.getToDrawRange();
					AxisRange visibleRange=xAxis.getVisibleRange();

					if(range.valid() && toDrawRange.valid() && visibleRange.valid()) {

						double curValue=Double.NaN;

						Graphics2D g2d=null;
						try {

							boolean leftToRight=true;

							// The pixel-to-value conversion needs a graphics context, which is
							// disposed right after.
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
							// Minimum range: a hundredth of the data for auto-label axes and four
							// point distances for time axes. Other axis types do not zoom.
							if(xAxis.getAxisDataType()==TAxis.DT_AUTOLABEL) {
								minRange=(range.getMaxValue()-range.getMinValue())/getMaxAutoLabelZoomFactor();
							} else if(xAxis.getAxisDataType()==TAxis.DT_TIMES) {
								minRange=4*getMinDistance();
							}

							if(!Double.isNaN(minRange)) {

								double factor=Double.NaN;

								if(wheelRotation<0) {
									factor=1.1;
								} else if((toDrawRange.getMaxValue()-toDrawRange.getMinValue())>minRange/0.9) {
									// Narrows only while the range is wider than minRange / 0.9,
									// so one more step stays at or above minRange.
									factor=0.9;
								}

								if(!Double.isNaN(factor)) {

									// The longer side from the mouse value is scaled, and the
									// shorter side follows in proportion, so the mouse value keeps
									// its relative position. Example: range [0,100], mouse at 30,
									// narrowing: 70*0.9 = 63 gives max 93 and min 30 - 30*63/70 =
									// 3, and 30 stays 30 % into [3,93].
									double difference=Math.max(curValue-toDrawRange.getMinValue(), toDrawRange.getMaxValue()-curValue)*factor;

									double newMinValue;
									double newMaxValue;

									if((curValue-toDrawRange.getMinValue())>(toDrawRange.getMaxValue()-curValue)) {
										newMinValue=curValue-difference;
										newMaxValue=(curValue-newMinValue)*(toDrawRange.getMaxValue()-curValue)/(curValue-toDrawRange.getMinValue())+curValue;
									}
									else {
										newMaxValue=curValue+difference;
										newMinValue=curValue-(curValue-toDrawRange.getMinValue())*(newMaxValue-curValue)/(toDrawRange.getMaxValue()-curValue);
									}

									// Clamped to the data range; clipped mode follows whether the
									// full range is shown.
									newMinValue=Math.max(newMinValue, range.getMinValue());
									newMaxValue=Math.min(newMaxValue, range.getMaxValue());

									if(newMinValue==range.getMinValue() && newMaxValue==range.getMaxValue()) {
										setCliped(false);
									} else {
										setCliped(true);
									}

									xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));

									updateChart();
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * True while the visible x range is narrowed; see the cliped field.
	 */
	boolean isCliped()
	{
		return this.cliped;
	}

	@Override
	public void setCliped(final boolean cliped)
	{
		this.cliped = cliped;
	}

	/**
	 * Flat control-panel button that paints its own icon for its move type and highlights while
	 * hovered. It draws left, top and bottom border lines; only the to-end button, last in the
	 * row, closes the right side.
	 */
	class ControlPanelButton
		extends JButton
		implements MouseListener
	{
		private int   type = -1;
		private Color bgnd = CONTROL_BTN_WHITE;

		public ControlPanelButton(
			final int type)
		{
			// Not focusable and borderless; the border is drawn in paintComponent.
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			addMouseListener(this);

			this.type = type;

			// The to-end and reset buttons are 25 px wide, the others 23 px; all are 20 px high.
			if (type == MR_TYPE_TO_END) // end
			{
				setPreferredSize(new Dimension(25, 20));
			}
			else if (type == MR_TYPE_RESET) // reset
			{
				setPreferredSize(new Dimension(25, 20));
			}
			else
			{
				setPreferredSize(new Dimension(23, 20));
			}
		}

		@Override
		protected void paintComponent(
			final Graphics g)
		{
			super.paintComponent(g);

			final Graphics2D g2 = (Graphics2D)g;

			final Color tmp = g2.getColor();
			// Enabled buttons show the hover color and a black icon; disabled ones stay white with
			// a light gray icon.
			if (isEnabled())
			{
				g2.setColor(this.bgnd);
				g2.fillRect(0, 0, getWidth(), getHeight());

				g2.setColor(Color.black);
			}
			else
			{
				g2.setColor(CONTROL_BTN_WHITE);
				g2.fillRect(0, 0, getWidth(), getHeight());

				g2.setColor(Color.lightGray);
			}

			final Object prevHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

			// Icon coordinates in pixels inside the 20 px high button.
			final int left   = 7;
			final int right  = 17;
			final int top    = 5;
			final int middle = 10;
			final int bottom = 15;
			switch (this.type)
			{
				case MR_TYPE_TO_BEGIN: // begin
				{
					// Triangle pointing left with a bar on its left, for jumping to the start. The
					// to-end icon is its mirror; backward and forward have no bar.
					int     x[]     = {left, right,  right};
					int     y[]     = {middle, top, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					g2.drawLine(left, top, left, bottom - 1);
					break;
				}
				case MR_TYPE_TO_END: // end
				{
					int     x[]     = {left, right,  left};
					int     y[]     = {top, middle, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					g2.drawLine(right, top, right, bottom - 1);
					break;
				}
				case MR_TYPE_BACKWARD: // backward
				{
					int     x[]     = {left, right,  right};
					int     y[]     = {middle, top, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);

					break;
				}
				case MR_TYPE_FORWARD: // forward
				{
					int     x[]     = {left, right,  left};
					int     y[]     = {top, middle, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					break;
				}
				case MR_TYPE_RESET: // reset
				{
					// Reset icon: a right-pointing triangle, a 5 by 6 square in the center and a
					// left-pointing triangle, spanning x 5 to 20.
					int x[] =
					{
						left - 2, right - 6, left - 2
					};
					int y[] =
					{
						top, middle, bottom
					};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);

					int side = 5;
					g2.fillRect(
						(getWidth() - side) / 2,
						(getHeight() - side) / 2,
						side,
						side + 1);

					x = new int[]
					{
						left + 7, right + 3, right + 3
					};
					y = new int[]
					{
						middle, top, bottom
					};
					polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					break;
				}
			}

			// The border color depends on whether any of the five buttons is enabled, so the whole
			// strip is framed alike.
			if (toBegin.isEnabled()
				|| toEnd.isEnabled()
				|| backward.isEnabled()
				|| forward.isEnabled()
				|| reset.isEnabled())
			{
				g2.setColor(Color.black);
			}
			else
			{
				g2.setColor(CONTROL_BTN_INACTIVE);
			}
			g2.drawLine(0, 0, 0, this.getHeight() - 1);
			g2.drawLine(0, 0, this.getWidth()-1, 0);
			g2.drawLine(0, this.getHeight() - 1, this.getWidth()-1, this.getHeight() - 1);
			// Type 1 is MR_TYPE_TO_END.
			if (this.type == 1)
			{
				g2.drawLine(this.getWidth() - 1, 0, this.getWidth()-1, this.getHeight() - 1);
			}

			// The previous antialiasing hint and color are restored for later painting on the same
			// graphics.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevHint);

			g2.setColor(tmp);
		}

		@Override
		public void mouseClicked(
			final MouseEvent e)
		{
		}

		@Override
		public void mousePressed(
			final MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(
			final MouseEvent e)
		{
		}

		@Override
		public void mouseEntered(
			final MouseEvent e)
		{
			// Hover highlight; mouseExited restores white.
			this.bgnd = CONTROL_BTN_DYED;
			repaint();
		}

		@Override
		public void mouseExited(
			final MouseEvent e)
		{
			this.bgnd = CONTROL_BTN_WHITE;
			repaint();
		}
	}	

	/**
	 * State of a tiled image export, kept between getImage calls: current tile column and row,
	 * tile counts, tile and total size, and the scale.
	 */
	private boolean imageFirst = true;

	private int     imageXIndex = 0;
	private int     imageMaxXIndex = 0;
	private int     imageYIndex = 0;
	private int     imageMaxYIndex = 0;

	private int     imageTileWidth = 0;
	private int     imageTileHeight = 0;
	private int     imageTotalWidth = 0;
	private int     imageTotalHeight = 0;

	private double  imageScale= Double.NaN;

	/**
	 * Returns the next tile of a chart export scaled to fit totalWidth by totalHeight, or null
	 * when no tile is left or rendering fails. A call with first true resets the tiling state,
	 * sets printFlag and renders tile (0,0); later calls continue row by row. Rendering runs on
	 * the event thread, waiting for it when called elsewhere. printFlag stays set until a call
	 * yields no image.
	 */
	BufferedImage getImage(
		final boolean first,
		final int     tileWidth,
		final int     tileHeight,
		final int     totalWidth,
		final int     totalHeight,
		final Point   index,
		final Dimension resultingSize)
	{
		BufferedImage ret = null;

		if (first)
		{
			this.printFlag = true;

			this.imageFirst = true;
			this.imageXIndex = 0;
			this.imageMaxXIndex = 0;
			this.imageYIndex = 0;
			this.imageMaxYIndex = 0;
			this.imageTileWidth = 0;
			this.imageTileHeight = 0;
			this.imageTotalWidth = 0;
			this.imageTotalHeight = 0;

			this.imageScale = Double.NaN;
		}

		final BufferedImage imageHolder[] = new BufferedImage[1];

		// On the event thread the work runs directly, because invokeAndWait may not be called from
		// that thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			getImage(
				tileWidth,
				tileHeight,
				totalWidth,
				totalHeight,
				imageHolder,
				index,
				resultingSize);
		}
		else
		{
			// we should think about several invocations from different non-EDTs
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
					{
						@Override
						public void run()
						{
							ChartComponent.this.getImage(
								tileWidth,
								tileHeight,
								totalWidth,
								totalHeight,
								imageHolder,
								index,
								resultingSize);
						}
					});
			}
			catch (final Throwable t)
			{
				t.printStackTrace();
			}
		}

		ret = imageHolder[0];

		// A null tile ends the export, so normal painting resumes.
		if (ret == null)
		{
			this.printFlag = false;
		}

		return ret;
	}

	/**
	 * Returns false when there are no tiles or the row index has passed the last row.
	 */
	boolean hasNextImage()
	{
		// False before an export has started, when both counts are 0, and after the last row.
		if (      (this.imageXIndex >= this.imageMaxXIndex)
			   || (this.imageYIndex >= this.imageMaxYIndex))
		{
			return false;
		}

		return true;
	}

	/**
	 * Renders one tile into imageHolder[0] and stores the tile's column and row in index. On the
	 * first call it computes the scale and tile grid, reports the scaled size through
	 * resultingSize, and recurses once to render tile (0,0). Any failure resets all tiling state
	 * and leaves the holder null.
	 */
	void getImage(
		final int          tileWidth,
		final int          tileHeight,
		int                totalWidth,
		int                totalHeight,
		final BufferedImage imageHolder[],
		final Point        index,
		final Dimension    resultingSize)
	{
		imageHolder[0] = null;
		Graphics2D hrg2= null;

		try
		{
			final TChartComponent chartComponent = ((TChart)this.chart.get()).getChartComponent();
			if (chartComponent != null)
			{
				if (this.imageFirst)
				{
					// calculate

					this.imageFirst = false;

					// calculate maximum magnification keeping aspect ratio
					final double scaleX = (double)totalWidth  / chartComponent.getWidth();
					// Largest uniform scale that fits the requested size. Example: component 400
					// by 300 and request 1000 by 1000 give factors 2.5 and 3.33, so 2.5 and a
					// total of 1000 by 750.
					final double scaleY = (double)totalHeight / chartComponent.getHeight();
					this.imageScale = Math.min(scaleX,scaleY);

					totalWidth  = (int)Math.ceil(chartComponent.getWidth()  * this.imageScale);
					totalHeight = (int)Math.ceil(chartComponent.getHeight() * this.imageScale);

					// Tile counts are rounded up: with 256 px tiles, 1000 / 256 = 3 remainder 232
					// gives 4 columns, and 750 gives 3 rows.
					this.imageMaxXIndex = totalWidth  / tileWidth;
					if (totalWidth % tileWidth != 0)
					{
						this.imageMaxXIndex++;
					}

					this.imageMaxYIndex = totalHeight  / tileHeight;
					if (totalHeight % tileHeight != 0)
					{
						this.imageMaxYIndex++;
					}

					this.imageTileWidth = tileWidth;
					this.imageTileHeight = tileHeight;
					this.imageTotalWidth = totalWidth;
					this.imageTotalHeight = totalHeight;

					resultingSize.setSize(this.imageTotalWidth,this.imageTotalHeight);

					// The -1 sizes do not matter on this second pass, which reads the state fields
					// set above.
					getImage(-1,-1,-1,-1,imageHolder,index,resultingSize);
				}
				else if (      (this.imageXIndex < this.imageMaxXIndex)
							&& (this.imageYIndex < this.imageMaxYIndex))
				{

					final int pX = this.imageXIndex * this.imageTileWidth;
					final int pY = this.imageYIndex * this.imageTileHeight;

					int pWidth;
					// The last column and row take the remainder: 232 px wide and 238 px high in
					// the example above.
					if (      (this.imageTotalWidth % this.imageTileWidth != 0)
							   && (this.imageXIndex == this.imageMaxXIndex-1))
					{
						pWidth = this.imageTotalWidth % this.imageTileWidth;
					}
					else
					{
						pWidth = this.imageTileWidth;
					}

					int pHeight;
					if (      (this.imageTotalHeight % this.imageTileHeight != 0)
							   && (this.imageYIndex == this.imageMaxYIndex-1))
					{
						pHeight = this.imageTotalHeight % this.imageTileHeight;
					}
					else
					{
						pHeight = this.imageTileHeight;
					}

					// return image with calculated width and height
					imageHolder[0] = new BufferedImage(
						pWidth,
						pHeight,
						BufferedImage.TYPE_INT_RGB);

					// White background; the graphics are then shifted so this tile's part of the
					// scaled chart lands at the origin.
					hrg2 = new CHighResGraphics2D(imageHolder[0].createGraphics());
					final Color tmp = hrg2.getColor();
					hrg2.setColor(Color.white);
					hrg2.fillRect(0, 0, pWidth, pHeight);
					hrg2.setColor(tmp);

					hrg2.translate(- this.imageXIndex * this.imageTileWidth,- this.imageYIndex * this.imageTileHeight);
					hrg2.scale(this.imageScale,this.imageScale);

					// and draw everything inside
					chartComponent.printAll(hrg2);

					// The reported index is the tile just rendered. The counters then move to the
					// next column, wrapping to the next row.
					index.x = this.imageXIndex;
					index.y = this.imageYIndex;

					// x/y increment is done after the tile is taken => index is needed
					this.imageXIndex++;
					if (this.imageXIndex >= this.imageMaxXIndex)
					{
						this.imageXIndex = 0;
						this.imageYIndex++;
					}
				}
			}
		}
		catch (final Throwable t)
		{
			// reset tiling state on error
			this.imageFirst = true;
			this.imageXIndex = 0;
			this.imageMaxXIndex = 0;
			this.imageYIndex = 0;
			this.imageMaxYIndex = 0;
			this.imageTileWidth = 0;
			this.imageTileHeight = 0;
			this.imageTotalWidth = 0;
			this.imageTotalHeight = 0;

			this.imageScale = Double.NaN;

			// A partly drawn tile is discarded.
			if (imageHolder[0] != null)
			{
				try
				{
					imageHolder[0].flush();
				}
				catch (final Throwable e)
				{
				}
				imageHolder[0] = null;
			}
		}
		finally
		{
			if (hrg2 != null)
			{
				try
				{
					// release child graphic
					hrg2.dispose();
				}
				catch (final Throwable e)
				{
				}
				hrg2 = null;
			}
		}
	}

	/**
	 * Prints the chart onto g2 on the event thread, waiting for it when called from another
	 * thread; errors are printed, not thrown.
	 */
	void printChart(
		final Graphics2D g2,
		final PageFormat pageFormat)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			 _printChart(g2,pageFormat);
		}
		else
		{
			// we should think about several invocations from different non-EDTs
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
					{
						@Override
						public void run()
						{
							ChartComponent.this._printChart(g2,pageFormat);
						}
					});
			}
			catch (final Throwable t)
			{
				t.printStackTrace();
			}
		}
	}

	void _printChart(
		final Graphics2D g2,
		final PageFormat pageFormat)
	{
		// printFlag is set for the duration of the print, so paintComponent draws directly onto
		// the printer graphics. It is cleared afterwards, even when printing fails.
		this.printFlag = true;
		try
		{
			final TChartComponent chartComponent = ((TChart)this.chart.get()).getChartComponent();

			if (chartComponent != null)
			{
				final Graphics2D hrg2 = new CHighResGraphics2D(g2);

				// calculate entirely inside printable area
				final double scaleX = pageFormat.getImageableWidth()  / chartComponent.getWidth();
				// Example: imageable 500 by 700 and chart 400 by 300 give factors 1.25 and 2.33,
				// so scale 1.25. The scaled width is 500, so the x offset is 0. A narrower fit is
				// centered horizontally but stays at the top.
				final double scaleY = pageFormat.getImageableHeight() / chartComponent.getHeight();
				final double scale = Math.min(scaleX,scaleY);

				// to center within page
				final int xOffset = (int)Math.max(
					0.d,
					(pageFormat.getImageableWidth() - chartComponent.getWidth() * scale) / 2.d);

				hrg2.translate(pageFormat.getImageableX() + xOffset,pageFormat.getImageableY());
				hrg2.scale(scale,scale);

				// and draw everything inside
				chartComponent.printAll(hrg2);
			}
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
		this.printFlag = false;
	}
	
	/**
	 * Applies the component orientation for the chart's locale, sets the y axis order and lets
	 * every axis update. It then packs series onto inner axes where possible, resets the settings
	 * of free axes, refreshes footers and limits, updates the menu, drops pasted settings and
	 * repaints.
	 */
	@Override
	public void updateLocale()
	{
		setComponentOrientation(ChartResourcesInterface.getInstance().getComponentOrientation(this.getChartInterface().getFixedLocale()));

		final boolean leftToRight = true;

		if (leftToRight)
		{
			// AC_YA is a static array of TAxis, so this order (Y1, Y2, Y0, Y3) applies to every
			// user of it. It is the order in which auto mode assigns axes and by which clipChart
			// is indexed.
			TAxis.AC_YA[0] = TAxis.AC_Y1;
			TAxis.AC_YA[1] = TAxis.AC_Y2;
			TAxis.AC_YA[2] = TAxis.AC_Y0;
			TAxis.AC_YA[3] = TAxis.AC_Y3;
		}
		else
		{
			TAxis.AC_YA[0] = TAxis.AC_Y2;
			TAxis.AC_YA[1] = TAxis.AC_Y1;
			TAxis.AC_YA[2] = TAxis.AC_Y3;
			TAxis.AC_YA[3] = TAxis.AC_Y0;
		}

		// The x axis is updated first, then the y axes in the new order.
		getAxis(TAxis.AC_X).updateLocale();
		for (int i = 0; i < TAxis.AC_YA.length; i++)
		{
			getAxis(TAxis.AC_YA[i]).updateLocale();
		}

		// move series, grid and axis from right to left or vice versa
		if (leftToRight)
		{
			// Same packing as checkSeriesArrangement: series on Y2 move to a free Y1, otherwise
			// series on Y3 move to a free Y0, taking their grid flag, settings and draw range
			// along.
			if (!isAxisFree(TAxis.AC_Y2) && isAxisFree(TAxis.AC_Y1))
			{
				moveSeries(TAxis.AC_Y2,TAxis.AC_Y1);
				this.grid1 = this.grid2;
				this.chartMenuInterface.getGrid1MenuItem().setSelected(this.chartMenuInterface.getGrid2MenuItem().isSelected());
				this.grid2 = false;
				this.chartMenuInterface.getGrid2MenuItem().setSelected(false);

				// move settings
				this.curSettings.moveSettings(TAxis.AC_Y2,TAxis.AC_Y1);

				// clear value on new in-active axis
				this.curSettings.resetSettings(TAxis.AC_Y2,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y2);
				final TAxis toAxis = getAxis(TAxis.AC_Y1);

				// switch ranges
				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
			else if (!isAxisFree(TAxis.AC_Y3) && isAxisFree(TAxis.AC_Y0))
			{
				moveSeries(TAxis.AC_Y3,TAxis.AC_Y0);
				this.grid0 = this.grid3;
				this.chartMenuInterface.getGrid0MenuItem().setSelected(this.chartMenuInterface.getGrid3MenuItem().isSelected());
				this.grid3 = false;
				this.chartMenuInterface.getGrid3MenuItem().setSelected(false);

				// see above

				this.curSettings.moveSettings(TAxis.AC_Y3,TAxis.AC_Y0);

				this.curSettings.resetSettings(TAxis.AC_Y3,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y3);
				final TAxis toAxis = getAxis(TAxis.AC_Y0);

				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
		}
		// move series, grid and axis from left to right or vice versa
		else
		{
			if (!isAxisFree(TAxis.AC_Y1) && isAxisFree(TAxis.AC_Y2))
			{
				moveSeries(TAxis.AC_Y1,TAxis.AC_Y2);
				this.grid2 = this.grid1;
				this.chartMenuInterface.getGrid2MenuItem().setSelected(this.chartMenuInterface.getGrid1MenuItem().isSelected());
				this.grid1 = false;
				this.chartMenuInterface.getGrid1MenuItem().setSelected(false);

				// see above

				this.curSettings.moveSettings(TAxis.AC_Y1,TAxis.AC_Y2);

				this.curSettings.resetSettings(TAxis.AC_Y1,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y1);
				final TAxis toAxis = getAxis(TAxis.AC_Y2);

				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
			else if (!isAxisFree(TAxis.AC_Y0) && isAxisFree(TAxis.AC_Y3))
			{
				moveSeries(TAxis.AC_Y0,TAxis.AC_Y3);
				this.grid3 = this.grid0;
				this.chartMenuInterface.getGrid3MenuItem().setSelected(this.chartMenuInterface.getGrid0MenuItem().isSelected());
				this.grid0 = false;
				this.chartMenuInterface.getGrid0MenuItem().setSelected(false);

				// see above

				this.curSettings.moveSettings(TAxis.AC_Y0,TAxis.AC_Y3);

				this.curSettings.resetSettings(TAxis.AC_Y0,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y0);
				final TAxis toAxis = getAxis(TAxis.AC_Y3);

				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
		}

		// clear settings of free axes
		for (int i = 0; i < TAxis.AC_YA.length; i++)
		{
			if (isAxisFree(TAxis.AC_YA[i]))
			{
				this.curSettings.resetSettings(TAxis.AC_YA[i],false);
			}
		}

		// Footers are recomputed after series may have moved. Limits are applied without a
		// repaint, which the final updateChart provides.
		updateAxisExtensions(true);
		notifyChartUserSettingsChanged(false);

		this.chartMenuInterface.updateLocale(leftToRight);

		// updates start range
		resetAxises();

		// in order to apply updated start range to scales
		updateChart();
	}	
}
