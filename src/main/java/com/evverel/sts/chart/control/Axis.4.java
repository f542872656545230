package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import java.awt.Graphics2D;
import java.util.Vector;

class Axis {

    ChartComponent parentChart;
    /**
     * Stellt beim Zeichnen fest, um was für eine Achse es sich genau handelt. *
     */
    private Integer axisType;
    /**
     * in userunits angegebener Bereich.
     */
    private AxisRange visibleRange = null;
    private double visibleStep = Double.NaN;
    private AxisRange toDrawRange = null;
    /**
     * kleinster x-Wert im data-Array *
     */
    protected double minRange = Double.NaN;
    /**
     * größter x-Wert im data-Array *
     */
    protected double maxRange = Double.NaN;
    /**
     * minimaler x-Wert der Achse bei der Skalierung *
     */
    private double minLimit = Double.NaN;
    /**
     * maximaler x-Wert der Achse bei der Skalierung *
     */
    private double maxLimit = Double.NaN;
    /**
     * Wert am Ursprung der Achse. *
     */
    private double v0 = 0;
    /**
     * Steigung der Geraden *
     */
    private double k0 = 0;
    /**
     * minimal geforderte Steigung k0 *
     */
    private double k0Min = Double.NaN;
    /**
     * true, wenn k0 auf k0Min begrenzt wurde *
     */
    private boolean k0MinReached = false;
    /**
     * include zero in the computed range *
     */
    private boolean showZeroPoint = true;
    /**
     * distance from Top from the first value. *
     */
    private int TOP_MARGIN = 0;

    /**
     * Bundles the outputs of preDrawAutoValueLabels. inputMinValue is the range start before
     * stepping snapped it.
     */
    private class PreDrawAxisAutoValueLabelsResult {

        private boolean doDraw = false;
        private Vector labels = null;
        private boolean hasTrailing = false;
        private double inputMinValue = Double.NaN;
        private SteppingInfo vsInfo = null;

        private PreDrawAxisAutoValueLabelsResult(boolean doDraw, Vector labels, boolean hasTrailing, double inputMinValue,
                SteppingInfo vsInfo) {
            this.doDraw = doDraw;
            this.labels = labels;
            this.hasTrailing = hasTrailing;
            this.inputMinValue = inputMinValue;
            this.vsInfo = vsInfo;
        }
    }
    
    /**
     * 
     * @return the real range which is needed max/min of the data sources. get the previous value or next one
     * in order to draw the max/min data items until the x-axis.
     */
    AxisRange getBorderRange() {
        AxisRange ret = getRange();
        if (getAxisDataType() == 1) {
            double step = getBarDistance();
            ret.setMinValue(Math.floor(ret.getMinValue() / step) * step);
            ret.setMaxValue(Math.ceil(ret.getMaxValue() / step) * step);
        } else if (getAxisDataType() == 0) {
            double step = getBarDistance();
            ret.setMinValue(Math.floor(ret.getMinValue() / step) * step);
            ret.setMaxValue(Math.ceil(ret.getMaxValue() / step) * step);
        } else if (getAxisDataType() == 3) {
            double step = getVisibleStep();
            ret.setMinValue(Math.floor(ret.getMinValue() / step) * step);
            ret.setMaxValue(Math.ceil(ret.getMaxValue() / step) * step);
        } else if (getAxisDataType() == 2) {
            double step = getVisibleStep();
            ret.setMinValue(getPreviousTime(ret.getMinValue(), step, true));
            ret.setMaxValue(getNextTime(ret.getMaxValue(), step, true));
        }
        return ret;
    }

    /**
     * @return Returns the k0Min.
     */
    public double getK0Min() {
        return k0Min;
    }
    /**
     * @param min The k0Min to set.
     */
    public void setK0Min(double min) {
        k0Min = min;
    }

    /**
     * Set by preDrawAutoValueLabels whenever k0 had to be raised to k0Min, and reset when it did
     * not.
     */
    protected boolean isK0MinReached() {
        return k0MinReached;
    }

