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

public class ChartComponent extends JComponent implements ChartComponentInterface, ChartInternalPrintable,
MouseListener, MouseMotionListener, MouseWheelListener, ActionListener, ChartImageStorable,
CSimpleDomainPropertyChangeListener {
	
	public static final int FL_PROGNOSE = 2;
	
	static final int MR_TYPE_TO_BEGIN = 0;
	
	static final int MR_TYPE_TO_END = 1;
	
	static final int MR_TYPE_BACKWARD = 2;
	
	static final int MR_TYPE_FORWARD = 3;
	
	static final int MR_TYPE_RESET = 4;
	
	static final int LINE_BARS_EXT = 8;
	
	static final int CT_MIXED = Integer.MAX_VALUE;
	
	static Hashtable axisMapping = new Hashtable();
	// min extension of line point in pixels
	private static final int MIN_LINE_POINT_DIAMETER = 4;
	// the OFFSETS and gaps are to calculate the position of the characteristics
	/* package */static final int Y_AXIS_GAP = 15;
	
	private static final int CHART_TO_CONTROL_GAP = 35;
	
	private static final int LINE_BARS_GAP = 3;
	
	private static final int LINE_BARS_HEIGHT = 20;
	
	private static final int CONTROL_BTN_WIDTH = 9;
	
	private static final int CONTROL_BTN_HEIGHT = 10;
	
	private static final int CONTROL_BTN_HBORDER = 5;
	
	private static final int CONTROL_BTN_VBORDER = 7;
	
	private static final Color CONTROL_BTN_WHITE = Color.WHITE;
	
	private static final Color CONTROL_BTN_DYED = new Color(165, 200, 239);
	
	private static final Color CONTROL_BTN_INACTIVE = Color.LIGHT_GRAY;
	
	static final int N_UNKNOWN = 0;
	
	static final int N_BARS_CHART = 1;
	
	static final int N_POINT_CHART = 2;
	
	private static AxisSettings axisSettings = null;
	
	private Vector valueRects = new Vector();
	
	private Vector valuePoints = new Vector();
	// Axis
	private TAxis xAxis; // X Axis
	
	private TAxis y0Axis; // Left Y Axis
	
	private TAxis y1Axis; // Right Y Axis
	
	private TAxis y2Axis; // 2. A Y Axis
	
	private TAxis y3Axis; // 2. B Y Axis
	
	private Hashtable axisManager;
	// resulting margins
	public int LEFT_MARGIN = 0;
	
	public int RIGHT_MARGIN = 0;
	
	int TOP_MARGIN = 0;
	
	int BOTTOM_MARGIN = 0;
	
	int LINE_BARS_MARGIN = 0;
	
	int Y_LEFT_MARGIN = 0;
	
	int Y_RIGHT_MARGIN = 0;
	
	int X_POS_LEGEND = 0;
	
	private WeakReference chartInterfaceWR = null;
	// width of the component
	private int controlWidth;
	// Height of the component
	private int controlHeight;
	
	private int insets = 10;
	
	private Vector seriesVector;
	
	private Vector allSeriesVector;
	
	private boolean moveRangeToEnd = false;
	
	private boolean grid0, grid1, grid2, grid3;
	
	private BufferedImage imageBuffer = null;
	
	private boolean update = false;
	
	private ChartMenuInterface chartMenuInterface = ChartMenuInterface.createInstance();
	
	private ChartImageSaverInterface chartImageSaverInterface = ChartImageSaverInterface.createInstance();
	
	private ChartPrinterInterface chartPrinterInterface = ChartPrinterInterface.createInstance();
	
	private ChartConfigurationInterface chartConfigurationInterface = ChartConfigurationInterface
			.createInstance();
	
	private ChartLegendRendererInterface chartLegendRendererInterface = null;
	
	int areaOffsetHorizontal = 0; // Offset depicted area
	
	int areaOffsetVertical = 0; // Offset depicted area
	
	private boolean isAliasing = ChartBaseConfigurationInterface.getInstance().isDefaultAliasing();
	
	private boolean standalone = ChartBaseConfigurationInterface.getInstance().isStandalone();
	
	private int visibleAxises;
	
	private String[] axisExt = new String[4];
	
	private Hashtable seriesInfo = null;
	
	private Object seriesInfoSync = new Object();
	
	private Object updateChartSync = new Object();
	
	private Object destroyChartSync = new Object();
	
	private boolean destroyed = false;
	
	private boolean seriesAutoMode = false;
	
	ChartUserRangeSettings curSettings = new ChartUserRangeSettings();
	
	private ChartUserRangeSettings settingsBackup = null;
	
	private int clickMouseX = 0;
	
	private double clickMinValue = Double.NaN;
	
	private double clickMaxValue = Double.NaN;
	
	private double clickDifference = 0;
	
	private boolean cliped = false;
	
	private double infoLinePos = Double.NaN;
	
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
	
	private long lastClickTime = -1;
	
	private double prognoseStart = Double.NaN;
	
	private boolean infoLinePosModeActive = false;
	
	private boolean useAutoLineBreak = ChartProjectDefInterface.getInstance().isProjectDef(
			ChartProjectDefInterface.getInstance().getProjectIdSWISThueringen())
			|| ChartProjectDefInterface.getInstance().isProjectDef(
					ChartProjectDefInterface.getInstance().getProjectIdSWISHessen());
	
	private int topMargin = 0;
	
	WeakReference chart = null;
	
	private int seriesXExtent = 0;
	
	private boolean printFlag = false;
	
	private TAxisLabelRenderer axisLabelRenderer = null;
	
	TActionEmitter seriesRenderActionEmitter = new TActionEmitter();
	
	TActionEmitter gridRenderActionEmitter = new TActionEmitter();
	
	TActionEmitter interactionRenderActionEmitter = new TActionEmitter();
	
	private Vector seriesGroupList = new Vector();
	
	/**
	 * Creates new ChartComponent Object
	 */
	ChartComponent(ChartInterface chartInterface, TChart chart) {
		// The chart and the chart interface are held weakly, so this component does not keep them
		// alive. getChart and getChartInterface can therefore return null once they have been
		// collected.
		this.chart = new WeakReference(chart);
		// set component properties
		setOpaque(false);
		setLayout(null);
		// create control elements
		chartControlPanel = new JPanel();
		chartControlPanel.setVisible(false);
		chartControlPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// Disables all navigation buttons before the panel is shown; the enableBegin and enableEnd
		// flags are set later through setEnableBegin and setEnableEnd.
		enableControlPanel(false, false);
		chartControlPanel.add(toBegin);
		chartControlPanel.add(backward);
		chartControlPanel.add(reset);
		chartControlPanel.add(forward);
		chartControlPanel.add(toEnd);
		// In standalone mode the control panel is built and wired but never added, so its buttons
		// never appear.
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
		axisExt[3] = axisExt[2] = axisExt[1] = axisExt[0] = "";
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		// init tooltip manager
		ChartToolTipManagerInterface.getInstance().registerAtToolTipManager(this);
		// add component as listener to changes in the user settings server
		CSimpleDomainPropertyChangeServer.getInstance().addPropertyChangeListener("user_settings", this);
		createPopupMenu();
		// A legend renderer is only created when the component is not standalone, so
		// chartLegendRendererInterface stays null in standalone mode.
		if (!standalone) {
			if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
				chartLegendRendererInterface = ChartLegendRendererInterface.createLineBarsInstance();
			} else {
				chartLegendRendererInterface = ChartLegendRendererInterface.createDefaultInstance();
			}
		}
	}
	
	public TChart getChart() {
		return (TChart) chart.get();
	}
	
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
	
	int getSeriesXExtent() {
		return seriesXExtent;
	}
	
	void setSeriesXExtent(int seriesXExtent) {
		this.seriesXExtent = seriesXExtent;
	}
	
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
	
	private void enableControlPanel(boolean enbaleBegin, boolean enableEnd) {
		toBegin.setEnabled(enbaleBegin);
		backward.setEnabled(enbaleBegin);
		// Reset is enabled only when the range can move in some direction, and never for point
		// charts.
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
	
	void setInfoLineXValue(double infoLineXValue) {
		this.infoLineXValue = infoLineXValue;
	}
	
	/**
	 * Sets the position of the information line
	 */
	void setCuttingLineValue(double value) {
		Vector seriesList = null;
		// Uses whichever list is longer, so that series held only in allSeriesVector also receive
		// the info line position.
		if (allSeriesVector.size() > seriesVector.size()) {
			seriesList = allSeriesVector;
		} else {
			seriesList = seriesVector;
		}
		for (int i = 0; i < seriesList.size(); i++) {
			Series series = (Series) seriesList.elementAt(i);
			series.setInfoLinePos(value);
		}
		// The cutting value is only emitted to the x axis when at least one series took the
		// position.
		if (seriesList.size() > 0) {
			((TChart) this.chart.get()).getAxis(TAxis.AC_X).emitCuttingValueAction(value, Double.NaN);
		}
	}
	
	public Object getUpdateChartSync() {
		return updateChartSync;
	}
	
	public void setSeriesInfo(Hashtable seriesInfo) {
		// All access to seriesInfo goes through seriesInfoSync, because the table can be swapped
		// while other threads read it.
		synchronized (seriesInfoSync) {
			this.seriesInfo = seriesInfo;
		}
	}
	
	public SeriesInfo getSeriesInfo(String seriesInfoKey) {
		SeriesInfo info;
		synchronized (seriesInfoSync) {
			// Returns null when the key has no entry in the table.
			info = (SeriesInfo) this.seriesInfo.get(seriesInfoKey);
		}
		return info;
	}
	
	void clearSeriesInfo() {
		synchronized (seriesInfoSync) {
			this.seriesInfo.clear();
		}
	}
	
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
	
	String getAxisExt(Integer axis) {
		// This overload takes an axis code and subtracts one from it, so it expects codes 1 to 4
		// to map onto axisExt[0..3]. The int overload below indexes the array directly.
		return axisExt[axis.intValue() - 1];
	}
	
	String getAxisExt(int index) {
		return this.axisExt[index];
	}
	
	public ChartInterface getChartInterface() {
		ChartInterface ret = null;
		if (this.chartInterfaceWR != null) {
			ret = (ChartInterface) this.chartInterfaceWR.get();
		}
		return ret;
	}
	
	/**
	 * Runs under destroyChartSync and sets destroyed last, so other code that locks on the same
	 * object never sees a half torn-down component flagged as destroyed. The axes are null
	 * afterwards, so methods that use xAxis must not be called after destroy.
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
			// Flushing releases the image resources held by the buffer before the reference is
			// dropped.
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
	
	private void showMenu(int x, int y) {
		// The second argument is true only when no backup of the user range settings exists.
		chartMenuInterface.showMenu(x, y, this, settingsBackup == null, xAxis, curSettings, settingsBackup,
				axisSettings);
	}
	
	/**
	 * Delete all curve definitions from chart: Full delete
	 */
	public void clearSeries() {
		// Clears both the visible and the complete series lists and resets the clipped state. The
		// series groups and seriesInfo are left untouched.
		seriesVector.clear();
		allSeriesVector.clear();
		setCliped(false);
	}
	
	// determines the earliest x value after which the series hold only prognose points
	void updatePrognoseStart() {
		prognoseStart = Double.NaN;
		// Prognose handling applies only when the x axis data type is 2; for any other type
		// prognoseStart is left NaN.
		if (this.xAxis.getAxisDataType() == 2) {
			Series series = null;
			for (int i = 0; i < seriesVector.size(); i++) {
				series = (Series) seriesVector.elementAt(i);
				double[][] coordinateValues = (double[][]) series.getAllCoordinateValues().getFirst();
				// Series without a flag row or without points are skipped, so prognoseStart stays
				// NaN when no series has prognose data.
				if (coordinateValues.length == 3 && coordinateValues[0].length > 0) {
					// The third row of coordinateValues holds flags. Only a series whose last
					// point is a prognose point is scanned backwards. The first non-prognose point
					// found from the end marks where its prognose tail begins, and the smallest
					// such x over all series is kept.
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
		// A non-positive range or an x axis type other than 2 makes the whole call do nothing, and
		// the chart is not redrawn either.
		if (timeAxisRange > 0 && this.xAxis.getAxisDataType() == 2) {
			double upToDateValueTime = Double.NaN;
			for (int i = 0; i < seriesVector.size(); i++) {
				double[][] coordinateValues = (double[][]) ((Series) seriesVector.elementAt(i))
						.getAllCoordinateValues().getFirst();
				if (Double.isNaN(upToDateValueTime)) {
					// Reads the last x value of each series as its newest time. This expects every
					// series in seriesVector to have at least one point, because an empty first
					// row would index -1.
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
					// The window is anchored at the start of the prognose data when that comes
					// before the newest value, so prognose points do not push real data out of
					// view. For example, newest 1000, prognoseStart 900 and range 300 give a trim
					// begin of 600.
					if (prognoseStart < upToDateValueTime) {
						upToDateValueTime = prognoseStart;
					}
				}
				double beginValueTime = upToDateValueTime - timeAxisRange;
				for (int i = 0; i < seriesVector.size(); i++) {
					((Series) seriesVector.elementAt(i)).setTrim(beginValueTime);
				}
			}
			updateChart();
		}
	}
	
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
			// Once all four bits are set nothing more can change, so the rest of the series need
			// not be scanned.
			if (value == (1 | 2 | 4 | 8)) { // we are done now!
				break;
			}
		}
		// True when series sit on at least two different Y axes. A value of 1, 2, 4 or 8 means a
		// single axis, and then every footer is empty; 0 (no series) gives false as well.
		boolean twoOrMore = value > 2 && value != 4 && value != 8;
		int ext = 1;
		String space = "";
		int axisPos = 0;
		// Axes are visited in the order Y1, Y2, Y0, Y3 (bits 2, 4, 1, 8), so the "*n" footer
		// numbers follow that order and not the bit order. With series on Y0 and Y1 only (value
		// 3), Y1 gets "*1" and Y0 gets "*2".
		int[] axises = new int[] { 2, 4, 1, 8 };
		for (int i = 0; i < axises.length; i++) {
			// Turns the bit into its position, log2 of the bit rounded: 1 gives 0, 2 gives 1, 4
			// gives 2, 8 gives 3. pos is compared against this value, so callers pass 0 to 3 and
			// not the bit itself.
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
		// A pos outside 0 to 3 never matches an axis and ends up here, giving an empty footer
		// instead of null.
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
}
