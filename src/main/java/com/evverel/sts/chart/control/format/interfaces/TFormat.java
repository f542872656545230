/*
 * Declares how an axis label format builds a renderable component for a given increment, offset
 * and pixel size, and reports its largest label size.
 */
package com.evverel.sts.chart.control.format.interfaces;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;

public interface TFormat {

	TRenderableComponent format(TAxis imAxis, TFormat[] imInheritedFormats, double imIncrement,
			double imOffset, int imWidth, int imHeight);

	TAxisLabelSize formatMax(TAxis imAxis);

}
