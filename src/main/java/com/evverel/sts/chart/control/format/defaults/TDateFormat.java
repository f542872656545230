/*
 * Turns an axis value, read as whole seconds since the epoch, into a "dd.MM.yyyy time" label and
 * estimates the largest such label for axis layout. format reads the x or y value according to the
 * axis. It converts that value through a per-instance GregorianCalendar and shows seconds only
 * when the axis increment is below 60. formatMax measures a fixed template at rotation 0 and at
 * the axis rotation. Both methods fill and return the same TRenderableLabel, so each call
 * overwrites the label handed out by the previous one.
 */
package com.evverel.sts.chart.control.format.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.format.interfaces.TFormat;
import com.evverel.sts.chart.control.label.defaults.TRenderableLabel;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class TDateFormat implements TFormat {

	/**
	 * The label, calendar and SimpleDateFormat objects are per-instance state that every call
	 * mutates and reuses.
	 */
	protected TRenderableLabel label = new TRenderableLabel();
	protected GregorianCalendar calendar = new GregorianCalendar();
	protected SimpleDateFormat timeFormatShort = new SimpleDateFormat("HH:mm");
	protected SimpleDateFormat timeFormatLong = new SimpleDateFormat("HH:mm:ss");
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	public TDateFormat() {
		super();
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
		
		// The modulo keeps the rotation within (-360, 360), so 450 becomes 90.
		int rotation = axis.getLabelRotation() % 360;
		
		double value = Double.NaN;
		if (axis.isAxis(TAxis.AC_X)) {
			value = xValue;
		}
		else {
			value = yValue;
		}

		// The cast happens before the multiplication, so fractional seconds are dropped: 90.7
		// becomes 90 and then 90000 ms.
		calendar.setTimeInMillis((long) value * 1000);
		Date dateTime = calendar.getTime();
		String time = null;
		if (axis.getIncrementAxisValue() < 60) {
			time = timeFormatLong.format(dateTime);
		}
		else {
			time = timeFormatShort.format(dateTime);
		}
		String date = dateFormat.format(dateTime);

		label.setFont(axis.getLabelFont());
		
		label.setText(date + " " + time);
		
		label.setRotation(rotation);
		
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
		int rotation = axis.getLabelRotation() % 360;
		
		label.setFont(axis.getLabelFont());
		
		// The template matches the pattern that format picks for the same increment, so the
		// measured size covers the real text width.
		if (axis.getIncrementAxisValue() < 60) {
			label.setText("88.88.8888 00:00:00");
		}
		else {
			label.setText("88.88.8888 00:00");
		}
		
		// The label is measured once unrotated and once at the axis rotation, because
		// TAxisLabelSize takes both sizes.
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
