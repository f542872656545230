/*
 * Keeps one chart series: its caption, variable and unit label, series type, y-axis and legend
 * settings, its data points, and two change-tracked lists, one of line and bar colors and one of
 * value-to-text entries. The color list is a flat Vector of Doubles made of records, each headed
 * by an LB_* code, and each color mutator sets lineBarsColorsChanged; value-to-text changes set
 * valueToTextInfosChanged in the same way. Both flags go false only through their setters.
 * addPoint appends or, with FL_REPLACE, overwrites a point of equal x, and picks the point class
 * from Series.getDataSize() at each call.
 */
package com.evverel.sts.chart.control;

import java.awt.Color;
import java.util.GregorianCalendar;
import java.util.Vector;

class ChartSeries {

	/**
	 * Shared mutable calendar in the default time zone; getDateShort locks on it so that
	 * setTimeInMillis and the following get calls of one thread don't interleave with another's.
	 */
	private static final GregorianCalendar CALENDAR = (GregorianCalendar) GregorianCalendar
			.getInstance();

	private static final int NONE_VIEW = -1;
	/**
	 * Record layouts in lineBarsColors, counted with the code: LB_DEFAULT 4 entries (code, r, g,
	 * b); LB_DEFAULT_FRAME 8 (adds frame r, g, b and thickness); LB_VALUE 5 (code, value, r, g,
	 * b); LB_VALUE_FRAME 9; LB_RANGE 8 (code, relBegin, begin, relEnd, end, r, g, b);
	 * LB_RANGE_FRAME 12.
	 */
	private static final int LB_DEFAULT = 0;
	private static final int LB_DEFAULT_FRAME = 1;
	private static final int LB_VALUE = 2;
	private static final int LB_VALUE_FRAME = 3;
	private static final int LB_RANGE = 4;
	private static final int LB_RANGE_FRAME = 5;

	/**
	 * Bit tested in addPoint's flag; when set, a point with exactly the same x is overwritten
	 * instead of a new one being appended.
	 */
	static final int FL_REPLACE = 1;

	String caption = null;

	/**
	 * These two keep the last non-null variable and unit given, while varUnit always holds
	 * "variable;unit" with placeholders standing in for nulls.
	 */
	String quantitySymbol = null;
	String unitSymbol = null;
	String varUnit = null;

	/**
	 * Read by setUnit and setVariable respectively as the other half of varUnit.
	 */
	String quantityTmp = null;
	String unitTmp = null;

	Integer attachedYAxis = null;

	int seriesType = Series.SERIES_TYPE_LINES;

	/**
	 * Holds SeriesPointExt elements when Series.getDataSize() was 4 at add time, plain SeriesPoint
	 * otherwise.
	 */
	Vector data = new Vector();

	boolean lineBarsColorsChanged = false;
	Vector lineBarsColors = null;

	boolean valueToTextInfosChanged = false;
	Vector valueToTextInfos = null;

	byte legendView = 0;

	int seriesId = -1;

	ChartSeries(int seriesId) {
		this.seriesId = seriesId;

		caption = "";

		varUnit = "<NO_VARUNIT>";
		attachedYAxis = TAxis.AC_Y1;

		seriesType = Series.SERIES_TYPE_LINES;

		// Starts as changed so the default gray record counts as a change, while the empty
		// value-to-text list starts unchanged.
		lineBarsColorsChanged = true;
		lineBarsColors = new Vector();

		lineBarsColors.add(new Double(LB_DEFAULT));
		lineBarsColors.add(new Double(128));
		lineBarsColors.add(new Double(128));
		lineBarsColors.add(new Double(128));

		valueToTextInfosChanged = false;
		valueToTextInfos = new Vector();

		// NONE_VIEW is -1, a constant that fits the byte field without a cast.
		legendView = NONE_VIEW;
	}

	String getCaption() {
		return caption;
	}

	void setCaption(String caption) {
		this.caption = caption;
	}

	String getVariableAndUnit() {
		return varUnit;
	}

