/*
 * Renders axis labels taken from the axis's own label list. format uses the x or y value, chosen
 * by axis, as an int index into that list and shows the entry's toString. formatMax measures every
 * entry unrotated and then at the axis rotation, keeping the largest width and height found in
 * each pass separately, so the result fits both the widest and the tallest entry even when they
 * differ. Both methods reuse and return one label instance.
 */
package com.evverel.sts.chart.control.format.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.format.interfaces.TFormat;
import com.evverel.sts.chart.control.label.defaults.TRenderableLabel;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;

import java.awt.Dimension;

/**
 * Handling the format of labels.
 */
public class TLabelFormat implements TFormat {

	protected TRenderableLabel label = new TRenderableLabel();
	
	public TLabelFormat() {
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
		
		label.setFont(axis.getLabelFont());
		if (axis.isAxis(TAxis.AC_X)) {
			// The int cast truncates toward zero, so a value of 2.9 selects entry 2.
			label.setText(axis.getAxisLabel((int) xValue).toString());
		}
		else {
			label.setText(axis.getAxisLabel((int) yValue).toString());
		}
		
		label.setRotation(axis.getLabelRotation());		
		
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

		label.setRotation(0);
		Object[] labels = axis.getAxisLabels();
		// With no labels, all four dimensions stay 0.
		for(int i = 0; i < labels.length; i++) {
			label.setText(labels[i].toString());
			Dimension prefSize = label.getPreferredSize();
			width = Math.max(width, prefSize.width);
			height = Math.max(height, prefSize.height);
		}

		label.setRotation(axis.getLabelRotation());
		for(int i = 0; i < labels.length; i++) {
			label.setText(labels[i].toString());
			Dimension prefSize = label.getPreferredSize();
			rotatedWidth = Math.max(rotatedWidth, prefSize.width);
			rotatedHeight = Math.max(rotatedHeight, prefSize.height);
		}

		return new TAxisLabelSize(
			width,
			height, 
			axis.getLabelRotation(),
			rotatedWidth,
			rotatedHeight,
			axis.isAxis(TAxis.AC_X));

	}
	
}
