package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartProjectDefInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.compatibility.ChartZipResourceInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * This package private class is intended to support abstract base class
 * <code>TAxis</code>
 */
class Axis {
    private Integer axisType;

    /** axis coordinates of bitmaps/labels */
    private double coords[] = null;
    /** axis bitmaps/labels references */
    private String refs[] = null;
    /** axis bitmaps (icons) */
    private ArrayList bitmaps;
    /** axis string labels */
    private ArrayList labels;

    /**
     * range of values to draw in current paint cycle, it might be some sub
     * range of full range to draw, which might be available anywhere on the
     * bitmap/icon based axis.
     */
    private AxisRange toDrawRange = null;

    /** detect if bitmap/labels were changed */
    private boolean labelsBitmapsChanged = false;

    /**
     * real drawing range, if bigger than AxisRange( min, max ) drawing indicator.
     * Used to paint round marks at axis 'ends' ( left/right ).
     */
    private double minLimit = Double.NaN;
    private double maxLimit = Double.NaN;
    private int maxIconWidth = 0;
    private int maxIconHeight = 0;
    private int maxLabelWidth = 0;
    private int maxLabelHeight = 0;
    /**
     * pixel coordinate which corresponds with value <code>v0</code>
     */
    private int e0 = 0;
    /**
     * value which corresponds with pixel coordinate
     * <code>e0</code>
     */
    private double v0 = 0;
    /** pixels per value unit */
    private double k0 = 0;

    private int TOP_MARGIN = 0;

    /** position of line (y-coord) of axis */
    protected int linePositions[] = { Integer.MIN_VALUE, Integer.MIN_VALUE };
    /** position of line (y-coord) of axis, value coords */
    protected double valuePositions[] = { Double.NaN, Double.NaN };

    ChartComponent parentChart;

    /**
     * paint the axis.
     *
     * @param g2d
     *            Graphics2D context
     * @param chartWidth
     *            chart width
     * @param chartHeight
     *            chart height
     * @param grid
     *            whether grid lines are drawn
     * @param yMaxAxisWidth
     *            widths of the y axes
     * @param labelingComputation
     *            computation of the value labels
     * @param prec
     *            decimal places of the value labels
     * @return update top margin
     */
    int
            paint(
                         Graphics2D g2d,
                         int chartWidth,
                         int chartHeight,
                         boolean grid,
                         int yMaxAxisWidth[],
                         TAxisLabelingComputationBase labelingComputation,
                         int prec) {
        // --- paint label, lines and value-strings ---------------
        if (parentChart.isSomethingToPaint()) {
            if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                int applyYOffset = 0; // vertical offset of label and lines

                updateTopMargin(g2d);

                int componentWidth = chartWidth;
                int xOffset = 0; // x offset of the axis
                // Only Y axes get a horizontal shift: Y0 moves left past the width of slot 1 plus
                // the gap, Y3 moves right past the width of slot 2; other Y axes keep offset 0.
                if (axisType.intValue() != TAxis.AC_X.intValue()) {
                    TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
                    if (axisLabelRenderer != null) {
                        if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                            xOffset =
                                    -(yMaxAxisWidth[1] + axisLabelRenderer.getBetweenAxisGap());
                        } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                            xOffset =
                                    yMaxAxisWidth[2] + axisLabelRenderer.getBetweenAxisGap();
                        }
                    }
                }

                // draw the Axis Label
                drawAxisLabel(g2d, componentWidth, applyYOffset, xOffset);

                // draw the Axis lines
                drawAxisLines(
                        g2d,
                        componentWidth,
                        chartHeight,
                        applyYOffset,
                        xOffset);

