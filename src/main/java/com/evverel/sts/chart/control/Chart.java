package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartInterface;
import com.evverel.sts.chart.control.compatibility.ChartSettingsInterface;
import com.evverel.sts.chart.control.utilities.CDataReadUtil;
import com.evverel.sts.chart.control.utilities.CDataWriteUtil;
import com.evverel.sts.chart.control.utilities.CPairHolder;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** The Class Chart. */
class Chart implements ChartInterface {

	/**
	 * Chart-object itself.
	 */
	private JComponent chartComponent = null;

	/**
	 * Interface view of the chart component.
	 */
	private transient ChartComponentInterface chartComponentInterface = null;

	// //////////////////////////////////////////////////////////////////////////

	/** Marker for a color map entry not yet assigned to a series. */
	private static final String NO_COLOR_MAP = "<NO_COLOR_MAP>";
	/**
	 * Colours are handed out in this order; the list length limits how many series get distinct
	 * colours.
	 */
	private static final String[] initialColors = { "FF0000", "00E000", "0000A0",
												"FFDC00", "CC0066", "006633", "336699", "FF9933",
												"993366", "339966", "9933FF", "CC6600", "CC6699",
												"00CC66", "336600", "996633", "FF3399", "33FF99",
												"6600CC", "6E6E37", "660033", "669933", "3399FF",
												"663300", "CC99FF", "99FF33", "3C7878", "0000FF",
												"CC9966", "9966CC", "6C6C6C", "B4B4B4"

	};

	private Vector colorMap = new Vector<>();

	/** initialize color map */
	private void initColorMap() {
		synchronized (colorMap) {
			colorMap.clear();

			for (int i = 0; i < initialColors.length; i++) {
				String colorStr = initialColors[i];

				String redStr		= colorStr.substring(0, 2);
				String greenStr	= colorStr.substring(2, 4);
				String blueStr	= colorStr.substring(4, 6);

				// Each entry pairs an owner key with a colour; "FF9933" splits into 0xFF, 0x99,
				// 0x33, which is 255, 153, 51.
				colorMap.add(new CPairHolder(NO_COLOR_MAP, new Color( Integer.parseInt(redStr, 16),
																															Integer.parseInt(greenStr, 16),
																															Integer.parseInt(blueStr, 16))));
			}
		}
	}

	/**
	 * reset color-map
	 */
	private void resetColorList() { initColorMap(); }

	/**
	 * get first free color, or the color already assigned to the series key
	 *
	 * @param seriesKey key of the series
	 * @return the assigned color, black if none is free
	 */
	private Color getNextFreeColor(String seriesKey) {
		synchronized (colorMap) {
			CPairHolder	tmp;
			Color				ret = null;

			for (int i = 0; i < colorMap.size(); i++) {
				tmp = (CPairHolder) colorMap.elementAt(i);

				// A series keeps its first colour: a free slot is claimed or the slot already
				// tagged with this key is reused. When all 32 slots are taken, black is returned
				// and nothing is recorded.
				if (tmp.getFirst().equals(NO_COLOR_MAP) || tmp.getFirst().equals(seriesKey)) {
					tmp.setFirst(seriesKey);
					ret = (Color) tmp.getSecond();
					break;
				}
			}

			if (ret == null) { ret = Color.BLACK; }

			return ret;
		}
	}

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * The Constructor.
	 */
	Chart() { super(); initColorMap(); }

	void create(TChart tChart) {
		chartComponent				= new ChartComponent(this, tChart);
		chartComponentInterface = (ChartComponentInterface) chartComponent;
		updateLocale();
	}

	void destroy() {
		chartComponentInterface.destroy();
		chartComponentInterface = null;
		chartComponent					= null;
	}

	private void updateLocale() {
		if (chartComponentInterface != null) { chartComponentInterface.updateLocale(); }
	}

	JComponent getChartComponent() { return chartComponent; }

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the title of chart-axis.
	 *
	 * @param axisId the axis
	 * @param title the title
	 */
	@Override
	public void setAxisTitle(Integer axisId, String title) {
		chartComponentInterface.setTitle(axisId, title);
	}

	/** The time axis range. */
	private long timeAxisRange = -1;

