package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.Vector;

class Axis {

    private static final Color GRID_COLOR = new Color(144, 144, 144, 128);

    private String axisLabel = null;
    private AxisRange range = null;
    private AxisRange visibleRange = null;
    private int e0 = 0;
    private double v0 = 0.0;
    private double k0 = 0.0;
    private int TOP_MARGIN = 0;
    private Stroke dashLineStroke = null;

    ChartComponent parentChart;
    
    private Integer axisType;

    private class BufferedImageExt extends BufferedImage {

        private int baseline = 0;

        private BufferedImageExt(int width, int height, int imageType) {
            super(width, height, imageType);
        }

        private void setBaseline(int baseline) {
            this.baseline = baseline;
        }

        private int getBaseline() {
            return this.baseline;
        }
    }

    private class PreDrawAxisAutoValueLabelsResult {

        private boolean doDraw = false;
        private Vector labels = null;
        private boolean hasTrailing = false;
        private double inputMinValue = Double.NaN;
        private SteppingInfo vsInfo = null;

        private PreDrawAxisAutoValueLabelsResult(
                boolean doDraw,
                Vector labels,
                boolean hasTrailing,
                double inputMinValue,
                SteppingInfo vsInfo) {
            this.doDraw = doDraw;
            this.labels = labels;
            this.hasTrailing = hasTrailing;
            this.inputMinValue = inputMinValue;
            this.vsInfo = vsInfo;
        }
    }
    private Rectangle serieLeftIncompleteRect = null;
    private Rectangle serieRightIncompleteRect = null;
    private double[] markerValues = null;
    private int[] markerPositions = null;

