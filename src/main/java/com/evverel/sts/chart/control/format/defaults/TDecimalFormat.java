/*
 * Formats numeric axis values with a fixed count of integer and decimal places and estimates the
 * widest label. All instances share a static table of DecimalFormat objects keyed by places.
 * format either widens to the largest places among the sibling formats it is given, or adapts its
 * decimal places to the axis increment, and in that second case it keeps the change for later
 * calls. formatMax always measures the constructor-time maximum value, so later decimal changes do
 * not affect the measured size. Both methods reuse and return one TRenderableLabel.
 */
package com.evverel.sts.chart.control.format.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.format.interfaces.TFormat;
import com.evverel.sts.chart.control.label.defaults.TRenderableLabel;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CMathUtilities;

import java.awt.Dimension;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Hashtable;

public class TDecimalFormat implements TFormat {

	/**
	 * The table is shared by every instance and keyed "integerPlaces_decimalPlaces", for example
	 * "3_2". An instance that finds a key already present uses the DecimalFormat object stored
	 * there.
	 */
	protected static final Hashtable DECIMAL_FORMAT_LOOKUP = new Hashtable();

	protected TRenderableLabel label = new TRenderableLabel();
	protected DecimalFormat formatMax = new DecimalFormat("");
	/**
	 * The widest value for the configured places, made only of 8 digits and computed by setPlaces.
	 */
	protected double maxFormatable = 88888.8;
	protected String integerPattern = "";
	protected int decimalPlaces = 0;
	protected DecimalFormat format = new DecimalFormat("");
	/**
	 * The constructor-time places form this instance's lookup key, and other instances read them
	 * when aligning through otherFormatList.
	 */
	protected int initialIntegerPlaces = 0;
	protected int initialDecimalPlaces = 0;
	
	public TDecimalFormat(int integerPlaces, int decimalPlaces) {
		super();
		this.initialIntegerPlaces = integerPlaces;
		this.initialDecimalPlaces = decimalPlaces;
		setPlaces(integerPlaces, decimalPlaces);
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}
	