	/**
	 * Pairs the given variable with unitTmp; for example, "U" with unitTmp null gives
	 * "U;<NO_UNIT>" and leaves unitSymbol as it was.
	 */
	void setVariable(String variable) {
		if (variable == null) {
			variable = "<NO_VAR>";
		} else {
			quantitySymbol = variable;
		}

		String unit = unitTmp;
		if (unit == null) {
			unit = "<NO_UNIT>";
		} else {
			unitSymbol = unit;
		}

		varUnit = variable + ";" + unit;
	}

	/**
	 * Mirror of setVariable: the given unit is paired with quantityTmp, and a null side becomes
	 * its placeholder.
	 */
	void setUnit(String unit) {
		String variable = quantityTmp;
		if (variable == null) {
			variable = "<NO_VAR>";
		} else {
			quantitySymbol = variable;
		}

		if (unit == null) {
			unit = "<NO_UNIT>";
		} else {
			unitSymbol = unit;
		}

		varUnit = variable + ";" + unit;
	}

	/**
	 * A null side becomes its placeholder and leaves the matching symbol field as it was; (null,
	 * "V") gives "<NO_VAR>;V".
	 */
	void setVariableAndUnit(String variable, String unit) {
		if (variable == null) {
			variable = "<NO_VAR>";
		} else {
			quantitySymbol = variable;
		}

		if (unit == null) {
			unit = "<NO_UNIT>";
		} else {
			unitSymbol = unit;
		}

		varUnit = variable + ";" + unit;
	}

	int getSeriesType() {
		return seriesType;
	}

	void setSeriesType(int seriesType) {
		this.seriesType = seriesType;
	}

	/**
	 * Clears every earlier record, value and range ones too, and leaves a single LB_DEFAULT
	 * record, so it must come before any add call whose record should survive.
	 */
	void initLineBarsColors(Color defaultMainColor) {
		lineBarsColorsChanged = true;

		lineBarsColors.clear();
		lineBarsColors.add(new Double(LB_DEFAULT));
		lineBarsColors.add(new Double(defaultMainColor.getRed()));
		lineBarsColors.add(new Double(defaultMainColor.getGreen()));
		lineBarsColors.add(new Double(defaultMainColor.getBlue()));
	}

	/**
	 * Same reset, but the single record is the 8-entry LB_DEFAULT_FRAME one.
	 */
	void initLineBarsColors(Color defaultMainColor, Color defaultFrameColor,
			int frameThickness) {
		lineBarsColorsChanged = true;

		lineBarsColors.clear();
		lineBarsColors.add(new Double(LB_DEFAULT_FRAME));

		lineBarsColors.add(new Double(defaultMainColor.getRed()));
		lineBarsColors.add(new Double(defaultMainColor.getGreen()));
		lineBarsColors.add(new Double(defaultMainColor.getBlue()));

		lineBarsColors.add(new Double(defaultFrameColor.getRed()));
		lineBarsColors.add(new Double(defaultFrameColor.getGreen()));
		lineBarsColors.add(new Double(defaultFrameColor.getBlue()));

		lineBarsColors.add(new Double(frameThickness));
	}

	/**
	 * Appends after the existing records, so records keep the order in which they were added.
	 */
	void addLineBarsValueColor(double value, Color valueMainColor) {
		lineBarsColorsChanged = true;

		lineBarsColors.add(new Double(LB_VALUE));
		lineBarsColors.add(new Double(value));

		lineBarsColors.add(new Double(valueMainColor.getRed()));
		lineBarsColors.add(new Double(valueMainColor.getGreen()));
		lineBarsColors.add(new Double(valueMainColor.getBlue()));
	}

