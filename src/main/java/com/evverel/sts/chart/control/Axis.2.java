package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

//--------------------------------------------------------------------------------------------------

class Axis {

    // ----------------------------------------------------------------------------------------------

    ChartComponent parentChart;

    private Integer axisType;

    private AxisRange visibleRange = null;

    private double visibleStep = Double.NaN;

    private boolean labelsBitmapsChanged = false;

    protected double minRange = Double.NaN;

    protected double maxRange = Double.NaN;

    private int e0 = 0;

    private double v0 = 0;

    private double k0 = 0;

    private int TOP_MARGIN = 0;

    private int axisY0LinePos = Integer.MIN_VALUE;

    private int axisY1LinePos = Integer.MIN_VALUE;

    private int axisY2LinePos = Integer.MIN_VALUE;

    private int axisY3LinePos = Integer.MIN_VALUE;

    private boolean rangeSet = false;

    Vector axisLabels = new Vector();

    protected int[] linePositions = { Integer.MIN_VALUE, Integer.MIN_VALUE };

    // ----------------------------------------------------------------------------------------------

    void resetAxisRange() {
        AxisRange tmpRange = new AxisRange();
        AxisRange tmpRangeVisible = new AxisRange();
        AxisRange tmpRangeAll = new AxisRange();
        AxisRange tmpRangeVisibleAll = new AxisRange();

        // Type 4 is handled as a label axis whose range is the label indices; every other type
        // takes its range from the chart's series.
        if (((TAxis) this).getType() != 4) {
            Vector series = parentChart.getSeries();
            Series serie;
            double[] valueArray;
            double[] valueArrayAll;
            for (int i = 0; i < series.size(); i++) {

                serie = (Series) series.elementAt(i);
                // Index 0 of the coordinate array holds the X values and index 1 the Y values, so
                // the X axis reads column 0 and every Y axis reads column 1.
                valueArray = axisType.intValue() == TAxis.AC_X.intValue()
                        ? ((double[][]) serie.getCoordinateValues().getFirst())[0]
                        : ((double[][]) serie.getCoordinateValues().getFirst())[1];
                valueArrayAll = axisType.intValue() == TAxis.AC_X.intValue()
                        ? ((double[][]) serie.getAllCoordinateValues().getFirst())[0]
                        : ((double[][]) serie.getAllCoordinateValues().getFirst())[1];

                // A series counts for the X axis always, but for a Y axis only when it is bound to
                // this axis. The null check covers only valueArray, so valueArrayAll is passed on
                // unchecked.
                if (valueArray != null
                        && (axisType.intValue() == TAxis.AC_X.intValue() || axisType.intValue() == serie.getvAxis().intValue())) {
                    mergeSerieRange(serie.getTSeries(),
                            valueArray,
                            tmpRange,
                            axisType.intValue() == TAxis.AC_X.intValue());
                    mergeSerieRange(serie.getTSeries(),
                            valueArrayAll,
                            tmpRangeAll,
                            axisType.intValue() == TAxis.AC_X.intValue());
                    // Visible series also feed the two visible ranges, so hiding a series narrows
                    // those ranges but leaves the total ranges as they are.
                    if (serie.isVisible()) {
                        mergeSerieRange(serie.getTSeries(),
                                valueArray,
                                tmpRangeVisible,
                                axisType.intValue() == TAxis.AC_X.intValue());
                        mergeSerieRange(serie.getTSeries(),
                                valueArrayAll,
                                tmpRangeVisibleAll,
                                axisType.intValue() == TAxis.AC_X.intValue());
                    }
                }
            }
        } else {
            // label axis: the range spans the label indices
            double minValue = 0;
            double maxValue = 0;
            // With N labels the range is 0 to N-1; for example, 5 labels give 0..4. With no labels
            // the range collapses to 0..0.
            if (axisLabels.size() > 0) {
                maxValue = axisLabels.size() - 1;
            }

            tmpRange.setMinValue(minValue);
            tmpRange.setMaxValue(maxValue);
            tmpRangeVisible.setMinValue(minValue);
            tmpRangeVisible.setMaxValue(maxValue);
            tmpRangeAll.setMinValue(minValue);
            tmpRangeAll.setMaxValue(maxValue);
            tmpRangeVisibleAll.setMinValue(minValue);
            tmpRangeVisibleAll.setMaxValue(maxValue);
        }

        // The range changes only when all four candidates are valid. An axis with no matching
        // series keeps its previous range.
        if (tmpRange.valid() && tmpRangeVisible.valid() && tmpRangeAll.valid()
                && tmpRangeVisibleAll.valid()) {
            // A reset leaves the chart unclipped and shows the full data extent, built from the
            // "all" values.
            parentChart.setCliped(false);
            setRange(new AxisRange(tmpRangeAll.getMinValue(),
                    tmpRangeAll.getMaxValue(),
                    -1));
            setToDrawRange(new AxisRange(tmpRangeAll.getMinValue(),
                    tmpRangeAll.getMaxValue(),
                    -1));
            // The flag is cleared so that later code treats the range as derived from the data
            // again.
            rangeSet = false;
        }
    }

