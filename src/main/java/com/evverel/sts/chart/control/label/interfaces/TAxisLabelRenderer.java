package com.evverel.sts.chart.control.label.interfaces;

import com.evverel.sts.chart.control.TAxis;

import java.awt.Graphics2D;

/**
 * this interface defines a label renderer used to render
 * axis specific labels
 */
public interface TAxisLabelRenderer {
               
    /**
     * returns the "gap" between adjacent axises that is needed for 
     * this renderer
     */
    int getBetweenAxisGap();

    /**
     * returns the offset that is used between the axis and the 
     * draw area
     */
    int getAxisToDrawAreaOffset();
    
    /**
     * returns the maximum extend of the inner tick marks
     */
    int getInnerTickMarkExtent(final TAxis axis);

    /**
     * returns the maximum extend of the outer tick marks
     */
    int getOuterTickMarkExtent(final TAxis axis);

    /**
     * renders the tick marks of the assigned axis
     */
    void renderTickMark(
        final TAxis axis, final Graphics2D gc,
        final int width, final int height, final boolean inner);

    /**
     * returns the maximum size of the labels of this axis
     */
    TAxisLabelSize getMaximumLabelSize(final TAxis axis);

    /**
     * creates the label of this axis
     */
    TRenderableComponent getLabel(
        final TAxis axis, final double value,
        final double pos, final int width, final int height);

    /**
     * creates the header of this axis
     */
    TRenderableComponent getHeader(final TAxis axis, final String txt);

}