	void addLineBarsValueColor(double value, Color valueMainColor,
			Color valueFrameColor, int frameThickness) {
		lineBarsColorsChanged = true;

		lineBarsColors.add(new Double(LB_VALUE_FRAME));
		lineBarsColors.add(new Double(value));

		lineBarsColors.add(new Double(valueMainColor.getRed()));
		lineBarsColors.add(new Double(valueMainColor.getGreen()));
		lineBarsColors.add(new Double(valueMainColor.getBlue()));

		lineBarsColors.add(new Double(valueFrameColor.getRed()));
		lineBarsColors.add(new Double(valueFrameColor.getGreen()));
		lineBarsColors.add(new Double(valueFrameColor.getBlue()));

		lineBarsColors.add(new Double(frameThickness));
	}

	/**
	 * relBegin and relEnd are stored as Doubles, each just before its bound.
	 */
	void addLineBarsRangeColor(int relBegin, double begin, int relEnd,
			double end, Color rangeMainColor) {
		lineBarsColorsChanged = true;

		lineBarsColors.add(new Double(LB_RANGE));

		lineBarsColors.add(new Double(relBegin));
		lineBarsColors.add(new Double(begin));

		lineBarsColors.add(new Double(relEnd));
		lineBarsColors.add(new Double(end));

		lineBarsColors.add(new Double(rangeMainColor.getRed()));
		lineBarsColors.add(new Double(rangeMainColor.getGreen()));
		lineBarsColors.add(new Double(rangeMainColor.getBlue()));
	}

	void addLineBarsRangeColor(int relBegin, double begin, int relEnd,
			double end, Color rangeMainColor, Color rangeFrameColor,
			int frameThickness) {
		lineBarsColorsChanged = true;

		lineBarsColors.add(new Double(LB_RANGE_FRAME));

		lineBarsColors.add(new Double(relBegin));
		lineBarsColors.add(new Double(begin));

		lineBarsColors.add(new Double(relEnd));
		lineBarsColors.add(new Double(end));

		lineBarsColors.add(new Double(rangeMainColor.getRed()));
		lineBarsColors.add(new Double(rangeMainColor.getGreen()));
		lineBarsColors.add(new Double(rangeMainColor.getBlue()));

		lineBarsColors.add(new Double(rangeFrameColor.getRed()));
		lineBarsColors.add(new Double(rangeFrameColor.getGreen()));
		lineBarsColors.add(new Double(rangeFrameColor.getBlue()));

		lineBarsColors.add(new Double(frameThickness));
	}

	/**
	 * Leaves one entry, value 0 with text "<reset>", ahead of any entries added later.
	 */
	void resetValueToTextInfos() {
		valueToTextInfosChanged = true;

		valueToTextInfos.clear();
		valueToTextInfos.add(new ValueToTextInfo(0, "<reset>"));
	}

	void addValueToTextInfo(double value, String text) {
		valueToTextInfosChanged = true;

		valueToTextInfos.add(new ValueToTextInfo(value, text));
	}

	byte getLegendView() {
		return legendView;
	}

	void setLegendView(byte legendView) {
		this.legendView = legendView;
	}

	Integer getAttachedYAxis() {
		return attachedYAxis;
	}

	void setAttachedYAxis(Integer attachedYAxis) {
		this.attachedYAxis = attachedYAxis;
	}