    /**
     * Draws tick marks, value labels, grid lines and the more-data hints for this axis, and stores
     * the values and pixel positions of the labels it hands to the label renderer. Every label is
     * placed in the pixel frame set by e0, v0 and k0.
     */
    private void drawAxisAutoValueLabels(
            Graphics2D g2d,
            int componentWidth,
            int componentHeight,
            boolean grid,
            int xOffset,
            TAxisLabelingComputationBase labelingComp,
            int axesCount) {

        // The labels are computed before drawing. A null result ends the method without drawing
        // anything and leaves the marker arrays and incomplete-hint rectangles as they were.
        PreDrawAxisAutoValueLabelsResult preDrawResult =
                preDrawAutoValueLabels(
                g2d,
                componentWidth,
                componentHeight,
                labelingComp,
                axesCount);

        // The mirrored-X case applies only to the abscissa. It also decides whether
        // realifiedDimension below gets a value other than zero.
        boolean bIsAbscissa
                = axisType.intValue() == TAxis.AC_X.intValue();
        boolean bIsMirroredX
                = bIsAbscissa && ((TAxis) this).getChart().isExceptionalCaseMirroredXAxis();
        int areaOffset = 0;
        if (bIsAbscissa) {
            areaOffset = parentChart.areaOffsetHorizontal;
        } else {
            areaOffset = parentChart.areaOffsetVertical;
        }

        if (preDrawResult == null) {
            return;
        }
        if (preDrawResult.doDraw
                && preDrawResult.labels != null && preDrawResult.vsInfo != null) {

            // Integer.MIN_VALUE works as a "no label width" value. Every more-data hint and the
            // axis unit text further down is skipped when it is returned.
            int labelWidth = getLabelWidth(g2d);

            // Starts at the largest double so the first label always replaces it. If it still
            // equals that maximum after the loop, no label was seen, and the dashed zero line is
            // left out.
            double minDrawedValue = CMathUtilities.getDoubleMax();
            boolean drawFromLeftToRight = true;

            ChartLabel referenceLabel = null;

            TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
            TAxis currentAxis = null;
            TAxisLabelSize axisLabelSize = null;
            // The external label renderer is used only in standalone mode. Otherwise it is set to
            // null and every branch below falls back to plain drawString output.
            if (axisLabelRenderer != null && !ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                axisLabelRenderer = null;
            } else if (axisLabelRenderer != null) {
                axisLabelSize = axisLabelRenderer.getMaximumLabelSize((TAxis) this);
                currentAxis = (TAxis) this;
            }


            // Counts the labels flagged for drawing. The renderer gets this count as the total
            // number of ticks, next to each tick's running index.
            int visibleTicks = 0;
            for (int i = 0; i < preDrawResult.labels.size(); i++) {
                referenceLabel = (ChartLabel) preDrawResult.labels.elementAt(i);
                if (referenceLabel.drawLabel) {
                    visibleTicks++;
                }
            }
            // Stays 0 unless the abscissa is mirrored. It is then the plot width between the
            // margins, less the area offset on both sides. For example, width 800, margins 60 and
            // 40, offset 10 gives 800 - 40 - 60 - 20 = 680.
            int realifiedDimension = 0;
            if (bIsMirroredX) {
                realifiedDimension = parentChart.getControlWidth() - parentChart.RIGHT_MARGIN - parentChart.LEFT_MARGIN - 2 * areaOffset;

            }
            boolean bAbszisseNotThere = ((TAxis) this).getChart().showAbscissasOnly;

            // These local vectors shadow the marker fields of the same name. They are copied into
            // the arrays only after the loop, so the fields are replaced all at once.
            Vector markerValues = new Vector();
            Vector markerPositions = new Vector();
            int tickIndex = 0;

            // Label boxes already drawn on a Y axis. A new label whose box intersects one of them
            // is skipped entirely, tick mark included, so the label drawn earlier wins.
            Vector drawedRectangles = new Vector();

            for (int i = 0, limit = preDrawResult.labels.size(); i < limit; i++) {
                // the last label is drawn first, the others follow in order
                int labelIndex = 0;
                // For n labels the order of indexes is n-1, 0, 1, ..., n-2, so each label is
                // visited exactly once. Because the last label comes first, it claims its box
                // before any neighbour can push it out in the overlap check. With n = 1, only
                // index 0 is visited.
                if (i == 0) {
                    labelIndex = preDrawResult.labels.size() - 1;
                } else {
                    labelIndex = i - 1;
                }
                referenceLabel = (ChartLabel) preDrawResult.labels.elementAt(labelIndex);
                minDrawedValue = Math.min(minDrawedValue, referenceLabel.value);

                int position = 0;
                // On the abscissa, pixels grow to the right from the left margin. On the ordinates
                // they grow upward from the bottom margin, which is why the offset is subtracted
                // from componentHeight.
                if (bIsAbscissa) {
                    position
                            = (int) Math.round(((double) parentChart.LEFT_MARGIN)
                            + areaOffset
                            + e0
                            + CMathUtilities.getPosition(
                                    referenceLabel.value,
                                    v0,
                                    k0,
                                    realifiedDimension,
                                    bIsMirroredX));
                } else {
                    position
                            = (int) Math.round(((double) componentHeight)
                            - parentChart.BOTTOM_MARGIN
                            - areaOffset
                            - CMathUtilities.getPosition(
                                    referenceLabel.value,
                                    v0,
                                    k0,
                                    realifiedDimension,
                                    bIsMirroredX));
                }
                String strVal = "";
                TRenderableComponent renderer = null;
                // Only labels flagged for drawing get a renderer or a text. Unflagged labels keep
                // strVal empty and renderer null, so they get at most a short tick.
                if (referenceLabel.drawLabel) {
                    if (axisLabelRenderer != null) {
                        // Markers are recorded only on the renderer path. Without a renderer both
                        // marker arrays end up empty.
                        markerValues.add(new Double(referenceLabel.value));
                        if (bIsAbscissa) {
                            markerPositions.add(new Integer(position));
                        } else {
                            markerPositions.add(new Integer(position));
                        }
                        renderer = axisLabelRenderer.getLabel(
                                currentAxis,
                                referenceLabel.value,
                                referenceLabel.value,
                                visibleTicks,
                                tickIndex++);

                        renderer.setParentContainer(parentChart);
                    } else {
                        // Without trailing decimals the value is cast to int before formatting.
                        // The cast truncates toward zero, so 2.7 becomes "2" and -2.7 becomes
                        // "-2".
                        int maxDecimals = 3;
                        strVal = formatLabel(
                                preDrawResult.hasTrailing
                                ? referenceLabel.value + ""
                                : ((int) referenceLabel.value) + "",
                                maxDecimals);
                    }
                }

                if (bIsAbscissa) {
                    int calculatedPos = 0;
                    if (drawFromLeftToRight) {
                        calculatedPos = position;
                    }
                    if (axisLabelRenderer != null) {
                        if (renderer != null) {
                            int rX = calculatedPos;
                            int rY = componentHeight - parentChart.BOTTOM_MARGIN;

                            // The abscissa label is asked for again here with NaN as the second
                            // value. That replaces the renderer obtained above, and tickIndex
                            // advances once more.
                            renderer = axisLabelRenderer.getLabel(
                                    parentChart.getAxis(TAxis.AC_X),
                                    referenceLabel.value,
                                    Double.NaN,
                                    visibleTicks,
                                    tickIndex++);
                            renderer.setParentContainer(parentChart);

                            axisLabelRenderer.renderTickMark(
                                    (TAxis) this,
                                    g2d,
                                    rX,
                                    rY,
                                    true);

                            // The label is placed 3 px below the tick origin so it does not cover
                            // the tick mark.
                            renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY + 3, renderer, axisLabelSize);
                        }
                    } else {
                        // Centres the text on the tick. For example, a text 30 px wide at x = 200
                        // starts at x = 185.
                        g2d.drawString(strVal,
                                calculatedPos
                                - (CFontUtil.getWidth(strVal, g2d) >> 1),
                                componentHeight
                                - parentChart.BOTTOM_MARGIN
                                + CFontUtil.getHeight(null, g2d) + 2);
                    }
                    // 'more data'-hints
                    if (labelIndex == 0) {
                        boolean bHintDrawn = false;
                        // A hint is shown only when the visible range is narrower than the full
                        // range on this side.
                        if (visibleRange.getMinValue() > range.getMinValue()) {
                            if (labelWidth != Integer.MIN_VALUE) {
                                if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                                    this.parentChart.setEnableBegin();
                                } else {
                                    // The text image for the hint is built rotated by 180 degrees
                                    // on the left and by 0 degrees on the right, as the drawing
                                    // direction selects.
                                    BufferedImageExt siImage
                                            = getStringImage(
                                                    ChartResourcesInterface.getInstance().getText("client/chart/more_data"),
                                                    g2d,
                                                    drawFromLeftToRight ? 180 : 0);
                                    if (siImage != null) {
                                        int xImagePos;
                                        if (drawFromLeftToRight) {
                                            // Puts the image to the left of the plot: past half a
                                            // label width, then a gap, then the image's own width.
                                            // For example, labelWidth 15 gives ceil(7.5) = 8 px.
                                            xImagePos
                                                    = parentChart.LEFT_MARGIN
                                                    - ((int) Math.ceil(labelWidth / 2.0))
                                                    - getGapHalfLabelToMoreDataWidth(g2d)
                                                    - siImage.getWidth();
                                        } else {
                                            xImagePos
                                                    = componentWidth
                                                    - parentChart.RIGHT_MARGIN
                                                    + ((int) Math.ceil(labelWidth / 2.0))
                                                    + getGapHalfLabelToMoreDataWidth(g2d);
                                        }
                                        // Subtracting the image baseline lines the image up with
                                        // the baseline of the tick label text.
                                        int yImagePos
                                                = componentHeight
                                                - parentChart.BOTTOM_MARGIN
                                                + CFontUtil.getHeight(null, g2d) + 2
                                                - siImage.getBaseline();
                                        g2d.drawImage(
                                                siImage,
                                                xImagePos,
                                                yImagePos,
                                                null);
                                        // The hint rectangle is kept so later code can find the
                                        // hint's area.
                                        serieLeftIncompleteRect
                                                = new Rectangle(
                                                        xImagePos,
                                                        yImagePos,
                                                        siImage.getWidth(),
                                                        siImage.getHeight());
                                        bHintDrawn = true;
                                        siImage.flush();
                                    }
                                }
                            }
                        }
                        // The stored rectangle is cleared whenever no image was drawn, so a hint
                        // from an earlier paint does not outlive it.
                        if (!bHintDrawn) {
                            serieLeftIncompleteRect = null;
                        }
                    }
                    // The right hint and the unit text are handled with the last label, which is
                    // drawn first in the loop.
                    if (labelIndex == preDrawResult.labels.size() - 1) {
                        boolean bHintDrawn = false;
                        if (visibleRange.getMaxValue() < range.getMaxValue()) {
                            if (labelWidth != Integer.MIN_VALUE) {
                                if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                                    this.parentChart.setEnableEnd();
                                } else {
                                    BufferedImageExt siImage
                                            = getStringImage(
                                                    ChartResourcesInterface.getInstance().getText("client/chart/more_data"),
                                                    g2d,
                                                    drawFromLeftToRight ? 0 : 180);
                                    if (siImage != null) {
                                        int xImagePos;
                                        if (drawFromLeftToRight) {
                                            xImagePos
                                                    = componentWidth
                                                    - parentChart.RIGHT_MARGIN
                                                    + ((int) Math.ceil(labelWidth / 2.0))
                                                    + getGapHalfLabelToMoreDataWidth(g2d);
                                        } else {
                                            xImagePos
                                                    = parentChart.LEFT_MARGIN
                                                    - ((int) Math.ceil(labelWidth / 2.0))
                                                    - getGapHalfLabelToMoreDataWidth(g2d)
                                                    - siImage.getWidth();
                                        }
                                        int yImagePos
                                                = componentHeight
                                                - parentChart.BOTTOM_MARGIN
                                                + CFontUtil.getHeight(null, g2d) + 2
                                                - siImage.getBaseline();
                                        g2d.drawImage(
                                                siImage,
                                                xImagePos,
                                                yImagePos,
                                                null);
                                        // Same rule as on the left: the rectangle exists only
                                        // while the image is actually drawn.
                                        serieRightIncompleteRect
                                                = new Rectangle(
                                                        xImagePos,
                                                        yImagePos,
                                                        siImage.getWidth(),
                                                        siImage.getHeight());
                                        bHintDrawn = true;
                                        siImage.flush();
                                    }
                                }
                            }
                        }
                        if (!bHintDrawn) {
                            serieRightIncompleteRect = null;
                        }
                        // The unit text is drawn only outside standalone mode. It sits beyond the
                        // more-data hint on the right, or is right-aligned before it on the left.
                        if (labelWidth != Integer.MIN_VALUE && !ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                            String strAchi
                                    = parentChart.getAxisLabel(
                                            axisType,
                                            null,
                                            false);
                            int x;
                            if (drawFromLeftToRight) {
                                // With line bars there is no hint image, so the unit text goes
                                // directly after half a label width.
                                if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                                    x
                                            = componentWidth
                                            - parentChart.RIGHT_MARGIN
                                            + ((int) Math.ceil(labelWidth / 2.0));
                                } else {
                                    x
                                            = componentWidth
                                            - parentChart.RIGHT_MARGIN
                                            + ((int) Math.ceil(labelWidth / 2.0))
                                            + getGapHalfLabelToMoreDataWidth(g2d)
                                            + getMoreDataRWidth(g2d)
                                            + getGapMoreDataToUnitWidth(g2d);
                                }
                            } else {
                                if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                                    x
                                            = parentChart.LEFT_MARGIN
                                            - ((int) Math.ceil(labelWidth / 2.0))
                                            - CFontUtil.getWidth(strAchi, g2d);
                                } else {
                                    x
                                            = parentChart.LEFT_MARGIN
                                            - ((int) Math.ceil(labelWidth / 2.0))
                                            - getGapHalfLabelToMoreDataWidth(g2d)
                                            - getMoreDataRWidth(g2d)
                                            - getGapMoreDataToUnitWidth(g2d)
                                            - CFontUtil.getWidth(strAchi, g2d);
                                }
                            }
                            int y
                                    = componentHeight
                                    - parentChart.BOTTOM_MARGIN
                                    + CFontUtil.getHeight(null, g2d) + 2;
                            g2d.drawString(strAchi, x, y);
                        }
                    }
                    // A tick 4 px tall, centred on the bottom axis line.
                    g2d.drawLine(
                            calculatedPos,
                            componentHeight - parentChart.BOTTOM_MARGIN + 2,
                            calculatedPos,
                            componentHeight - parentChart.BOTTOM_MARGIN - 2);
                    // strichliert die Graphenhintergruende
                    if (grid
                            && calculatedPos != parentChart.getAxisLinePos(TAxis.AC_Y0)
                            && calculatedPos != parentChart.getAxisLinePos(TAxis.AC_Y1)
                            && calculatedPos != parentChart.getAxisLinePos(TAxis.AC_Y2)
                            && calculatedPos != parentChart.getAxisLinePos(TAxis.AC_Y3)) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(
                                calculatedPos,
                                componentHeight - parentChart.BOTTOM_MARGIN - 3,
                                calculatedPos,
                                TOP_MARGIN);
                        g2d.setColor(Color.black);
                    }
                } else if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                    int yCoord = position;

                    if (axisLabelRenderer != null) {
                        int rX = xOffset + parentChart.LEFT_MARGIN;
                        int rY = yCoord;
                        if (renderer != null) {
                            boolean bDraw = true;
                            Dimension rDim = renderer.getPreferredSize();
                            // The box lies left of the tick, past the outer tick-mark extent. It
                            // is vertically centred and 2 px shorter than the label, so labels
                            // that only touch at their edges still count as not overlapping.
                            Rectangle drawRect = new Rectangle(rX - rDim.width - axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2 + 1, rDim.width, -2 + rDim.height);
                            for (int drt = 0; drt < drawedRectangles.size(); drt++) {
                                Rectangle used = (Rectangle) drawedRectangles.elementAt(drt);
                                if (drawRect.intersects(used)) {
                                    bDraw = false;
                                    break;
                                }

                            }
                            if (bDraw) {
                                drawedRectangles.add(drawRect);
                                axisLabelRenderer.renderTickMark(
                                        (TAxis) this,
                                        g2d,
                                        rX,
                                        rY,
                                        referenceLabel.drawLabel);
                                renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
                            }
                        }
                    } else {
                        // The text ends 10 px left of the axis. Adding a quarter of the font
                        // height moves it down to sit about centred on the tick. For example,
                        // height 16 gives +4.
                        g2d.drawString(
                                strVal,
                                (xOffset
                                + parentChart.LEFT_MARGIN)
                                - CFontUtil.getWidth(strVal, g2d) - 10,
                                yCoord + (CFontUtil.getHeight(null, g2d) >> 2));
                        // Drawn labels get a long tick, 7 px outward and 2 px inward. Others get a
                        // 2 px stub on each side.
                        if (referenceLabel.drawLabel) {
                            g2d.drawLine(
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    - 7,
                                    yCoord,
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    + 2,
                                    yCoord);
                        } else {
                            g2d.drawLine(
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    - 2,
                                    yCoord,
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    + 2,
                                    yCoord);
                        }
                    }

                    // strichliert die Graphenhintergruende
                    if (grid && yCoord != parentChart.getAxisLinePos(TAxis.AC_X)) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(
                                xOffset + parentChart.LEFT_MARGIN,
                                yCoord,
                                componentWidth - parentChart.RIGHT_MARGIN,
                                yCoord);
                        g2d.setColor(Color.black);

                    }
                } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
                    int yCoord = position;
                    int labelWidthYx = 0;
                    if (axisLabelRenderer == null) {
                        labelWidthYx = CFontUtil.getWidth(strVal, g2d);
                    }
                    if (axisLabelRenderer != null) {
                        // With showAbscissasOnly set, this axis draws nothing on the renderer
                        // path, while grid lines below are still drawn.
                        if (!bAbszisseNotThere) {
                            int rX = xOffset + parentChart.LEFT_MARGIN;
                            int rY = yCoord;
                            if (renderer != null && referenceLabel.drawLabel) {
                                boolean bDraw = true;
                                Dimension rDim = renderer.getPreferredSize();
                                Rectangle drawRect = new Rectangle(rX - rDim.width - axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2 + 1, rDim.width, -2 + rDim.height);
                                for (int drt = 0; drt < drawedRectangles.size(); drt++) {
                                    Rectangle used = (Rectangle) drawedRectangles.elementAt(drt);
                                    if (drawRect.intersects(used)) {
                                        bDraw = false;
                                        break;
                                    }

                                }
                                if (bDraw) {
                                    drawedRectangles.add(drawRect);
                                    axisLabelRenderer.renderTickMark(
                                            (TAxis) this,
                                            g2d,
                                            rX,
                                            rY,
                                            referenceLabel.drawLabel);

                                    // Clears the label box to the background colour first, so grid
                                    // lines drawn for other axes do not show through the text. The
                                    // colour in use before is restored afterwards.
                                    Color bckup = g2d.getColor();
                                    g2d.setColor(parentChart.getBackground());
                                    g2d.fillRect(rX - rDim.width - axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2, rDim.width, rDim.height);
                                    g2d.setColor(bckup);
                                    renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
                                }
                            }
                        }
                    } else {
                        // Without a renderer the text is right-aligned 10 px left of the axis. Its
                        // background box is slightly wider than the text and 4 px shorter than the
                        // font height.
                        int xPos = xOffset + parentChart.LEFT_MARGIN - labelWidthYx - 10;
                        int strHeight = CFontUtil.getHeight(null, g2d);
                        int strAscent = CFontUtil.getAscent(null, g2d);
                        int yLabel = yCoord + (strHeight >> 2);
                        if (referenceLabel.drawLabel) {
                            Color bckup = g2d.getColor();
                            g2d.setColor(parentChart.getBackground());
                            g2d.fillRect(xPos - 3, yLabel - strAscent + 2, labelWidthYx + 5, strHeight - 4);
                            g2d.setColor(bckup);
                        }
                        g2d.drawString(strVal, xPos, yLabel);
                        if (referenceLabel.drawLabel) {
                            g2d.drawLine(
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    - 7,
                                    yCoord,
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    + 2,
                                    yCoord);
                        } else {
                            g2d.drawLine(
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    - 2,
                                    yCoord,
                                    xOffset
                                    + parentChart.LEFT_MARGIN
                                    + 2,
                                    yCoord);
                        }

                    }

                    // strichliert die Graphenhintergruende
                    if (grid && yCoord != parentChart.getAxisLinePos(TAxis.AC_X)) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(
                                parentChart.LEFT_MARGIN,
                                yCoord,
                                componentWidth - parentChart.RIGHT_MARGIN,
                                yCoord);
                        g2d.setColor(Color.black);

                    }
                } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
                    int yCoord = position;
                    int labelWidthYx = 0;

                    if (axisLabelRenderer != null) {
                        if (renderer != null) {
                            // The width is taken from the renderer only when one exists. Otherwise
                            // it stays 0 until the text path measures strVal.
                            labelWidthYx = renderer.getPreferredSize().width;
                        }
                    } else {
                        labelWidthYx = CFontUtil.getWidth(strVal, g2d);
                    }

                    if (axisLabelRenderer != null) {
                        int rX = xOffset + componentWidth - parentChart.RIGHT_MARGIN;
                        int rY = yCoord;
                        if (renderer != null && referenceLabel.drawLabel) {
                            boolean bDraw = true;
                            Dimension rDim = renderer.getPreferredSize();
                            // Right-hand axes put the box to the right of the tick, past the outer
                            // tick-mark extent. The rest of the overlap rule is the same as on the
                            // left axes.
                            Rectangle drawRect = new Rectangle(rX + axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2 + 1, rDim.width, -2 + rDim.height);
                            for (int drt = 0; drt < drawedRectangles.size(); drt++) {
                                Rectangle used = (Rectangle) drawedRectangles.elementAt(drt);
                                if (drawRect.intersects(used)) {
                                    bDraw = false;
                                    break;
                                }
                            }
                            if (bDraw) {
                                drawedRectangles.add(drawRect);
                                axisLabelRenderer.renderTickMark(
                                        (TAxis) this,
                                        g2d,
                                        rX,
                                        rY,
                                        referenceLabel.drawLabel);
                                Color bckup = g2d.getColor();
                                g2d.setColor(parentChart.getBackground());
                                g2d.fillRect(rX + axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2, rDim.width, rDim.height);
                                g2d.setColor(bckup);
                                renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
                            }
                        }
                    } else {

                        // The text starts 10 px right of the axis.
                        int xPos = xOffset + componentWidth - parentChart.RIGHT_MARGIN + 10;
                        int strHeight = CFontUtil.getHeight(null, g2d);
                        int strAscent = CFontUtil.getAscent(null, g2d);
                        int yLabel = yCoord + (strHeight >> 2);

                        if (referenceLabel.drawLabel) {
                            Color bckup = g2d.getColor();
                            g2d.setColor(parentChart.getBackground());
                            g2d.fillRect(xPos - 2, yLabel - strAscent + 2, labelWidthYx + 4, strHeight - 4);
                            g2d.setColor(bckup);
                        }
                        g2d.drawString(strVal, xPos, yLabel);

                        if (referenceLabel.drawLabel) {
                            g2d.drawLine(
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    - 2,
                                    yCoord,
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    + 7,
                                    yCoord);
                        } else {
                            g2d.drawLine(
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    - 2,
                                    yCoord,
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    + 2,
                                    yCoord);
                        }
                    }

                    // strichliert die Graphenhintergruende
                    if (grid && yCoord != parentChart.getAxisLinePos(TAxis.AC_X)) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(
                                parentChart.LEFT_MARGIN,
                                yCoord,
                                componentWidth - parentChart.RIGHT_MARGIN,
                                yCoord);
                        g2d.setColor(Color.black);

                    }
                } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                    int yCoord = position;
                    if (axisLabelRenderer != null) {
                        int rX = xOffset + componentWidth - parentChart.RIGHT_MARGIN;
                        int rY = yCoord;
                        if (renderer != null) {
                            boolean bDraw = true;
                            Dimension rDim = renderer.getPreferredSize();
                            Rectangle drawRect = new Rectangle(rX + axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2 + 1, rDim.width, -2 + rDim.height);
                            for (int drt = 0; drt < drawedRectangles.size(); drt++) {
                                Rectangle used = (Rectangle) drawedRectangles.elementAt(drt);
                                if (drawRect.intersects(used)) {
                                    bDraw = false;
                                    break;
                                }
                            }
                            if (bDraw) {
                                drawedRectangles.add(drawRect);
                                axisLabelRenderer.renderTickMark(
                                        (TAxis) this,
                                        g2d,
                                        rX,
                                        rY,
                                        referenceLabel.drawLabel);
                                renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
                            }
                        }
                    } else {
                        g2d.drawString(
                                strVal,
                                (xOffset
                                + componentWidth
                                - parentChart.RIGHT_MARGIN)
                                + 10,
                                yCoord
                                + (CFontUtil.getHeight(null, g2d) >> 2));
                        if (referenceLabel.drawLabel) {
                            g2d.drawLine(
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    - 2,
                                    yCoord,
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    + 7,
                                    yCoord);
                        } else {
                            g2d.drawLine(
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    - 2,
                                    yCoord,
                                    xOffset
                                    + componentWidth
                                    - parentChart.RIGHT_MARGIN
                                    + 2,
                                    yCoord);
                        }
                    }


                    // strichliert die Graphenhintergruende
                    if (grid && yCoord != parentChart.getAxisLinePos(TAxis.AC_X)) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(
                                parentChart.LEFT_MARGIN,
                                yCoord,
                                xOffset
                                + componentWidth
                                - parentChart.RIGHT_MARGIN,
                                yCoord);
                        g2d.setColor(Color.black);

                    }

                }
            }
            // Copies the collected markers into arrays. The position at each index belongs to the
            // value at the same index.
            this.markerValues = new double[markerValues.size()];
            for (int la = 0; la < markerValues.size(); la++) {

                this.markerValues[la] = ((Double) markerValues.elementAt(la)).doubleValue();
            }
            this.markerPositions = new int[markerPositions.size()];
            for (int la = 0; la < markerPositions.size(); la++) {
                this.markerPositions[la] = ((Integer) markerPositions.elementAt(la)).intValue();

            }
            boolean hasData = false;
            TSeries[] series = ((TAxis) this).getSeriesList();
            if (series != null && series.length > 0) {
                // A single series captioned "_abszisse_" does not count as data. The zero line is
                // drawn only when there is at least one other series.
                if (series.length > 1 || !"_abszisse_".equals(series[0].getCaption())) {
                    hasData = true;
                }
            }
            if (hasData) {
                // The zero line is drawn only if the label input reached below zero and at least
                // one label was placed.
                if (preDrawResult.inputMinValue < 0 && minDrawedValue != CMathUtilities.getDoubleMax()) {

                    int zeroPos = (int) CMathUtilities.round(
                            CMathUtilities.getPosition(
                            0.0,
                            v0,
                            k0,
                            realifiedDimension,
                            bIsMirroredX),
                            0L);
                    int yPos = componentHeight - parentChart.BOTTOM_MARGIN
                            - zeroPos - areaOffset;

                    int baseValue = (int) CMathUtilities.round(
                            CMathUtilities.getPosition(
                            minDrawedValue,
                            v0,
                            k0,
                            realifiedDimension,
                            bIsMirroredX),
                            0L);
                    int underPos = componentHeight - parentChart.BOTTOM_MARGIN
                            - baseValue - areaOffset;

                    // Draws the line only if zero lies more than 2 px above the lowest label in
                    // screen coordinates. This avoids a dashed line right on top of the bottom
                    // tick.
                    if (underPos > yPos && underPos - yPos > 2) {
                        Stroke stroke = g2d.getStroke();
                        // The dashed stroke is built once, from whatever stroke is current on the
                        // first call, and then reused. A later change of line width does not reach
                        // it.
                        if (dashLineStroke == null) {
                            // A single value gives equal 7 px dashes and gaps.
                            float[] dashingPattern = {7f};
                            if (stroke instanceof BasicStroke) {
                                BasicStroke bs = (BasicStroke) stroke;
                                dashLineStroke =
                                        new BasicStroke(
                                        bs.getLineWidth(),
                                        bs.getEndCap(),
                                        bs.getLineJoin(),
                                        bs.getMiterLimit(),
                                        dashingPattern,
                                        0f);
                            } else {

                                dashLineStroke =
                                        new BasicStroke(
                                        1f,
                                        BasicStroke.CAP_SQUARE,
                                        BasicStroke.JOIN_MITER,
                                        10f,
                                        dashingPattern,
                                        0f);
                            }
                        }
                        // The stroke and colour are set back afterwards. Only the stroke is
                        // restored to what it was; the colour is reset to black.
                        g2d.setStroke(dashLineStroke);
                        g2d.setColor(Color.BLUE);
                        TAxis currentAxis2 = (TAxis) this;
                        // Left axes shorten the line by the area offset at the right end, and
                        // right axes at the left end.
                        if (currentAxis2.isAxis(TAxis.AC_Y0) || currentAxis2.isAxis(TAxis.AC_Y1)) {
                            g2d.drawLine(parentChart.LEFT_MARGIN, yPos, componentWidth - parentChart.RIGHT_MARGIN - areaOffset, yPos);
                        } else {
                            g2d.drawLine(parentChart.LEFT_MARGIN + areaOffset, yPos, componentWidth - parentChart.RIGHT_MARGIN, yPos);
                        }
                        g2d.setColor(Color.black);
                        g2d.setStroke(stroke);
                    }
                }
            }
        }
    }


}
