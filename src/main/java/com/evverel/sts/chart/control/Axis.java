package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import com.evverel.sts.chart.control.utilities.CStringBuffer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

class Axis {
    private static final Color GRID_COLOR = new Color(144, 144, 144, 128);

    private static final double MINIMUM_STEP_WIDTH = (1.0 / 1000);

    static final int AT_TIMEAXIS = 1;

    private int axisDataType = -1;

    private int axisDataTypeReal = -1;

    /** the parent chart */
    ChartComponent parentChart;

    private double[] possibleValueSteppings = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    static final double DEFAULT_BREAK_VALUE = 65535;

    /** possible steps of the time axis in seconds */
    static int[] possibleTimeSteppings = { 1, 2, 3, 5, 10, 15, 20, 30, 60,
            120, 180, 300, 600, 900, 1200, 1800, 3600, 7200, 14400,
            21600, 43200, 86400, 172800, 345600, 604800, 1209600, 2419200, 7862400, 15724800, 31449600,
    };

    private Integer axisType;

    private String axisLabel = null;

    private double[] coords = null;

    private String[] refs = null;

    /** ArrayList with axis scala values' symbol icons in Y-direction */
    private ArrayList bitmaps;

    /** ArrayList with axis scala values' label text in Y-direction */
    private ArrayList labels;

    /** range of the axis */
    private AxisRange range = null;

    /** visible range of the axis */
    private AxisRange visibleRange = null;

    private double visibleStep = Double.NaN;

    /** range used for painting */
    private AxisRange toDrawRange = null;

    /** true, if bitmaps or labels have changed */
    private boolean labelsBitmapsChanged = false;

    protected double minRange = Double.NaN;

    protected double maxRange = Double.NaN;

    private double minLimit = Double.NaN;

    private double maxLimit = Double.NaN;

    private int maxIconWidth = 0;

    private int maxIconHeight = 0;

    private int maxLabelWidth = 0;

    private int maxLabelHeight = 0;

    private int e0 = 0;

    private double v0 = 0;

    /** currently used scale factor for diagrams */
    private double k0 = 0;

    /** the minimum scalefactor */
    private double k0Min = Double.NaN;

    /** true if minimum scale factor is reached */
    private boolean k0MinReached = false;

    private boolean showZeroPoint = true;

    /** upper spacing for line graphic */
    private int TOP_MARGIN = 0;

    private int axisXLinePos = Integer.MIN_VALUE;

    private int axisY0LinePos = Integer.MIN_VALUE;

    private int axisY1LinePos = Integer.MIN_VALUE;

    private int axisY2LinePos = Integer.MIN_VALUE;

    private int axisY3LinePos = Integer.MIN_VALUE;

    private Stroke dashLineStroke = null;

    /** clipping rectangle for incomplete diagram (time axis) */
    private Rectangle serieIncompleteRect = null;

    /** clipping rectangle for incomplete diagram (left) */
    private Rectangle serieLeftIncompleteRect = null;

    /** clipping rectangle for incomplete diagram (right) */
    private Rectangle serieRightIncompleteRect = null;

    /** true if range has been set */
    private boolean rangeSet = false;

    /** true, if minStep has been reached */
    private boolean minStepReached = false;

    private boolean cliped = false;

    /** step values for marker on axis */
    private double[] markerValues = null;

    /** step position for marker on axis */
    private int[] markerPositions = null;

    Vector axisLabels = new Vector();

    Hashtable axisLabelsHash = new Hashtable();

    protected int[] linePositions = { Integer.MIN_VALUE, Integer.MIN_VALUE};

    /**
     * horizontal line positions in y-direction(0) / vertical line position in
     * x-direction(1)
     */
    protected double[] valuePositions = { Double.NaN, Double.NaN};