                // draw the Axis lines value
                if (getAxisDataTypeReal() == 3) {
                    drawAxisAutoValueLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid,
                            xOffset,
                            labelingComputation,
                            prec);
                } else if (getAxisDataTypeReal() == 4) {
                    drawAxisLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else if (getAxisDataTypeReal() == 5) {
                    drawAxisAutoTimeLabelsExact(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else if (getAxisDataTypeReal() == 6) {
                    // no labels are drawn for this type
                } else {
                    throw new RuntimeException("illegal axis data type");
                }
            } else {

                int applyYOffset = 0; // vertical offset of label and lines

                updateTopMargin(g2d);

                int componentWidth = chartWidth;
                int xOffset = 0; // x offset of the axis
                if (axisType.intValue() != TAxis.AC_X.intValue()) {
                    TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();

                    // Always false here, since this branch runs only when not standalone, so the
                    // fixed 15 pixel gap below is what applies.
                    if (ChartBaseConfigurationInterface.getInstance().isStandalone()
                            && axisLabelRenderer != null) {
                        if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                            xOffset =
                                    -(yMaxAxisWidth[1] + axisLabelRenderer.getBetweenAxisGap());
                        } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                            xOffset =
                                    yMaxAxisWidth[2] + axisLabelRenderer.getBetweenAxisGap();
                        }
                    } else {
                        if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                            xOffset = -(yMaxAxisWidth[1] + 15);
                        } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                            xOffset = yMaxAxisWidth[2] + 15;
                        }
                    }
                }

                // The incomplete-series marks are drawn only when both limits are known and the
                // drawn range reaches beyond them.
                if (!Double.isNaN(minLimit)
                        && !Double.isNaN(maxLimit)
                        && (toDrawRange.getMinValue() < minLimit || toDrawRange.getMaxValue() > maxLimit)) {
                    // paint the serie incomplete indicator for the axis
                    int offset =
                            0; // element offset: if the rectangle is draw
                    // the axis paint must be drawn below the
                    // rectangle
                    if (!ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                        offset = drawAxisSerieIncomplete(g2d, componentWidth, xOffset);
                    }
                    // draw the Axis Label, is there is space to carry it
                    drawAxisLabel(g2d, componentWidth, offset, xOffset);
                    // draw the Axis lines
                    drawAxisLines(
                            g2d,
                            componentWidth,
                            chartHeight,
                            offset,
                            xOffset);
                } else {
                    // Clears any rectangle kept from an earlier paint when the range now fits
                    // inside the limits.
                    setSerieIncompleteRect( null );

                    // draw the Axis Label, is there is space to carry it
                    drawAxisLabel(g2d, componentWidth, applyYOffset, xOffset);
                    // draw the Axis lines
                    drawAxisLines(
                            g2d,
                            componentWidth,
                            chartHeight,
                            applyYOffset,
                            xOffset);
                }

                if (getAxisDataType() == 2) {
                    if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                        drawAxisAutoTimeLabelsExact(
                                g2d,
                                componentWidth,
                                chartHeight,
                                grid);
                    } else if (ChartProjectDefInterface.getInstance().isProjectDef(ChartProjectDefInterface.getInstance().getProjectIdDuzBerlin())
                            || ChartProjectDefInterface.getInstance().isProjectDef(ChartProjectDefInterface.getInstance().getProjectIdSWISThueringen())
                            || ChartProjectDefInterface.getInstance().isProjectDef(ChartProjectDefInterface.getInstance().getProjectIdSWISHessen())) {
                        drawAxisAutoTimeLabelsExact(
                                g2d,
                                componentWidth,
                                chartHeight,
                                grid);
                    }
                    else {
                        drawAxisAutoTimeLabels(
                                g2d,
                                componentWidth,
                                chartHeight,
                                grid);
                    }
                } else if (getAxisDataType() == 0) {
                    drawAxisBitmapLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else if (getAxisDataType() == 1) {
                    drawAxisStringLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else {
                    // this could be if there was no settings base on data
                    if (getAxisDataType() == -1) {
                        setAxisDataType(3);
                        setAxisDataTypeReal(3);
                    }

                    drawAxisAutoValueLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid,
                            xOffset,
                            labelingComputation,
                            prec);
                }
            }

        }
        // The value positions are recomputed on every call, even when nothing was painted.
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            // this whole block computes values at x axis
            int areaOffset = parentChart.areaOffsetHorizontal;
            // Inverts the pixel mapping pixel = e0 + (value - v0) * k0 after removing the chart's
            // left margin and area offset; with k0 still 0 this yields infinity or NaN.
            this.valuePositions[0] =
                    (linePositions[0] - parentChart.LEFT_MARGIN - areaOffset - e0) / k0 + v0;
            this.valuePositions[1] =
                    (linePositions[1] - parentChart.LEFT_MARGIN - areaOffset - e0) / k0 + v0;

            ((TAxis) this).getChart().abscissaChanged();
        }
        return TOP_MARGIN;
    }

    void updateLocale() {
        // Re-applies the stored references so their texts are looked up again for the current
        // locale; nothing happens until a setter has stored both arrays.
        if (!(coords == null || refs == null)) {
            if (getAxisDataType() == 0) {
                // The data type decides which setter is replayed; types other than 0 and 1 keep
                // their state.
                setBitmaps(coords, refs);
            } else if (getAxisDataType() == 1) {
                setLabels(coords, refs);
            }
        }
    }

    /**
     * define the bitmaps on the axis.
     *
     * @param coords
     *            coordinates of bitmaps
     * @param bitmapsRefs
     *            labels of the specified bitmaps
     */
    void setBitmaps(double coords[], String bitmapsRefs[]) {
        // check sizes first of all
        if (coords.length <= 0) // clear all axis
        {
            bitmaps.clear();
            maxIconWidth = 0;
            maxIconHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    -1));
            setToDrawRange(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    -1));
            // FIXME clear also all the icon to be sure none is leaft beind
        } else if (coords.length == bitmapsRefs.length) {
            bitmaps.clear();
            maxIconWidth = 0;
            maxIconHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    -1));

            // added localization
            for (int i = 0; i < coords.length; i++) {
                // The list holds flat pairs: an even index carries the coordinate as a Double, the
                // odd index after it the image (possibly null); readers step by 2.
                bitmaps.add(new Double(coords[i]));
                String bitmapName =
                        ChartResourcesInterface.getInstance().getText(bitmapsRefs[i], ChartResourcesInterface.getInstance().getLocaleOfGermay());

                Image img = null;

                // In standalone mode no image is loaded, so a null is stored in the pair and the
                // icon size maxima stay 0.
                if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                    // FIXME Icon shall be draw right
                    img = null;
                } else {
                    img = new ImageIcon(ChartZipResourceInterface.getInstance().getResourceData(bitmapName)).getImage();
                }
                bitmaps.add(img);

                // Only loaded images count toward the largest icon width and height, measured with
                // the chart as observer.
                if (img != null) {
                    maxIconWidth =
                            Math.max(
                                    maxIconWidth,
                                    img.getWidth(parentChart));
                    maxIconHeight =
                            Math.max(
                                    maxIconHeight,
                                    img.getHeight(parentChart));
                }
            }
            labelsBitmapsChanged = true;
            // then set the range
            setRangeInternal(new AxisRange(
                    ((Double)bitmaps.get(0)).doubleValue(),
                    ((Double)bitmaps.get(bitmaps.size() - 2)).doubleValue(),
                    -1));

        }
        // better settings
        if (bitmaps.size() > 0 && getAxisDataType() == -1) {
            setAxisDataType(0);
            setAxisDataTypeReal(0);
        }
        // save the defined data into the class
        this.coords = coords;
        this.refs = bitmapsRefs;
    }

    /**
     * define the string labels on the axis.
     *
     * @param coords
     *            coordinates of labels
     * @param labelsRefs
     *            references of the specified labels
     */
    void setLabels(double coords[], String labelsRefs[]) {
        // check sizes first of all
        if (coords.length <= 0) // clear all axis
        {
            labels.clear();
            maxLabelWidth = 0;
            maxLabelHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    -1));
            setToDrawRange(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    -1));
        } else if (coords.length == labelsRefs.length) {
            labels.clear();
            maxLabelWidth = 0;
            maxLabelHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    -1));
            // Add localization
            for (int i = 0; i < coords.length; i++) {
                // Flat pairs again: even index is the coordinate as a Double, odd index the
                // localized text.
                labels.add(new Double(coords[i]));
                labels.add(ChartResourcesInterface.getInstance().getText(labelsRefs[i]));
            }
            labelsBitmapsChanged = true;
            // the range covers all labels
            setRangeInternal(new AxisRange(
                    ((Double)labels.get(0)).doubleValue(),
                    ((Double)labels.get(labels.size() - 2)).doubleValue(),
                    -1));

        }
        // better settings
        if (labels.size() > 0 && getAxisDataType() == -1) {
            setAxisDataType(1);
            setAxisDataTypeReal(1);
        }
        // save the defined data into the class
        this.coords = coords;
        this.refs = labelsRefs;
    }

    double getBarDistance() {
        double ret = Double.NaN;
        // returns distance if defined at least for first bar
        if (getAxisDataType() == 1 && labels.size() >= 4) {
            // Distance between the first two pairs (index 0 and 2), truncated to an int; e.g.
            // coords 1.0 and 3.7 give 2, and 0.5 apart gives 0, which becomes 1 below.
            ret =
                    (int)(((Double)labels.get(2)).doubleValue() - ((Double)labels.get(0)).doubleValue());
        } else if (getAxisDataType() == 0 && bitmaps.size() >= 4) {
            ret =
                    (int)(((Double)bitmaps.get(2)).doubleValue() - ((Double)bitmaps.get(0)).doubleValue());
        }
        // A zero distance is raised to 1 so callers dividing by it never divide by zero; NaN
        // compares unequal to 0 and passes through.
        if (ret == 0) {
            ret = 1;
        }
        return ret;
    }

    /**
     * helper class which hold some informations about the elements to draw.
     *
     */
    private class PreDrawAxisAutoValueLabelsResult {
        /** flag defines if elements shall be drawn regarding the given point */
        private boolean doDraw = false;
        /**
         * list of labels will be shown in axis, it is a convenience, depends of &quot;real&quot; displacement of labels
         */
        private Vector labels = null;
        /** detect if labels had some fraction part */
        private boolean hasTrailing = false;
        /**
         * missing, due to dynamics of chart they shall be provide by auto
         * labelling, whom don&#251;t know the parameters needed to do so.
         */
        private double inputMinValue = Double.NaN; // missing
        private SteppingInfo vsInfo = null;

        /**
         * default constructor
         *
         * @param dD
         *            doDraw, precompute decision of drawing some element fixed
         * @param v
         *            labels to show on axis
         * @param hT
         *            has some trailing part ( for inside factor fibring )
         * @param inputMin
         *            provide inputMinValue
         * @param msi
         *            stepping info
         */
        private PreDrawAxisAutoValueLabelsResult(
                boolean dD,
                Vector v,
                boolean hT,
                double inputMin,
                SteppingInfo msi) {
            this.doDraw = dD;
            this.labels = v;
            this.hasTrailing = hT;
            this.inputMinValue = inputMin;
            this.vsInfo = msi;
        }
    }

    // ============================================================
    /**
     * image which also carries a text baseline
     *
     */
    private class BufferedImageExt extends BufferedImage {
        // added some otherwise non available infos
        private int baseline = 0;

        /**
         * simple constructor, delegate to super, just added 1 properties
         *
         * @param width
         *            width in pixel
         * @param height
         *            height in pixel
         * @param imageType
         *            type of image
         */
        private BufferedImageExt( int width, int height, int imageType ) {
            super( width, height, imageType );
        }

        /**
         * @param baseline
         *            the baseline to set
         */
        private void setBaseline( int baseline ) {
            this.baseline = baseline;
        }

        /**
         * @return the baseline
         */
        private int getBaseline() {
            return baseline;
        }

    }


    // component renderer
    /**
     * paints a component into the given graphics at (x, y) by temporarily
     * adding it to the chart; errors are ignored.
     */
    private void
            renderComponent(
                                Graphics g,
                                Component c,
                                int x,
                                int y) {
        // Place the component on the specified panel
        parentChart.add( c );
        try {
            // Set the components to each bounds
            Dimension prefSize = c.getPreferredSize();
            c.setBounds( x, y, prefSize.width, prefSize.height );
            try {
                c.validate();
                // Double buffering is switched off for the direct paint into the given graphics
                // and restored afterwards.
                boolean wasDoubleBuffered = false;
                if (c instanceof JComponent
                        && ((JComponent)c).isDoubleBuffered()) {
                    wasDoubleBuffered = true;
                    ((JComponent)c).setDoubleBuffered( false );
                }
                // A child graphics clipped to the component bounds is disposed in finally so it is
                // released even if paint throws.
                Graphics cg = g.create( x, y, prefSize.width, prefSize.height );
                try {
                    c.paint( cg );
                } finally {
                    cg.dispose();
                }
                if (wasDoubleBuffered && c instanceof JComponent) {
                    ((JComponent)c).setDoubleBuffered( true );
                }
            } catch (Throwable e2) {
            }
            // Set the components to default bounds
            c.setBounds( -prefSize.width, -prefSize.height, 0, 0 );
        } catch (Throwable e) {
        }
        // Remove the component on the specified panel
        parentChart.remove( c );
    }
}