	protected void setPlaces(int integerPlaces, int decimalPlaces) {
		
		integerPattern = "";
		long integerValue = 0;
		if (integerPlaces > 0) {
			integerValue = 8;
			for(int i = 0; i < integerPlaces; i++) {
				// Every position except the last is an optional '#', and the last is '0', so
				// values below 1 keep a leading zero. With 3 places the pattern is "##0" and
				// integerValue becomes 888.
				if (i < integerPlaces - 1) {
					integerValue = integerValue * 10 + 8;
					integerPattern += "#";
				}
				else {
					integerPattern += "0";
				}					
			}
		}
								
		this.decimalPlaces = decimalPlaces;
		String decimalPattern = "";
		double decimalValue = 0.0;
		// With 2 places, decimalValue goes from 0.8 to 0.08 + 0.8 = 0.88 and the pattern becomes
		// ".00". Combined with 3 integer places, maxFormatable is 888.88.
		if (decimalPlaces > 0) {
			decimalValue = 0.8;
			decimalPattern += ".0";
			for(int i = 1; i < decimalPlaces; i++) {
				decimalValue = (decimalValue / 10.0) + 0.8;
				decimalPattern	+= "0";
			}
		}

		formatMax = new DecimalFormat(integerPattern + decimalPattern);
		formatMax.setRoundingMode(RoundingMode.HALF_UP);
		
		format = new DecimalFormat(integerPattern + decimalPattern);
		format.setRoundingMode(RoundingMode.HALF_UP);
		// The format is registered under the initial places rather than the arguments. The
		// constructor sets those initial fields first, so the key matches.
		DECIMAL_FORMAT_LOOKUP.put("" + initialIntegerPlaces + "_" + initialDecimalPlaces, format);
		
		maxFormatable = integerValue + decimalValue;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evverel.sts.chart.control.format.interfaces.TFormat#format(com.evverel.sts.chart.control.TAxis, com.evverel.sts.chart.control.format.interfaces.TFormat[], double, double, int, int)
	 */
	public TRenderableComponent format(
		TAxis axis,
		TFormat[] otherFormatList,
		double xValue,
		double yValue,
		int labelCount,
		int labelPosition) {

		String ret = null;

		double value = Double.NaN;
		if (axis.isAxis(TAxis.AC_X)) {
			value = xValue;
		}
		else {
			value = yValue;
		}
		
		// The places are aligned with the sibling formats by taking the maximum of their initial
		// places. For example, siblings with (3,2) and (5,0) give key "5_2" and pattern
		// "####0.00". Non-decimal formats are ignored, and an empty list gives 0 and 0.
		if (otherFormatList != null) {
			int integerPlaces = 0;
			int decimalPlaces = 0;					
			for(int i = 0; i < otherFormatList.length; i++) {
				if (otherFormatList[i] instanceof TDecimalFormat) {
					integerPlaces = Math.max(integerPlaces, ((TDecimalFormat) otherFormatList[i]).initialIntegerPlaces);
					decimalPlaces = Math.max(decimalPlaces, ((TDecimalFormat) otherFormatList[i]).initialDecimalPlaces);
				}
			}

			DecimalFormat format = (DecimalFormat) DECIMAL_FORMAT_LOOKUP.get("" + integerPlaces + "_" + decimalPlaces);
			if (format == null) {
				String integerPattern = "";
				if (integerPlaces > 0) {
					for(int i = 0; i < integerPlaces; i++) {
						if (i < integerPlaces - 1) {
							integerPattern += "#";
						}
						else {
							integerPattern += "0";
						}					
					}
				}				

				String decimalPattern = "";
				if (decimalPlaces > 0) {
					decimalPattern += ".0";
					for(int i = 1; i < decimalPlaces; i++) {
						decimalPattern	+= "0";
					}
				}
				
				// Formats built here keep DecimalFormat's default rounding mode, unlike those from
				// setPlaces.
				format = new DecimalFormat(integerPattern + decimalPattern);						
					
				DECIMAL_FORMAT_LOOKUP.put("" + integerPlaces + "_" + decimalPlaces, format);
			}
						
			label.setFont(axis.getLabelFont());
			
			label.setText(format.format(value));
			
			label.setRotation(axis.getLabelRotation());		
		}
		else {
			int decimalPlaces = 0;
			// An increment of 1 or more uses 0 decimal places; smaller increments take their count
			// from CMathUtilities.
			if (axis.getIncrementAxisValue() < 1) {
				decimalPlaces = CMathUtilities.getDecimalPlaces(axis.getIncrementAxisValue());			
			}
			// For example, an instance made with (3,2) and an increment of 5 switches to key "3_0"
			// and pattern "##0", so 12.345 is shown as "12".
			if (decimalPlaces != this.decimalPlaces) {
				DecimalFormat format = (DecimalFormat) DECIMAL_FORMAT_LOOKUP.get("" + initialIntegerPlaces + "_" + decimalPlaces);
				if (format == null) {
					
					String decimalPattern = "";
					if (decimalPlaces > 0) {
						decimalPattern += ".0";
						for(int i = 1; i < decimalPlaces; i++) {
							decimalPattern	+= "0";
						}
					}

					format = new DecimalFormat(integerPattern + decimalPattern);
					
					DECIMAL_FORMAT_LOOKUP.put("" + initialIntegerPlaces + "_" + decimalPlaces, format);
				}
				// Changes this instance's format and decimal places for later calls, including when
				// the format was found in the shared table.
				this.decimalPlaces = decimalPlaces;
				this.format = format;
			}

			label.setFont(axis.getLabelFont());

			label.setText(this.format.format(value));
			
			label.setRotation(axis.getLabelRotation());		
		}
		
		return label;
			
	}

	/*
	 * (non-Javadoc)
	 * @see com.evverel.sts.chart.control.format.interfaces.TFormat#formatMax(com.evverel.sts.chart.control.TAxis)
	 */
	public TAxisLabelSize formatMax(TAxis axis) {

		int width = 0;
		int height = 0; 
		int rotatedWidth = 0;
		int rotatedHeight = 0;
	
		label.setFont(axis.getLabelFont());
		
		// For an instance made with (3,2), the measured text is "888.88".
		label.setText(formatMax.format(maxFormatable));

		label.setRotation(0);
		Dimension prefSize = label.getPreferredSize();
		width = prefSize.width;
		height = prefSize.height;
		
		label.setRotation(axis.getLabelRotation());
		prefSize = label.getPreferredSize();
		rotatedWidth = prefSize.width;
		rotatedHeight = prefSize.height;
		
		return new TAxisLabelSize(
			width,
			height, 
			axis.getLabelRotation(),
			rotatedWidth,
			rotatedHeight,
			axis.isAxis(TAxis.AC_X));
		
	}

}