	/**
	 * Builds "1.H.M.S.ms.dst.-1.D.Mo.Y" with unpadded fields and a 1-based month; 14:05:09.250
	 * gives "1.14.5.9.250.0.-1…", and negative millis give a negative ms field.
	 */
	private static final String getDateShort(long millis) {
		synchronized (CALENDAR) {
			String ret = null;

			CALENDAR.setTimeInMillis(millis);
			// 1 when the default time zone is in daylight time at that instant, else 0.
			int daylightSaving = CALENDAR.getTimeZone().inDaylightTime(
					CALENDAR.getTime()) ? 1 : 0;
			// always 0, so the short form without a trailing dst field is used
			int dstInfo = 0;

			if (dstInfo != 0) {
				ret = "1." + CALENDAR.get(GregorianCalendar.HOUR_OF_DAY) + "."
						+ CALENDAR.get(GregorianCalendar.MINUTE) + "."
						+ CALENDAR.get(GregorianCalendar.SECOND) + "."
						+ (millis % 1000) + "." + daylightSaving + "." + (-1)
						+ "." + CALENDAR.get(GregorianCalendar.DAY_OF_MONTH)
						+ "." + (CALENDAR.get(GregorianCalendar.MONTH) + 1)
						+ "." + CALENDAR.get(GregorianCalendar.YEAR) + "."
						+ dstInfo;
			} else {
				ret = "1." + CALENDAR.get(GregorianCalendar.HOUR_OF_DAY) + "."
						+ CALENDAR.get(GregorianCalendar.MINUTE) + "."
						+ CALENDAR.get(GregorianCalendar.SECOND) + "."
						+ (millis % 1000) + "." + daylightSaving + "." + (-1)
						+ "." + CALENDAR.get(GregorianCalendar.DAY_OF_MONTH)
						+ "." + (CALENDAR.get(GregorianCalendar.MONTH) + 1)
						+ "." + CALENDAR.get(GregorianCalendar.YEAR);
			}

			return ret;
		}
	}

	/**
	 * x is taken as seconds when isDate is set; the whole flag, FL_REPLACE bit included, is stored
	 * on Ext points.
	 */
	int addPoint(double x, double y, boolean isDate, byte flag, Object meta) {
		boolean replaced = false;

		if ((flag & FL_REPLACE) == FL_REPLACE) {
			for (int i = 0; i < data.size(); i++) {
				// Exact double equality, and only the first match is updated; a NaN x never
				// matches anything, so it is always appended.
				if (((SeriesPoint) data.elementAt(i)).x == x) {
					((SeriesPoint) data.elementAt(i)).y = y;
					((SeriesPoint) data.elementAt(i)).meta = meta;

					// The casts require the stored elements to be SeriesPointExt, which holds only
					// if getDataSize() returned 4 when they were added too.
					if (Series.getDataSize() == 4) {
						if (isDate) {
							((SeriesPointExt) data.elementAt(i)).date = getDateShort((long) (x * 1000));
						} else {
							((SeriesPointExt) data.elementAt(i)).date = "";
						}

						((SeriesPointExt) data.elementAt(i)).flag = flag;
					}

					replaced = true;
					break;
				}
			}
		}

		if (!replaced) {
			if (Series.getDataSize() == 4) {
				String date = null;
				if (isDate) {
					// Seconds times 1000, and the long cast drops any fraction of a millisecond.
					date = getDateShort((long) (x * 1000));
				} else {
					date = "";
				}

				data.add(new SeriesPointExt(x, y, date, flag, meta));
			} else {
				data.add(new SeriesPoint(x, y, meta));
			}
		}

		// Always size minus one: the new point's index after an append, and on a replacement the
		// last point's index rather than necessarily the updated one.
		return data.size() - 1;
	}

	/**
	 * Vector throws for an out-of-range index, and later points shift down by one.
	 */
	void removePoint(int index) {
		data.remove(index);
	}

	SeriesPoint getPoint(int index) {
		return (SeriesPoint) data.elementAt(index);
	}

	int getPointCount() {
		return data.size();
	}

	void clearPoints() {
		data.clear();
	}

	int getSeriesId() {
		return seriesId;
	}

	/**
	 * Returns the live Vector itself, so changes made through it change this series.
	 */
	Vector getData() {
		return data;
	}

	Vector getLineBarsColors() {
		return lineBarsColors;
	}

	boolean isLineBarsColorsChanged() {
		return lineBarsColorsChanged;
	}

	void setLineBarsColorsChanged(boolean lineBarsColorsChanged) {
		this.lineBarsColorsChanged = lineBarsColorsChanged;
	}

	Vector getValueToTextInfos() {
		return valueToTextInfos;
	}

	boolean isValueToTextInfosChanged() {
		return valueToTextInfosChanged;
	}

	void setValueToTextInfosChanged(boolean valueToTextInfosChanged) {
		this.valueToTextInfosChanged = valueToTextInfosChanged;
	}

}