	@Override
	public void setTimeAxisRange(long timeAxisRange) {
		try {
			// The range is stored and applied under the chart's update lock so trimming cannot
			// overlap addSeries.
			synchronized (chartComponentInterface.getUpdateChartSync()) {
				this.timeAxisRange = timeAxisRange;
				chartComponentInterface.trimSeries(this.timeAxisRange);
				chartComponentInterface.setRangeAuto(true);
			}
		}
		catch (Throwable e) {}
	}
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * set type of xaxis
	 *
	 * @param xAxisType the axis type
	 */
	void setXAxisType(int xAxisType) {
		chartComponentInterface.setAxisType(TAxis.AC_X, xAxisType);
	}

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Set user defined range for xaxis
	 *
	 * @param low	the lower bound
	 * @param high the upper bound
	 * @param zoomType the zoom type
	 */
	@Override
	public void setXAxisRange(double low, double high, int zoomType) {
		chartComponentInterface.setCliped(true);
		chartComponentInterface.getAxis(TAxis.AC_X).setToDrawRange(new AxisRange(low, high, zoomType));
	}

	// //////////////////////////////////////////////////////////////////////////

	/** The seriesRemoved. */
	private boolean seriesRemoved = true;

	/**
	 * Removes all series.
	 */
	@Override
	public void removeAllSeries() {
		// The flag makes repeated calls cheap; only the first call after adding series does the
		// reset.
		if (!seriesRemoved) {
			this.seriesRemoved = true;
			chartComponentInterface.resetAxises();
			chartComponentInterface.clearSeries();
			resetColorList();
			seriesSettingsBackup.clear();
			chartComponentInterface.updateChart();
		}
	}

	// //////////////////////////////////////////////////////////////////////////

	/** The seriesSettingsBackup. */
	private Hashtable seriesSettingsBackup = new Hashtable<>();

	/** The Class SeriesSettings. */
	class SeriesSettings {
		Vector			lineBarColorInfos = null;
		Hashtable valueToTextInfos	= null;
	}

	// //////////////////////////////////////////////////////////////////////////////

	/** The chartSettingsInterface. */
	private ChartSettingsInterface chartSettingsInterface = null;

	@Override
	public synchronized ChartSettingsInterface getChartSettingsInterface() {
		if (chartSettingsInterface == null) chartSettingsInterface = ChartSettingsInterface.createInstance();
		return chartSettingsInterface;
	}