    /**
     * Computes the labeling of a value axis: it resolves the value range to show, picks a stepping
     * that fits the available pixels, derives the linear mapping v0/k0 and builds the label list.
     * The first and last labels of the list are always the range ends. doDraw stays false when the
     * input range is empty or inverted, and in that case labels and vsInfo are returned as null.
     */
    private PreDrawAxisAutoValueLabelsResult preDrawAutoValueLabels(Graphics2D g2d, int componentWidth, int componentHeight,
            TAxisLabelingComputationBase axisLabelingComputationBase, int decimalPlaces) {
        boolean bXAxis = axisType.intValue() == TAxis.AC_X.intValue();
        boolean bMirrored = bXAxis && ((TAxis) this).getChart().isExceptionalCaseMirroredXAxis();
        int areaOffset = 0;
        if (bXAxis) {
            areaOffset = parentChart.areaOffsetHorizontal;
        } else {
            areaOffset = parentChart.areaOffsetVertical;
        }
        boolean doDraw = false;
        Vector labels = null;
        boolean hasTrailing = false;
        SteppingInfo vsInfo = null;
        double inputMinValue = Double.NaN;
        double inputMaxValue = Double.NaN;
        boolean exactMatchMin = false;
        boolean exactMatchMax = false;
        //
        // determine minimum and maximum value to be visualized
        //
        if (parentChart.isCliped() && bXAxis) {
            inputMinValue = toDrawRange.getMinValue();
            inputMaxValue = toDrawRange.getMaxValue();
            exactMatchMin = false;
            exactMatchMax = false;
            if (!Double.isNaN(minRange) && !Double.isNaN(maxRange)) {
                if (inputMinValue <= minRange) {
                    inputMinValue = minRange;
                    exactMatchMin = true;
                }
                if (inputMaxValue >= maxRange) {
                    inputMaxValue = maxRange;
                    exactMatchMax = true;
                }
            }
        } else if (!Double.isNaN(minLimit) && !Double.isNaN(maxLimit)) {
            inputMinValue = minLimit;
            inputMaxValue = maxLimit;
            exactMatchMin = true;
            exactMatchMax = true;
        } else {
            boolean lShowZeroPoint = showZeroPoint;
            if (axisLabelingComputationBase != null && axisLabelingComputationBase.getShowZeroPoint() != null) {
                lShowZeroPoint = axisLabelingComputationBase.getShowZeroPoint();
            }
            inputMinValue = (lShowZeroPoint && toDrawRange.getMinValue() >= 0) ? 0 : toDrawRange.getMinValue();
            inputMaxValue = (lShowZeroPoint && toDrawRange.getMaxValue() <= 0) ? 0 : toDrawRange.getMaxValue();
            exactMatchMin = false;
            exactMatchMax = false;
            if (!Double.isNaN(minRange) && !Double.isNaN(maxRange)) {
                if (inputMinValue <= minRange) {
                    inputMinValue = minRange;
                    exactMatchMin = true;
                }
                if (inputMaxValue >= maxRange) {
                    inputMaxValue = maxRange;
                    exactMatchMax = true;
                }
            }
        }
        // A zero-width range would make the stepping and k0 degenerate, so it is widened by one
        // unit. For example, 5..5 becomes 5..6.
        if (inputMaxValue == inputMinValue) {
            inputMaxValue = inputMinValue + 1.0;
        }
        // The pending zoom direction is consumed here, so a later call does not zoom again. 1
        // widens the range and any other value except -1 narrows it.
        int zoomType = toDrawRange.getZoomType();
        toDrawRange.setZoomType(-1);
        if (!parentChart.isCliped() && bXAxis) {
            // Re-applying the resolved input range to both the range and the draw range fixes the
            // x-axis to exactly what will be labeled when the chart is not clipped; a clipped
            // x-axis keeps its own draw range.
            setRangeInternal(new AxisRange(inputMinValue, inputMaxValue, -1));
            setToDrawRange(new AxisRange(inputMinValue, inputMaxValue, -1));
        }
        if (inputMinValue != CMathUtilities.getDoubleMax() && inputMaxValue != CMathUtilities.getDoubleMin() && inputMinValue <= inputMaxValue) {
            int dimension = 0;
            if (bXAxis) {
                dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - (2 * areaOffset);
            } else {
                dimension = componentHeight - parentChart.BOTTOM_MARGIN - (int) (TOP_MARGIN * 0.7) - (2 * areaOffset);
            }
            if (bXAxis) {
                // special handling for x-axis ... zooming
                int trial = 0;
                boolean failure = false;
                double inputMinValueBackup = inputMinValue;
                double inputMaxValueBackup = inputMaxValue;
                AxisRange toDrawRangeBackup = (AxisRange) toDrawRange.clone();
                boolean toDrawRangeChanged = false;
                boolean search = false;
                // While zooming, the range is widened or narrowed by 5 % until the stepping no
                // longer snaps back to the visible range it already had. For example, the range
                // 0..100 with zoomType 1 becomes -2.5..102.5. After more than six adjusting
                // passes, or a widening step that leaves getRange(), the attempt gives up.
                do {
                    search = false;
                    // Only 20 is passed here as the decimal places, while the other axes use the
                    // configured or given decimal places.
                    vsInfo = getPossibleValueStepping(inputMinValue, inputMaxValue, 20, (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                    if (zoomType != -1) {
                        if (visibleRange != null && visibleRange.getMaxValue() > visibleRange.getMinValue() && vsInfo.minimum == visibleRange.getMinValue() && vsInfo.maximum == visibleRange.getMaxValue()) {
                            if ((inputMaxValue != visibleRange.getMaxValue() || inputMinValue != visibleRange.getMinValue()) && inputMaxValue > inputMinValue) {
                                double diff = 0.05 * (inputMaxValue - inputMinValue);
                                if (zoomType == 1) {
                                    inputMinValue = inputMinValue - (diff / 2);
                                    inputMaxValue = inputMaxValue + (diff / 2);
                                    if (inputMinValue >= getRange().getMinValue() && inputMaxValue <= getRange().getMaxValue())  {
                                        search = true;
                                    } else {
                                        failure = true;
                                        break;
                                    }
                                } else {
                                    inputMinValue = inputMinValue + (diff / 2);
                                    inputMaxValue = inputMaxValue - (diff / 2);
                                    search = true;
                                }
                                setToDrawRange(new AxisRange(inputMinValue, inputMaxValue, -1));
                                toDrawRangeChanged = true;
                            }
                        }
                    }
                    if (search) {
                        if (trial > 5) {
                            failure = true;
                            break;
                        }
                        trial++;
                    }
                } while (search);
                // On failure the draw range is restored and the stepping is recomputed from the
                // unzoomed input, so a failed zoom leaves the axis as it was.
                if (failure) {
                    if (toDrawRangeChanged) {
                        setToDrawRange(toDrawRangeBackup);
                    }
                    vsInfo = getPossibleValueStepping(inputMinValueBackup, inputMaxValueBackup, 20, (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                }
            } else {
                if (axisLabelingComputationBase != null && axisLabelingComputationBase.getSteppings() != null) {
                    vsInfo = getPossibleUniversalStepping(inputMinValue, inputMaxValue, axisLabelingComputationBase.getDecimalPlaces(), axisLabelingComputationBase.getBaseValue(), axisLabelingComputationBase.getSteppings(), (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                } else {
                    vsInfo = getPossibleValueStepping(inputMinValue, inputMaxValue, decimalPlaces, (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                }
            }
            double minimumValue;
            double maximumValue;
            //
            // deal with exceptional case 1: minimum value == maximum value
            //
            double minimumInterimValue = Double.NaN;
            // A stepping that collapses to one non-zero value gets one step of padding on each
            // side, so the single value sits in the middle. minimumInterimValue then marks that
            // value as the first inner tick.
            if (vsInfo.minimum == vsInfo.maximum && vsInfo.minimum != 0) {
                vsInfo.step = 1.0;
                minimumValue = vsInfo.minimum - vsInfo.step;
                maximumValue = vsInfo.maximum + vsInfo.step;
                minimumInterimValue = vsInfo.minimum;
            } // ... deal with exceptional case 2: step == infinity or step <= 0
            else if (Double.isInfinite(vsInfo.step) || vsInfo.step <= 0) {
                minimumValue = vsInfo.minimum;
                maximumValue = vsInfo.maximum;
                minimumInterimValue = minimumValue;
            } // ... deal with normal values
            // determine min/max value at the beginning of the computation
            else if (exactMatchMin || exactMatchMax) {
                double tmpValue;
                if (exactMatchMin) {
                    minimumValue = inputMinValue;
                    tmpValue = Math.floor(minimumValue / vsInfo.step);
                    minimumInterimValue = tmpValue * vsInfo.step + vsInfo.step;
                } else {
                    minimumValue = vsInfo.minimum;
                    minimumInterimValue = minimumValue + vsInfo.step;
                }
                if (exactMatchMax) {
                    maximumValue = inputMaxValue;
                } else {
                    maximumValue = vsInfo.maximum;
                }
            } else {
                minimumValue = vsInfo.minimum;
                maximumValue = vsInfo.maximum;
                minimumInterimValue = minimumValue + vsInfo.step;
            }
            // update axis settings
            for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
                if (axisType.intValue() == TAxis.AC_YA[ya].intValue()) {
                    parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisChartMin = minimumValue;
                    parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisChartMax = maximumValue;
                    parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisChartStep = vsInfo.step;
                    break;
                }
            }
            // ... compute v0 and k0
            if (minimumValue != maximumValue || (minimumValue == maximumValue && minimumValue == 0.0)) {
                doDraw = true;
                // Half the label height is reserved at the ends so that end labels are not
                // clipped. A standalone renderer supplies asymmetric top and bottom margins;
                // otherwise half the font height is used on both sides.
                double _halftFMHeightTop = 0.0;
                double _halftFMHeightBottom = 0.0;
                TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
                if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
                     TAxis axis = (TAxis) this;
                     TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize(axis);
                     int[] deltaXY = getAxisLabelDeltas(axisLabelRenderer, axis, null, axisLabelSize);
                     if (deltaXY[1] > 0) {
                         _halftFMHeightTop = deltaXY[1];
                         _halftFMHeightBottom = axisLabelSize.getRotatedHeight()-deltaXY[1];
                     }
                } else {
                    _halftFMHeightTop = CFontUtil.getHeight(null, g2d) / 2.0;
                    _halftFMHeightBottom = _halftFMHeightTop;
                }
                // ... ... compute v0 and k0
                v0 = minimumValue;
                if (minimumValue == maximumValue) {
                    k0 = Double.POSITIVE_INFINITY;
                } else {
                    // k0 is the number of pixels per user unit. For example, with 400 px of space,
                    // 10 px reserved and a range of 0..50, k0 is 390 / 50 = 7.8.
                    k0 = (dimension - _halftFMHeightTop) / (maximumValue - minimumValue);
                    // ... ... if k0 falls below the required minimum, shrink the maximum value so that k0Min is kept
                    // and recompute the stepping
                    if (!Double.isNaN(k0Min) && k0 < k0Min) {
                        k0MinReached = true;
                        double minDiff = ((dimension - _halftFMHeightTop) / k0Min);
                        double valDiff = (maximumValue - minimumValue) - minDiff;
                        if (exactMatchMax && valDiff != 0) {
                            exactMatchMax = false;
                        }
                        maximumValue -= valDiff;
                        if (axisLabelingComputationBase != null && axisLabelingComputationBase.getSteppings() != null) {
                            vsInfo = getPossibleUniversalStepping(minimumValue, maximumValue, axisLabelingComputationBase.getDecimalPlaces(), axisLabelingComputationBase.getBaseValue(), axisLabelingComputationBase.getSteppings(), (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                        } else {
                            vsInfo = getPossibleValueStepping(minimumValue, maximumValue, decimalPlaces, (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                        }
                        if (vsInfo.minimum == vsInfo.maximum && vsInfo.minimum != 0) {
                            vsInfo.step = 1.0;
                            minimumValue = vsInfo.minimum - vsInfo.step;
                            maximumValue = vsInfo.maximum + vsInfo.step;
                            minimumInterimValue = vsInfo.minimum;
                        } // ... deal with exceptional case 2: step == infinity or step <= 0
                        else if (Double.isInfinite(vsInfo.step) || vsInfo.step <= 0) {
                            minimumValue = vsInfo.minimum;
                            maximumValue = vsInfo.maximum;
                            minimumInterimValue = minimumValue;
                        } // ... deal with normal values
                        // determine min/max value at the beginning of the computation
                        else if (exactMatchMin || exactMatchMax) {
                            double tmpValue;
                            if (exactMatchMin) {
                                minimumValue = inputMinValue;
                                tmpValue = Math.floor(minimumValue / vsInfo.step);
                                minimumInterimValue = tmpValue * vsInfo.step + vsInfo.step;
                            } else {
                                minimumValue = vsInfo.minimum;
                                minimumInterimValue = minimumValue + vsInfo.step;
                            }
                            if (exactMatchMax) {
                                maximumValue = inputMaxValue;
                            } else {
                                maximumValue = vsInfo.maximum;
                            }
                        } else {
                            minimumValue = vsInfo.minimum;
                            maximumValue = vsInfo.maximum;
                            minimumInterimValue = minimumValue + vsInfo.step;
                        }
                        // update axis settings
                        for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
                            if (axisType.intValue() == TAxis.AC_YA[ya].intValue()) {
                                parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisChartMin = minimumValue;
                                parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisChartMax = maximumValue;
                                parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisChartStep = vsInfo.step;
                                break;
                            }
                        }
                        v0 = minimumValue;
                        k0 = (dimension - _halftFMHeightTop) / (maximumValue - minimumValue);
                        setToDrawRange(new AxisRange(minimumValue, maximumValue, -1));
                    } else {
                        k0MinReached = false;
                    }
                }
                //
                // start final part of computation
                //
                visibleStep = vsInfo.step;
                // These pixel bounds decide label overlap. A label whose top would pass the bottom
                // of the maximum label is kept as a tick but not drawn.
                int minimumTopPos = (int) (CMathUtilities.getPosition(minimumValue, v0, k0, dimension, bMirrored) + _halftFMHeightTop);
                int maximumBottomPos = (int) (CMathUtilities.getPosition(maximumValue, v0, k0, dimension, bMirrored) - _halftFMHeightBottom);
                labels = new Vector();
                // Here the minimum and maximum carry hidden ticks, and only the single middle
                // value is drawn; visibleRange ends up spanning the rounded outer values.
                if (vsInfo.minimum == vsInfo.maximum) {
                    //
                    // deal with exceptional case 1: minimumValue == maximumValue
                    //
                    ChartLabel clMin = new ChartLabel();
                    clMin.value = CMathUtilities.round(minimumValue, 3L);
                    visibleRange.setMinValue(clMin.value);
                    clMin.drawLabel = false;
                    labels.add(clMin);
                    ChartLabel chartLabel = new ChartLabel();
                    chartLabel.value = CMathUtilities.round(vsInfo.minimum, 3L);
                    visibleRange.setMinValue(chartLabel.value);
                    visibleRange.setMaxValue(chartLabel.value);
                    chartLabel.drawLabel = true;
                    labels.add(chartLabel);
                    ChartLabel clMax = new ChartLabel();
                    clMax.value = CMathUtilities.round(maximumValue, 3L);
                    visibleRange.setMaxValue(clMax.value);
                    clMax.drawLabel = false;
                    labels.add(clMax);
                } else {
                    ChartLabel clMin = new ChartLabel();
                    clMin.value = CMathUtilities.round(minimumValue, 3L);
                    visibleRange.setMinValue(clMin.value);
                    clMin.drawLabel = true;
                    labels.add(clMin);
                    // The first loop finds how many ticks must be skipped between drawn labels. It
                    // counts the overlapping ticks ("openings") until two labels have been drawn.
                    // The second loop then repeats that pattern evenly, drawing one label and
                    // hiding the next "openings" ticks, so the visible labels stay uniformly
                    // spaced.
                    if (vsInfo.step > 0 && Double.isInfinite(vsInfo.step) == false) {
                        int previousTopPos = minimumTopPos;
                        double tmpValue = minimumInterimValue;
                        int openings = 0;
                        int labelCycle = 1;
                        int takeLabelCycle = 2;
                        while (tmpValue < maximumValue) {
                            int currentTopPos;
                            int currentBottomPos = (int) (CMathUtilities.getPosition(CMathUtilities.round(tmpValue, 3L), v0, k0, dimension, bMirrored) - _halftFMHeightBottom);
                            ChartLabel cl = new ChartLabel();
                            boolean toAdd = true;
                            currentTopPos = (int) (CMathUtilities.getPosition(CMathUtilities.round(tmpValue, 3L), v0, k0, dimension, bMirrored) + _halftFMHeightTop);
                            if (currentTopPos > maximumBottomPos) {
                                cl.value = CMathUtilities.round(tmpValue, 3L);
                                cl.drawLabel = false;
                                labels.add(cl);
                                tmpValue = tmpValue + vsInfo.step;
                                toAdd = false;
                            }
                            if (toAdd) {
                                if (currentBottomPos < previousTopPos) {
                                    cl.value = CMathUtilities.round(tmpValue, 3L);
                                    cl.drawLabel = false;
                                    labels.add(cl);
                                    openings++;
                                    tmpValue = tmpValue + vsInfo.step;
                                } else {
                                    cl.value = CMathUtilities.round(tmpValue, 3L);
                                    cl.drawLabel = true;
                                    labels.add(cl);
                                    previousTopPos = (int) (CMathUtilities.getPosition(CMathUtilities.round(tmpValue, 3L), v0, k0, dimension, bMirrored) + _halftFMHeightTop);
                                    tmpValue = tmpValue + vsInfo.step;
                                    if (labelCycle >= takeLabelCycle) {
                                        break;
                                    }
                                    labelCycle++;
                                    openings = 0;
                                }
                            }
                        }
                        int counter = 0;
                        while (tmpValue < maximumValue) {
                            int currentTopPos;
                            int currentBottomPos = (int) (CMathUtilities.getPosition(CMathUtilities.round(tmpValue, 3L), v0, k0, dimension, bMirrored) - _halftFMHeightBottom);
                            ChartLabel cl = new ChartLabel();
                            boolean toAdd = true;
                            currentTopPos = (int) (CMathUtilities.getPosition(CMathUtilities.round(tmpValue, 3L), v0, k0, dimension, bMirrored) + _halftFMHeightTop);
                            if (currentTopPos > maximumBottomPos) {
                                cl.value = CMathUtilities.round(tmpValue, 3L);
                                cl.drawLabel = false;
                                labels.add(cl);
                                tmpValue = tmpValue + vsInfo.step;
                                toAdd = false;
                            }
                            if (toAdd) {
                                if (counter < openings) {
                                    cl.value = CMathUtilities.round(tmpValue, 3L);
                                    cl.drawLabel = false;
                                    labels.add(cl);
                                    counter++;
                                    tmpValue = tmpValue + vsInfo.step;
                                } else {
                                    cl.value = CMathUtilities.round(tmpValue, 3L);
                                    cl.drawLabel = true;
                                    labels.add(cl);
                                    previousTopPos = (int) (CMathUtilities.getPosition(CMathUtilities.round(tmpValue, 3L), v0, k0, dimension, bMirrored) + _halftFMHeightTop);
                                    counter = 0;
                                    tmpValue = tmpValue + vsInfo.step;
                                }
                            }
                        }
                    }
                    ChartLabel clMax = new ChartLabel();
                    clMax.value = CMathUtilities.round(maximumValue, 3L);
                    visibleRange.setMaxValue(clMax.value);
                    clMax.drawLabel = true;
                    labels.add(clMax);
                }
                // A standalone renderer handles overlap itself, so every label is marked for
                // drawing. hasTrailing records whether any drawn label has a fractional part.
                for (int i = 0; i < labels.size(); i++) {
                    ChartLabel cl = (ChartLabel) labels.elementAt(i);
                    if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
                        cl.drawLabel = true;
                    }
                    if (cl.drawLabel) {
                        hasTrailing |= Math.floor(cl.value) != cl.value;
                    }
                }
            }
        }
        return new PreDrawAxisAutoValueLabelsResult(doDraw, labels, hasTrailing, inputMinValue, vsInfo);
    }
}