    /**
     * constructor
     * 
     * @param parent
     *            the parent chart
     * @param type
     *            type of axis
     */
    Axis(final ChartComponent parent, final Integer type) {
        super();
        range = new AxisRange();
        visibleRange = new AxisRange();
        toDrawRange = new AxisRange();
        parentChart = parent;
        axisType = type;
        bitmaps = new ArrayList();
        labels = new ArrayList();
        // Standalone mode starts with data type 3 for both the shown and the real type; otherwise
        // both stay -1 until set.
        if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
            setAxisDataType(3);
            setAxisDataTypeReal(3);
        }
    }

    void axisHidden() {
        // MIN_VALUE and NaN mark the positions as unset, and the chart is told that the abscissa
        // changed.
        linePositions[0] = Integer.MIN_VALUE;
        linePositions[1] = Integer.MIN_VALUE;
        valuePositions[0] = Double.NaN;
        valuePositions[1] = Double.NaN;
        ((TAxis) this).getChart().abscissaChanged();
    }

    /**
     * @param showZeroPoint
     *            The showZeroPoint to set.
     */
    void showZeroPoint(boolean showZeroPoint) {
        this.showZeroPoint = showZeroPoint;
    }

    /**
     * @return int
     */
    int getAxisDataType() {
        return axisDataType;
    }

    /**
     * @return int
     */
    int getAxisDataTypeReal() {
        return axisDataTypeReal;
    }

    /**
     * @param toSet
     *            data type to set
     */
    void setAxisDataType(final int toSet) {
        axisDataType = toSet;
    }

    /**
     * @param toSet
     *            data type to set
     */
    void setAxisDataTypeReal(final int toSet) {
        axisDataTypeReal = toSet;
    }

    /**
     * @param set
     */
    void setCliped(final boolean set) {
        cliped = set;
    }

    /**
     * @return <code>boolean</code>
     */
    boolean isCliped() {
        boolean ret = false;

        // Clipping is reported only in standalone mode; otherwise this is always false.
        if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
            ret = cliped;
        }
        return ret;
    }

    /**
     * @return double[]
     */
    double[] getMarkerValues() {
        return markerValues;
    }

    /**
     * @return markerPosition
     */
    int[] getMarkerPositions() {
        return markerPositions;
    }

    /**
     * @return the axis label
     */
    String getAxisLabel() {
        return axisLabel;
    }

    /**
     * @param axisLabeltoSet
     */
    void setAxisLabel(final String axisLabeltoSet) {
        axisLabel = axisLabeltoSet;
    }

    public String getAxisExt() {
        return parentChart.getAxisExt(getId());
    }

    /**
     * @return <code>boolean</code>
     */
    boolean isMinStepReached() {
        return minStepReached;
    }

    /**
     * @param lowerBoundary
     *            the minRange to set
     * @param upperBoundary
     *            the maxRange to set
     */
    void setAxisRange(final double lowerBoundary, final double upperBoundary) {
        minRange = lowerBoundary;
        maxRange = upperBoundary;
    }

    /**
     * @param minLim
     * @param maxLim
     */
    void setAxisLimits(final double minLim, final double maxLim) {
        minLimit = minLim;
        maxLimit = maxLim;
    }

    /**
     * @return the serieIncompleteRect
     */
    Rectangle getSerieIncompleteRect() {
        return serieIncompleteRect;
    }

    /**
     * @param serieIncompleteRect
     *            the serieIncompleteRect to set
     */
    private void setSerieIncompleteRect(final Rectangle serieIncompleteRect) {
        this.serieIncompleteRect = serieIncompleteRect;
    }

    /**
     * @return the serieLeftIncompleteRect
     */
    Rectangle getSerieLeftIncompleteRect() {
        return serieLeftIncompleteRect;
    }

    /**
     * @return the serieRightIncompleteRect
     */
    Rectangle getSerieRightIncompleteRect() {
        return serieRightIncompleteRect;
    }

    /**
     * @return the TOP_MARGIN
     */
    int getAxisTopMargin() {
        return TOP_MARGIN;
    }

    /**
     * @return int
     */
    int getAxisLinePos() {
        int ret = Integer.MIN_VALUE;

        // Each axis id has its own line position field. An unknown id returns MIN_VALUE, the unset
        // marker.
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            ret = axisXLinePos;
        } else if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
            ret = axisY0LinePos;
        } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
            ret = axisY1LinePos;
        } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
            ret = axisY2LinePos;
        } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
            ret = axisY3LinePos;
        }
        return ret;
    }

    /**
     * calculates the possible minimum, maximum and step values for value axis
     * 
     * @param minimum
     *            minimum value
     * @param maximum
     *            maximum value
     * @param decimalPlaces
     *            number of decimal places
     * @param chartWidth
     *            chart width to view
     * @param locGraphics
     *            graphics object
     * @return <code>SteppingInfo</code> step, minimum and maximum values
     */
    private SteppingInfo getPossibleValueStepping(double minimum, double maximum, int decimalPlaces,
            final int chartWidth, final Graphics2D locGraphics) {
        double step = Double.NaN;
        double minStep = Double.NaN;
        int labelDim = 0;
        SteppingInfo ret = new SteppingInfo();

        // A user step on the X axis bypasses the whole search, and minStepReached keeps its
        // previous value.
        if ((axisType.intValue() == TAxis.AC_X.intValue())
                && parentChart.curSettings.getAxisSettings(TAxis.AC_X).useAxisStep) {
            ret.step = parentChart.curSettings.getAxisSettings(TAxis.AC_X).axisUserStep;
            ret.minimum = minimum;
            ret.maximum = maximum;
        } else {
            minStepReached = false;
            if (axisType.intValue() == TAxis.AC_X.intValue()) {
                minStep = parentChart.getMinDistance();
            }
            // An infinite minimum distance counts as the minimum step being reached at once, and
            // is otherwise ignored like NaN.
            if (Double.isInfinite(minStep)) {
                minStepReached = true;
                minStep = Double.NaN;
            }
            ret.step = Double.POSITIVE_INFINITY;
            ret.minimum = minimum;
            ret.maximum = maximum;

            for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
                if ((axisType.intValue() == TAxis.AC_YA[ya].intValue())
                        && parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).useAxisStep
                        && !Double.isNaN(parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUserStep)) {
                    step = parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUserStep;

                    break;
                }
            }
            // A user step given on the matching Y axis skips the search but keeps the unsnapped
            // bounds.
            if (Double.isNaN(step)) {
                double range = maximum - minimum;

                if ((range > 0) && (chartWidth > 0) && (locGraphics != null) && (possibleValueSteppings != null)
                        && (possibleValueSteppings.length > 0)) {
                    boolean found = false;
                    double lastStep = ret.step;
                    double lastMinimum = ret.minimum;
                    double lastMaximum = ret.maximum;
                    // Walks decades from the power of the range down to -decimalPlaces, and within
                    // each decade from the largest multiplier 9 down to 1, so candidate steps only
                    // shrink. For example, a range of 37 with two decimal places tries 90
                    // (skipped, larger than the range), 80, ..., 10, 9, ..., 1, 0.9, ... and stops
                    // at 0.01 at the latest.
                    for (int power = (int) CMathUtilities.getPower(range); (power >= -decimalPlaces) && !found; power--) {
                        for (int step1 = possibleValueSteppings.length - 1; (step1 >= 0) && !found; step1--) {
                            if (range >= (Math.pow(10, power) * possibleValueSteppings[step1])) {
                                double stepTmp = Math.pow(10, power) * possibleValueSteppings[step1];
                                // The candidate bounds are snapped outward to multiples of the
                                // step. For example, minimum 3.2, maximum 17.5 and step 5 give 0
                                // and 20, so count below is 4.
                                int factor = (int) Math.floor(minimum / stepTmp);
                                double minimumTmp = factor * stepTmp;

                                factor = (int) Math.ceil(maximum / stepTmp);
                                double maximumTmp = factor * stepTmp;

                                if (maximumTmp > minimumTmp) {
                                    TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();

                                    if (ChartBaseConfigurationInterface.getInstance().isStandalone()
                                            && (axisLabelRenderer != null)) {
                                        if (axisType.intValue() == TAxis.AC_X.intValue()) {
                                            labelDim = (int) Math.ceil(axisLabelRenderer.getMaximumLabelSize((TAxis) this)
                                                    .getLabelDistance());
                                        } else {
                                            labelDim = (int) Math.ceil(axisLabelRenderer.getMaximumLabelSize((TAxis) this)
                                                    .getLabelDistance());
                                        }
                                    } else {
                                        if (axisType.intValue() == TAxis.AC_X.intValue()) {
                                            int maxPlaces = getMaxPlaces(minimumTmp, maximumTmp, power);
                                            CStringBuffer strTmp = new CStringBuffer();
                                            // The label width is estimated from a string of '8'
                                            // characters as long as the widest bound can print.
                                            for (int i = 0; i < maxPlaces; i++) {
                                                strTmp.append('8');
                                            }
                                            labelDim = (int) Math.ceil(ChartBaseConfigurationInterface.getInstance()
                                                    .getXAxisLWF() * CFontUtil.getWidth(strTmp.toString(), locGraphics));
                                        } else {
                                            labelDim = (int) Math.ceil(ChartBaseConfigurationInterface.getInstance()
                                                    .getYAxisLHF() * CFontUtil.getHeight(null, locGraphics));
                                        }
                                    }
                                    // The number of intervals, not labels; the fencepost label is
                                    // not counted here, unlike the time and universal variants.
                                    int count = (int) ((maximumTmp - minimumTmp) / stepTmp);

                                    // The first step whose labels no longer fit ends the search,
                                    // and the previous, larger step that still fit is returned. If
                                    // even the first candidate does not fit, lastStep is still
                                    // infinite and the whole snapped range becomes one step.
                                    if ((labelDim * count) > chartWidth) {
                                        found = true;
                                    } else if (stepTmp < MINIMUM_STEP_WIDTH) {
                                        found = true;
                                        minStepReached = true;
                                    } else {
                                        lastStep = stepTmp;
                                        lastMinimum = minimumTmp;
                                        lastMaximum = maximumTmp;
                                        // When the chart reports a minimum data distance, the
                                        // search stops at the first step that divides it to within
                                        // MINIMUM_STEP_WIDTH. For example, a minimum distance of
                                        // 15 stops at step 5 (ratio 3), while 4 (ratio 3.75) is
                                        // passed over.
                                        if (!Double.isNaN(minStep)) {
                                            if (stepTmp <= minStep) {
                                                double epsilon = MINIMUM_STEP_WIDTH;
                                                int c0 = (int) Math.round(minStep / stepTmp);
                                                double c1 = minStep / stepTmp;
                                                double distance = Math.abs(c0 - c1);
                                                if (distance < epsilon) {
                                                    found = true;
                                                    minStepReached = true;
                                                }
                                            }
                                        } else if ((power - 1 < -decimalPlaces) && (step1 - 1 < 0)) {
                                            found = true;
                                            minStepReached = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // If nothing set found (no candidate fitted the range), the unsnapped bounds
                    // and an infinite step are returned.
                    if (found) {
                        if (Double.isInfinite(lastStep)) {
                            ret.step = lastMaximum - lastMinimum;
                        } else {
                            ret.step = lastStep;
                        }
                        ret.minimum = lastMinimum;
                        ret.maximum = lastMaximum;
                    }
                }
            } else {
                ret.step = step;
                ret.minimum = minimum;
                ret.maximum = maximum;
            }
        }
        return ret;
    }

    /**
     * @param minimum
     *            minimum value
     * @param maximum
     *            maximum value
     * @param chartWidth
     *            chart width to view
     * @param locGraphics
     *            graphics object
     * @return <code>SteppingInfo</code>
     */
    private SteppingInfo getPossibleTimeStepping(final double minimum, final double maximum, final int chartWidth,
            final Graphics2D locGraphics) {
        minStepReached = false;
        // Bounds are widened to whole seconds before the search, and stay so even when nothing is
        // found.
        int minSeconds = (int) Math.floor(minimum);
        int maxSeconds = (int) Math.ceil(maximum);
        double minStep = Double.NaN;

        minStep = parentChart.getMinDistance();
        if (!Double.isNaN(minStep)) {
            if (Double.isInfinite(minStep)) {
                minStepReached = true;
                minStep = Double.NaN;
            }
        }
        SteppingInfo ret = new SteppingInfo();
        ret.step = Double.POSITIVE_INFINITY;
        ret.minimum = minSeconds;
        ret.maximum = maxSeconds;
        int labelDim = 0;
        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        if (ChartBaseConfigurationInterface.getInstance().isStandalone() && (axisLabelRenderer != null)) {
            labelDim = (int) Math.ceil(axisLabelRenderer.getMaximumLabelSize((TAxis) this).getLabelDistance());
        } else {
            labelDim = (int) Math.ceil(ChartBaseConfigurationInterface.getInstance().getXAxisLWF()
                    * CFontUtil.getWidth("88.88.8888", locGraphics));
        }
        // Only the X axis is stepped by time; other axes return an infinite step with the rounded
        // bounds.
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            int range = maxSeconds - minSeconds;

            if ((range > 0) && (chartWidth > 0) && (locGraphics != null) && (possibleTimeSteppings != null)
                    && (possibleTimeSteppings.length > 0)) {
                boolean found = false;
                double lastStep = ret.step;
                double lastMinimum = ret.minimum;
                double lastMaximum = ret.maximum;
                // Adds one because n label widths span n+1 labels at the edges. For example, a
                // width of 500 and a labelDim of 90 allow 6 labels. A labelDim of 0 would throw
                // here.
                int maxLabelCount = (chartWidth / labelDim) + 1;

                // Steps are tried from the largest (about one year in seconds) down to 1 second.
                // The first step producing too many labels stops the search, and the last fitting
                // one is kept.
                for (int step = possibleTimeSteppings.length - 1; (step >= 0) && !found; step--) {
                    if (range >= possibleTimeSteppings[step]) {
                        int beginSeconds = (int) Math.round(getPreviousTime(minSeconds, possibleTimeSteppings[step],
                                true));
                        int endSeconds = (int) Math.round(getNextTime(maxSeconds, possibleTimeSteppings[step], true));
                        // The count includes both end labels. For example, 0..3600 with step 900
                        // gives 5.
                        int labelCount = ((endSeconds - beginSeconds) / possibleTimeSteppings[step]) + 1;

                        if (labelCount > maxLabelCount) {
                            found = true;
                        } else {
                            lastStep = possibleTimeSteppings[step];
                            lastMinimum = beginSeconds;
                            lastMaximum = endSeconds;
                            // Step 0 is the smallest entry (1 second), so the search cannot go
                            // further.
                            if (step == 0) {
                                found = true;
                                minStepReached = true;
                            }
                            if (!Double.isNaN(minStep)) {
                                double stepTmp = possibleTimeSteppings[step];
                                if (stepTmp <= minStep) {
                                    double epsilon = MINIMUM_STEP_WIDTH;
                                    int c0 = (int) Math.round(minStep / stepTmp);
                                    double c1 = minStep / stepTmp;
                                    double distance = Math.abs(c0 - c1);
                                    if (distance < epsilon) {
                                        found = true;
                                        minStepReached = true;
                                    }
                                }
                            }
                        }
                    }
                }
                if (found) {
                    ret.step = lastStep;
                    ret.minimum = lastMinimum;
                    ret.maximum = lastMaximum;
                }
            }
        }
        return ret;
    }

    /**
     * @param minimum
     *            minimum value
     * @param maximum
     *            maximum value
     * @param decimalPlaces
     *            number of decimal places
     * @param baseValue
     *            base value
     * @param steppings
     *            possible step values
     * @param chartWidth
     *            chart width to view
     * @param locGraphics
     *            graphics object
     * @return <code>SteppingInfo</code>
     */
    private SteppingInfo getPossibleUniversalStepping(final double minimum, final double maximum,
            final int decimalPlaces, final double baseValue, final double[] steppings, final int chartWidth,
            final Graphics2D locGraphics) {
        minStepReached = false;
        double minStep = parentChart.getMinDistance();
        if (!Double.isNaN(minStep)) {
            if (Double.isInfinite(minStep)) {
                minStepReached = true;
                minStep = Double.NaN;
            }
        }
        double factor = Math.pow(10, decimalPlaces);
        // Truncates the bounds to decimalPlaces digits by printing the scaled integer and
        // re-inserting the decimal point. This assumes the printed integer has more digits than
        // decimalPlaces; otherwise substring throws.
        String minTmp = "" + (int) Math.floor(minimum * factor);
        String maxTmp = "" + (int) Math.ceil(maximum * factor);
        double minValue = Double.parseDouble(minTmp.substring(0, minTmp.length() - decimalPlaces) + "."
                + minTmp.substring(minTmp.length() - decimalPlaces));
        double maxValue = Double.parseDouble(maxTmp.substring(0, maxTmp.length() - decimalPlaces) + "."
                + maxTmp.substring(maxTmp.length() - decimalPlaces));
        SteppingInfo ret = new SteppingInfo();
        boolean found = false;
        double lastStep = Double.NaN;
        double lastMinimum = Double.NaN;
        double lastMaximum = Double.NaN;

        ret.step = Double.POSITIVE_INFINITY;
        ret.minimum = minValue;
        ret.maximum = maxValue;

        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        // Unlike the other two variants, this one requires a label renderer and does not check it
        // for null.
        int labelDim = (int) Math.ceil(axisLabelRenderer.getMaximumLabelSize((TAxis) this).getLabelDistance());
        double range = maxValue - minValue;
        if (range > 0) {
            int maxLabelCount = (chartWidth / labelDim) + 1;
            lastStep = ret.step;
            lastMinimum = ret.minimum;
            lastMaximum = ret.maximum;

            for (int step = steppings.length - 1; (step >= 0) && !found; step--) {
                if (range >= steppings[step]) {
                    // Labels are aligned to baseValue rather than to zero, so steps count from
                    // that origin.
                    double beginValue = getPreviousValue(minValue, steppings[step], baseValue);
                    double endValue = getNextValue(maxValue, steppings[step], baseValue);
                    int labelCount = (int) ((endValue - beginValue) / steppings[step]) + 1;

                    if (labelCount > maxLabelCount) {
                        found = true;
                    } else {
                        lastStep = steppings[step];
                        lastMinimum = beginValue;
                        lastMaximum = endValue;
                        if (step == 0) {
                            found = true;
                            minStepReached = true;
                        }
                        if (!Double.isNaN(minStep)) {
                            double stepTmp = steppings[step];
                            if (stepTmp <= minStep) {
                                double epsilon = MINIMUM_STEP_WIDTH;
                                int c0 = (int) Math.round(minStep / stepTmp);
                                double c1 = minStep / stepTmp;
                                double distance = Math.abs(c0 - c1);
                                if (distance < epsilon) {
                                    found = true;
                                    minStepReached = true;
                                }
                            }
                        }
                    }
                }
            }
            if (found) {
                ret.step = lastStep;
                ret.minimum = lastMinimum;
                ret.maximum = lastMaximum;
            }
        }
        return ret;
    }

    /**
     * @param value
     *            value
     * @param step
     *            step
     * @param baseValue
     *            base value
     * @return <code>double</code>
     */
    private double getPreviousValue(final double value, final double step, final double baseValue) {
        double ret = value;

        if (value > baseValue) {
            // Rounds toward baseValue on the lower side. For example, value 17, step 5, base 2
            // gives 2+3*5=17, and value 18 gives 17.
            ret = baseValue + (int) ((value - baseValue) / step) * step;
        } else if (value < baseValue) {
            // Below the base, the ceiling pushes further down. For example, value -4, step 5, base
            // 2 gives 2-2*5=-8.
            ret = baseValue - (int) Math.ceil((baseValue - value) / step) * step;
        }
        return ret;
    }

    /**
     * @param value
     *            value
     * @param step
     *            step
     * @param baseValue
     *            base value
     * @return <code>double</code>
     */
    private double getNextValue(final double value, final double step, final double baseValue) {
        double ret = value;

        if (value > baseValue) {
            // Mirror of getPreviousValue. For example, value 18, step 5, base 2 gives 2+4*5=22.
            ret = baseValue + (int) Math.ceil((value - baseValue) / step) * step;
        } else if (value < baseValue) {
            ret = baseValue - (int) ((baseValue - value) / step) * step;
        }
        return ret;
    }

    /**
     * Estimates the characters needed to print the wider bound. A sign adds one, digits come from
     * the power, and for pow<=0 it adds a decimal point plus |pow| decimals. For example, min -3,
     * max 120, pow 1 gives 3 digits.
     */
    private int getMaxPlaces(final double minPar, final double maxPar, final int pow) {
        int offset = 0;

        double minimum = minPar;
        double maximum = maxPar;
        if (pow <= 0) {
            // For example, pow -2 adds 3 characters: the point and two decimals.
            offset = Math.abs(pow) + 1;
        }
        int minimumLength = offset;
        if (minimum != 0) {
            if (minimum < 0) {
                minimumLength++;
                minimum *= -1;
            }
            minimumLength += (int) CMathUtilities.getPower(minimum) + 1;
        } else {
            minimumLength++;
        }
        int maximumLength = offset;
        if (maximum != 0) {
            if (maximum < 0) {
                maximumLength++;
                maximum *= -1;
            }
            maximumLength += (int) CMathUtilities.getPower(maximum) + 1;
        } else {
            maximumLength++;
        }
        return Math.max(minimumLength, maximumLength);
    }

    /**
     * @return the axis type
     */
    Integer getId() {
        return axisType;
    }

    /**
     * @return <code>AxisRange</code>
     */
    AxisRange getRange() {
        // Returns a clone, so callers cannot change the stored range. The same holds for the other
        // range getters and setters.
        return (AxisRange) range.clone();
    }

    /**
     * gets the visisble range (without step)
     * 
     * @return <code>AxisRange</code> visible range
     */
    AxisRange getVisibleRange() {
        return (AxisRange) visibleRange.clone();
    }

    /**
     * @return <code>AxisRange</code>
     */
    AxisRange getToDrawRange() {
        return getToDrawRange(false);
    }

    /**
     * @param forImage
     *            currently not used
     * @return <code>AxisRange</code>
     */
    public AxisRange getToDrawRange(final boolean forImage) {
        AxisRange ret = (AxisRange) toDrawRange.clone();
        return ret;
    }

    /**
     * @param ran
     */
    void setRange(final AxisRange ran) {
        range = (AxisRange) ran.clone();
        rangeSet = true;
    }

    /**
     * @param ran
     */
    private void setRangeInternal(final AxisRange ran) {
        // A range set explicitly through setRange is never overwritten by the automatic
        // calculation.
        if (!rangeSet) {
            range = (AxisRange) ran.clone();
        }
    }

    /**
     * @param toDraw
     */
    void setToDrawRange(final AxisRange toDraw) {
        toDrawRange = (AxisRange) toDraw.clone();
        // Y axes also publish the drawn bounds into their settings, so the drawn range and the
        // stored chart min and max stay in step.
        if (axisType.intValue() != TAxis.AC_X.intValue()) {
            for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
                if (axisType.intValue() == TAxis.AC_YA[ya].intValue()) {
                    parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisChartMin = toDraw.getMinValue();
                    parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisChartMax = toDraw.getMaxValue();
                    break;
                }
            }
        }
    }

    /**
     * @param series
     *            the TSerie
     * @param values
     *            double[] data
     * @param toDraw
     *            AxisRange
     * @param breakChart
     *            <code>true</code>, if break values are included in the range
     */
    private void mergeSerieRange(final TSeries series, final double[] values, final AxisRange toDraw,
            final boolean breakChart) {
        if ((values != null) && (toDraw != null)) {
            // Starts from the extreme opposites, so an input where every value is a break leaves
            // min above max.
            double minValue = CMathUtilities.getDoubleMax();
            double maxValue = CMathUtilities.getDoubleMin();

            for (int i = 0; i < values.length; i++) {
                // Break values mark gaps and are left out of the range unless breakChart is set.
                // Without a series, DEFAULT_BREAK_VALUE is used.
                if (breakChart || (values[i] != (series == null ? DEFAULT_BREAK_VALUE : series.getBreakValue()))) {
                    minValue = Math.min(minValue, values[i]);
                    maxValue = Math.max(maxValue, values[i]);
                }
            }
            // An already valid range is only widened, never shrunk, so several series accumulate
            // into one range.
            if (toDraw.valid()) {
                toDraw.setMinValue(Math.min(toDraw.getMinValue(), minValue));
                toDraw.setMaxValue(Math.max(toDraw.getMaxValue(), maxValue));
            } else {
                toDraw.setMinValue(minValue);
                toDraw.setMaxValue(maxValue);
            }
        }
    }

    /**
     * resets the range automatically and clears the axis
     */
    void clearAxis() {
        setRangeAuto(true, true);
    }
}