	@Override
	public boolean isUseLocalSettings() {
		return true;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// ChartInterface
	// //////////////////////////////////////////////////////////////////////////////

	@Override
	public String getUniqueID() { return "Chart#" + hashCode(); }

	@Override
	public Locale getFixedLocale() { return null; }

	@Override
	public void update() {
		if (SwingUtilities.isEventDispatchThread()) _update();
		else SwingUtilities.invokeLater(new Runnable() { @Override public void run() { _update(); } });
	}

	@Override
	public void _update() {
		/* update chart */
	  chartComponentInterface.updateFont();
		chartComponentInterface.updateChart();
	}

	/** The label modified. */
	private boolean modifiedLabels = false;
	/** The labels. */
	private Vector labels = new Vector<>();

	/**
	 * @param xCoords coordinates
	 * @param labels	labels
	 */
	@Override
	public void setXAxisLabels(double[] xCoords, String[] labels) {
	  chartComponentInterface.setLabels(TAxis.AC_X, xCoords, labels);
	}

	/** The bitmap modified. */
	private boolean modifiedBitmaps = false;

	/** The bitmaps. */
	private Vector bitmaps = new Vector<>();

	/**
	 * @param xCoords coordinates
	 * @param icons	 icons
	 */
	@Override
	public void setXAxisBitmaps(double[] xCoords, String[] icons) {
	  /* icons */
	  chartComponentInterface.setBitMaps(TAxis.AC_X, xCoords, icons);
	}

	/**
	 * Adds the series.
	 * @param in	 the serialized series data
	 * @param seriesHash the seriesHash
	 * @param appendPoints appendPoints
	 * @param metaDataLookup metaDataLookup
	 */
	@SuppressWarnings("unchecked")
	public void addSeries(DataInputStream in, Hashtable seriesHash, boolean appendPoints, Hashtable metaDataLookup) {
		try {
			synchronized (chartComponentInterface.getUpdateChartSync()) {
				final int seriesLength = CDataReadUtil.readShort(in);
				if (seriesLength == 0) return;

				Hashtable seriesLookup;		// series lookup table by series-id
				Vector		allSeriesVector;
				Series		series;
				int		seriesId;
				int		seriesType;
				String seriesLabel;
				String seriesVarAndUnit;
				int		attachedYAxis;
				int		lineBarColorInfosSize;
				double[] lineBarColorInfos	= null;
				int	valueToTextInfosSize	= 0;
				double[] valueToTextValues  = null;
				String[] valueToTextTexts   = null;
				String unit;
				String variable;
				String unitKey;
				int coordinatesSize;
				Object[] coordinates 	= null;
				Object[] metas	= null;
				boolean hasVarAndUnit;
				boolean hasLabel;
				int attachedLegendView;

				/* init vars */
				hasVarAndUnit 				= false;
				hasLabel							= false;
				seriesId								= 0;
				seriesType 								= 0;
				seriesLabel 						= "";
				seriesVarAndUnit 				= "";
				attachedLegendView			= 0;
				seriesLookup 						= new Hashtable();
				allSeriesVector 				= chartComponentInterface.getAllSeries();
				series 									= null;

				/* create lookup table */
				for (int i = 0; i < allSeriesVector.size(); i++) {
					series = (Series) allSeriesVector.elementAt(i);
					seriesLookup.put(new Integer(series.getSeriesId()), series);
				}

				series = null;

				for (int i = 0; i < seriesLength; i++) {
					/* reset vars */
					seriesId 						= CDataReadUtil.readInt(in);
					seriesType 					= CDataReadUtil.readInt(in);
					seriesLabel 				= CDataReadUtil.readString(in);
					seriesVarAndUnit 		= CDataReadUtil.readString(in);
					attachedYAxis 			= CDataReadUtil.readInt(in);
					/* read line bar color infos */
					lineBarColorInfosSize = CDataReadUtil.readInt(in);
					lineBarColorInfos			= null;

					if (lineBarColorInfosSize > 0) {
						lineBarColorInfos = new double[lineBarColorInfosSize];

						for (int pos = 0; pos < lineBarColorInfosSize; pos++) { lineBarColorInfos[pos] = CDataReadUtil.readDouble(in); }
					}

					/* read value to text infos */
					valueToTextInfosSize	= CDataReadUtil.readInt(in);
					valueToTextValues			= null;
					valueToTextTexts			= null;

					if (valueToTextInfosSize > 0) {
						valueToTextValues = new double[valueToTextInfosSize];
						valueToTextTexts  = new String[valueToTextInfosSize];

						for (int pos = 0; pos < valueToTextInfosSize; pos++) {
							valueToTextValues[pos] = CDataReadUtil.readDouble(in);
							valueToTextTexts[pos]  = CDataReadUtil.readString(in);
						}
					}

					attachedLegendView = CDataReadUtil.readChar(in);
					coordinatesSize		 = CDataReadUtil.readInt(in);

					coordinates = null;
					metas				= null;
					if (coordinatesSize > 0) {
						int pos = 0;
						
						// Each point takes getDataSize() slots, so 10 points with data size 4 need
						// 40 entries, while metas keeps one entry per point.
						coordinates = new Object[coordinatesSize*Series.getDataSize()]; 
						metas       = new Object[coordinatesSize];

						// Points are read as x, y, a metadata id and, when the data size is 4, a
						// date string and a flag; this must match the write order in iUpdateChart
						// or every later field is misread.
						while (pos < coordinatesSize*Series.getDataSize()) {
							/* read double-x and double-y */
							coordinates[pos++] = new Double(CDataReadUtil.readDouble(in));
							coordinates[pos++] = new Double(CDataReadUtil.readDouble(in));

							long metaDataId = CDataReadUtil.readLong(in);

							// pos has just passed y, so (pos - 1) / dataSize is the point index;
							// with data size 4 the third point's y sits at pos 9 after the
							// increment, giving (10 - 1) / 4 = 2. Id 0 means "no metadata" and
							// leaves the slot null.
							if (metaDataId != 0) { metas[((pos - 1)/Series.getDataSize())] = metaDataLookup.get(new Long(metaDataId)); }
							if (Series.getDataSize() == 4) {
								coordinates[pos++]  = CDataReadUtil.readString(in);
								coordinates[pos++]  = new Double(CDataReadUtil.readChar(in));
							}
						}
					}

					SeriesSettings seriesSettings = (SeriesSettings)seriesSettingsBackup.get(new Integer(seriesId));
					/* series contains label ?*/
					hasLabel = !seriesLabel.equals("");
					/* series contain variable and unit to set ?*/
					variable = "";
					unit		 = "";
					unitKey  = "";
					hasVarAndUnit = false;

					// The var-and-unit field is "variable;unit"; anything other than exactly two
					// tokens gives "err" for both. Such series start hidden and detached from any
					// y-axis (vAxis -1) and turn on series auto mode.
					if (!seriesVarAndUnit.equals("<NO_VARUNIT>")) {
						final StringTokenizer st = new StringTokenizer(seriesVarAndUnit, ";");

						if (st.countTokens() == 2) {
							variable = st.nextToken().trim();
							if (variable.equals("<NO_VAR>")) { variable = ""; }

							unit = st.nextToken().trim(); if (unit.equals("<NO_UNIT>")) { unit = ""; }
						}
						else {
							variable  = "err";
							unit			= "err";
						}

						// The unit key is blank for "$NO_UNIT", but the unit text itself is kept.
						unitKey 		 = unit; if (unit.equals("$NO_UNIT")) { unitKey = ""; }
						hasVarAndUnit = true;
						chartComponentInterface.setSeriesAutoMode(true);
					}

					/* search series by series-id */
					series = (Series) seriesLookup.get(new Integer(seriesId));
					/* series not found => create new series and add it */
					if (series == null) {
						series = new Series(seriesId);
						series.setTSeries((TSeries) seriesHash.get(new Integer(seriesId)));
						series.setHasVarUnit	(hasVarAndUnit);
						series.setHasLabel		(hasLabel);
						series.setLabelKey		(seriesLabel);
						series.setVarUnit			(seriesVarAndUnit);
						series.setVariable		(variable);
						series.setUnit				(unit);
						series.setUnitKey			(unitKey);
						series.setSeriesType	(seriesType);

						if (hasVarAndUnit) { series.setVisible(false); series.setvAxis(new Integer(-1)); }
						else 							 { series.setvAxis(new Integer(attachedYAxis)); }

						/* must use backup here */
						if (seriesCleared && seriesSettings != null) {
							series.setLineBarColorInfos(seriesSettings.lineBarColorInfos);
							series.setValueToTextInfos	(seriesSettings.valueToTextInfos);
						}

						/* assign series color */
						series.setSeriesBaseColor(getNextFreeColor( seriesLabel + "_" + seriesId), false);
					}
					else {
						// Unless points are being appended, an existing series is emptied before
						// the new points are added, except when its TSeries is in retain mode.
						if (!appendPoints) {
							final TSeries tSeries_ = series.getTSeries();

							if (tSeries_ == null || !tSeries_.isRetainMode()) {
								series.clear();
							}
						}
					}

					/* import available line bar infos */
					if ((lineBarColorInfos != null && lineBarColorInfos.length > 0) || (valueToTextValues != null && valueToTextValues.length > 0)) {
						series.setLineBarColorsInfos(lineBarColorInfos);
						series.setValueToTextInfos	(valueToTextValues, valueToTextTexts);

						Vector lineBarColorInfosSettings;
						Hashtable valueToTextInfosSettings;

						// Clones are stored so later changes to the series lists do not change the
						// backup.
						lineBarColorInfosSettings = (Vector) series.getLineBarColorInfos().clone();
						valueToTextInfosSettings  = (Hashtable) series.getValueToTextInfos().clone();

						if ((lineBarColorInfosSettings.size() > 0) || (valueToTextInfosSettings.size() > 0)) {
							if (seriesSettings != null) {
								seriesSettings.lineBarColorInfos = lineBarColorInfosSettings;
								seriesSettings.valueToTextInfos	 = valueToTextInfosSettings;
							}
							else {
								seriesSettings = new SeriesSettings();
								seriesSettings.lineBarColorInfos = lineBarColorInfosSettings;
								seriesSettings.valueToTextInfos	 = valueToTextInfosSettings;
								seriesSettingsBackup.put(new Integer(seriesId), seriesSettings);
							}
						}
						else {
							// Empty lists after import drop any stale backup for this series.
							if (seriesSettings != null) { seriesSettingsBackup.remove(new Integer(seriesId)); }
						}
					}

					/* copy points */
					/* connect value lists in series */
					series.setLegendView(attachedLegendView);
					series.addCoordinates(coordinates, metas);
					/* add to all series vector if not there */
					if (!allSeriesVector.contains(series)) { allSeriesVector.add(series); }
				}

				// Both flags are reset only after a full successful read, so the next clear or
				// remove call acts again.
				seriesCleared	= false;
				seriesRemoved = false;

				allSeriesVector 	  		= chartComponentInterface.getAllSeries();
				final Vector seriesVector = chartComponentInterface.getSeries();
				// The visible series vector is rebuilt from all series, leaving out empty ones so
				// they are not drawn.
				seriesVector.clear();

				/* add series to series vector */
				for (int i = 0; i < allSeriesVector.size(); i++) {
					series = (Series) allSeriesVector.elementAt(i);
					if (!series.isEmpty()) { seriesVector.add(series); }
				}

				chartComponentInterface.trimSeries(this.timeAxisRange);
				chartComponentInterface.checkSeriesArrangement();
				chartComponentInterface.setRangeAuto(true);
				chartComponentInterface.updateChart();
				chartComponentInterface.doSBVisUpdate();
			}
		}
		catch (Throwable t) {
			try {
				chartComponentInterface.resetAxises();
				chartComponentInterface.clearSeries();
				resetColorList();
				chartComponentInterface.updateChart();
			}
			catch (Throwable e){}

			t.printStackTrace();
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// im-exportable methods
	// //////////////////////////////////////////////////////////////////////////////

	/** The series cleared. */
	private boolean seriesCleared = false;

	/** The series. */
	private Vector series = new Vector<>();


	/**
	 * Removes all series but retain the series itself
	 */
	@Override
	public void clearAllSeries() {
		// Only the first call after adding series clears; in auto mode series are also hidden and
		// detached from their y-axis so addSeries can place them again.
		if (!seriesCleared) {
			seriesCleared = true;
			chartComponentInterface.resetAxises();

			if (chartComponentInterface.isSeriesAutoMode()) {
			  Series	series	= null;
				// A copy is iterated because clearSeries empties the chart's own series lists.
				Vector allSeries	= (Vector) chartComponentInterface.getAllSeries().clone();
				/* clear series vector of chart */
				chartComponentInterface.clearSeries();

				for (int i = 0; i < allSeries.size(); i++) {
					series = (Series) allSeries.elementAt(i);
					series.clear();
					series.clearClip();
					/* detach from y-axis and hide */
					series.setvAxis(new Integer(-1));
					series.setVisible(false);
				}

				allSeries.clear();
				series = null;
			}
			else {
			  Series	series	= null;
				Vector allSeries	= (Vector) chartComponentInterface.getAllSeries().clone();
				/* clear series vector of chart */
				chartComponentInterface.clearSeries();

				for (int i = 0; i < allSeries.size(); i++) {
					series = (Series) allSeries.elementAt(i);
					series.clear();
					series.clearClip();
				}

				allSeries.clear();
				series = null;
			}

			resetColorList();
			chartComponentInterface.updateChart();
		}
	}


	/** The series id source. */
	private int seriesIdSrc = 0;

	/** The series id sync. */
	private Object seriesIdSync = new Object();

	/**
	 * create series-id
	 *
	 * @return the int
	 */
	private int createSeriesId() {
		synchronized (seriesIdSync) {
			final int ret = seriesIdSrc;

			// Ids wrap to 0 after Integer.MAX_VALUE instead of going negative.
			if (seriesIdSrc == Integer.MAX_VALUE) { seriesIdSrc = 0; }
			else 																	{ seriesIdSrc++; }

			return ret;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the axis title.
	 *
	 * @param axis the axis
	 * @param title the title
	 */
	void iSetAxisTitle(Integer axis, String title) { this.setAxisTitle(axis, title); }

	/**
	 * Sets the time axis range.
	 *
	 * @param timeAxisRange the time axis range
	 */
	void iSetTimeAxisRange(long timeAxisRange) { this.setTimeAxisRange(timeAxisRange); }

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the x axis type.
	 *
	 * @param xAxisType the axis type
	 */
	void iSetXAxisType(int xAxisType) { this.setXAxisType(xAxisType); }
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the x axis range.
	 *
	 * @param low	 the low
	 * @param high the high
	 * @param zoomType the zoom type
	 */
	void iSetXAxisRange(double low, double high, int zoomType) { this.setXAxisRange(low, high, zoomType); }

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the x axis label.
	 *
	 * @param xCoord the x coord
	 * @param label	the label
	 */
	void iSetXAxisLabel(double xCoord, String label) { modifiedLabels = true; this.labels.add(new CPairHolder(new Double(xCoord), label)); }

	// //////////////////////////////////////////////////////////////////////////////

	/** The Constant BM_NON_LEGEND. */
  private static final String BM_NON_LEGEND = "";

  /**
	 * Gets the bitmap.
	 *
	 * @param n	  the n
	 * @param legend	 the legend
	 * @return the bitmap
	 */
	private static final String iGetBitmap(int n, String legend) {
		String ret = null;

		// An empty legend gives "/bitmaps/bitmapN"; otherwise "@legend" is appended, for example
		// bitmap 3 with legend "a" gives "/bitmaps/bitmap3@a".
		if (legend.length() == 0) { ret = "/bitmaps/bitmap" + n; }
		else 											{ ret = "/bitmaps/bitmap" + n + "@" + legend; }

		return ret;
	}

	/**
	 * Sets the x axis bitmap.
	 *
	 * @param xCoordinate the x coordinate
	 * @param bitmapID	 the	bitmap id
	 */
	void iSetXAxisBitmap(double xCoordinate, int bitmapID) {
		modifiedBitmaps = true; this.bitmaps.add (new CPairHolder( new Double(xCoordinate), iGetBitmap(bitmapID, BM_NON_LEGEND)));
	}

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the series.
	 *
	 * @param count number of series to create
	 * @param caption		caption of the first series
	 * @param quantityAndVariable quantity symbol of the first series
	 * @param unit unit symbol of the first series
	 * @param tChart the tChart
	 * @return the t series[]
	 */
	TSeries[] iAddSeries(int count, String caption, String quantityAndVariable, String unit, TChart tChart) {
	  TSeries[]	ret = null;
	  Vector tmp = new Vector();

		for (int i = 0; i <	count; i++) {
		  TSeries tSeries = new TSeries(this.createSeriesId(), this, tChart);
			tSeries.setSeriesType(Series.SERIES_TYPE_LINES);
			series.add(tSeries);
			tmp.add(tSeries);
		}

		ret = new TSeries[tmp.size()];

		for (int i = 0; i < tmp.size(); i++) { ret[i] = (TSeries) tmp.elementAt(i); }

		// This throws when count is 0, since ret is then empty; caption and unit are set on the
		// first series only.
		ret[0].setCaption(caption);
		ret[0].setQuantityAndUnitSymbol(quantityAndVariable, unit);
		((TChart)((ChartComponent)chartComponent).chart.get()).updateData(false);
		return ret;
	}

	/**
	 * Removes the series.
	 *
	 * @param tSeries the series to remove
	 */
	void iRemoveSeries(TSeries tSeries) {
		series.remove(tSeries);
		chartComponentInterface.getSeries().remove(tSeries.getSeries());
		chartComponentInterface.getAllSeries().remove(tSeries.getSeries());
		seriesSettingsBackup.remove(tSeries.seriesId);
	}


	/**
	 * Removes all series but retain the series itself
	 */
	void iClearAllSeries() {
		// Points are cleared, then labels and bitmaps are marked as changed, so the next
		// iUpdateChart sends empty lists to the axis.
		for (int i = 0; i < series.size(); i++) { ((TSeries) series.elementAt(i)).clearPoints(); }

		if (labels.size() > 0) { iClearXAxisLabels(); }

		if (bitmaps.size() > 0) { iClearXAxisBitmaps(); }

		clearAllSeries();
	}

	void iRemoveAllSeries() { series.clear(); removeAllSeries(); }

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the series.
	 *
	 * @param index the index
	 * @return the series
	 */
	TSeries iGetSeries(int index) {
		return (TSeries) series.elementAt(index);
	}

	/**
	 * Gets the series.
	 *
	 * @return the series
	 */
	Vector iGetSeries() { return series;	}

	/**
	 * Gets the series count.
	 *
	 * @return the series count
	 */
	int iGetSeriesCount() { return series.size(); }

	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Updates chart with changed values.
	 */
	void iUpdateChart(boolean appendPoints) {
	  // //////////////////////////////////////////////////////////////

	  try {
			if (modifiedBitmaps) {
				/* get coordinates */
        final double[]		coordinates	= new double[bitmaps.size()];
        final String[]		icons	      = new String[bitmaps.size()];
        CPairHolder ph = null;

				for (int i = 0; i < bitmaps.size(); i++) {
					/* pair holder */
					ph = (CPairHolder) bitmaps.elementAt(i);
					coordinates[i] 	= ((Double) ph.getFirst()).doubleValue();
					icons[i] 				= (String) ph.getSecond();
				}

				setXAxisBitmaps(coordinates, icons);
				modifiedBitmaps = false;
			}

			if (modifiedLabels) {
				final double[]		coordinates	= new double[labels.size()];
				final String[]		_labels			= new String[labels.size()];
        CPairHolder ph = null;

				for (int i = 0; i < labels.size(); i++) {
					/* pair holder */
					ph = (CPairHolder) labels.elementAt(i);
					coordinates[i] 	= ((Double) ph.getFirst()).doubleValue();
					_labels[i] 			= (String) ph.getSecond();
				}

				setXAxisLabels(coordinates, _labels);
				modifiedLabels = false;
			}

			// update() runs on the event dispatch thread or is queued there, so the label and
			// bitmap changes may be drawn after this method carries on.
			update();

			/* copy series to memory stream */

			final ByteArrayOutputStream baOut	= new ByteArrayOutputStream();
			final DataOutputStream 			dataOut	= new DataOutputStream(baOut);

			TSeries tSeries;
			SeriesPoint seriesPoint;
			SeriesPointExt seriesPointExt;

			// With minimumSize 0 every series passes the size test, so empty series are still sent
			// and keep their settings and axis attachment.
			int minimumSize = 0;
			int size 				= 0;

			for (int i = 0; i < series.size(); i++) {
				if (((TSeries) series.elementAt(i)).getData().size() >= minimumSize) { size++; }
			}

			// Ids start at 1 because addSeries treats 0 as "no metadata"; the lookup lives only
			// for this one round trip and is cleared afterwards.
			long metaDataId = 1;
			final Hashtable metaDataLookup = new Hashtable();

			// The count written here must equal the number of series records that follow; the same
			// minimumSize test is used in both loops so the two agree.
			CDataWriteUtil.writeInteger(size, dataOut);

			for (int i = 0; i < series.size(); i++) {
				if (((TSeries) series.elementAt(i)).getData().size() >= minimumSize) {
					tSeries = (TSeries) series.elementAt(i);
					CDataWriteUtil.writeInteger(tSeries.getSeriesId(), dataOut);
					CDataWriteUtil.writeInteger(tSeries.getSeriesType(), dataOut);
					CDataWriteUtil.writeString(tSeries.getCaption(), dataOut);
					/* set variable and unit here */
					CDataWriteUtil.writeString(tSeries.getVariableAndUnit(), dataOut);
					/* write attached y-axis */
					CDataWriteUtil.writeInteger(tSeries.getAttachedYAxis().intValue(), dataOut);

					// Colour and value-to-text lists are written only when changed, and the flag
					// is reset right after; a count of 0 tells addSeries to leave the series'
					// current lists in place.
					if (tSeries.isLineBarsColorsChanged()) {
						/* write line bars colors */
						final Vector lineBarsColors = tSeries.getLineBarsColors();
						CDataWriteUtil.writeInteger(lineBarsColors.size(), dataOut);

						for (int j = 0; j < lineBarsColors.size(); j++) { CDataWriteUtil.writeDouble(((Double) lineBarsColors.elementAt(j)).doubleValue(), dataOut); }

						tSeries.setLineBarsColorsChanged(false);
					}
					else { CDataWriteUtil.writeInteger(0L, dataOut); }

					if (tSeries.isValueToTextInfosChanged()) {
						/* write value to text infos */
						final Vector valueToTextInfos = tSeries.getValueToTextInfos();
						CDataWriteUtil.writeInteger(valueToTextInfos.size(), dataOut);

						for (int j = 0; j < valueToTextInfos.size(); j++) {
							final ValueToTextInfo valueToTextInfo = (ValueToTextInfo) valueToTextInfos.elementAt(j);
							CDataWriteUtil.writeDouble(valueToTextInfo.value, dataOut);
							CDataWriteUtil.writeString(valueToTextInfo.text, dataOut);
						}

						tSeries.setValueToTextInfosChanged(false);
					}
					else { CDataWriteUtil.writeInteger(0L, dataOut); }

					CDataWriteUtil.writeInteger(tSeries.getLegendView(), dataOut);
					final Vector data = tSeries.getData();
					CDataWriteUtil.writeInteger(data.size(), dataOut);

					for (int j = 0; j < data.size(); j++) {
						if (Series.getDataSize() == 4) {
							seriesPointExt = (SeriesPointExt) data.elementAt(j);
							CDataWriteUtil.writeDouble(seriesPointExt.x, dataOut);
							CDataWriteUtil.writeDouble(seriesPointExt.y, dataOut);

							if (seriesPointExt.meta == null) { CDataWriteUtil.writeInteger(0L, dataOut); }
							else {
    						metaDataLookup.put(new Long(metaDataId), seriesPointExt.meta); CDataWriteUtil.writeInteger(metaDataId, dataOut); metaDataId++;
							}

							CDataWriteUtil.writeString(seriesPointExt.date, dataOut);
							CDataWriteUtil.writeInteger(seriesPointExt.flag, dataOut);
						}
						else {
							seriesPoint = (SeriesPoint) data.elementAt(j);
							CDataWriteUtil.writeDouble(seriesPoint.x, dataOut);
							CDataWriteUtil.writeDouble(seriesPoint.y, dataOut);

							if (seriesPoint.meta == null) { CDataWriteUtil.writeInteger(0L, dataOut); }
							else {
    						metaDataLookup.put(new Long(metaDataId), seriesPoint.meta); CDataWriteUtil.writeInteger(metaDataId, dataOut); metaDataId++;
							}
						}
					}
				}
			}

			dataOut.flush();
			dataOut.close();

			baOut.flush();
			baOut.close();

			/* create hash map */
			final Hashtable seriesHash = new Hashtable();

			for (int i = 0; i < series.size(); i++) {
				tSeries = (TSeries) series.elementAt(i);
				seriesHash.put(new Integer(tSeries.getId()), tSeries);
			}

			// The serialized buffer is read back through the same path used for external data, so
			// the format written above must stay in step with addSeries.
			addSeries(new DataInputStream(new ByteArrayInputStream(baOut.toByteArray())), seriesHash, appendPoints, metaDataLookup);

			/* clear now unused map */
			metaDataLookup.clear();

			/* clear data vector */
			for (int i = 0; i < series.size(); i++) {
				// Points have been handed to the chart series by now, so the staging vectors are
				// emptied and shrunk to free memory; the next update sends only newly added
				// points.
				if (((TSeries) series.elementAt(i)).getData().size() > 0) { ((TSeries) series.elementAt(i)).getData().clear(); ((TSeries) series.elementAt(i)).getData().trimToSize(); }
			}
		}
		catch (Throwable t) { t.printStackTrace(); }
	}

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Clear x axis labels.
	 */
	void iClearXAxisLabels() { if (labels.size() > 0) { modifiedLabels = true; labels.clear(); } }

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Clear x axis bitmaps.
	 */
	void iClearXAxisBitmaps() {	if (bitmaps.size() > 0) {	modifiedBitmaps = true;	bitmaps.clear(); } }

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Clear x axis.
	 */
	void iClearXAxis() { iClearXAxisLabels(); iClearXAxisBitmaps(); }
}