    // ----------------------------------------------------------------------------------------------

    void setRangeAuto(boolean reset) {
        setRangeAuto(reset, false);
    }

    // ----------------------------------------------------------------------------------------------

    private void setRangeAuto(boolean reset, boolean clearAxis) {

        AxisRange tmpRange = new AxisRange();
        AxisRange tmpRangeVisible = new AxisRange();
        AxisRange tmpRangeAll = new AxisRange();
        AxisRange tmpRangeVisibleAll = new AxisRange();
        // For a label axis, the range runs over the label indices, from 0 to size-1.
        if (((TAxis) this).getType() == 4) {
            // label axis: the range spans the label indices
            double minValue = 0;
            double maxValue = 0;
            if (axisLabels.size() > 0) {
                maxValue = axisLabels.size() - 1;
            }

            tmpRange.setMinValue(minValue);
            tmpRange.setMaxValue(maxValue);
            tmpRangeVisible.setMinValue(minValue);
            tmpRangeVisible.setMaxValue(maxValue);
            tmpRangeAll.setMinValue(minValue);
            tmpRangeAll.setMaxValue(maxValue);
            tmpRangeVisibleAll.setMinValue(minValue);
            tmpRangeVisibleAll.setMaxValue(maxValue);
        } else if (!ChartBaseConfigurationInterface.getInstance().isStandalone()
                || axisType.intValue() == TAxis.AC_X.intValue()) {
            Vector series = parentChart.getSeries();
            for (int i = 0; i < series.size(); i++) {
                Series serie = (Series) series.elementAt(i);
                if (axisType.intValue() == TAxis.AC_X.intValue()
                        || axisType.intValue() == serie.getvAxis().intValue()) {
                    double[] seriesRange = serie.getSeriesRange(false,
                            axisType.intValue() == TAxis.AC_X.intValue());
                    tmpRange.merge(seriesRange);
                    double[] seriesRangeAll = serie.getSeriesRange(true,
                            axisType.intValue() == TAxis.AC_X.intValue());
                    tmpRangeAll.merge(seriesRangeAll);

                    if (serie.isVisible()) {
                        tmpRangeVisible.merge(seriesRange);
                        tmpRangeVisibleAll.merge(seriesRangeAll);
                    }
                }
            }
        } else {
            TSeriesGroup[] seriesGroups = ((TAxis) this).getChart()
                    .getAllSeriesGroups();
            if (seriesGroups != null && seriesGroups.length > 0) {
                boolean found = false;
                // The minimum starts at MAX_VALUE and the maximum at -MAX_VALUE, so the first
                // min/max pair found replaces both. The found flag keeps these sentinels from ever
                // becoming a range.
                double minValue = Double.MAX_VALUE;
                double maxValue = -Double.MAX_VALUE;
                for (int i = 0; i < seriesGroups.length; i++) {
                    double[] minimumMaximum = seriesGroups[i]
                            .getMinimumMaximumYValue(((TAxis) this));
                    // A group returns null when it has nothing for this axis; such groups are
                    // skipped.
                    if (minimumMaximum != null) {
                        minValue = Math.min(minValue, minimumMaximum[0]);
                        maxValue = Math.max(maxValue, minimumMaximum[1]);
                        if (!found) {
                            found = true;
                        }
                    }
                }
                if (found) {
                    tmpRange.setMinValue(minValue);
                    tmpRange.setMaxValue(maxValue);
                    tmpRangeVisible.setMinValue(minValue);
                    tmpRangeVisible.setMaxValue(maxValue);
                    tmpRangeAll.setMinValue(minValue);
                    tmpRangeAll.setMaxValue(maxValue);
                    tmpRangeVisibleAll.setMinValue(minValue);
                    tmpRangeVisibleAll.setMaxValue(maxValue);
                }
            }
        }

        // A configured minRange or maxRange overrides the data in all four candidates. NaN means
        // not set, and then the data value is kept.
        if (!Double.isNaN(minRange)) {
            tmpRange.setMinValue(minRange);
            tmpRangeVisible.setMinValue(minRange);

            tmpRangeAll.setMinValue(minRange);
            tmpRangeVisibleAll.setMinValue(minRange);
        }

        if (!Double.isNaN(maxRange)) {
            tmpRange.setMaxValue(maxRange);
            tmpRangeVisible.setMaxValue(maxRange);

            tmpRangeAll.setMaxValue(maxRange);
            tmpRangeVisibleAll.setMaxValue(maxRange);
        }

        if (tmpRange.valid() && tmpRangeVisible.valid() && tmpRangeAll.valid()
                && tmpRangeVisibleAll.valid()) {
            if (reset) {
                // When reset is true and the X axis is clipped (and not being cleared), only the
                // internal range is updated. The drawn range then keeps the clipped window.
                if (!clearAxis && axisType.intValue() == TAxis.AC_X.intValue()
                        && parentChart.isCliped()) {
                    setRangeInternal(tmpRangeVisibleAll);
                } else if (axisType.intValue() == TAxis.AC_X.intValue()
                        && (getAxisDataType() == 0
                                || getAxisDataType() == 1)) {
                    // visibleRange starts as null. This call therefore relies on setToDrawRange
                    // having run before, for example through resetAxisRange.
                    if (visibleRange.valid() && !labelsBitmapsChanged) {
                        setRangeInternal(tmpRangeVisibleAll);
                    } else {
                        setRangeInternal(tmpRangeVisibleAll);
                        setToDrawRange(tmpRangeVisibleAll);
                        labelsBitmapsChanged = false;
                    }
                } else if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                    setRangeInternal(tmpRangeAll);
                    setToDrawRange(tmpRangeAll);
                } else {
                    setRangeInternal(tmpRangeVisibleAll);
                    setToDrawRange(tmpRangeVisibleAll);
                }
                // The step is dropped after every reset so that the tick spacing is derived again
                // from the new range.
                visibleStep = Double.NaN;
            } else {
                // Without a reset, a clipped X axis keeps its drawn window and only its internal
                // range moves. Y axes update both ranges in either case.
                if (axisType.intValue() == TAxis.AC_X.intValue()) {
                    if (parentChart.isCliped()) {
                        setRangeInternal(tmpRangeVisibleAll);
                    } else {
                        setRangeInternal(tmpRangeVisibleAll);
                        setToDrawRange(tmpRangeVisibleAll);
                    }
                } else {
                    if (parentChart.isCliped()) {
                        setRangeInternal(tmpRangeVisibleAll);
                        setToDrawRange(tmpRangeVisibleAll);
                    } else {
                        setRangeInternal(tmpRangeVisibleAll);
                        setToDrawRange(tmpRangeVisibleAll);
                    }
                }
            }
        }
    }

    // ----------------------------------------------------------------------------------------------

    int getE0() {
        return e0;
    }

    // ----------------------------------------------------------------------------------------------

    public final double getV0() {
        return v0;
    }

    // ----------------------------------------------------------------------------------------------

    public final double getK0() {
        return k0;
    }

    // ----------------------------------------------------------------------------------------------

    private void drawAxisLabel(Graphics2D g2d,
            int componentWidth,
            int offset,
            int xOffset) {
        g2d.setColor(Color.black);
        String axisLabel = parentChart.getAxisLabel(axisType, null, false);
        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        // A standalone chart with a label renderer draws a rendered header component at the top (y
        // = 0); otherwise plain text is drawn.
        if (ChartBaseConfigurationInterface.getInstance().isStandalone()
                && axisLabelRenderer != null) {
            if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                TRenderableComponent renderer = axisLabelRenderer
                        .getHeader((TAxis) this,
                                axisLabel + parentChart.getAxisExt(0));
                renderer.setParentContainer(parentChart);
                // Subtracting the preferred width right-aligns the header so that it ends at the
                // left axis line.
                int xPos = xOffset + parentChart.LEFT_MARGIN
                        - renderer.getPreferredSize().width;
                int yPos = 0;
                renderer.renderComponent(g2d, xPos, yPos);
            } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
                // The Y1 header is left out when the chart shows only abscissas.
                if (!((TAxis) this).getChart().showAbscissasOnly) {
                    TRenderableComponent renderer = axisLabelRenderer
                            .getHeader((TAxis) this,
                                    axisLabel + parentChart.getAxisExt(1));
                    renderer.setParentContainer(parentChart);
                    int xPos = xOffset + parentChart.LEFT_MARGIN
                            - renderer.getPreferredSize().width;
                    int yPos = 0;
                    renderer.renderComponent(g2d, xPos, yPos);
                }
            } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
                TRenderableComponent renderer = axisLabelRenderer
                        .getHeader((TAxis) this,
                                axisLabel + parentChart.getAxisExt(2));
                renderer.setParentContainer(parentChart);
                int xPos = xOffset + componentWidth - parentChart.RIGHT_MARGIN;
                int yPos = 0;
                renderer.renderComponent(g2d, xPos, yPos);
            } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                TRenderableComponent renderer = axisLabelRenderer
                        .getHeader((TAxis) this,
                                axisLabel + parentChart.getAxisExt(3));
                renderer.setParentContainer(parentChart);
                int xPos = xOffset + componentWidth - parentChart.RIGHT_MARGIN;
                int yPos = 0;
                renderer.renderComponent(g2d, xPos, yPos);
            }
        } else {
            // leftToRight is always true here, so the else branch never runs.
            boolean leftToRight = true;
            if (leftToRight) {
                if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                    // The baseline sits half a font height above TOP_MARGIN and is raised further
                    // by offset, so that stacked axis titles do not overlap.
                    g2d.drawString(axisLabel + parentChart.getAxisExt(0),
                            xOffset + parentChart.LEFT_MARGIN
                                    - CFontUtil
                                            .getWidth(axisLabel
                                                    + parentChart.getAxisExt(0),
                                                    g2d),
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
                    g2d.drawString(axisLabel + parentChart.getAxisExt(1),
                            xOffset + parentChart.LEFT_MARGIN
                                    - CFontUtil
                                            .getWidth(axisLabel
                                                    + parentChart.getAxisExt(1),
                                                    g2d),
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
                    // The Y2 title is moved 3 px right of the axis line; the Y3 title starts
                    // exactly on the line.
                    g2d.drawString(axisLabel + parentChart.getAxisExt(2),
                            xOffset + componentWidth - parentChart.RIGHT_MARGIN + 3,
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                    g2d.drawString(axisLabel + parentChart.getAxisExt(3),
                            xOffset + componentWidth - parentChart.RIGHT_MARGIN,
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                }
            } else {
                if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                    // Here the extension comes before the label, but the width is still measured
                    // on label + extension. The strings are the same length, so the alignment is
                    // unchanged.
                    g2d.drawString(parentChart.getAxisExt(0) + axisLabel,
                            xOffset + parentChart.LEFT_MARGIN
                                    - CFontUtil
                                            .getWidth(axisLabel
                                                    + parentChart.getAxisExt(0),
                                                    g2d),
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
                    g2d.drawString(parentChart.getAxisExt(1) + axisLabel,
                            xOffset + parentChart.LEFT_MARGIN
                                    - CFontUtil
                                            .getWidth(axisLabel
                                                    + parentChart.getAxisExt(1),
                                                    g2d),
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
                    g2d.drawString(parentChart.getAxisExt(2) + axisLabel,
                            xOffset + componentWidth - parentChart.RIGHT_MARGIN + 3,
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                    g2d.drawString(parentChart.getAxisExt(3) + axisLabel,
                            xOffset + componentWidth - parentChart.RIGHT_MARGIN,
                            TOP_MARGIN
                                    - (int) (0.5
                                            * CFontUtil.getHeight(null, g2d))
                                    - offset);
                }
            }
        }
    }

    // ----------------------------------------------------------------------------------------------

    private int drawAxisSerieIncomplete(Graphics2D g2d,
            int componentWidth,
            int xOffset) {
        int ret = 0;

        if (axisType.intValue() != TAxis.AC_X.intValue()) {
            int xPos = 0;
            int yPos = 0;
            // The gap is half of the extra line height beyond one line. For example, LHF 1.5 with
            // a 20 px font gives ceil(0.5*20/2) = 5 px.
            int gap = (int) Math.ceil((ChartBaseConfigurationInterface.getInstance()
                    .getYAxisLHF() - 1.0) * CFontUtil.getHeight(null, g2d) / 2.0);
            BufferedImage siImage = null;
            if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    // The marker ends 5 px left of the left axis line. Y1 ignores xOffset here,
                    // unlike Y0.
                    xPos = xOffset + parentChart.LEFT_MARGIN - 5
                            - siImage.getWidth();
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    xPos = parentChart.LEFT_MARGIN - 5 - siImage.getWidth();
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    xPos = componentWidth - parentChart.RIGHT_MARGIN + 5;
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    xPos = componentWidth - parentChart.RIGHT_MARGIN + 5;
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            }
            if (siImage != null) {
                // The marker's rectangle is stored, presumably so a click on the marker can be
                // matched to it.
                setSerieIncompleteRect(new Rectangle(xPos,
                        yPos,
                        siImage.getWidth(),
                        siImage.getHeight()));
                g2d.drawImage(siImage, xPos, yPos, null);

                ret = siImage.getHeight() + 2 * gap;

                // The image is flushed after drawing, since it is only used for this paint.
                siImage.flush();
            }
        }

        return ret;
    }

    // ----------------------------------------------------------------------------------------------

    private void drawAxisLines(Graphics2D g2d,
            int componentWidth,
            int componentHeight,
            int offset,
            int xOffset) {
        g2d.setColor(Color.black);
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            TAxisLabelRenderer axisLabelRenderer = parentChart
                    .getAxisLabelRenderer();
            // The standalone X axis is drawn in three pieces: the main line between the plot
            // margins, plus short stubs spanning the gap between the Y axes on each side.
            if (ChartBaseConfigurationInterface.getInstance().isStandalone()
                    && axisLabelRenderer != null) {
                g2d.drawLine(parentChart.LEFT_MARGIN,
                        componentHeight - parentChart.BOTTOM_MARGIN,
                        componentWidth - parentChart.RIGHT_MARGIN,
                        componentHeight - parentChart.BOTTOM_MARGIN);
                g2d.drawLine(parentChart.Y_LEFT_MARGIN,
                        componentHeight - parentChart.BOTTOM_MARGIN,
                        parentChart.Y_LEFT_MARGIN
                                + axisLabelRenderer.getBetweenAxisGap(),
                        componentHeight - parentChart.BOTTOM_MARGIN);
                g2d.drawLine(componentWidth - parentChart.Y_RIGHT_MARGIN
                        - axisLabelRenderer.getBetweenAxisGap(),
                        componentHeight - parentChart.BOTTOM_MARGIN,
                        componentWidth - parentChart.Y_RIGHT_MARGIN,
                        componentHeight - parentChart.BOTTOM_MARGIN);

                // The X line's endpoints are recorded for later lookups; they are set only in the
                // standalone renderer branch.
                linePositions[0] = parentChart.LEFT_MARGIN;
                linePositions[1] = componentWidth - parentChart.RIGHT_MARGIN;

                TRenderableComponent renderer = axisLabelRenderer
                        .getHeader((TAxis) this,
                                parentChart.getAxisLabel(axisType, null, false));
                // The X header is centred on the plot width and sits at the bottom edge of the
                // component.
                int xPos = parentChart.LEFT_MARGIN + (componentWidth
                        - parentChart.RIGHT_MARGIN - parentChart.LEFT_MARGIN) / 2
                        - renderer.getPreferredSize().width / 2;
                int yPos = componentHeight - renderer.getPreferredSize().height;
                renderer.setParentContainer(parentChart);
                renderer.renderComponent(g2d, xPos, yPos);
            } else {
                g2d.drawLine(parentChart.Y_LEFT_MARGIN,
                        componentHeight - parentChart.BOTTOM_MARGIN,
                        componentWidth - parentChart.Y_RIGHT_MARGIN,
                        componentHeight - parentChart.BOTTOM_MARGIN);
            }
        } else if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
            // Y axis lines run from the bottom margin up to TOP_MARGIN - offset, so they reach
            // into the title area above the plot.
            g2d.drawLine(xOffset + parentChart.LEFT_MARGIN,
                    componentHeight - parentChart.BOTTOM_MARGIN,
                    xOffset + parentChart.LEFT_MARGIN,
                    TOP_MARGIN - offset);
            axisY0LinePos = parentChart.LEFT_MARGIN;
        } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
            g2d.drawLine(xOffset + parentChart.LEFT_MARGIN,
                    componentHeight - parentChart.BOTTOM_MARGIN,
                    xOffset + parentChart.LEFT_MARGIN,
                    TOP_MARGIN - offset);
            axisY1LinePos = parentChart.LEFT_MARGIN;
        } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
            g2d.drawLine(xOffset + componentWidth - parentChart.RIGHT_MARGIN,
                    componentHeight - parentChart.BOTTOM_MARGIN,
                    xOffset + componentWidth - parentChart.RIGHT_MARGIN,
                    TOP_MARGIN - offset);
            axisY2LinePos = componentWidth - parentChart.RIGHT_MARGIN;
        } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
            g2d.drawLine(xOffset + componentWidth - parentChart.RIGHT_MARGIN,
                    componentHeight - parentChart.BOTTOM_MARGIN,
                    xOffset + componentWidth - parentChart.RIGHT_MARGIN,
                    TOP_MARGIN - offset);
            axisY3LinePos = componentWidth - parentChart.RIGHT_MARGIN;
        }
    }

}

//--------------------------------------------------------------------------------------------------
