/*
 * Keeps the state of one chart axis and paints it: the abscissa, or one of four ordinates picked
 * by axisType. It draws the axis line, its header text, tick labels, grid lines and hints that
 * more data lies outside the view. Range setters and setRangeAuto derive range and toDrawRange
 * from the series or from label lists. Each paint call then chooses a stepping, fixes the
 * value-to-pixel mapping v0, k0 and e0, fills visibleRange and the marker arrays, and draws. Most
 * paths choose between standalone mode with a label renderer and plain text drawing, and the code
 * casts this to TAxis throughout.
 */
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
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import java.awt.image.BufferedImage;
import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import java.util.TreeMap;
import java.awt.BasicStroke;
import java.awt.Dimension;
import com.evverel.sts.chart.control.compatibility.ChartProjectDefInterface;
import java.awt.Image;
import com.evverel.sts.chart.control.axis.interfaces.TAxisLabel;
import java.awt.Font;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import com.evverel.sts.chart.control.compatibility.ChartTimestampHelperInterface;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import com.evverel.sts.chart.control.compatibility.ChartZipResourceInterface;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Every method that casts this to TAxis, such as axisHidden, drawAxisLabel or the label drawers,
 * relies on the object being a TAxis; a plain Axis instance would fail with a ClassCastException
 * there.
 */
class Axis {
    /**
     * Grey at alpha 128 of 255, so grid lines are half transparent; each grid drawer sets this
     * colour only for the grid line and switches back to black right after.
     */
    private static final Color GRID_COLOR = new Color(144, 144, 144, 128);

    /**
     * Serves two roles: the finest step the value stepping search accepts (0.001), and the
     * tolerance for deciding whether the data's minimum distance is a whole multiple of a
     * candidate step.
     */
    private static final double MINIMUM_STEP_WIDTH = (1.0 / 1000);

    static final int AT_TIMEAXIS = 1;

    /**
     * Data type read by the non-standalone paint path and by xPosToValue, getLabelWidth,
     * getBorderRange and the other helpers; it chooses between time, bitmap, string and automatic
     * value labels.
     */
    private int axisDataType = TAxis.DT_UNKNOWN;

    /**
     * Data type the standalone paint path dispatches on; the constructor, setBitmaps, setLabels
     * and paint set it together with axisDataType, but each also has its own setter.
     */
    private int axisDataTypeReal = TAxis.DT_UNKNOWN;

    /** the parent chart */
    ChartComponent parentChart;

    /**
     * Mantissas for value steps; getPossibleValueStepping multiplies each by a power of ten, so at
     * exponent 2 the candidates run 900, 800 and so on down to 100 before exponent 1 is tried.
     */
    private double[] possibleValueSteppings = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Gap marker that mergeSerieRange skips when a series has no TSeries of its own; otherwise the
     * series' own break value is compared instead.
     */
    static final double DEFAULT_BREAK_VALUE = 65535;

    /** possible steps of the time axis in seconds */
    static int[] possibleTimeSteppings = { 1, 2, 3, 5, 10, 15, 20, 30, 60,
            120, 180, 300, 600, 900, 1200, 1800, 3600, 7200, 14400,
            21600, 43200, 86400, 172800, 345600, 604800, 1209600, 2419200, 7862400, 15724800, 31449600,
    };

    /**
     * Identity of this axis, compared by intValue with TAxis.AC_X and AC_Y0 to AC_Y3 throughout;
     * getId returns it and the chart's axis settings and extension texts are looked up by it.
     */
    private Integer axisType;

    /**
     * Header text stored by setAxisLabel; the drawers ask the chart for the label instead, while
     * getPreferredXLabelWidth and updateTopMargin read it through getAxisLabel.
     */
    private String axisLabel = null;

    /**
     * Last coordinate and reference arrays passed to setBitmaps or setLabels, kept so updateLocale
     * can replay them and fetch the texts and images again.
     */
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

    /**
     * Step between labels chosen by the last label computation; NaN until a drawer sets it and
     * again after setRangeAuto with reset. getBorderRange and getExtendedRange read it, so they
     * give usable bounds only after a paint.
     */
    private double visibleStep = Double.NaN;

    /** range used for painting */
    private AxisRange toDrawRange = null;

    /** true, if bitmaps or labels have changed */
    private boolean labelsBitmapsChanged = false;

    /**
     * Bounds stored by setAxisRange, NaN meaning unset. setRangeAuto overwrites the data minimum
     * or maximum with whichever is set, while preDrawAutoValueLabels clamps its input to them only
     * when both are set.
     */
    protected double minRange = Double.NaN;

    protected double maxRange = Double.NaN;

    /**
     * Bounds stored by setAxisLimits. When both are set and the x axis is not zoomed,
     * preDrawAutoValueLabels uses them as exact label bounds; when toDrawRange lies outside them,
     * paint draws the incomplete-data marker and updateTopMargin reserves room for it.
     */
    private double minLimit = Double.NaN;

    private double maxLimit = Double.NaN;

    /**
     * Largest image width and height among the bitmaps, recomputed by setBitmaps; bitmap spacing
     * uses 1.2 times the width and getPreferredXAxisHeight uses the height plus 10.
     */
    private int maxIconWidth = 0;

    private int maxIconHeight = 0;

    /**
     * Widest string label and the font height, filled by calculateMaxLabelDimensions; the width
     * only grows there and is zeroed by setLabels, so it is the widest label measured since the
     * last setLabels.
     */
    private int maxLabelWidth = 0;

    private int maxLabelHeight = 0;

    /**
     * Extra pixel shift added before a mapped x position; the exact time drawer and drawAxisLabels
     * set it to half the series bar extent plus one, or half the width for a single label, and
     * paint subtracts it when converting line ends back to values.
     */
    private int e0 = 0;

    /**
     * Value at the start of the pixel scale; with k0 as pixels per value unit it maps values to
     * positions. xPosToValue inverts the mapping as (x - left margin - area offset) / k0 + v0, and
     * paint also subtracts e0.
     */
    private double v0 = 0;

    /** currently used scale factor for diagrams */
    private double k0 = 0;

    /** the minimum scalefactor */
    private double k0Min = Double.NaN;

    /** true if minimum scale factor is reached */
    private boolean k0MinReached = false;

    /**
     * Default for stretching a value range to include zero: an all-positive range then starts at 0
     * and an all-negative one ends at 0. A labeling computation's getShowZeroPoint overrides it
     * for a single computation.
     */
    private boolean showZeroPoint = true;

    /** upper spacing for line graphic */
    private int TOP_MARGIN = 0;

    private int axisXLinePos = Integer.MIN_VALUE;

    /**
     * Pixel columns of the axis lines for getAxisLinePos, Integer.MIN_VALUE until drawn;
     * drawAxisLines stores the Y values without the xOffset shift, and grid drawers skip tick
     * positions equal to them so no grid line lies over an axis line.
     */
    private int axisY0LinePos = Integer.MIN_VALUE;

    private int axisY1LinePos = Integer.MIN_VALUE;

    private int axisY2LinePos = Integer.MIN_VALUE;

    private int axisY3LinePos = Integer.MIN_VALUE;

    /**
     * Built on first use by drawAxisAutoValueLabels for the dashed zero line and reused on later
     * paints.
     */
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

    /**
     * Read through isCliped only in standalone mode; in any other mode isCliped reports false
     * whatever was set here.
     */
    private boolean cliped = false;

    /** step values for marker on axis */
    private double[] markerValues = null;

    /** step position for marker on axis */
    private int[] markerPositions = null;

    /**
     * TAxisLabel objects of a DT_LABEL axis in insertion order; each one's index is its value on
     * the axis, so the label range runs from 0 to size - 1.
     */
    Vector axisLabels = new Vector();

    /**
     * The same TAxisLabel objects keyed by the caller's key; addAxisLabel uses it to reject a
     * duplicate key.
     */
    Hashtable axisLabelsHash = new Hashtable();

    /**
     * Pixel x of the left and right end of the x axis line, set by drawAxisLines in standalone
     * mode with a renderer; paint converts them into valuePositions and axisHidden resets both to
     * Integer.MIN_VALUE.
     */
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
        // All three ranges start from the AxisRange no-argument constructor; range and toDrawRange
        // are later filled by the range setters, visibleRange by the label drawers.
        range = new AxisRange();
        visibleRange = new AxisRange();
        toDrawRange = new AxisRange();
        parentChart = parent;
        axisType = type;
        bitmaps = new ArrayList();
        labels = new ArrayList();
        // In standalone mode the axis starts as an automatic value axis; otherwise the type stays
        // unknown until setBitmaps, setLabels or paint picks one.
        if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
            setAxisDataType(TAxis.DT_AUTOLABEL);
            setAxisDataTypeReal(TAxis.DT_AUTOLABEL);
        }
    }

    void axisHidden() {
        // Clearing both pixel and value positions leaves a hidden axis without a visible value
        // span; the chart is then notified through abscissaChanged.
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

        if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
            ret = cliped;
        }
        return ret;
    }

    /**
     * @return double[]
     */
    double[] getMarkerValues() {
        // Values and pixel positions of the labels last drawn through a renderer; null before the
        // first such drawing, and the two arrays of one drawing have the same length.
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
        // Returns the chart's extension text for this axis id; drawAxisLabel and updateTopMargin
        // append this kind of text to the header.
        return parentChart.getAxisExt(getId());
    }

    /**
     * @return <code>boolean</code>
     */
    boolean isMinStepReached() {
        // Set by the last stepping search when it stopped at the finest allowed step or at a step
        // dividing the data's minimum distance; the user-step x path returns without touching it.
        return minStepReached;
    }

    /**
     * @param lowerBoundary
     *            the minRange to set
     * @param upperBoundary
     *            the maxRange to set
     */
    void setAxisRange(final double lowerBoundary, final double upperBoundary) {
        // Only stores the bounds; they take effect on the next setRangeAuto or label computation.
        // NaN for a bound removes it.
        minRange = lowerBoundary;
        maxRange = upperBoundary;
    }

    /**
     * @param minLim
     * @param maxLim
     */
    void setAxisLimits(final double minLim, final double maxLim) {
        // Only stores the limits; every reader requires both to be non-NaN, so NaN for either
        // switches limit handling off.
        minLimit = minLim;
        maxLimit = maxLim;
    }

    /**
     * @return the serieIncompleteRect
     */
    Rectangle getSerieIncompleteRect() {
        // Bounds of the Y axis incomplete-data marker from the last plain paint, or null when that
        // paint drew none.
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
        // Bounds of the left and right x axis hints from the last x label drawing, null when that
        // side showed no hint.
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
        // Integer.MIN_VALUE comes back for an axis type outside the five known ones or before the
        // matching line has been drawn.
        int ret = Integer.MIN_VALUE;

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
        // Searches steps of the form mantissa times power of ten from coarse to fine and keeps the
        // finest one whose labels still fit into chartWidth; a user step from the axis settings
        // bypasses the search. The result carries the step and the bounds snapped outward to
        // multiples of it; an infinite step means no candidate was taken.
        double step = Double.NaN;
        double minStep = Double.NaN;
        int labelDim = 0;
        SteppingInfo ret = new SteppingInfo();

        // A user step on the x axis is returned with the bounds untouched and without resetting
        // minStepReached.
        if ((axisType.intValue() == TAxis.AC_X.intValue())
                && parentChart.curSettings.getAxisSettings(TAxis.AC_X).useAxisStep) {
            ret.step = parentChart.curSettings.getAxisSettings(TAxis.AC_X).axisUserStep;
            ret.minimum = minimum;
            ret.maximum = maximum;
        } else {
            minStepReached = false;
            // Only the x axis asks the chart for the smallest distance between data points; an
            // infinite distance marks the minimum as reached and disables the divisibility check
            // below.
            if (axisType.intValue() == TAxis.AC_X.intValue()) {
                minStep = parentChart.getMinDistance();
            }
            if (Double.isInfinite(minStep)) {
                minStepReached = true;
                minStep = Double.NaN;
            }
            // Defaults kept when no search runs, for example with a zero or negative range, a
            // non-positive width or no graphics: infinite step and the input bounds.
            ret.step = Double.POSITIVE_INFINITY;
            ret.minimum = minimum;
            ret.maximum = maximum;

            for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
                // A Y axis takes its user step unchanged, but only if its settings entry has
                // useAxisStep set and a non-NaN step.
                if ((axisType.intValue() == TAxis.AC_YA[ya].intValue())
                        && parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).useAxisStep
                        && !Double.isNaN(parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUserStep)) {
                    step = parentChart.curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUserStep;

                    break;
                }
            }
            if (Double.isNaN(step)) {
                double range = maximum - minimum;

                if ((range > 0) && (chartWidth > 0) && (locGraphics != null) && (possibleValueSteppings != null)
                        && (possibleValueSteppings.length > 0)) {
                    boolean found = false;
                    double lastStep = ret.step;
                    double lastMinimum = ret.minimum;
                    double lastMaximum = ret.maximum;
                    // Candidates shrink: the exponent starts at CMathUtilities.getPower(range) and
                    // goes down to -decimalPlaces, each exponent trying mantissas 9 down to 1, and
                    // any candidate larger than the range is skipped. For a range of 250 at
                    // exponent 2, 900 to 300 are skipped, 200 is tried first, then 100, then 90 at
                    // exponent 1.
                    for (int power = (int) CMathUtilities.getPower(range); (power >= -decimalPlaces) && !found; power--) {
                        for (int step1 = possibleValueSteppings.length - 1; (step1 >= 0) && !found; step1--) {
                            if (range >= (Math.pow(10, power) * possibleValueSteppings[step1])) {
                                double stepTmp = Math.pow(10, power) * possibleValueSteppings[step1];
                                // Bounds are snapped outward to multiples of the candidate:
                                // minimum 13 and maximum 247 with step 50 become 0 and 250.
                                int factor = (int) Math.floor(minimum / stepTmp);
                                double minimumTmp = factor * stepTmp;

                                factor = (int) Math.ceil(maximum / stepTmp);
                                double maximumTmp = factor * stepTmp;

                                // A candidate whose snapped bounds collapse to one value is
                                // skipped.
                                if (maximumTmp > minimumTmp) {
                                    TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();

                                    // Room per label: the renderer's label distance in standalone
                                    // mode; otherwise an x label is measured as a run of '8's as
                                    // long as getMaxPlaces says for these bounds, times the
                                    // configured width factor, and a y label as the font height
                                    // times the configured height factor.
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
                                    // Counts intervals rather than labels: 0 to 250 with step 50
                                    // gives 5.
                                    int count = (int) ((maximumTmp - minimumTmp) / stepTmp);

                                    // The labels would overflow the width, so the search stops;
                                    // the result is the previous, coarser candidate, because
                                    // lastStep was not updated for this one.
                                    if ((labelDim * count) > chartWidth) {
                                        found = true;
                                    } else if (stepTmp < MINIMUM_STEP_WIDTH) {
                                        found = true;
                                        minStepReached = true;
                                    } else {
                                        // The candidate fits and becomes the current answer; the
                                        // search goes on unless a stop rule below applies.
                                        lastStep = stepTmp;
                                        lastMinimum = minimumTmp;
                                        lastMaximum = maximumTmp;
                                        // With a known minimum data distance the search stops at
                                        // the first fitting step that divides it: c1 is minStep /
                                        // step, and the step is taken when c1 lies within 0.001 of
                                        // its rounded value c0. For minStep 10 the candidate 20 is
                                        // not checked, 10 gives c1 = 1 and ends the search at 10.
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
                    // If no stop rule fired, the defaults stay: infinite step and unsnapped
                    // bounds.
                    if (found) {
                        // When the first candidate already overflowed, no step was accepted; the
                        // whole span becomes one step over the unsnapped input bounds.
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
        // Time version of the stepping search over possibleTimeSteppings, values in seconds.
        // Bounds are snapped outward to calendar boundaries by getPreviousTime and getNextTime,
        // and the finest step whose label count fits is kept. Only the x axis searches; other axes
        // get an infinite step with the bounds rounded outward to whole seconds.
        minStepReached = false;
        int minSeconds = (int) Math.floor(minimum);
        int maxSeconds = (int) Math.ceil(maximum);
        double minStep = Double.NaN;

        // Unlike the value search, the minimum data distance is requested for every axis here.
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
        // Room per label: the renderer's label distance in standalone mode, otherwise the width of
        // the sample text "88.88.8888" times the configured width factor.
        if (ChartBaseConfigurationInterface.getInstance().isStandalone() && (axisLabelRenderer != null)) {
            labelDim = (int) Math.ceil(axisLabelRenderer.getMaximumLabelSize((TAxis) this).getLabelDistance());
        } else {
            labelDim = (int) Math.ceil(ChartBaseConfigurationInterface.getInstance().getXAxisLWF()
                    * CFontUtil.getWidth("88.88.8888", locGraphics));
        }
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            int range = maxSeconds - minSeconds;

            if ((range > 0) && (chartWidth > 0) && (locGraphics != null) && (possibleTimeSteppings != null)
                    && (possibleTimeSteppings.length > 0)) {
                boolean found = false;
                double lastStep = ret.step;
                double lastMinimum = ret.minimum;
                double lastMaximum = ret.maximum;
                // Labels that fit, counting both ends: width 600 with 80 px per label allows 600 /
                // 80 + 1 = 8.
                int maxLabelCount = (chartWidth / labelDim) + 1;

                // Steps run from the largest down; a step larger than the whole range is skipped.
                for (int step = possibleTimeSteppings.length - 1; (step >= 0) && !found; step--) {
                    if (range >= possibleTimeSteppings[step]) {
                        // With keepInStepTime true a bound already on a boundary stays put: 10:00
                        // to 11:00 with a 600 second step keeps both ends and gives 3600 / 600 + 1
                        // = 7 labels.
                        int beginSeconds = (int) Math.round(getPreviousTime(minSeconds, possibleTimeSteppings[step],
                                true));
                        int endSeconds = (int) Math.round(getNextTime(maxSeconds, possibleTimeSteppings[step], true));
                        int labelCount = ((endSeconds - beginSeconds) / possibleTimeSteppings[step]) + 1;

                        // Too many labels: stop and keep the previous step. If the first step
                        // tried already overflows, lastStep is still infinite, and the label
                        // drawers then show only the two end labels.
                        if (labelCount > maxLabelCount) {
                            found = true;
                        } else {
                            lastStep = possibleTimeSteppings[step];
                            lastMinimum = beginSeconds;
                            lastMaximum = endSeconds;
                            // The one-second step is the finest; accepting it ends the search and
                            // marks the minimum as reached.
                            if (step == 0) {
                                found = true;
                                minStepReached = true;
                            }
                            // Same divisibility stop as in the value search: a step at or below
                            // the minimum data distance that divides it within 0.001 ends the
                            // search.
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
        // Stepping search over caller-supplied steps anchored at baseValue, used when a labeling
        // computation brings its own steppings. The steps are walked from the last entry down, so
        // they must be in ascending order, and the room per label comes from the chart's label
        // renderer, which must be available. Bounds snap outward to the grid baseValue + k * step.
        minStepReached = false;
        double minStep = parentChart.getMinDistance();
        if (!Double.isNaN(minStep)) {
            if (Double.isInfinite(minStep)) {
                minStepReached = true;
                minStep = Double.NaN;
            }
        }
        double factor = Math.pow(10, decimalPlaces);
        // Truncates the bounds to decimalPlaces digits: the scaled integer divided by the factor,
        // e.g. 0 stays 0 and 123 with two places gives 1.23.
        String minTmp = "" + (int) Math.floor(minimum * factor);
        String maxTmp = "" + (int) Math.ceil(maximum * factor);
        double minValue = Double.parseDouble(minTmp) / factor;
        double maxValue = Double.parseDouble(maxTmp) / factor;
        SteppingInfo ret = new SteppingInfo();
        boolean found = false;
        double lastStep = Double.NaN;
        double lastMinimum = Double.NaN;
        double lastMaximum = Double.NaN;

        ret.step = Double.POSITIVE_INFINITY;
        ret.minimum = minValue;
        ret.maximum = maxValue;

        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        int labelDim = (int) Math.ceil(axisLabelRenderer.getMaximumLabelSize((TAxis) this).getLabelDistance());
        double range = maxValue - minValue;
        if (range > 0) {
            // Labels that fit, counting both ends: width 400 with 50 px per label allows 400 / 50
            // + 1 = 9.
            int maxLabelCount = (chartWidth / labelDim) + 1;
            lastStep = ret.step;
            lastMinimum = ret.minimum;
            lastMaximum = ret.maximum;

            for (int step = steppings.length - 1; (step >= 0) && !found; step--) {
                if (range >= steppings[step]) {
                    // With base 0 and step 25, bounds 13 and 88 snap to 0 and 100, giving (100 -
                    // 0) / 25 + 1 = 5 labels.
                    double beginValue = getPreviousValue(minValue, steppings[step], baseValue);
                    double endValue = getNextValue(maxValue, steppings[step], baseValue);
                    int labelCount = (int) ((endValue - beginValue) / steppings[step]) + 1;

                    if (labelCount > maxLabelCount) {
                        found = true;
                    } else {
                        lastStep = steppings[step];
                        lastMinimum = beginValue;
                        lastMaximum = endValue;
                        // The first entry is the finest step; accepting it ends the search and
                        // flags the minimum as reached.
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
            // If no stop rule fired the result keeps an infinite step over the truncated bounds.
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
        // Largest grid point baseValue + k * step not above value; a value equal to the base comes
        // back unchanged. With base 10 and step 5, 23 gives 10 + 2 * 5 = 20 and 3 gives 10 -
        // ceil(1.4) * 5 = 0.
        double ret = value;

        if (value > baseValue) {
            ret = baseValue + (int) ((value - baseValue) / step) * step;
        } else if (value < baseValue) {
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
        // Smallest grid point not below value: with base 10 and step 5, 23 gives 10 + ceil(2.6) *
        // 5 = 25 and 3 gives 10 - (int) 1.4 * 5 = 5.
        double ret = value;

        if (value > baseValue) {
            ret = baseValue + (int) Math.ceil((value - baseValue) / step) * step;
        } else if (value < baseValue) {
            ret = baseValue - (int) ((baseValue - value) / step) * step;
        }
        return ret;
    }

    /**
     * Estimates the character count of the longest label between the two bounds. For an exponent
     * pow of zero or less it adds |pow| + 1 characters for the point and the decimals, one for a
     * minus sign, and getPower of the magnitude plus one for the integer digits; a zero bound
     * counts one digit. The larger of the two counts is returned.
     */
    private int getMaxPlaces(final double minPar, final double maxPar, final int pow) {
        int offset = 0;

        double minimum = minPar;
        double maximum = maxPar;
        if (pow <= 0) {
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
        // An explicit range raises rangeSet, after which setRangeInternal drops automatic updates
        // until resetAxisRange clears the flag.
        range = (AxisRange) ran.clone();
        rangeSet = true;
    }

    /**
     * @param ran
     */
    private void setRangeInternal(final AxisRange ran) {
        // Automatic range updates pass through here and are ignored while an explicit range from
        // setRange is in force.
        if (!rangeSet) {
            range = (AxisRange) ran.clone();
        }
    }

    /**
     * @param toDraw
     */
    void setToDrawRange(final AxisRange toDraw) {
        // For a Y axis the new bounds are also written into the chart's axis settings as
        // dbAxisChartMin and dbAxisChartMax; the x axis only keeps them in this object.
        toDrawRange = (AxisRange) toDraw.clone();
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
        // Widens toDraw by the values of one series. Values equal to the break value, the series'
        // own or DEFAULT_BREAK_VALUE without a series, are skipped unless breakChart is set. An
        // invalid toDraw is overwritten instead of merged, so the first series defines it.
        if ((values != null) && (toDraw != null)) {
            // The seeds from getDoubleMax and getDoubleMin pass through Math.min and Math.max; if
            // every value is a break value, the seeds themselves are written into toDraw.
            double minValue = CMathUtilities.getDoubleMax();
            double maxValue = CMathUtilities.getDoubleMin();

            for (int i = 0; i < values.length; i++) {
                if (breakChart || (values[i] != (series == null ? DEFAULT_BREAK_VALUE : series.getBreakValue()))) {
                    minValue = Math.min(minValue, values[i]);
                    maxValue = Math.max(maxValue, values[i]);
                }
            }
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
        // Resets with clearAxis true, which bypasses the branch that would keep a zoomed x view,
        // so the drawn range follows the data again.
        setRangeAuto(true, true);
    }


    // ----------------------------------------------------------------------------------------------

    void resetAxisRange() {
        // Recomputes range and toDrawRange from the full value sets of the series, or from the
        // label indices of a DT_LABEL axis, regardless of any explicit range. Nothing changes
        // unless all four collected ranges are valid; the result uses the all-values range, and
        // the visible ranges only take part in that test.
        AxisRange tmpRange = new AxisRange();
        AxisRange tmpRangeVisible = new AxisRange();
        AxisRange tmpRangeAll = new AxisRange();
        AxisRange tmpRangeVisibleAll = new AxisRange();

        if (((TAxis) this).getType() != TAxis.DT_LABEL) {
            Vector series = parentChart.getSeries();
            Series serie;
            double[] valueArray;
            double[] valueArrayAll;
            for (int i = 0; i < series.size(); i++) {

                serie = (Series) series.elementAt(i);
                // Coordinate values come as a pair of arrays, index 0 holding x values and index 1
                // holding y values.
                valueArray = axisType.intValue() == TAxis.AC_X.intValue()
                        ? ((double[][]) serie.getCoordinateValues().getFirst())[0]
                        : ((double[][]) serie.getCoordinateValues().getFirst())[1];
                valueArrayAll = axisType.intValue() == TAxis.AC_X.intValue()
                        ? ((double[][]) serie.getAllCoordinateValues().getFirst())[0]
                        : ((double[][]) serie.getAllCoordinateValues().getFirst())[1];

                // A Y axis only takes series bound to it through getvAxis; the x axis takes every
                // series.
                if (valueArray != null
                        && (axisType.intValue() == TAxis.AC_X.intValue() || axisType.intValue() == serie.getvAxis().intValue())) {
                    // The x axis passes breakChart true, so break values count toward its range; Y
                    // axes leave them out.
                    mergeSerieRange(serie.getTSeries(),
                            valueArray,
                            tmpRange,
                            axisType.intValue() == TAxis.AC_X.intValue());
                    mergeSerieRange(serie.getTSeries(),
                            valueArrayAll,
                            tmpRangeAll,
                            axisType.intValue() == TAxis.AC_X.intValue());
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

        if (tmpRange.valid() && tmpRangeVisible.valid() && tmpRangeAll.valid()
                && tmpRangeVisibleAll.valid()) {
            // A full reset also ends the chart's clipped, that is zoomed, state.
            parentChart.setCliped(false);
            setRange(new AxisRange(tmpRangeAll.getMinValue(),
                    tmpRangeAll.getMaxValue(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
            setToDrawRange(new AxisRange(tmpRangeAll.getMinValue(),
                    tmpRangeAll.getMaxValue(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
            // Cleared right after setRange so this reset does not pin the range against later
            // automatic updates.
            rangeSet = false;
        }
    }

    // ----------------------------------------------------------------------------------------------

    void setRangeAuto(boolean reset) {
        setRangeAuto(reset, false);
    }

    // ----------------------------------------------------------------------------------------------

    private void setRangeAuto(boolean reset, boolean clearAxis) {

        // Collects data bounds from one of three sources: the label indices of a label axis, the
        // series ranges outside standalone mode or for the x axis, or the Y extremes of all series
        // groups for a standalone Y axis. The setAxisRange bounds are then applied. With reset the
        // drawn range is replaced unless a zoom must survive; the final step runs only when all
        // four ranges are valid.
        AxisRange tmpRange = new AxisRange();
        AxisRange tmpRangeVisible = new AxisRange();
        AxisRange tmpRangeAll = new AxisRange();
        AxisRange tmpRangeVisibleAll = new AxisRange();
        if (((TAxis) this).getType() == TAxis.DT_LABEL) {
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
                    // The call with false feeds tmpRange and the one with true feeds tmpRangeAll;
                    // the second argument is true for the x axis. Only visible series reach the
                    // two visible ranges.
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
            // Groups returning null for this axis are ignored; if none returns a pair, the
            // temporary ranges stay as constructed.
            if (seriesGroups != null && seriesGroups.length > 0) {
                boolean found = false;
                double minValue = Double.MAX_VALUE;
                double maxValue = -Double.MAX_VALUE;
                for (int i = 0; i < seriesGroups.length; i++) {
                    double[] minimumMaximum = seriesGroups[i]
                            .getMinimumMaximumYValue(((TAxis) this));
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

        // Explicit bounds from setAxisRange win over the data, each side separately.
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
                // A zoomed x view survives a reset unless the call comes from clearAxis; only
                // range follows the data then.
                if (!clearAxis && axisType.intValue() == TAxis.AC_X.intValue()
                        && parentChart.isCliped()) {
                    setRangeInternal(tmpRangeVisibleAll);
                } else if (axisType.intValue() == TAxis.AC_X.intValue()
                        && (getAxisDataType() == TAxis.DT_BITMAPS
                                || getAxisDataType() == TAxis.DT_STRINGS)) {
                    // visibleRange is created empty in the constructor and is valid only once
                    // setToDrawRange has run, for example through resetAxisRange.
                    if (visibleRange.valid() && !labelsBitmapsChanged) {
                        setRangeInternal(tmpRangeVisibleAll);
                    } else {
                        // New bitmaps or labels, flagged by setBitmaps or setLabels, replace the
                        // drawn range once and clear the flag.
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
                // Forces the next label computation to set a fresh step.
                visibleStep = Double.NaN;
            } else {
                // Without reset, a zoomed x axis keeps its drawn range; every other case makes the
                // drawn range follow the visible data.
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
        // Draws the header above a Y axis, the chart's axis label plus the extension for that axis
        // index. Left axes Y0 and Y1 end it at the left margin and right axes Y2 and Y3 start it
        // at the right margin, all shifted by xOffset; the x axis header is drawn by
        // drawAxisLines.
        g2d.setColor(Color.black);
        String axisLabel = parentChart.getAxisLabel(axisType, null, false);
        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        if (ChartBaseConfigurationInterface.getInstance().isStandalone()
                && axisLabelRenderer != null) {
            // With a renderer the header component is drawn at the top edge, y 0; Y1 skips it when
            // the chart shows abscissas only.
            if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                TRenderableComponent renderer = axisLabelRenderer
                        .getHeader((TAxis) this,
                                axisLabel + parentChart.getAxisExt(0));
                // The renderer gets the chart as parent container before it reports its size or
                // renders.
                renderer.setParentContainer(parentChart);
                int xPos = xOffset + parentChart.LEFT_MARGIN
                        - renderer.getPreferredSize().width;
                int yPos = 0;
                renderer.renderComponent(g2d, xPos, yPos);
            } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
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
            // Plain text sits on a baseline half a font height above TOP_MARGIN, raised further by
            // offset when the incomplete-data marker takes the space below it: a 14 px font with
            // TOP_MARGIN 36 and offset 0 gives 36 - 7 = 29.
            boolean leftToRight = true;
            if (leftToRight) {
                if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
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
                    // Y2 text starts 3 px right of the margin line; Y3 starts at it, pushed
                    // further right by its own xOffset.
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
                // Reversed order: the extension comes before the label, still right-aligned using
                // the width of label plus extension.
                if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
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
        // For a Y axis, draws the localized "more data" text turned by 270 degrees above the
        // header, keeps its bounds for getSerieIncompleteRect and returns its height plus a gap
        // above and below. paint passes that value as the offset that lifts the header and the top
        // of the axis line. The x axis returns 0 and draws nothing.
        int ret = 0;

        if (axisType.intValue() != TAxis.AC_X.intValue()) {
            int xPos = 0;
            int yPos = 0;
            // The gap is half the extra line height: height factor 1.5 and a 14 px font give
            // ceil(0.5 * 14 / 2) = 4 px.
            int gap = (int) Math.ceil((ChartBaseConfigurationInterface.getInstance()
                    .getYAxisLHF() - 1.0) * CFontUtil.getHeight(null, g2d) / 2.0);
            BufferedImage siImage = null;
            if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    // The marker ends 5 px left of the left axis line; like the axis line it is
                    // shifted by xOffset.
                    xPos = xOffset + parentChart.LEFT_MARGIN - 5
                            - siImage.getWidth();
                    // The image is centred on the header's text line, half a font height above
                    // TOP_MARGIN, and lifted by one gap.
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            } else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    xPos = xOffset + parentChart.LEFT_MARGIN - 5 - siImage.getWidth();
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            } else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    // Right axes place the image 5 px right of the right margin line.
                    xPos = xOffset + componentWidth - parentChart.RIGHT_MARGIN + 5;
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                siImage = getStringImage(ChartResourcesInterface.getInstance()
                        .getText("client/chart/more_data"), g2d, 270);

                if (siImage != null) {
                    xPos = xOffset + componentWidth - parentChart.RIGHT_MARGIN + 5;
                    yPos = TOP_MARGIN
                            - (int) (0.5
                                    * CFontUtil.getHeight(null, g2d))
                            - siImage.getHeight() / 2 - gap;
                }
            }
            if (siImage != null) {
                setSerieIncompleteRect(new Rectangle(xPos,
                        yPos,
                        siImage.getWidth(),
                        siImage.getHeight()));
                g2d.drawImage(siImage, xPos, yPos, null);

                ret = siImage.getHeight() + 2 * gap;

                // flush releases the image's cached resources once it has been drawn.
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
        // Draws the line of this axis. The x axis runs along the bottom margin; in standalone mode
        // with a renderer it also draws stubs of betweenAxisGap length at the outer y margins,
        // records its ends in linePositions and renders the centred header below. Y axes draw a
        // vertical line from the bottom margin up to TOP_MARGIN - offset, shifted by xOffset.
        g2d.setColor(Color.black);
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            TAxisLabelRenderer axisLabelRenderer = parentChart
                    .getAxisLabelRenderer();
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

                // These ends feed valuePositions at the end of paint.
                linePositions[0] = parentChart.LEFT_MARGIN;
                linePositions[1] = componentWidth - parentChart.RIGHT_MARGIN;

                TRenderableComponent renderer = axisLabelRenderer
                        .getHeader((TAxis) this,
                                parentChart.getAxisLabel(axisType, null, false));
                // Centred under the plot: with margins 50 and 30, width 600 and a header 80 px
                // wide, x = 50 + 260 - 40 = 270; the header sits flush with the component's bottom
                // edge.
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

	/**
	 * Bundles one result of preDrawAutoValueLabels for getPreferredWidth and
	 * drawAxisAutoValueLabels: whether anything can be drawn, the ChartLabel list, whether a drawn
	 * label has a fraction, the lower input bound before snapping, which decides on the zero line,
	 * and the stepping.
	 */
	private class PreDrawAxisAutoValueLabelsResult {
		private boolean doDraw = false;
		private Vector labels = null;
		private boolean hasTrailing = false;
		private double inputMinValue = Double.NaN;
		private SteppingInfo vsInfo = null;

		private PreDrawAxisAutoValueLabelsResult(boolean doDraw, Vector labels, boolean hasTrailing, double inputMinValue, SteppingInfo vsInfo) {
			this.doDraw = doDraw;
			this.labels = labels;
			this.hasTrailing = hasTrailing;
			this.inputMinValue = inputMinValue;
			this.vsInfo = vsInfo;
		}
	}

	/**
	 * Height the x axis needs below the plot; 0 for a Y axis or without graphics. With a renderer,
	 * a rotated label height of 20, a 4 px tick, 5 px and a 16 px header give 45.
	 */
	int getPreferredXAxisHeight(Graphics2D g2d) {
		int ret = 0;

		if (axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
			if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
				TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize((TAxis)this);
				TRenderableComponent renderer = axisLabelRenderer.getHeader((TAxis)this, parentChart.getAxisLabel(axisType, null, false));
				
				// Start at top of the area-> so give space ( + 5 )
				ret = axisLabelSize.getRotatedHeight() + axisLabelRenderer.getOuterTickMarkExtent((TAxis)this) + 5 + renderer.getPreferredSize().height;
			} else {
				if (getAxisDataType() == TAxis.DT_TIMES) {
					// two text rows plus 2 pixels offset
					ret = 2 * CFontUtil.getHeight(null, g2d) + 2;
				} else if (getAxisDataType() == TAxis.DT_BITMAPS) {
					// take into consideration the maximum bitmap height
					ret = maxIconHeight + 10;
				} else if (getAxisDataType() == TAxis.DT_STRINGS) {
					// one text row plus 2 pixels offset
					ret = CFontUtil.getHeight(null, g2d) + 2;
				} else {
					// one text row plus 2 pixels offset
					ret = CFontUtil.getHeight(null, g2d) + 2;
				}
			}
		}
		return ret;

	}

	/**
	 * How far the first x label reaches left of the axis start: labels 45 px wide give ceil(22.5)
	 * = 23; an unknown width gives 0.
	 */
	int getXAxisLeftExt(Graphics2D g2d) {
		int ret = 0;
		if (axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			int labelWidth = getLabelWidth(g2d);
			if (labelWidth != Integer.MIN_VALUE) {
				ret = (int) Math.ceil(labelWidth / 2.0); // half of the first
				// label extends beyond the left end of the axis
			}
		}
		return ret;
	}

	/**
	 * How far x labels reach right of the axis end: half a label plus the unit text, and without
	 * line bars also the gap, the "more data" image width and a second gap, which is where the
	 * drawers place the hint and the unit label.
	 */
	int getXAxisRightExt(Graphics2D g2d) {
		int ret = 0;

		if (axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			// set the space for the LabelDistance
			int labelWidth = getLabelWidth(g2d);

			if (labelWidth != Integer.MIN_VALUE) {
				if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
					ret = (int) Math.ceil(labelWidth / 2.0) + CFontUtil.getWidth(parentChart.getAxisLabel(axisType, null, false), g2d);
				} else {
					ret = (int) Math.ceil(labelWidth / 2.0)
							+ getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d) + getGapMoreDataToUnitWidth(g2d)
							+ CFontUtil.getWidth(parentChart.getAxisLabel(axisType, null, false), g2d);

				}
			}
		}

		return ret;
	}

	/**
	 * @param g2d
	 *            the Graphics2D instance
	 * @return <code>int</code> the label width, or Integer.MIN_VALUE if none could be determined
	 */
	private int getLabelWidth(Graphics2D g2d) {
		// Width of one x label, used for spacing and for placing the hints and unit text;
		// Integer.MIN_VALUE means unknown and makes callers leave those extras out. The renderer
		// branch measures the x axis whatever axis this is.
		int ret = Integer.MIN_VALUE;
		double minimumValue = 0.0;
		double maximumValue = 0.0;
		TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();

		if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
			TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize(parentChart.getAxis(TAxis.AC_X));
			ret = (int) Math.ceil(axisLabelSize.getLabelDistance());
		} else {
			// Time labels are measured with the sample text "88.88.88".
			if (getAxisDataType() == TAxis.DT_TIMES) {
				ret = CFontUtil.getWidth("88.88.88", g2d);
			} else if (getAxisDataType() == TAxis.DT_BITMAPS) {
				// take into consideration the maximum bitmap width, if relevant
				if (bitmaps.size() > 0 && bitmaps.size() % 2 == 0) {
					ret = (int) Math.ceil(maxIconWidth);
				}
			} else if (getAxisDataType() == TAxis.DT_STRINGS) {
				if (labels.size() > 0 && labels.size() % 2 == 0) {
					// and this sets the max label width and height
					calculateMaxLabelDimensions(labels, g2d);
					ret = (int) Math.ceil(maxLabelWidth);
				}
			} else {
				// estimate the width from the number of digits
				// of the min and max values
				minimumValue = range.getMinValue();
				maximumValue = range.getMaxValue();

				// set initial values of minimumLength and maximumLength to 4
				int minimumLength = 4;
				int maximumLength = 4;
				// minus sign? then add space for it.
				if (minimumValue != 0) {
					// add 1 for a minus sign, then the number of integer digits
					if (minimumValue < 0) {
						minimumLength++;
						minimumValue *= -1;
					}
					minimumLength += (int) CMathUtilities.getPower(minimumValue);
					minimumLength++;
				} else
					minimumLength++;

				if (maximumValue != 0) {
					// add 1 for a minus sign, then the number of integer digits
					if (maximumValue < 0) {
						maximumLength++;
						maximumValue *= -1;
					}
					maximumLength += (int) CMathUtilities.getPower(maximumValue);
					maximumLength++;
				} else
					maximumLength++;

				// The larger count is measured as a run of '8's; a negative bound whose magnitude
				// has getPower 1 counts 4 + 1 + 1 + 1 = 7 characters.
				int places = Math.max(minimumLength, maximumLength);

				// Fill a string with characters and determine the
				// width of this string
				CStringBuffer strTmp = new CStringBuffer();
				for (int i = 0; i < places; i++)
					strTmp.append('8');
				ret = CFontUtil.getWidth(strTmp.toString(), g2d);
			}
		}

		return ret;
	}

	/**
	 * One and a half space widths in integer arithmetic: a 5 px space gives 15 / 2 = 7 px;
	 * getGapMoreDataToUnitWidth computes the same value for the gap behind the hint image.
	 */
	private int getGapHalfLabelToMoreDataWidth(Graphics2D g2d){

		return( CFontUtil.getWidth(" ", g2d)*3/2 );
	}

	/**
	 * Side of the square image that holds the rotated bold hint text, from getStringImageSize;
	 * getMoreDataRWidth computes the same value for the right-hand hint.
	 */
	private int getMoreDataWidth(Graphics2D g2d){

		return(  getStringImageSize(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d).width);
	}

	private int getMoreDataRWidth(Graphics2D g2d){

		return(  getStringImageSize(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d).width);
	}

	private int getGapMoreDataToUnitWidth(Graphics2D g2d){

		return( CFontUtil.getWidth(" ", g2d)*3/2 );
	}

	/**
	 * Width of the unit text, which is the x axis label as the chart reports it.
	 */
	private int getUnitWidth(Graphics2D g2d){

		return( CFontUtil.getWidth(parentChart.getAxisLabel(axisType, null, false), g2d));
	}

	/**
	 * How far x labels and extras reach past the plot edge on the side of fromAxisType, so that Y
	 * axis can reserve at least that much. Left axes need half a label plus, without line bars,
	 * the gap and the hint image; right axes add the unit text. With a renderer it is half a label
	 * plus the header width; 0 unless this is the x axis and there is something to paint.
	 */
	int getPreferredXLabelWidth(Graphics2D g2d, Integer fromAxisType) {
		int ret = 0;

		if (parentChart.isSomethingToPaint() && axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			// set the space for the LabelDistance
			int labelWidth = getLabelWidth(g2d);
			TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
			if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
				TRenderableComponent renderer = axisLabelRenderer.getHeader((TAxis)this, getAxisLabel());
				int headerWidth = renderer.getPreferredSize().width;

				ret = labelWidth / 2 + headerWidth;
			} else {
				if (labelWidth != Integer.MIN_VALUE) {
					if (fromAxisType.intValue() == TAxis.AC_Y0.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataWidth(g2d);
						}

					} else if (fromAxisType.intValue() == TAxis.AC_Y1.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataWidth(g2d);
						}

					} else if (fromAxisType.intValue() == TAxis.AC_Y2.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0) + getUnitWidth(g2d);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d)
									+ getGapMoreDataToUnitWidth(g2d) + getUnitWidth(g2d);
						}

					} else if (fromAxisType.intValue() == TAxis.AC_Y3.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0) + getUnitWidth(g2d);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d)
									+ getGapMoreDataToUnitWidth(g2d) + getUnitWidth(g2d);
						}

					}
				}
			}
		}

		return ret;
	}

	/**
	 * Width a Y axis needs beside the plot: the widest value label, the header text and, outside
	 * standalone mode, the x label overhang on that side, whichever is largest. It runs the full
	 * label computation, so it updates v0, k0, visibleRange, visibleStep and the chart's axis
	 * settings as a side effect.
	 */
	int getPreferredWidth(Graphics2D g2d, int componentWidth, int componentHeight, TAxisLabelingComputationBase axisLabelingComputationBase,
			int decimalPlaces) {
		int ret = 0;
		int maxLWidth = 0;
		TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
		if (parentChart.isSomethingToPaint() && axisType.intValue() != TAxis.AC_X.intValue() && g2d != null) {
			PreDrawAxisAutoValueLabelsResult result = preDrawAutoValueLabels(g2d, componentWidth, componentHeight, axisLabelingComputationBase,
					decimalPlaces);

			// When the computation finds nothing to draw, maxLWidth stays 0 and the header width
			// alone decides.
			if (result != null && result.doDraw && result.labels != null && result.vsInfo != null) {
				if(!ChartBaseConfigurationInterface.getInstance().isStandalone() || axisLabelRenderer == null) {
					ChartLabel chartLabel;
					String labelStr;
					int labelWidth;
					// find the widest label to be drawn
					for (int i = 0; i < result.labels.size(); i++) {
						chartLabel = (ChartLabel) result.labels.elementAt(i);
						// only labels that are to be drawn
						if (chartLabel.drawLabel) {
							// labels without trailing decimals
							// are cast to int
							labelStr = (result.hasTrailing ? "" + chartLabel.value : "" + (int) chartLabel.value);
							// Labels are measured as they will be printed: as a decimal when any
							// drawn label has a fraction, otherwise as an integer, then cut to
							// three decimals by formatLabel.
							labelStr = formatLabel(labelStr, 3);
							labelWidth = CFontUtil.getWidth(labelStr, g2d);
							if (axisType.intValue() == TAxis.AC_Y2.intValue())
								labelWidth += 3;
							if (labelWidth > maxLWidth)
								maxLWidth = labelWidth;
						}
					}
					// add padding to the resulting width
					maxLWidth += 10;
				} else {
					TAxis axis = (TAxis)this;
					// With a renderer the width is the widest label after rotation plus the outer
					// tick mark length.
					maxLWidth = axisLabelRenderer.getMaximumLabelSize(axis).getRotatedWidth();
					if(axis.isAxis(TAxis.AC_X)) {
						maxLWidth += axisLabelRenderer.getOuterTickMarkExtent(axis);
					} else {
						maxLWidth += axisLabelRenderer.getOuterTickMarkExtent(axis);
					}
				}
			}
		}
		String axisLabel = parentChart.getAxisLabel(axisType, null, false); 
		// With a renderer only the header component competes with the labels; the x axis overhang
		// is not taken into account here.
		if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
			int yAxisLabelWidth = 0;
			TRenderableComponent renderer = null;

			if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(0));
			} else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(1));
			} else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(2));
			} else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(3));
			}

			renderer.setParentContainer(parentChart);		
			yAxisLabelWidth = Math.max(maxLWidth, renderer.getPreferredSize().width);
			int xAxisLabelWidth = 0;
			ret = Math.max(xAxisLabelWidth, yAxisLabelWidth);
		} else {
			if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yAxisLabelWidth = Math.max(maxLWidth,  CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(0), g2d));
				ret = Math.max(xAxisLabelWidth, yAxisLabelWidth);
			} else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yAxisLabelWidth = Math.max(maxLWidth, 	CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(1), g2d));
				ret = Math.max(xAxisLabelWidth, yAxisLabelWidth);
			} else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yRAxisLabelWidth = Math.max(maxLWidth, CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(2), g2d)	);
				ret = Math.max(xAxisLabelWidth, yRAxisLabelWidth);
			} else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yRAxisLabelWidth = Math.max(maxLWidth, CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(3), g2d));
				ret = Math.max(xAxisLabelWidth, yRAxisLabelWidth);			}
		}

		return ret;
	}

	/**
	 * Converts a pixel x into an axis value. String and bitmap axes snap to the nearest visible
	 * entry, rebuilding a visible slice and scale in the way their drawers do, so v0 and k0
	 * change; time and automatic value axes invert the linear scale and clamp to visibleRange.
	 * Other types, or an empty or odd-sized list, give NaN.
	 */
	double xPosToValue(int xPos, int componentWidth, Graphics2D g2d) {
		double ret = Double.NaN;
		int labelPos = 0, labelPos0 = 0, labelPos1 = 0;
		double pos = 0.0, pos0 = 0.0, pos1 = 0.0;
		boolean bXAxis = (axisType.intValue() == TAxis.AC_X.intValue());
		boolean bMirrored = (bXAxis && ((TAxis)this).getChart().isExceptionalCaseMirroredXAxis());
		// if x-axis use the horizontal otherwise vertical area offset
		int areaOffset = 0;
		// Pixel offsets use the horizontal area offset for the x axis and the vertical one for Y
		// axes.
		if(bXAxis)
			areaOffset = parentChart.areaOffsetHorizontal;
		else
			areaOffset = parentChart.areaOffsetVertical;

		if (getAxisDataType() == TAxis.DT_STRINGS) {

			if (labels.size() > 0 && labels.size() % 2 == 0) {
				// and this sets the max label
				// width and height
				calculateMaxLabelDimensions(labels, g2d);

				// calculate the number of labels to display
				// the labels are separated by 1.5 times the width of the
				// widest label
				int dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - 2 * areaOffset;
				// Spacing like the string drawer's, one label per 1.5 label widths: 600 px and
				// labels 40 px wide allow 600 / 60 - 1 = 9.
				int labelDimension = (int) (1.5 * maxLabelWidth);

				// sort shown labels by position
				TreeMap hash = new TreeMap();
				// offset counts the entries scrolled out on the left: visible start minus full
				// start.
				int offset = (int) (visibleRange.getMinValue() - range.getMinValue());
				int labelCount = Math.min(dimension / labelDimension - 1, labels.size() / 2 - offset);
				for (int i = offset; i < offset + labelCount; i++) {
					// The TreeMap sorts the chosen pairs by key, so the keys must be mutually
					// comparable. A duplicate key keeps only the last value, so labelCount is cut
					// to the number of keys below.
					hash.put(labels.get(i * 2), labels.get(i * 2 + 1));
				}
				Object keys[] = hash.keySet().toArray();
				labelCount = keys.length;
				if (keys.length > 0) {
					// distance between two neighbouring entries
					double firstTick = 0.0;
					double lastTick = 0.0;
					// The scale keeps one bar distance free at each end: keys 0 to 9 with distance
					// 1 span -1 to 10, so k0 = dimension / 11.
					double dMinorStep = (!Double.isNaN(getBarDistance()) ? getBarDistance() : 1.0);
					// Extend the range by one step on each side:
					// moving the first tick position to the left.
					firstTick = (Double) keys[0] - (dMinorStep);
					// Same thing for last tick. Moving it
					// to the right
					lastTick = (Double) keys[keys.length - 1] + (dMinorStep);

					v0 = firstTick;
					if (lastTick - firstTick != 0)
						k0 = dimension / (lastTick - firstTick);
					else
						k0 = Double.POSITIVE_INFINITY;

					// find the label position nearest to xPos
					boolean first = true;
					// The loop walks adjacent pairs and returns the entry whose pixel position is
					// nearer to xPos. A tie goes to the left entry.
					for (int i = 0; i < labelCount; i++) {
						pos = (Double) keys[i];

						labelPos = (int) CMathUtilities.round(CMathUtilities.getPosition(pos, v0, k0, dimension, bMirrored), 0L);

						labelPos = (parentChart.LEFT_MARGIN + areaOffset) + labelPos;

						if(first) {
							pos0 = pos1 = pos;
							labelPos0 = labelPos1 = labelPos;
							first = false;
						} else {
							pos0 = pos1;
							labelPos0 = labelPos1;
							pos1 = pos;
							labelPos1 = labelPos;
						}

						// Positions left of the first entry snap to it, positions right of the
						// last entry snap to the last.
						if (i == 0) {
							if (xPos <= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (i == labelCount - 1) {
							if (xPos >= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (xPos >= labelPos0 && xPos <= labelPos1) {
							// For entries at 100 and 140 px, x 125 lies 25 px from the left and 15
							// px from the right and yields the right entry; x 120 is a tie and
							// yields the left one.
							if (xPos - labelPos0 > labelPos1 - xPos) {
								ret = pos1;
								return ret;
							}
							else {
								ret = pos0;
								return ret;
							}
						}
					}
				}
			}
		} else if (getAxisDataType() == TAxis.DT_BITMAPS) {
			if (bitmaps.size() > 0 && bitmaps.size() % 2 == 0) {

				// calculate the number of bitmaps to display
				// the bitmaps are separated by 1.2 times the width of the
				// widest bitmap
				int dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - 2 * areaOffset;
				// Bitmaps use 1.2 icon widths per entry instead of the 1.5 label widths of
				// strings.
				int labelDimension = (int) (1.2 * maxIconWidth);

				// sort shown bitmaps by position
				TreeMap hash = new TreeMap();
				int offset = (int) (visibleRange.getMinValue() - range.getMinValue());
				int labelCount = Math.min(dimension / labelDimension - 1, bitmaps.size() / 2 - offset);
				for (int i = offset; i < offset + labelCount; i++) {
					hash.put(bitmaps.get(i * 2), bitmaps.get(i * 2 + 1));
				}
				Object keys[] = hash.keySet().toArray();
				labelCount = keys.length;
				if (keys.length > 0) {
					// distance between two neighbouring entries
					double firstTick = 0.0;
					double lastTick = 0.0;
					double dMinorStep = (!Double.isNaN(getBarDistance()) ? getBarDistance() : 1.0);
					// Extend the range by one step on each side:
					// moving the first tick position to the left.
					firstTick = (Double) keys[0] - (dMinorStep);
					// Same thing for last tick. Moving it
					// to the right
					lastTick = (Double) keys[keys.length - 1] + (dMinorStep);

					v0 = firstTick;
					if (lastTick - firstTick != 0)
						k0 = dimension / (lastTick - firstTick);
					else
						k0 = Double.POSITIVE_INFINITY;

					// find the bitmap position nearest to xPos
					boolean first = true;
					for (int i = 0; i < labelCount; i++) {
						pos = (Double) keys[i];

						labelPos = (int) CMathUtilities.round(CMathUtilities.getPosition(pos, v0, k0, dimension, bMirrored), 0L);

						labelPos = (parentChart.LEFT_MARGIN + areaOffset) + labelPos;

						if(first) {
							pos0 = pos1 = pos;
							labelPos0 = labelPos1 = labelPos;
							first = false;
						} else {
							pos0 = pos1;
							labelPos0 = labelPos1;
							pos1 = pos;
							labelPos1 = labelPos;
						}

						if (i == 0) {
							if (xPos <= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (i == labelCount - 1) {
							if (xPos >= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (xPos >= labelPos0 && xPos <= labelPos1) {
							if (xPos - labelPos0 > labelPos1 - xPos) {
								ret = pos1;
								return ret;
							}
							else {
								ret = pos0;
								return ret;
							}
						}
					}
				}
			}
		} else {

			if (getAxisDataType() == TAxis.DT_TIMES || getAxisDataType() == TAxis.DT_AUTOLABEL) {
				// Inverse of the linear scale: left margin 50, area offset 0, k0 of 2 px per unit
				// and v0 100 turn x 250 into (250 - 50) / 2 + 100 = 200, which is then clamped to
				// visibleRange.
				ret = (xPos - parentChart.LEFT_MARGIN - areaOffset) / k0 + v0;
				if (ret < visibleRange.getMinValue())
					ret = visibleRange.getMinValue();
				else if (ret > visibleRange.getMaxValue())
					ret = visibleRange.getMaxValue();
			}
		}

		return ret;
	}

	/**
	 * Converts a pixel distance into a value distance by dividing by k0, without v0: 30 px at 2 px
	 * per unit is 15. Only the four listed data types get a result; DT_LABEL and the others give
	 * NaN.
	 */
	double xDiffToValue(int xDiff) {
		double ret = Double.NaN;

		if (getAxisDataType() == TAxis.DT_STRINGS || getAxisDataType() == TAxis.DT_BITMAPS || getAxisDataType() == TAxis.DT_AUTOLABEL
				|| getAxisDataType() == TAxis.DT_TIMES)
			ret = xDiff / k0;
		return ret;
	}

	double getVisibleStep() {
		return visibleStep;
	}

	void setVisibleStep(double visibleStep) {
		// The step can be set from outside; setRangeAuto with reset clears it to NaN again.
		this.visibleStep = visibleStep;
	}

	AxisRange getExtendedRange() {
		AxisRange ret = null;
		AxisRange axisRange = getRange();

		if (getAxisDataType() == TAxis.DT_TIMES) {
			// widen the range to whole visible steps
			ret = new AxisRange();
			double step = getVisibleStep();
			// A time axis is widened outward to whole visible steps on both ends. The visible step
			// must be set first, or NaN is passed along. Category and value axes are copied
			// unchanged, and other types yield null.
			ret.setMinValue(getPreviousTime(axisRange.getMinValue(), step, true));
			ret.setMaxValue(getNextTime(axisRange.getMaxValue(), step, true));
		} else if (getAxisDataType() == TAxis.DT_STRINGS || getAxisDataType() == TAxis.DT_AUTOLABEL) {
			ret = new AxisRange();
			ret.setMinValue(axisRange.getMinValue());
			ret.setMaxValue(axisRange.getMaxValue());
		}
		return ret;
	}
    
    /**
     * 
     * @return the real range which is needed max/min of the data sources. get the previous value or next one
     * in order to draw the max/min data items until the x-axis.
     */
    AxisRange getBorderRange() {
        // Widens the full range to step boundaries so the outermost data items can be drawn up to
        // the edges. String and bitmap axes snap to multiples of the bar distance counted from
        // zero (3 to 17 with distance 5 gives 0 to 20), automatic value axes to multiples of
        // visibleStep, where NaN gives NaN bounds, and time axes to calendar steps; other types
        // keep the range.
        AxisRange ret = getRange();
        if (getAxisDataType() == TAxis.DT_STRINGS) {
            double step = getBarDistance();
            ret.setMinValue(Math.floor(ret.getMinValue() / step) * step);
            ret.setMaxValue(Math.ceil(ret.getMaxValue() / step) * step);
        } else if (getAxisDataType() == TAxis.DT_BITMAPS) {
            double step = getBarDistance();
            ret.setMinValue(Math.floor(ret.getMinValue() / step) * step);
            ret.setMaxValue(Math.ceil(ret.getMaxValue() / step) * step);
        } else if (getAxisDataType() == TAxis.DT_AUTOLABEL) {
            double step = getVisibleStep();
            ret.setMinValue(Math.floor(ret.getMinValue() / step) * step);
            ret.setMaxValue(Math.ceil(ret.getMaxValue() / step) * step);
        } else if (getAxisDataType() == TAxis.DT_TIMES) {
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
        // Lowest accepted scale in pixels per value unit; when a Y label computation would fall
        // below it, the maximum is lowered so the scale holds. NaN disables the check.
        k0Min = min;
    }

    /**
     * True when the last label computation had to lower the maximum to keep k0Min; cleared when
     * the scale was large enough.
     */
    protected boolean isK0MinReached() {
        return k0MinReached;
    }

    /**
     * Computes the labels of an automatic value axis without drawing: chooses input bounds, a
     * stepping, v0 and k0, and marks which labels fit without overlap. It writes visibleRange,
     * visibleStep, v0, k0, k0MinReached and the Y axis settings, and for an unzoomed x axis also
     * range and toDrawRange, so each caller changes axis state.
     */
    private PreDrawAxisAutoValueLabelsResult preDrawAutoValueLabels(Graphics2D g2d, int componentWidth, int componentHeight,
            TAxisLabelingComputationBase axisLabelingComputationBase, int decimalPlaces) {
        boolean bXAxis = axisType.intValue() == TAxis.AC_X.intValue();
        // Mirroring applies only to the x axis, and only when the chart reports the exceptional
        // mirrored case.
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
            // With the zero point shown, data from 20 to 80 become 0 to 80 and data from -30 to -5
            // become -30 to 0.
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
        // A single value gets one unit of width, so 5 to 5 becomes 5 to 6.
        if (inputMaxValue == inputMinValue) {
            inputMaxValue = inputMinValue + 1.0;
        }
        // A pending zoom request is read and cleared at once, so only this computation acts on it.
        int zoomType = toDrawRange.getZoomType();
        toDrawRange.setZoomType(AxisRange.ZOOM_TYPE_UNKNOWN);
        // Unzoomed x axis: range and drawn range follow the input bounds.
        if (!parentChart.isCliped() && bXAxis) {
            setRangeInternal(new AxisRange(inputMinValue, inputMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));
            setToDrawRange(new AxisRange(inputMinValue, inputMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));
        }
        // Skips the computation when the bounds still hold the empty seeds that setBitmaps and
        // setLabels write, or are reversed.
        if (inputMinValue != CMathUtilities.getDoubleMax() && inputMaxValue != CMathUtilities.getDoubleMin() && inputMinValue <= inputMaxValue) {
            int dimension = 0;
            if (bXAxis) {
                // Usable pixel length; for y the top margin counts only at 70 %: height 400,
                // bottom margin 30, top margin 50 and offset 0 give 400 - 30 - 35 = 335.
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
                do {
                    search = false;
                    // The x axis allows up to 20 decimal places and scales the width by the axis
                    // occupancy rate.
                    vsInfo = getPossibleValueStepping(inputMinValue, inputMaxValue, 20, (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                    // If the snapped bounds equal the current visibleRange, the zoom would show
                    // the same labels. The input is then widened for ZOOM_TYPE_MORE, or narrowed
                    // for other zoom types, by 5 % of its span split over both ends, and the
                    // stepping is retried: a span of 100 moves each end by 2.5.
                    if (zoomType != AxisRange.ZOOM_TYPE_UNKNOWN) {
                        if (visibleRange != null && visibleRange.getMaxValue() > visibleRange.getMinValue() && vsInfo.minimum == visibleRange.getMinValue() && vsInfo.maximum == visibleRange.getMaxValue()) {
                            if ((inputMaxValue != visibleRange.getMaxValue() || inputMinValue != visibleRange.getMinValue()) && inputMaxValue > inputMinValue) {
                                double diff = 0.05 * (inputMaxValue - inputMinValue);
                                if (zoomType == AxisRange.ZOOM_TYPE_MORE) {
                                    inputMinValue = inputMinValue - (diff / 2);
                                    inputMaxValue = inputMaxValue + (diff / 2);
                                    // Widening beyond the full range fails at once and undoes the
                                    // zoom.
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
                                setToDrawRange(new AxisRange(inputMinValue, inputMaxValue, AxisRange.ZOOM_TYPE_UNKNOWN));
                                toDrawRangeChanged = true;
                            }
                        }
                    }
                    if (search) {
                        // Six adjustments can succeed; needing a seventh counts as failure.
                        if (trial > 5) {
                            failure = true;
                            break;
                        }
                        trial++;
                    }
                } while (search);
                // On failure the draw range and the input range are restored and the stepping is
                // recomputed from the unzoomed input, so a failed zoom leaves the axis as it was.
                if (failure) {
                    if (toDrawRangeChanged) {
                        setToDrawRange(toDrawRangeBackup);
                    }
                    inputMinValue = inputMinValueBackup;
                    inputMaxValue = inputMaxValueBackup;
                    vsInfo = getPossibleValueStepping(inputMinValueBackup, inputMaxValueBackup, 20, (int) (dimension * ((TAxis) this).getOccupancyRate()), g2d);
                }
            } else {
                // Y axes use the labeling computation's own steps and base value when it supplies
                // steps, otherwise the power-of-ten search with the caller's decimal places.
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
            // Single nonzero value: step 1 and one step of room each side, so 7 gives bounds 6 to
            // 8 with the first tick at 7.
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
                double _halftFMHeightTop = 0.0;
                double _halftFMHeightBottom = 0.0;
                TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
                // Half label heights keep the first and last label inside the axis: with a
                // renderer they come from the label offsets, otherwise each is half the font
                // height.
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
                    // The top half height is taken off the length before scaling: length 335, half
                    // height 7 and span 100 give k0 = 328 / 100 = 3.28 px per unit.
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
                        setToDrawRange(new AxisRange(minimumValue, maximumValue, AxisRange.ZOOM_TYPE_UNKNOWN));
                    } else {
                        k0MinReached = false;
                    }
                }
                //
                // start final part of computation
                //
                visibleStep = vsInfo.step;
                // Top edge of the first label and bottom edge of the last label, in getPosition
                // units; inner labels must fit between them.
                int minimumTopPos = (int) (CMathUtilities.getPosition(minimumValue, v0, k0, dimension, bMirrored) + _halftFMHeightTop);
                int maximumBottomPos = (int) (CMathUtilities.getPosition(maximumValue, v0, k0, dimension, bMirrored) - _halftFMHeightBottom);
                labels = new Vector();
                // Single value: three labels, only the middle one drawn; the outer two only mark
                // the ends of the scale.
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
                    // Two passes thin crowded inner labels. The first hides ticks whose label
                    // would overlap the last drawn one, counting them in openings, and stops after
                    // its second drawn label; the second repeats that pattern. If getPosition
                    // yields 0, 10, 20, 30 and 40 for successive ticks with half heights 7, ticks
                    // 10 and 30 are hidden, openings ends at 1, and from then on every other tick
                    // is drawn.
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
                            // A tick whose label top passes the bottom of the last label stays in
                            // the list but hidden.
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
                    // The maximum label is drawn here and closes visibleRange.
                    ChartLabel clMax = new ChartLabel();
                    clMax.value = CMathUtilities.round(maximumValue, 3L);
                    visibleRange.setMaxValue(clMax.value);
                    clMax.drawLabel = true;
                    labels.add(clMax);
                }
                for (int i = 0; i < labels.size(); i++) {
                    ChartLabel cl = (ChartLabel) labels.elementAt(i);
                    // With a renderer every label is marked drawn; overlaps are then settled while
                    // drawing by comparing label rectangles.
                    if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
                        cl.drawLabel = true;
                    }
                    if (cl.drawLabel) {
                        // hasTrailing makes the text path print decimals: one drawn 2.5 makes
                        // every label print with its fraction.
                        hasTrailing |= Math.floor(cl.value) != cl.value;
                    }
                }
            }
        }
        return new PreDrawAxisAutoValueLabelsResult(doDraw, labels, hasTrailing, inputMinValue, vsInfo);
    }
	private static void renderAxisLabel(final TAxisLabelRenderer axisLabelRenderer,
			final TAxis axis, final Graphics2D g2, final int xPos,
			final int yPos, final TRenderableComponent renderer,
			final TAxisLabelSize axisLabelSize) {

		int[] deltaXY = getAxisLabelDeltas(axisLabelRenderer, axis, renderer,
				axisLabelSize);

		renderer.renderComponent(g2, xPos - deltaXY[0], yPos - deltaXY[1]);
	}

	/**
	 * @return int[2]: int[0] is horizontal delta, int[1] is vertical delta
	 */
	static int[] getAxisLabelDeltas(final TAxisLabelRenderer axisLabelRenderer,
			final TAxis axis, TRenderableComponent renderer,
			final TAxisLabelSize axisLabelSize) {

		// Offsets from a tick point to where a label is rendered; renderAxisLabel subtracts them.
		// For the x axis the horizontal offset follows section, alignment and delta. For left Y
		// axes the label ends at the tick, for right Y axes it starts after the tick, and the
		// vertical offset depends on the section.
		int[] ret = new int[2];

		if (axis.isAxis(TAxis.AC_X)) {
			// without a renderer the rotated label size is used
			int width = 0;
			if (renderer != null)
				width = renderer.getPreferredSize().width;
			else
				width = axisLabelSize.getRotatedWidth();

			if (axisLabelSize.getSection() == 0) {
				// Alignment 0.5, width 40 and delta alignment 0 give 20, which centres the label
				// on the tick.
				ret[0] = (int) Math
						.round(axisLabelSize.getLabelAlign() * width +
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			} else if (axisLabelSize.getSection() == 1) {
				ret[0] = (int) Math
						.round((1.0 - axisLabelSize.getLabelAlign()) * width -
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			} else if (axisLabelSize.getSection() == 2) {
				ret[0] = (int) Math
						.round(axisLabelSize.getLabelAlign() * width +
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			}

			else if (axisLabelSize.getSection() == 3) {
				ret[0] = (int) Math
						.round(axisLabelSize.getLabelAlign() * width -
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			}

			// Negative, so renderAxisLabel adds the tick length and the label starts below the
			// tick.
			ret[1] = -axisLabelRenderer.getOuterTickMarkExtent(axis);
		} else {
			int width = 0;
			int height = 0;
			if (renderer != null) {
				width = renderer.getPreferredSize().width;
				height = renderer.getPreferredSize().height;
			} else {
				width = axisLabelSize.getRotatedWidth();
				height = axisLabelSize.getRotatedHeight();
			}

			// Tick length 4 and width 30 give 34, so a left label covers x - 34 to x - 4.
			if (axis.isAxis(TAxis.AC_Y0) || axis.isAxis(TAxis.AC_Y1))
				ret[0] = axisLabelRenderer.getOuterTickMarkExtent(axis) + width;
			else
				ret[0] = -axisLabelRenderer.getOuterTickMarkExtent(axis);

			if (axis.isAxis(TAxis.AC_Y0) || axis.isAxis(TAxis.AC_Y1)) {
				if (axisLabelSize.getSection() == 0) {
					// Height 12, label delta 0 and alignment 0.5 give 12 - 0 - 6 = 6, centring the
					// label on the tick line.
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 1) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 2) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 3) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				}
			} else {
				// Right axes swap the two formulas per section compared with left axes.
				if (axisLabelSize.getSection() == 0) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 1) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 2) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 3) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				}
			}
		}
		return ret;
	}

    /**
     * Image that also carries a baseline, the row where the cropped text ends, set by
     * getStringImage; callers subtract it from a text baseline so the hint's lower edge lines up
     * with the label text.
     */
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

    /**
     * Draws an automatic value axis from preDrawAutoValueLabels: ticks, labels as renderer
     * components in standalone mode or plain text otherwise, grid lines, for the x axis the hints
     * and unit text, and for axes with data below zero a dashed blue zero line. It also rebuilds
     * markerValues and markerPositions, which only renderer labels fill.
     */
    private void drawAxisAutoValueLabels(
            Graphics2D g2d,
            int componentWidth,
            int componentHeight,
            boolean grid,
            int xOffset,
            TAxisLabelingComputationBase labelingComp,
            int axesCount) {

        // axesCount is handed on as the decimal places of the label computation; paint passes its
        // prec argument here.
        PreDrawAxisAutoValueLabelsResult preDrawResult =
                preDrawAutoValueLabels(
                g2d,
                componentWidth,
                componentHeight,
                labelingComp,
                axesCount);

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

        // Without labels nothing is drawn and the marker arrays keep their previous contents.
        if (preDrawResult == null) {
            return;
        }
        if (preDrawResult.doDraw
                && preDrawResult.labels != null && preDrawResult.vsInfo != null) {

            int labelWidth = getLabelWidth(g2d);

            double minDrawedValue = CMathUtilities.getDoubleMax();
            boolean drawFromLeftToRight = true;

            ChartLabel referenceLabel = null;

            TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
            TAxis currentAxis = null;
            TAxisLabelSize axisLabelSize = null;
            // Outside standalone mode any renderer is dropped, so later code can test
            // axisLabelRenderer alone.
            if (axisLabelRenderer != null && !ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                axisLabelRenderer = null;
            } else if (axisLabelRenderer != null) {
                axisLabelSize = axisLabelRenderer.getMaximumLabelSize((TAxis) this);
                currentAxis = (TAxis) this;
            }


            // visibleTicks is the number of drawn labels, handed to the renderer with each label's
            // running index.
            int visibleTicks = 0;
            for (int i = 0; i < preDrawResult.labels.size(); i++) {
                referenceLabel = (ChartLabel) preDrawResult.labels.elementAt(i);
                if (referenceLabel.drawLabel) {
                    visibleTicks++;
                }
            }
            // Passed as the length argument of getPosition; it is 0 unless the x axis is mirrored,
            // when it is the plot width.
            int realifiedDimension = 0;
            if (bIsMirroredX) {
                realifiedDimension = parentChart.getControlWidth() - parentChart.RIGHT_MARGIN - parentChart.LEFT_MARGIN - 2 * areaOffset;

            }
            boolean bAbszisseNotThere = ((TAxis) this).getChart().showAbscissasOnly;

            Vector markerValues = new Vector();
            Vector markerPositions = new Vector();
            int tickIndex = 0;

            Vector drawedRectangles = new Vector();

            // The last label is processed first, then the others from the first on; on Y axes with
            // a renderer the maximum label therefore claims its rectangle before neighbours that
            // would overlap it.
            for (int i = 0, limit = preDrawResult.labels.size(); i < limit; i++) {
                // the last label is drawn first, the others follow in order
                int labelIndex = 0;
                if (i == 0) {
                    labelIndex = preDrawResult.labels.size() - 1;
                } else {
                    labelIndex = i - 1;
                }
                referenceLabel = (ChartLabel) preDrawResult.labels.elementAt(labelIndex);
                minDrawedValue = Math.min(minDrawedValue, referenceLabel.value);

                int position = 0;
                if (bIsAbscissa) {
                    // Pixel position: for x, left margin + area offset + e0 + mapped value; for y
                    // the mapped value is subtracted from the bottom edge, since screen y grows
                    // downward.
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
                // Only drawn labels get text or a renderer; in the text path hidden ones still get
                // a tick.
                if (referenceLabel.drawLabel) {
                    if (axisLabelRenderer != null) {
                        // Markers hold the value and pixel of every label drawn through a
                        // renderer.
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
                        int maxDecimals = 3;
                        // Text is the value as a decimal when any drawn label has a fraction,
                        // otherwise truncated to an integer, then cut to three decimals.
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

                            // The label is placed 3 px below the tick point.
                            renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY + 3, renderer, axisLabelSize);
                        }
                    } else {
                        // Text is centred on the tick with its baseline one font height plus 2 px
                        // below the axis.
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
                        if (visibleRange.getMinValue() > range.getMinValue()) {
                            if (labelWidth != Integer.MIN_VALUE) {
                                if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                                    this.parentChart.setEnableBegin();
                                } else {
                                    BufferedImageExt siImage
                                            = getStringImage(
                                                    ChartResourcesInterface.getInstance().getText("client/chart/more_data"),
                                                    g2d,
                                                    drawFromLeftToRight ? 180 : 0);
                                    if (siImage != null) {
                                        int xImagePos;
                                        if (drawFromLeftToRight) {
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
                        if (!bHintDrawn) {
                            serieLeftIncompleteRect = null;
                        }
                    }
                    // Same at the rightmost label for data beyond the view end, with the unturned
                    // hint right of the last label.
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
                        // Outside standalone mode the unit text follows the right hint; with the
                        // plot ending at 570, no line bars, half label 23, gaps 7 and hint 62 it
                        // starts at 570 + 23 + 7 + 62 + 7 = 669.
                        if (labelWidth != Integer.MIN_VALUE && !ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                            String strAchi
                                    = parentChart.getAxisLabel(
                                            axisType,
                                            null,
                                            false);
                            int x;
                            if (drawFromLeftToRight) {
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
                    // A 4 px tick across the axis line for every label.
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
                            // Overlap test area: the label box left of the tick, trimmed 1 px at
                            // top and bottom so labels that only touch still count as free. A
                            // label overlapping an earlier one is skipped together with its tick.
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
                        // Plain text ends 10 px left of the axis line; a quarter font height added
                        // to the baseline roughly centres it on the tick.
                        g2d.drawString(
                                strVal,
                                (xOffset
                                + parentChart.LEFT_MARGIN)
                                - CFontUtil.getWidth(strVal, g2d) - 10,
                                yCoord + (CFontUtil.getHeight(null, g2d) >> 2));
                        // Drawn labels get a 9 px tick reaching 7 px outward, hidden ones a 4 px
                        // stub.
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
                        // Grid line across the plot from the shifted axis line, left out where it
                        // would coincide with the x axis line.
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

                                    // The label area is filled with the chart background first, so
                                    // lines already painted there do not cross the text.
                                    Color bckup = g2d.getColor();
                                    g2d.setColor(parentChart.getBackground());
                                    g2d.fillRect(rX - rDim.width - axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2, rDim.width, rDim.height);
                                    g2d.setColor(bckup);
                                    renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
                                }
                            }
                        }
                    } else {
                        // Text sits 10 px left of the axis line; the background patch reaches 3 px
                        // further left and is trimmed 2 px at top and bottom.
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
                            labelWidthYx = renderer.getPreferredSize().width;
                        }
                    } else {
                        labelWidthYx = CFontUtil.getWidth(strVal, g2d);
                    }

                    if (axisLabelRenderer != null) {
                        // Right axis: labels and their overlap boxes lie right of the tick.
                        int rX = xOffset + componentWidth - parentChart.RIGHT_MARGIN;
                        int rY = yCoord;
                        if (renderer != null && referenceLabel.drawLabel) {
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
                                Color bckup = g2d.getColor();
                                g2d.setColor(parentChart.getBackground());
                                g2d.fillRect(rX + axisLabelRenderer.getOuterTickMarkExtent((TAxis) this), rY - rDim.height / 2, rDim.width, rDim.height);
                                g2d.setColor(bckup);
                                renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
                            }
                        }
                    } else {

                        // Text starts 10 px right of the axis line.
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
                    // Y3 overlap boxes sit right of the tick as for Y2, but no background is
                    // painted behind the label.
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
                        // Text starts 10 px right of the shifted axis line, baseline a quarter
                        // font height below the tick.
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
            // The marker arrays are rebuilt from this drawing, empty when no renderer drew labels.
            this.markerValues = new double[markerValues.size()];
            for (int la = 0; la < markerValues.size(); la++) {

                this.markerValues[la] = ((Double) markerValues.elementAt(la)).doubleValue();
            }
            this.markerPositions = new int[markerPositions.size()];
            for (int la = 0; la < markerPositions.size(); la++) {
                this.markerPositions[la] = ((Integer) markerPositions.elementAt(la)).intValue();

            }
            // The zero line needs real series on the axis: more than one, or a single one not
            // captioned "_abszisse_".
            boolean hasData = false;
            TSeries[] series = ((TAxis) this).getSeriesList();
            if (series != null && series.length > 0) {
                if (series.length > 1 || !"_abszisse_".equals(series[0].getCaption())) {
                    hasData = true;
                }
            }
            if (hasData) {
                // A zero line is wanted when the input started below zero and at least one label
                // was processed.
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

                    // Drawn only if zero lies at least 3 px above the lowest label's position,
                    // screen y growing downward.
                    if (underPos > yPos && underPos - yPos > 2) {
                        Stroke stroke = g2d.getStroke();
                        // The dashed stroke uses a 7 px dash and copies width, cap, join and miter
                        // limit from the current stroke when that is a BasicStroke.
                        if (dashLineStroke == null) {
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
                        g2d.setStroke(dashLineStroke);
                        g2d.setColor(Color.BLUE);
                        TAxis currentAxis2 = (TAxis) this;
                        // Lines for left axes stop one area offset short of the right margin;
                        // lines for right axes start one area offset after the left margin.
                        if (currentAxis2.isAxis(TAxis.AC_Y0) || currentAxis2.isAxis(TAxis.AC_Y1)) {
                            g2d.drawLine(parentChart.LEFT_MARGIN, yPos, componentWidth - parentChart.RIGHT_MARGIN - areaOffset, yPos);
                        } else {
                            g2d.drawLine(parentChart.LEFT_MARGIN + areaOffset, yPos, componentWidth - parentChart.RIGHT_MARGIN, yPos);
                        }
                        // Colour and stroke are restored for the drawing that follows.
                        g2d.setColor(Color.black);
                        g2d.setStroke(stroke);
                    }
                }
            }
        }
    }

	/**
	 * Horizontal extent of a time label centred at its position: position minus and plus half the
	 * label width. The width is the renderer's widest x label, or the wider of the time and date
	 * rows from toTimeLabels; the exact time drawer compares these extents to find neighbours
	 * closer than 3 px.
	 */
	private int[] getChartLabelEnds(
		ChartLabel chartLabel, boolean deliverDate,
		double valueOrigin, double scale, double step,
		Graphics2D g2d,
		int dimension, boolean bMirrored) {
		int[] ret = new int[2];

		double label = chartLabel.value;
		int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(label, valueOrigin, scale, dimension, bMirrored), 0L);
		int xPos = parentChart.LEFT_MARGIN + coord;

		int maxLabelWidth = 0;

		TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
		if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
			maxLabelWidth = axisLabelRenderer.getMaximumLabelSize(parentChart.getAxis(TAxis.AC_X)).getWidth();
		} else {

			String[] labelsStr = toTimeLabels(label, step, deliverDate);

			maxLabelWidth = Math.round(Math.max(CFontUtil.getWidth(labelsStr[0], g2d), CFontUtil.getWidth(labelsStr[1], g2d)));
		}

		ret[0] = xPos - maxLabelWidth / 2;
		ret[1] = xPos + maxLabelWidth / 2;

		return ret;

	}

	/**
	 * Labels a time x axis so that the end labels show the exact data bounds. It picks a calendar
	 * stepping, may shrink the chart's bar width to fit the densest data, builds labels at step
	 * boundaries, moves the end labels onto the exact bounds when the steps overshoot them and
	 * drops a neighbour that would then collide. Then it sets v0, k0, e0, visibleRange and
	 * visibleStep and draws.
	 */
	private void drawAxisAutoTimeLabelsExact(Graphics2D g2d, int componentWidth, int componentHeight, boolean grid) {
		if (axisType.intValue() == TAxis.AC_X.intValue()) {

			boolean bMirrored = ((TAxis) this).getChart().isExceptionalCaseMirroredXAxis();

			int areaOffset = parentChart.areaOffsetHorizontal;

			int dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - (2 * areaOffset);
			int occupancyDimension = (int) (dimension * (((TAxis) this).getOccupancyRate()));

			int xValueExtent = parentChart.getSeriesXExtent();

			// Half a bar plus one pixel stays free at each end so bars at the outermost times
			// remain inside: extent 20 gives 11.
			int xValueOffset = 0;
			if (xValueExtent > 0) {
				xValueOffset = ((xValueExtent / 2) + 1);
			}

			SteppingInfo tsInfo = null;
			// A zoomed view steps over the drawn range, otherwise over the full range.
			if (parentChart.isCliped()) {
				tsInfo = getPossibleTimeStepping(toDrawRange.getMinValue(), toDrawRange.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
			} else {
				tsInfo = getPossibleTimeStepping(range.getMinValue(), range.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
			}

			// correct xExtent if needed

			if (xValueOffset > 0 && tsInfo.maximum > tsInfo.minimum) {

				// With a known minimum data distance the bar width is refit: width 578, span 3600
				// s and minimum distance 300 s give k0Tmp 0.1606 and distance 47; 578 / 47 + 1 =
				// 13.3 slots at 80 % gives bar width 34, so xValueOffset becomes 18 and the
				// stepping is redone.
				double k0Tmp = (occupancyDimension - (2 * xValueOffset)) / (tsInfo.maximum - tsInfo.minimum);

				double minimumDistance = Double.NaN;
				Double minimumDistanceD = ((TAxis) this).getMinimumDistance();
				if (minimumDistanceD != null) {
					minimumDistance = minimumDistanceD.doubleValue();
				}

				if (!Double.isNaN(minimumDistance) && !Double.isInfinite(minimumDistance)) {
					int distance = (int) (Math.floor(minimumDistance * k0Tmp)) - 1;

					double labels = (double) (occupancyDimension - (2 * xValueOffset)) / (double) distance + 1;
					int newDistance = (int) (Math.floor(((occupancyDimension - (2 * xValueOffset)) / labels) * 0.8));

					xValueOffset = newDistance / 2 + 1;

					parentChart.setSeriesXExtent(newDistance);

					if (parentChart.isCliped()) {
						tsInfo = getPossibleTimeStepping(toDrawRange.getMinValue(), toDrawRange.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
					} else {
						tsInfo = getPossibleTimeStepping(range.getMinValue(), range.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
					}
				}

			}

			if (!parentChart.isCliped()) {
				double minimumValue = range.getMinValue();
				double maximumValue = range.getMaxValue();
				setRangeInternal(new AxisRange(minimumValue, maximumValue, AxisRange.ZOOM_TYPE_UNKNOWN));
				setToDrawRange(new AxisRange(minimumValue, maximumValue, AxisRange.ZOOM_TYPE_UNKNOWN));
			}

			// Outside standalone mode the end labels are pulled in to the data range; in
			// standalone mode the stepping bounds serve as the exact bounds, so nothing is pulled.
			double exactMinimum = range.getMinValue();
			double exactMaximum = range.getMaxValue();
			if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
				exactMinimum = tsInfo.minimum;
				exactMaximum = tsInfo.maximum;
			}

			boolean doExact = false;

			double minimumValue;
			double maximumValue;

			Vector labels = new Vector();

			// Single instant: 60 seconds of padding each side, only the middle label drawn.
			if (tsInfo.minimum == tsInfo.maximum) {
				tsInfo.step = 1;

				ChartLabel clMin = new ChartLabel();
				clMin.value = tsInfo.minimum - 60 * tsInfo.step;
				clMin.drawLabel = false;
				minimumValue = clMin.value;
				labels.add(clMin);

				ChartLabel chartLabel = new ChartLabel();
				chartLabel.value = tsInfo.minimum;
				chartLabel.drawLabel = true;
				labels.add(chartLabel);

				ChartLabel clMax = new ChartLabel();
				clMax.value = tsInfo.maximum + 60 * tsInfo.step;
				clMax.drawLabel = false;
				maximumValue = clMax.value;
				labels.add(clMax);
			} else if (!Double.isInfinite(tsInfo.step) && !(tsInfo.step <= 0)) {
				// divide the time range into label equidistant quantities
				ChartLabel clMin = new ChartLabel();
				clMin.value = tsInfo.minimum;
				clMin.drawLabel = true;
				minimumValue = clMin.value;
				labels.add(clMin);

				ChartLabel chartLabel = null;

				// Inner labels at each boundary strictly after the previous one; with
				// keepInStepTime false getNextTime moves a whole step from a boundary.
				double nextTime = getNextTime(tsInfo.minimum, tsInfo.step, false);
				while (nextTime < tsInfo.maximum) {

					chartLabel = new ChartLabel();
					chartLabel.value = nextTime;
					chartLabel.drawLabel = true;
					labels.add(chartLabel);

					nextTime = getNextTime(nextTime, tsInfo.step, false);
				}

				ChartLabel clMax = new ChartLabel();
				clMax.value = tsInfo.maximum;
				clMax.drawLabel = true;
				maximumValue = clMax.value;
				labels.add(clMax);

				doExact = true;

			} else {
				ChartLabel clMin = new ChartLabel();
				clMin.value = tsInfo.minimum;
				clMin.drawLabel = true;
				minimumValue = clMin.value;
				labels.add(clMin);

				ChartLabel clMax = new ChartLabel();
				clMax.value = tsInfo.maximum;
				clMax.drawLabel = true;
				maximumValue = clMax.value;
				labels.add(clMax);
			}

			// Only a stepped label set is trimmed to the exact bounds.
			if (doExact && labels.size() >= 2) {

				boolean didExactMinimum = false;
				ChartLabel minimumLabel = (ChartLabel) labels.elementAt(0);
				if (minimumValue < exactMinimum) {
					minimumLabel.value = exactMinimum;
					minimumValue = exactMinimum;
					didExactMinimum = true;
				}

				boolean didExactMaximum = false;
				ChartLabel maximumLabel = (ChartLabel) labels.elementAt(labels.size() - 1);
				if (maximumValue > exactMaximum) {
					maximumLabel.value = exactMaximum;
					maximumValue = exactMaximum;
					didExactMaximum = true;
				}

				this.e0 = xValueOffset;
				this.v0 = minimumValue;
				// Scale for the trimmed bounds, needed by the collision tests: width 600, offset
				// 18 and a span of 3600 s give 564 / 3600, about 0.157 px per second.
				this.k0 = (double) (dimension - 2 * xValueOffset) / (maximumValue - minimumValue);

				// If the first label moved, the second is dropped when the first label, which
				// carries the date, reaches within 3 px of it.
				if (labels.size() > 2 && didExactMinimum) {
					ChartLabel postMinimumLabel = (ChartLabel) labels.elementAt(1);

					if (postMinimumLabel.drawLabel) {

						int[] minimumEnds = getChartLabelEnds(minimumLabel, true, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);
						int[] postMinimumEnds = getChartLabelEnds(postMinimumLabel, false, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);

						if (minimumEnds[1] + 3 > postMinimumEnds[0]) {
							labels.remove(1);
						}
					}
				}

				// The same test for the last label and the one before it.
				if (labels.size() > 2 && didExactMaximum) {
					ChartLabel preMaximumLabel = (ChartLabel) labels.elementAt(labels.size() - 2);

					if (preMaximumLabel.drawLabel) {

						int[] maximumEnds = getChartLabelEnds(maximumLabel, true, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);
						int[] preMaximumEnds = getChartLabelEnds(preMaximumLabel, false, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);

						if (maximumEnds[0] - 3 < preMaximumEnds[1]) {
							labels.remove(labels.size() - 2);
						}
					}
				}

			}

			visibleRange.setMinValue(minimumValue);
			visibleRange.setMaxValue(maximumValue);
			visibleStep = tsInfo.step;
			e0 = xValueOffset;
			v0 = minimumValue;
			k0 = (double) (dimension - 2 * xValueOffset) / (maximumValue - minimumValue);

			// getLabelWidth decides whether hints and the unit label are placed.
			int labelWidth = getLabelWidth(g2d);

			ChartLabel chartLabel = null;
			int labelCount = 0;
			for (int i = 0; i < labels.size(); i++) {

				chartLabel = (ChartLabel) labels.elementAt(i);

				if (chartLabel.drawLabel) {
					labelCount++;
				}
			}

			Vector markerValues = new Vector();
			Vector markerPositions = new Vector();

			int labelPosition = 0;
			TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
			TAxisLabelSize axisLabelSize = axisLabelRenderer != null ? axisLabelRenderer.getMaximumLabelSize((TAxis) this) : null;

			for (int i = 0; i < labels.size(); i++) {

				chartLabel = (ChartLabel) labels.elementAt(i);

				if (chartLabel.drawLabel) {

					double label = chartLabel.value;
					int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(label, v0, k0, dimension, bMirrored), 0L);
					// Pixel x: left margin + area offset + e0 + mapped value.
					int xPos = parentChart.LEFT_MARGIN + areaOffset + e0 + coord;

					// The first and last labels carry the date.
					boolean deliverDate = (i == 0 || i == labels.size() - 1);

					if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
						markerValues.add(new Double(label));
						markerPositions.add(new Integer(xPos));

						int rX = xPos;
						int rY = componentHeight - parentChart.BOTTOM_MARGIN;
						TRenderableComponent renderer = axisLabelRenderer.getLabel(parentChart.getAxis(TAxis.AC_X), chartLabel.value, Double.NaN, labelCount, labelPosition++);

						renderer.setParentContainer(parentChart);
						axisLabelRenderer.renderTickMark((TAxis) this, g2d, rX, rY, true);

						renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
					} else {

						String[] labelsStr = toTimeLabels(label, tsInfo.step, deliverDate);

						String firstRowStr = null;
						String secondRowStr = null;

						boolean firstRowIsDate = false;
						// An empty time row means the date alone is shown, in red on the first
						// row; otherwise the time comes first and any date follows in red on a
						// second row.
						if (labelsStr[0].length() == 0) {
							firstRowStr = labelsStr[1];
							firstRowIsDate = true;
						} else {
							firstRowStr = labelsStr[0];
							if (labelsStr[1].length() > 0) {
								secondRowStr = labelsStr[1];

							}
						}

						if (firstRowIsDate) {
							Color tmp = g2d.getColor();
							g2d.setColor(Color.RED);

							g2d.drawString(
								firstRowStr,
								xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
								componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2);

							g2d.setColor(tmp);
						} else {
							g2d.drawString(
								firstRowStr,
								xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
								componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2);
						}

						if (secondRowStr != null) {
							Color tmp = g2d.getColor();
							g2d.setColor(Color.RED);

							g2d.drawString(
								secondRowStr,
								xPos - (CFontUtil.getWidth(secondRowStr, g2d) >> 1),
								componentHeight - parentChart.BOTTOM_MARGIN + (2 * CFontUtil.getHeight(null, g2d)) + 2);

							g2d.setColor(tmp);
						}

						g2d.drawLine(xPos, componentHeight - parentChart.BOTTOM_MARGIN + 2, xPos, componentHeight - parentChart.BOTTOM_MARGIN - 2);
					}

					// paint gridline
					if (grid && xPos != parentChart.getAxisLinePos(TAxis.AC_Y0) && xPos != parentChart.getAxisLinePos(TAxis.AC_Y1)
						&& xPos != parentChart.getAxisLinePos(TAxis.AC_Y2) && xPos != parentChart.getAxisLinePos(TAxis.AC_Y3)) {
						g2d.setColor(GRID_COLOR);
						g2d.drawLine(xPos, componentHeight - parentChart.BOTTOM_MARGIN - 3, xPos, TOP_MARGIN);
						g2d.setColor(Color.black);
					}
				}

				// leftmost label: "more data" marker
				if (i == 0) {
					boolean imageDrawed = false;
					// A hint is needed when the view begins after the full range start; line bars
					// enable the chart's begin control instead of drawing an image.
					if (visibleRange.getMinValue() > range.getMinValue() && labelWidth != Integer.MIN_VALUE) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							parentChart.setEnableBegin();
						} else {
							BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, 180);
							if (siImage != null) {
								int xImagePos = parentChart.LEFT_MARGIN - (int) Math.ceil((double) labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
								int yImagePos = componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2 - siImage.getBaseline();
								g2d.drawImage(siImage, xImagePos, yImagePos, null);
								serieLeftIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
								imageDrawed = true;
								siImage.flush();
							}
						}
					}
					if (!imageDrawed) {
						serieLeftIncompleteRect = null;
					}
				}

				// rightmost label: "more data" marker and axis unit
				if (i == labels.size() - 1) {
					boolean imageDrawed = false;
					if (visibleRange.getMaxValue() < range.getMaxValue() && labelWidth != Integer.MIN_VALUE) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							parentChart.setEnableEnd();
						} else {
							BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, 0);
							if (siImage != null) {
								int xImagePos = componentWidth - parentChart.RIGHT_MARGIN + (int) Math.ceil((double) labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
								int yImagePos = componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2 - siImage.getBaseline();
								g2d.drawImage(siImage, xImagePos, yImagePos, null);
								serieRightIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
								imageDrawed = true;
								siImage.flush();
							}
						}
					}
					if (!imageDrawed) {
						serieRightIncompleteRect = null;
					}
					if (labelWidth != Integer.MIN_VALUE) {
						int endXPos = 0;
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							endXPos = componentWidth - parentChart.RIGHT_MARGIN + (int) Math.ceil((double) labelWidth / 2.0);
						} else {
							endXPos =
								componentWidth - parentChart.RIGHT_MARGIN + (int) Math.ceil((double) labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d)
									+ getGapMoreDataToUnitWidth(g2d);
						}

						// The unit text is drawn only in the plain path; with a renderer the
						// header carries it.
						if (!ChartBaseConfigurationInterface.getInstance().isStandalone() || axisLabelRenderer == null) {

							int endYPos = componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2;
							g2d.drawString(parentChart.getAxisLabel(axisType, null, false), endXPos, endYPos);
						}
					}
				}
			}

			this.markerValues = new double[markerValues.size()];

			for (int i = 0; i < markerValues.size(); i++) {
				this.markerValues[i] = ((Double) markerValues.elementAt(i)).doubleValue();
			}

			this.markerPositions = new int[markerPositions.size()];

			for (int i = 0; i < markerPositions.size(); i++) {
				this.markerPositions[i] = ((Integer) markerPositions.elementAt(i)).intValue();
			}

			return;
		}

	}

    /**
     * Labels a time x axis at calendar step boundaries between the snapped bounds, without the
     * exact-bound trimming and bar refit of the exact variant. It honours a right-to-left timeline
     * from the configuration, shows dates at the ends only for one project definition, and in
     * standalone mode paints renderer labels as Swing components through renderComponent.
     */
    private void drawAxisAutoTimeLabels(Graphics2D g2d, int componentWidth, int componentHeight, boolean grid) {
        if (this.axisType.intValue() == com.evverel.sts.chart.control.TAxis.AC_X.intValue()) {
            boolean bMirrored = ((com.evverel.sts.chart.control.TAxis) this).getChart().isExceptionalCaseMirroredXAxis();


            // Allgemeine Berechnung des Timestepping aus der Achsenbreite:
            int dimension = componentWidth - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;

            SteppingInfo tsInfo = null;
            
            // A zoomed view steps over the drawn range; otherwise the full range is stepped and
            // also becomes the drawn range.
            if(this.parentChart.isCliped())
                tsInfo = getPossibleTimeStepping(toDrawRange.getMinValue(), toDrawRange.getMaxValue(), dimension, g2d);
            else
            {    
                tsInfo = getPossibleTimeStepping(range.getMinValue(), range.getMaxValue(), dimension, g2d);
    
                {
                    double minimumValue =  range.getMinValue();
                    double maximumValue =  range.getMaxValue();
                    setRangeInternal(new AxisRange(minimumValue, maximumValue, AxisRange.ZOOM_TYPE_UNKNOWN));
                    setToDrawRange(new AxisRange(minimumValue,  maximumValue, AxisRange.ZOOM_TYPE_UNKNOWN));
                }
            }

            Vector labels = new Vector();

            double minimumValue = 0;
            double maximumValue = 0;
            
            // A single instant gets 60 seconds of padding each side, only the middle label shown.
            if(tsInfo.minimum == tsInfo.maximum)
            {
                tsInfo.step = 1;
                ChartLabel clMin = new ChartLabel();
                clMin.value = tsInfo.minimum - (tsInfo.step * 60); // puffer
                clMin.drawLabel = false;
                minimumValue = clMin.value;
                labels.add(clMin);
                
                ChartLabel clx = new ChartLabel();
                clx.value = tsInfo.minimum;
                clx.drawLabel = true;
                labels.add(clx);
                
                ChartLabel clMax = new ChartLabel();
                clMax.value = tsInfo.maximum + (tsInfo.step * 60); // puffer
                clMax.drawLabel = false;
                maximumValue = clMax.value;
                labels.add(clMax);
            }
            else if(Double.isInfinite(tsInfo.step) || tsInfo.step <= 0)
            {
                ChartLabel clMin = new ChartLabel();
                clMin.value = tsInfo.minimum;
                clMin.drawLabel = true;
                minimumValue = clMin.value;
                labels.add(clMin);
                
                ChartLabel clMax = new ChartLabel();
                clMax.value = tsInfo.maximum;
                clMax.drawLabel = true;
                maximumValue = clMax.value;
                labels.add(clMax);
            }
            else
            {   
                ChartLabel clMin = new ChartLabel();
                clMin.value = tsInfo.minimum;
                clMin.drawLabel = true;
                minimumValue = clMin.value;
                labels.add(clMin);    

                ChartLabel cl = null;
                
                double nextTime = getNextTime(tsInfo.minimum, tsInfo.step, false);
                while(nextTime < tsInfo.maximum)
                {
                    //zeichen ein label anhand der verwendeten stepping
                    cl = new ChartLabel();
                    cl.value = nextTime;
                    cl.drawLabel = true;
                    labels.add(cl);
                    
                    //nächste delta hinsetzen
                    nextTime = getNextTime(nextTime, tsInfo.step, false);
                }
                
                ChartLabel clMax = new ChartLabel();
                clMax.value = tsInfo.maximum;
                clMax.drawLabel = true;
                maximumValue = clMax.value;
                labels.add(clMax);
            }

            visibleRange.setMinValue(minimumValue);
            visibleRange.setMaxValue(maximumValue);
            visibleStep = tsInfo.step;

            this.v0 = minimumValue;
            // Scale over the whole width between the margins; positions below pass that width
            // minus both area offsets to getPosition.
            this.k0 = dimension / (maximumValue - minimumValue);

            int labelWidth = getLabelWidth(g2d);

            // The configuration decides the timeline direction; the unit label stays on the right,
            // since leftToRightAxisLabel is true.
            boolean leftToRightTimeline = ChartBaseConfigurationInterface.getInstance().isTimeAxisFixedAtLeftToRight();
            boolean leftToRightAxisLabel = true;

            ChartLabel cl = null;
            
            // Number of shown labels, handed to the renderer as the total.
            int drawLabelCounter = 0;
            for (int i = 0; i < labels.size(); i++) {
                cl = (ChartLabel) labels.elementAt(i);
                if(cl.drawLabel)
                    drawLabelCounter++;
            }
            
            int labelCounter = 0;
            for (int i = 0; i < labels.size(); i++) {

                cl = (ChartLabel) labels.elementAt(i);
                
                if(cl.drawLabel)
                {
                    double label = cl.value;

                    int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(label, this.v0, this.k0, dimension - 2 * this.parentChart.areaOffsetHorizontal, bMirrored), 0L);

                    int xPos = 0;
                    // A right-to-left timeline mirrors positions inside the chart width minus the
                    // margins.
                    if (leftToRightTimeline) {
                        xPos = this.parentChart.LEFT_MARGIN + coord;
                    } else {
                        int drawableWidth = this.parentChart.getWidth() - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;

                        xPos = this.parentChart.LEFT_MARGIN + drawableWidth - coord;
                    }

                    boolean deliverDate = false;
                    // Only for one particular project definition do the first and last labels
                    // carry the date.
                    if (ChartProjectDefInterface.getInstance().isProjectDef(ChartProjectDefInterface.getInstance().getProjectIdPMSKiew())) {
                        deliverDate = (i == 0) || (i == (labels.size() - 1));
                    }

                    TAxisLabelRenderer axisLabelRenderer = this.parentChart.getAxisLabelRenderer();
                    if (ChartBaseConfigurationInterface.getInstance().isStandalone() && (axisLabelRenderer != null)) {
                        // labelCounter is the running index of the drawn labels.
                        TRenderableComponent renderer = axisLabelRenderer.getLabel(this.parentChart.getAxis(com.evverel.sts.chart.control.TAxis.AC_X), cl.value, Double.NaN, drawLabelCounter, labelCounter++);
                        renderer.setParentContainer(this.parentChart);

                        // Renderer labels are centred on the tick and start 2 px below the axis.
                        int rX = xPos - (renderer.getPreferredSize().width / 2);
                        int rY = componentHeight - this.parentChart.BOTTOM_MARGIN + 2;

                        renderComponent(g2d, renderer, rX, rY);

                    } else {

                        String[] labelsStr = toTimeLabels(label, tsInfo.step, deliverDate);

                        String firstRowStr = null;
                        String secondRowStr = null;

                        boolean firstRowIsDate = false;
                        if (labelsStr[0].length() == 0) {
                            firstRowStr = labelsStr[1];
                            firstRowIsDate = true;
                        } else {
                            firstRowStr = labelsStr[0];
                            if (labelsStr[1].length() > 0) {    // Zwei Zeilen, falls noetig
                                secondRowStr = labelsStr[1];
                            }
                        }

                        if (firstRowIsDate) {
                            Color tmp = g2d.getColor();
                            g2d.setColor(Color.RED);
                            g2d.drawString(firstRowStr,
                                    xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
                                    componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2);
                            g2d.setColor(tmp);
                        } else {
                            g2d.drawString(firstRowStr,
                                    xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
                                    componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2);
                        }

                        if (secondRowStr != null) {
                            Color tmp = g2d.getColor();
                            g2d.setColor(Color.RED);
                            g2d.drawString(secondRowStr,
                                    xPos - (CFontUtil.getWidth(secondRowStr, g2d) >> 1),
                                    componentHeight - this.parentChart.BOTTOM_MARGIN + (2 * CFontUtil.getHeight(null, g2d)) + 2);
                            g2d.setColor(tmp);
                        }
                        
                    }
                    // The 4 px tick is drawn for every shown label, in renderer mode too.
                    g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN + 2, xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 2);
                if (grid) {
                    // Grid-Linien
                    if ((xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y0))
                            && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y1))
                            && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y2))
                            && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y3))) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 3, xPos, this.TOP_MARGIN);
                        g2d.setColor(Color.black);
                    }
                }
                }

                if (i == 0) { // first
                    boolean imageDrawed = false;
                    if (this.visibleRange.getMinValue() > this.range.getMinValue()) {
                        if (labelWidth != Integer.MIN_VALUE) {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                this.parentChart.setEnableBegin();
                            } else { // Cursor
                                // The hint is turned by 180 degrees on the side where earlier data
                                // lies and left unturned on the later side; a right-to-left
                                // timeline swaps the sides.
                                BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRightTimeline) ? 180 : 0);
                                if (siImage != null) {
                                    int xImagePos = 0;
                                    if (leftToRightTimeline) {
                                        xImagePos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                    } else {
                                        xImagePos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
                                    }
                                    int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                    g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                    serieLeftIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                    imageDrawed = true;

                                    siImage.flush();
                                }
                            }
                        }
                    }
                    if (!imageDrawed) {
                        serieLeftIncompleteRect = null;
                    }
                }

                if (i == (labels.size() - 1)) { // last
                    boolean imageDrawed = false;
                    if (this.visibleRange.getMaxValue() < this.range.getMaxValue()) {
                        if (labelWidth != Integer.MIN_VALUE) {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                this.parentChart.setEnableEnd();
                            } else { // Cursor
                                BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRightTimeline) ? 0 : 180);
                                if (siImage != null) {
                                    int xImagePos = 0;
                                    if (leftToRightTimeline) {
                                        xImagePos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
                                    } else {
                                        xImagePos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                    }
                                    int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                    g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                    serieRightIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                    imageDrawed = true;

                                    siImage.flush();
                                }
                            }
                        }
                    }
                    if (!imageDrawed) {
                        serieRightIncompleteRect = null;
                    }
                    // The unit label is drawn in both modes here, after the right hint unless line
                    // bars are used.
                    if (labelWidth != Integer.MIN_VALUE) { // UnitLabel
                        String axisLabel = this.parentChart.getAxisLabel(this.axisType, null, false);
                        int endXPos = 0;
                        if (leftToRightAxisLabel) {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                endXPos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0);
                            } else { // Cursor
                                endXPos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d) + getGapMoreDataToUnitWidth(g2d);
                            }
                        } else {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                endXPos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - CFontUtil.getWidth(axisLabel, g2d);
                            } else { // Cursor
                                endXPos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - getMoreDataRWidth(g2d) - getGapMoreDataToUnitWidth(g2d) - CFontUtil.getWidth(axisLabel, g2d);
                            }
                        }
                        int endYPos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2;
                        g2d.drawString(axisLabel, endXPos, endYPos);
                    }
                }
            }
        }
    }
    
       /**
        * Draws the images of a bitmap x axis. From the coordinate-image pairs it takes the slice
        * starting at the drawn range's offset, as many as fit at 1.2 icon widths each, sorts them
        * by coordinate and scales the axis so one bar distance stays free at both ends. Each image
        * is centred on its tick; the first and last get hints and the last also the unit text.
        */
       private void drawAxisBitmapLabels(Graphics2D g2d, int componentWidth, int componentHeight, boolean grid) {

        if (this.axisType.intValue() == com.evverel.sts.chart.control.TAxis.AC_X.intValue()) {
            boolean bMirrored = ((com.evverel.sts.chart.control.TAxis) this).getChart().isExceptionalCaseMirroredXAxis();

            int areaOffset = this.parentChart.areaOffsetHorizontal;
            if ((this.bitmaps.size() > 0) && ((this.bitmaps.size() % 2) == 0)) {
                int dimension = componentWidth - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN - (2 * areaOffset);
                int bitmapDimension = (int) (maxIconWidth * 1.2);
                TreeMap hash = new TreeMap();

                // Entries scrolled out on the left; a positive offset marks the chart as zoomed.
                int offset = (int) (this.toDrawRange.getMinValue() - this.range.getMinValue());

                this.parentChart.setCliped(offset > 0);

                // Width 600 and 40 px icons give 600 / 48 - 1 = 11 images at most, fewer if the
                // list runs out.
                int bitmapCount = Math.min(((dimension / bitmapDimension) - 1), ((this.bitmaps.size() / 2) - offset));

                int lastBitmapX = -1;
                for (int i = offset; i < (offset + bitmapCount); i++) {
                    // A TreeMap orders the pairs by key, so keys[0] and the last key are the
                    // visible minimum and maximum. Pairs with a duplicate key keep only the last
                    // image, and bitmapCount is then cut to the number of keys.
                    hash.put(bitmaps.get(i * 2), bitmaps.get((i * 2) + 1));
                }
                Object[] keys = hash.keySet().toArray();
                Object[] vals = hash.values().toArray();
                // pairs with a duplicate key count once
                bitmapCount = keys.length;
                if (keys.length > 0) {

                    // Step between entries: the bar distance of the first two coordinates, or 1
                    // when none is known.
                    double step = ((!Double.isNaN(getBarDistance()) ? getBarDistance() : 1));
                    this.visibleRange.setMinValue((Double) keys[0]);
                    this.visibleRange.setMaxValue((Double) keys[keys.length - 1]);
                    // One step of room at each end: keys 2 to 8 with step 1 give v0 = 1 and k0 =
                    // dimension / 8.
                    double minimumValue = this.visibleRange.getMinValue() - step;
                    double maximumValue = this.visibleRange.getMaxValue() + step;

                    this.v0 = minimumValue;
                    this.k0 = dimension / (maximumValue - minimumValue);
                    this.visibleStep = step;

                    int labelWidth = getLabelWidth(g2d);


                    boolean leftToRight = true;

                    for (int i = 0; i < bitmapCount; i++) {
                        double pos = (Double) keys[i];
                        int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(pos, this.v0, this.k0, dimension, bMirrored), 0L);

                        Image bitmap = (Image) vals[i];

                        int xPos = 0;

                        if (leftToRight) {
                            xPos = this.parentChart.LEFT_MARGIN + areaOffset + coord;
                            // Right edge of the image just placed; after the loop it belongs to
                            // the last image, and the right hint and unit text start no further
                            // left than it.
                            lastBitmapX = xPos + (bitmap.getWidth(this.parentChart) >> 1);
                        } else {
                            int drawableWidth = this.parentChart.getWidth() - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;

                            xPos = this.parentChart.LEFT_MARGIN + drawableWidth - coord;
                            lastBitmapX = xPos - (bitmap.getWidth(this.parentChart) >> 1);
                        }
                        // Images are centred on the tick and hang from 10 px below the axis line;
                        // the chart serves as the image observer.
                        g2d.drawImage(bitmap, xPos - (bitmap.getWidth(this.parentChart) >> 1), componentHeight - this.parentChart.BOTTOM_MARGIN + 10, this.parentChart);

                        if (i == 0) { // first
                            boolean imageDrawed = false;
                            if (this.visibleRange.getMinValue() > this.range.getMinValue()) {
                                if (labelWidth != Integer.MIN_VALUE) {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        this.parentChart.setEnableBegin();
                                    } else { // Cursor
                                        BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRight) ? 180 : 0);
                                        if (siImage != null) {
                                            int xImagePos = 0;
                                            if (leftToRight) {
                                                xImagePos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                            } else {
                                                xImagePos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
                                            }
                                            int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                            g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                            serieLeftIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                            imageDrawed = true;

                                            siImage.flush();
                                        }
                                    }
                                }
                            }
                            if (!imageDrawed) {
                                serieLeftIncompleteRect = null;
                            }
                        }

                        if (i == (bitmapCount - 1)) { // last
                            boolean imageDrawed = false;
                            if (this.visibleRange.getMaxValue() < this.range.getMaxValue()) {
                                if (labelWidth != Integer.MIN_VALUE) {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        this.parentChart.setEnableEnd();
                                    } else { // Cursor
                                        BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRight) ? 0 : 180);
                                        if (siImage != null) {
                                            int xImagePos = 0;
                                            if (leftToRight) {
                                                // Starts at the right margin or the last image's
                                                // right edge, whichever lies further right.
                                                xImagePos = Math.max(componentWidth - this.parentChart.RIGHT_MARGIN, lastBitmapX) + getGapHalfLabelToMoreDataWidth(g2d);
                                            } else {
                                                xImagePos = Math.min(this.parentChart.LEFT_MARGIN, lastBitmapX) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                            }
                                            int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                            g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                            serieRightIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                            imageDrawed = true;

                                            siImage.flush();
                                        }
                                    }
                                }
                            }
                            if (!imageDrawed) {
                                serieRightIncompleteRect = null;
                            }
                            // The unit text follows the hint, or sits right after the last image
                            // with line bars.
                            if (labelWidth != Integer.MIN_VALUE) { // UnitLabel
                                String axisLabel = this.parentChart.getAxisLabel(this.axisType, null, false);
                                int endXPos = 0;
                                if (leftToRight) {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        endXPos = Math.max(componentWidth - this.parentChart.RIGHT_MARGIN, lastBitmapX);
                                    } else { // Cursor
                                        endXPos = Math.max(componentWidth - this.parentChart.RIGHT_MARGIN, lastBitmapX) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d) + getGapMoreDataToUnitWidth(g2d);
                                    }
                                } else {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        endXPos = Math.min(this.parentChart.LEFT_MARGIN, lastBitmapX) - CFontUtil.getWidth(axisLabel, g2d);
                                    } else { // Cursor
                                        endXPos = Math.min(this.parentChart.LEFT_MARGIN, lastBitmapX) - getGapHalfLabelToMoreDataWidth(g2d) - getMoreDataRWidth(g2d) - getGapMoreDataToUnitWidth(g2d) - CFontUtil.getWidth(axisLabel, g2d);
                                    }
                                }
                                int endYPos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2;
                                g2d.drawString(axisLabel, endXPos, endYPos);
                            }
                        }
                        g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN + 2, xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 2);

                        if (grid) {
                            // Grid-Linien
                            if ((xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y0))
                                    && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y1))
                                    && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y2))
                                    && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y3))) {
                                g2d.setColor(GRID_COLOR);
                                g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 3, xPos, this.TOP_MARGIN);
                                g2d.setColor(Color.black);
                            }
                        }

                    }
                }
            }
        }
    }

   /**
    * return the used space that must be added to the label position
    * 
    * @param g2d
    *           graphics to use
    * @return offset
    */
   int getXLabelOffset( Graphics2D g2d )
   {
      // Space beyond half a label that the hint and its gaps take on the right: 7 + 62 + 7 = 76
      // for gaps of 7 and a 62 px hint; nothing with line bars.
      int ret = 0;
      if( !ChartBaseConfigurationInterface.getInstance().useLineBars() ){
         ret = getGapHalfLabelToMoreDataWidth( g2d )
            +   getMoreDataRWidth( g2d )
            +   getGapMoreDataToUnitWidth( g2d );
      }
      return ret;
   }

   /**
    * add a axis label specified by the axisLabelKey
    * 
    * @param axisLabelKey
    *           the key of the label
    * @param axisLabel
    *           the label itself
    */
   void addAxisLabel( Object axisLabelKey, Object axisLabel )
   {
      // A duplicate key is rejected with a RuntimeException; otherwise the label gets the next
      // index, which is its value on the axis.
      if( axisLabelsHash.containsKey( axisLabelKey ) ) {
         throw new RuntimeException( "duplicate axis label" ); //$NON-NLS-1$
      }
      TAxisLabel axisLabelObject = new TAxisLabel( axisLabels.size(), axisLabel );
      axisLabels.add( axisLabelObject );
      axisLabelsHash.put( axisLabelKey, axisLabelObject );
   }

   /**
    * reset the axis labels
    */
   void clearAxisLabels()
   {
      axisLabels.clear();
      axisLabelsHash.clear();
   }


   /**
    * Draws a DT_LABEL x axis through the label renderer, which must be present. It works out which
    * indices fit, keeps a zoomed window in view, may refit the chart's bar width, sets e0, v0, k0
    * and visibleRange, then renders a tick and label per index and records the markers.
    */
   private void drawAxisLabels( Graphics2D g2d, int componentWidth, 
      int componentHeight, boolean grid )
   {
      // Allow extra axis labels for x axis only.
      if( !( axisType.intValue() == TAxis.AC_X.intValue() && axisLabels.size() > 0 ) ) {
         return;
      }

      boolean bMirrored = (((TAxis)this).getChart()).isExceptionalCaseMirroredXAxis();

      double toDrawMin = this.range.getMinValue();
      double toDrawMax = this.range.getMaxValue();
      // A fractional drawn range is shrunk to whole indices: 2.3 to 7.8 becomes 3 to 7.
      if( toDrawRange.valid() ){
         toDrawMin = toDrawRange.getMinValue();
         if( toDrawMin != (int)toDrawMin ){
            toDrawMin = (int)toDrawMin + 1;
         }
         toDrawMax = toDrawRange.getMaxValue();
         if( toDrawMax != (int)toDrawMax ){
            toDrawMax = (int)toDrawMax;
         }
      }

      int areaOffset = this.parentChart.areaOffsetHorizontal;

      TAxisLabelRenderer axisLabelRenderer = this.parentChart.getAxisLabelRenderer();
      TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize( (TAxis)this );

      int dimension = componentWidth-this.parentChart.LEFT_MARGIN-this.parentChart.RIGHT_MARGIN-2*areaOffset;
      int xValueExtent = this.parentChart.getSeriesXExtent();
      int xValueOffset = 0;
      if( xValueExtent > 0 ){
         xValueOffset = xValueExtent / 2 + 1;
      }

      //Berechnen welche Labels wo angezeigt werden sollen
      boolean wasCliped = false;

      // Room per label: a bar extent or the renderer's label distance, whichever is larger.
      int labelDimension =
         Math.max(
            xValueExtent,              // at least one xValueExtent
            (int)Math.ceil(axisLabelSize.getLabelDistance())   // label need more space
         );

      int offset = (int)(toDrawMin - this.range.getMinValue());
      // Labels that fit after the end reserves, minus one, limited to the labels right of offset:
      // 564 px at 60 px each allow 564 / 60 - 1 = 8.
      int labelCount = Math.min(
         ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
         axisLabels.size() - offset );

      // A zoomed window holding more labels than fit falls back to the last visibleRange.
      if( this.parentChart.isCliped() &&                  // wenn gezoomte darstellung
          ( (int)(toDrawMax-toDrawMin) + 1 ) > labelCount  // wenn es nicht vollstaendig dargestellt werden kann, dann verschieben
      ){
         wasCliped = true;
         toDrawRange.setMinValue( this.visibleRange.getMinValue() );
         toDrawMin = toDrawRange.getMinValue();
         toDrawRange.setMaxValue( this.visibleRange.getMaxValue() );
         toDrawMax = toDrawRange.getMaxValue();
         offset = (int)(toDrawMin - this.range.getMinValue());
         labelCount = Math.min(
            ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
            axisLabels.size() - offset );
      }
      // Never more labels than the window holds, and at least two.
      labelCount = Math.min( labelCount, (int)(toDrawMax-toDrawMin) + 1 );

      if( labelCount <= 1 ){
         labelCount = 2; // frustrierende Widerspaenstigkeit abfangen
      }

      // The view counts as zoomed when it starts after index 0 of the range.
      this.parentChart.setCliped( ( offset > 0 ) ); // flag setzen wenn gezoomt ist

      // v0 wird jetzt auf den Bezugspunkt des Darstellbaren Zeit-Zeitraums gelegt
      // wohingend die visibleRange den dargestellten zeitraum angibt
      this.visibleRange.setMinValue( offset );
      this.visibleRange.setMaxValue( offset + labelCount - 1 );

      double step = 1.0;
      visibleStep = step;
      double minimumValue = this.visibleRange.getMinValue();
      double maximumValue = this.visibleRange.getMaxValue();
      if( labelCount == 1 ){
         maximumValue += step;
      }

      // recalculate once with the reduced series extent
      if( xValueOffset > 0 && maximumValue > minimumValue ){
         double k0Tmp = ( dimension - 2*xValueOffset )
            /
            ( maximumValue - minimumValue );

         int distance = (int)Math.floor( visibleStep * k0Tmp ) - 1;

         double labels = (double)( dimension - 2*xValueOffset ) / (double)distance + 1.0;

         int newDistance = (int)Math.floor( (double)(dimension - 2*xValueOffset) / labels * 0.8 );

         xValueOffset = newDistance / 2 + 1;

         this.parentChart.setSeriesXExtent( newDistance );
         labelCount = Math.min(
            ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
            axisLabels.size() - offset );

         if( wasCliped &&
             ( (int)(toDrawMax-toDrawMin) + 1 ) > labelCount  // wenn es nicht vollstaendig dargestellt werden kann, dann verschieben
         ){
            toDrawRange.setMinValue( this.visibleRange.getMinValue() );
            toDrawMin = toDrawRange.getMinValue();
            toDrawRange.setMaxValue( this.visibleRange.getMaxValue() );
            toDrawMax = toDrawRange.getMaxValue();
            offset = (int)(toDrawMin - this.range.getMinValue());
            labelCount = Math.min(
               ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
               axisLabels.size() - offset );
         }
         labelCount = Math.min( labelCount, (int)(toDrawMax-toDrawMin) + 1 );

         if( labelCount <= 1 ){
            labelCount = Math.min( 2, axisLabels.size() ); // frustrierende Widerspaenstigkeit abfangen
         }

         this.parentChart.setCliped( ( offset > 0 ) ); // flag setzen wenn gezoomt ist

         // v0 wird jetzt auf den Bezugspunkt des Darstellbaren Zeit-Zeitraumes gelegt
         // wohingegend die visibleRange den dargestellten Zeitraum angibt
         this.visibleRange.setMinValue( offset );
         this.visibleRange.setMaxValue( offset + labelCount - 1 );

         step = 1.0;
         visibleStep = step;
         minimumValue = this.visibleRange.getMinValue();
         maximumValue = this.visibleRange.getMaxValue();
         if( labelCount == 1 ){
            maximumValue += step;
         }
      }

      this.e0 = 0;
      // A single label is centred; otherwise the end reserve shifts the scale.
      if( labelCount == 1 ){
         this.e0 = dimension / 2;
      }
      else{
         this.e0 = xValueOffset;
      }
      this.v0 = minimumValue;
      // With 600 px, offset 18 and indices 0 to 9, k0 = 564 / 9, about 62.7 px per index.
      this.k0 = ( dimension - 2*xValueOffset )
                            /
                            ( maximumValue - minimumValue );

      // End of Calculation section

      Vector markerValues = new Vector();
      Vector markerPositions = new Vector();

      // Each index is its own value; the renderer gets label i with its position inside the
      // visible set.
      for( int i = offset; i < ( offset + labelCount ); i++ ){       // loop through all values
         double value = i;
         int coord = (int)CMathUtilities.round( CMathUtilities.getPosition( value, this.v0, this.k0, dimension, bMirrored ), 0L );
         int xPos = this.parentChart.LEFT_MARGIN + areaOffset + this.e0 + coord;
         int yPos = componentHeight-this.parentChart.BOTTOM_MARGIN; // Anfang der Achsenlabelbeschriftung

         // Marker merken
         markerValues.add( new Double( value ) );
         markerPositions.add( new Integer( xPos ) );

         // Ticks
         axisLabelRenderer.renderTickMark( (TAxis)this, g2d, xPos, yPos, true );

         // Labels
         TRenderableComponent renderer = axisLabelRenderer.getLabel( (TAxis)this, i, Double.NaN, labelCount, i-offset );
         renderer.setParentContainer( this.parentChart );

         renderAxisLabel( axisLabelRenderer, (TAxis)this, g2d, xPos, yPos, renderer, axisLabelSize );
      }

      this.markerValues = new double[ markerValues.size() ];
      for( int i=0; i<markerValues.size(); i++ ){
         this.markerValues[i] = ((Double)markerValues.elementAt(i)).doubleValue();
      }

      this.markerPositions = new int[ markerPositions.size() ];
      for( int i=0; i<markerPositions.size(); i++ ){
         this.markerPositions[i] = ((Integer)markerPositions.elementAt(i)).intValue();
      }
   }

   /**
    * Method that draw labels that are string instead of double.
    *
    * @param componentWidth - The width of the drawing area.
    * @param componentHeight - The height of the drawing area.
    * @param grid - Boolean indicating whether or not a grid has to be created.
    */
   private void drawAxisStringLabels( Graphics2D g2d, int componentWidth, int componentHeight, boolean grid ){
      // Draws the texts of a string x axis: it picks the slice from the drawn range's offset, as
      // many as fit at 1.5 label widths inside the occupancy share of the width, sorts them by
      // coordinate and keeps one bar distance free at both ends, then draws centred text, ticks,
      // grid lines, hints and the unit text.
      if( !(this.axisType.intValue() == TAxis.AC_X.intValue())){
         return;
      }

      int areaOffset = this.parentChart.areaOffsetHorizontal;

      if( this.labels.size() > 1 ){

         if( this.labels.size()%2 == 0 ){

            boolean bMirrored = (((TAxis)this).getChart()).isExceptionalCaseMirroredXAxis();

            calculateMaxLabelDimensions( this.labels, g2d );


            // Berechnen welche Labels wo angezeigt werden sollen
            int dimension = componentWidth-this.parentChart.LEFT_MARGIN-this.parentChart.RIGHT_MARGIN-2*areaOffset;
            int labelDimension = (int)(this.maxLabelWidth*1.5);

            TreeMap hash = new TreeMap();
            int offset = (int)(this.toDrawRange.getMinValue() - this.range.getMinValue());
            this.parentChart.setCliped( ( offset > 0 ) ); // flag setzen wenn gezoomt ist
            // Width 600 at occupancy 1.0 with 40 px labels gives 600 / 60 - 1 = 9 labels at most.
            int labelCount = Math.min(
                  (int)( dimension * ((TAxis)this).getOccupancyRate() ) / labelDimension - 1, // dargestellter teil der Werte
                  (this.labels.size()/2) - offset );

            // Fill hash with complete labels
            for( int i=offset; i<offset+labelCount; i++ ){
               hash.put( this.labels.get(i*2), this.labels.get(i*2+1) );
            }

            /*
             * Berechnen wert am Anfang und Ende:
             */
            Object[] keys = hash.keySet().toArray();
            Object[] vals = hash.values().toArray();
            // pairs with a duplicate key count once
            labelCount = keys.length;
            if( keys.length > 0 ){
               double step = !Double.isNaN( this.getBarDistance() ) ? this.getBarDistance() : 1;
               this.visibleRange.setMinValue( (Double)keys[0] );
               this.visibleRange.setMaxValue( (Double)keys[keys.length-1] );
               double minimumValue = this.visibleRange.getMinValue() - step;
               double maximumValue = this.visibleRange.getMaxValue() + step;

               this.v0 = minimumValue;
               this.k0 = dimension / ( maximumValue - minimumValue );
               this.visibleStep = step;

               int labelWidth = getLabelWidth(g2d);

               boolean leftToRight = true;
               for( int i=0; i<labelCount; i++ ){
                  double pos = (Double)keys[i];

                  int coord = (int)CMathUtilities.round( CMathUtilities.getPosition(pos, this.v0, this.k0, dimension, bMirrored), 0L );

                  int xPos = 0;

                  if( leftToRight ){
                     xPos = this.parentChart.LEFT_MARGIN + areaOffset + coord;
                  }
                  else{
                     int drawableWidth = this.parentChart.getWidth() - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;
                     xPos = this.parentChart.LEFT_MARGIN + drawableWidth - coord;
                  }

                  String label = (String)vals[i];

                  // Draw labels
                  g2d.drawString(label,
                        xPos - ( CFontUtil.getWidth(label, g2d) >> 1 ),
                        componentHeight - this.parentChart.BOTTOM_MARGIN  + this.maxLabelHeight + 2 );

                  // Draw arrow if the first label scroll more data
                  if( i == 0){
                     boolean imageDrawed = false;

                     // Left hint when the view starts after the full range, as in the other
                     // drawers; line bars enable the chart's begin control.
                     if( this.visibleRange.getMinValue() > this.range.getMinValue() && labelWidth != Integer.MIN_VALUE ){
                        if(ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                           this.parentChart.setEnableBegin();
                        }
                        else{

                           /*
                            * Show more data image on the left site
                            */
                           BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"),g2d,leftToRight ? 180 : 0);
                           if( siImage != null ){
                              int xImagePos = 0;
                              if( leftToRight ){
                                 xImagePos = this.parentChart.LEFT_MARGIN
                                          -(int)Math.ceil( labelWidth / 2.0 )
                                          -getGapHalfLabelToMoreDataWidth(g2d)
                                          -siImage.getWidth();
                              }
                              else{
                                 xImagePos = componentWidth
                                       -this.parentChart.RIGHT_MARGIN
                                       +(int)Math.ceil( labelWidth / 2.0 )
                                       +getGapHalfLabelToMoreDataWidth(g2d);
                              }
                              int yImagePos =  componentHeight - this.parentChart.BOTTOM_MARGIN
                                       +CFontUtil.getHeight(null,g2d)
                                       +2
                                       -siImage.getBaseline();

                              g2d.drawImage(siImage, xImagePos, yImagePos,null);
                              this.serieLeftIncompleteRect =  new Rectangle( xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
                              imageDrawed = true;
                              siImage.flush();
                           }
                        }
                     }

                     if( !imageDrawed ){
                        // nothing drawed
                        this.serieLeftIncompleteRect = null;
                     }
                  }

                  // Draw arrow if the last label scroll more data
                  if( i == labelCount-1 ){

                     boolean imageDrawed = false;

                     if( this.visibleRange.getMaxValue() < this.range.getMaxValue() && labelWidth != Integer.MIN_VALUE ){
                        if( ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                           this.parentChart.setEnableEnd();
                        }
                        else{
                           /*
                            * Show more data image on the right side
                            */
                           BufferedImageExt siImage = getStringImage( ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, leftToRight ? 0: 180 );
                           if( siImage != null ){
                              int xImagePos = 0;
                              if( leftToRight ){
                                 xImagePos = (componentWidth
                                          -this.parentChart.RIGHT_MARGIN
                                          +(int)Math.ceil(labelWidth/2.0)
                                          +getGapHalfLabelToMoreDataWidth(g2d));
                              }
                              else{
                                 xImagePos = (this.parentChart.LEFT_MARGIN
                                          -(int)Math.ceil(labelWidth/2.0)
                                          -getGapHalfLabelToMoreDataWidth(g2d));
                              }
                              int yImagePos = (componentHeight - this.parentChart.BOTTOM_MARGIN
                                       +CFontUtil.getHeight(null,g2d)
                                       +2
                                       -siImage.getBaseline());
                              g2d.drawImage(siImage, xImagePos, yImagePos, null);
                              this.serieRightIncompleteRect =  new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
                              imageDrawed = true;
                              siImage.flush();
                           }
                        }
                     }

                     if( !imageDrawed ){
                        //nothing drawed
                        this.serieRightIncompleteRect = null;
                     }

                     /*
                      * Draw the view label (like day view)
                      * Draw the view label if the label width is valid
                      */
                     if( labelWidth != Integer.MIN_VALUE ){

                        // The unit label is the x axis label as the chart reports it.
                        String axisLabel = parentChart.getAxisLabel(axisType, null, false);
                        int endXPos = 0;

                        /*
                         * Specify right and left positions
                         */
                        if( leftToRight ){
                           if( ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                              endXPos = (componentWidth - this.parentChart.RIGHT_MARGIN +(int) Math.ceil(labelWidth/2.0));
                           }
                           else{
                              endXPos = (componentWidth - this.parentChart.RIGHT_MARGIN +(int) Math.ceil(labelWidth/2.0)+ getGapHalfLabelToMoreDataWidth(g2d)+getMoreDataRWidth(g2d)+getGapMoreDataToUnitWidth(g2d));
                           }
                        }
                        else {
                           if( ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                              endXPos = (this.parentChart.LEFT_MARGIN -(int) Math.ceil(labelWidth/2.0));
                           }
                           else{
                              endXPos = (this.parentChart.LEFT_MARGIN -(int) Math.ceil(labelWidth/2.0)-getGapHalfLabelToMoreDataWidth(g2d)-getMoreDataRWidth(g2d)-getGapMoreDataToUnitWidth(g2d));
                           }
                        }

                        int endYPos = (componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2);
                        g2d.drawString(axisLabel, endXPos, endYPos);
                     }
                  }

                  // Draw point
                  g2d.drawLine(xPos , componentHeight-this.parentChart.BOTTOM_MARGIN+2, xPos , componentHeight- this.parentChart.BOTTOM_MARGIN-2);

                  if( grid ){
                     if( ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y0 ) )
                         &&
                         ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y1 ) )
                         &&
                         ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y2 ) )
                         &&
                         ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y3 ) )
                     ){
                        // X-Achsen-Grid nur wenn nicht gleichzeitig Y-Achse!
                        g2d.setColor( GRID_COLOR );
                        g2d.drawLine( xPos, componentHeight-this.parentChart.BOTTOM_MARGIN-3, xPos, this.TOP_MARGIN );
                        g2d.setColor( Color.black );
                     }
                  }
               }
            }
         }
      }
   }


   /**
    * Method that returns an image of a given string. The string is writed with
    * a bold font and it is rotated by a given angle.
    * @param string The string to be drawed.
    * @param g2d the graphics to use
    * @param rotation The rotation angle.
    * @return A BufferedImage containing the rotated string.
    */
   private BufferedImageExt getStringImage( String string, Graphics2D g2d, int rotation ){


      // Renders a string in bold at 1.2 times the current font size, turned by the given degrees
      // about its centre, and returns it cropped and re-centred in a square on the chart
      // background, with the text's lower edge as baseline; any failure gives null. The side is
      // the text's diagonal so every rotation fits: bounds 60 by 12 give ceil(61.19) = 62.
      BufferedImageExt stringImage = null;

      if( string != null && g2d != null ){

         Graphics2D gMLI = null;

         // calculate the bounds of the new image.
         int diagonal = 0;
         Font strFont = null;
         double strWidth = Double.NaN;
         double strHeight = Double.NaN;

         try{
            // TextLayout bounds give the tight box of the bold, enlarged text.
            strFont = g2d.getFont().deriveFont( Font.BOLD,g2d.getFont().getSize2D() * 1.2f);
            TextLayout tl = new TextLayout(string,strFont ,g2d.getFontRenderContext());
            Rectangle2D r2d = tl.getBounds();

            strWidth = r2d.getWidth();
            strHeight = r2d.getHeight();

            diagonal = (int)Math.ceil(Math.sqrt(Math.pow(strWidth, 2) + Math.pow(strHeight, 2)));
         } catch (Throwable e){}

         if( diagonal > 0 && strFont != null ){

            BufferedImage tmpImage = null;
            try{

               /*
                * 1. Create image for get the bounds of the drawed string
                */
               tmpImage = new BufferedImage( diagonal, diagonal, BufferedImage.TYPE_3BYTE_BGR);

               gMLI = (Graphics2D)tmpImage.getGraphics();

               gMLI.setFont(strFont);

               gMLI.setColor(Color.BLACK);
               gMLI.fillRect(0, 0, diagonal, diagonal);

               // Red text on black lets the later scan find exactly the text pixels.
               gMLI.setColor(Color.RED);
               int halfDiagonal = (int)Math.round(diagonal / 2.0);

               // Turns about the square's centre; positive angles turn clockwise on screen, so 180
               // puts the text upside down.
               gMLI.translate(halfDiagonal, halfDiagonal);
               gMLI.rotate(Math.toRadians(rotation));
               gMLI.translate( -halfDiagonal, - halfDiagonal);

               // The text is drawn centred in the square, and the transform applies the rotation.
               int xPos = (int)Math.round(halfDiagonal - strWidth/2.0);
               int yPos = (int)Math.round(halfDiagonal + strHeight/2.0);

               gMLI.drawString(string, xPos, yPos);

            } catch( Throwable t ) {
               try{
                  if( tmpImage != null ){
                     tmpImage.flush();
                  }
               } catch( Throwable t1 ) {}
               tmpImage = null;
            } finally {

               try{
                  if( gMLI != null ){
                     gMLI.dispose();
                  }
               }
               catch( Throwable t ){}

               gMLI = null;
            }

            BufferedImage minImage = null;
            if( tmpImage != null ){
               try{
                  /*
                   * 2. Calculate the minimal area that contains a red pixel.
                   */
                  int xMin = Integer.MAX_VALUE;
                  int xMax = Integer.MIN_VALUE;
                  int yMin = Integer.MAX_VALUE;
                  int yMax = Integer.MIN_VALUE;

                  // Only pixels exactly equal to red count as text; every other pixel, blended
                  // edge shades included, becomes chart background.
                  for (int y = 0; y < tmpImage.getHeight(); y++) {
                     for (int x = 0; x < tmpImage.getWidth(); x++) {
                        if(tmpImage.getRGB(x, y)==Color.RED.getRGB()){
                           xMin = Math.min( x, xMin );
                           xMax = Math.max( x, xMax );
                           yMin = Math.min( y, yMin );
                           yMax = Math.max( y, yMax );
                        }
                        else{
                           // replace every other pixel with the background color of the chart control
                           tmpImage.setRGB( x, y, this.parentChart.getBackground().getRGB());
                        }
                     }
                  }

                  // check that result lies within the given ranges
                  if( xMin <= xMax && yMin <= yMax &&
                        xMin >= 0 && xMax < tmpImage.getWidth() &&
                        yMin >= 0 && yMax <  tmpImage.getHeight())
                  {
                     minImage = tmpImage.getSubimage(xMin, yMin,xMax-xMin+1,yMax-yMin+1);
                  }
               }
               catch( Throwable t ){
                  //ignore
               }
            }

            if( minImage != null ) {
               try{
                  /*
                   * 3. Create image and draw the minimal image centered into it
                   */
                  stringImage = new BufferedImageExt(diagonal, diagonal, BufferedImage.TYPE_3BYTE_BGR);

                  gMLI = (Graphics2D)stringImage.getGraphics();

                  gMLI.setColor(this.parentChart.getBackground());
                  gMLI.fillRect(0, 0, diagonal, diagonal);

                  // The crop is centred in a fresh square: crop height 10 in a 62 square starts at
                  // y 26, giving baseline 36.
                  int xPos = (diagonal-minImage.getWidth())/2;
                  int yPos = (diagonal-minImage.getHeight())/2;
                  stringImage.setBaseline(yPos+minImage.getHeight());
                  gMLI.drawImage(minImage, xPos, yPos, null);

               } catch( Throwable t ) {
                  try{
                     if( stringImage != null ){
                        stringImage.flush();
                     }
                  } catch( Throwable t1 ) {}
                  stringImage = null;
               } finally {
                  try{
                     if( gMLI != null ){
                        gMLI.dispose();
                     }
                  }catch( Throwable t ){}
                  gMLI = null;
               }
            }

            /*
             * 4. Release resources
             */
            try{
               // The intermediate images are flushed in every case; only the returned image
               // remains.
               if( minImage != null ){
                  minImage.flush();
               }
            } catch( Throwable t ) {}
            minImage = null;

            try{
               if( tmpImage != null ){
                  tmpImage.flush();
               }
            } catch( Throwable t ) {}
            tmpImage = null;
         }
      }
      return stringImage;
   }


   /**
    * Method that returns the needed dimension for an image containing giving string. The
    * string will be drawn with a bold font and will be rotated. The parameter shall return
    * the size of an image which will contains that rotated string (width always = height).
    * @param string
    *            The string that will be represented in the image.
    * @param g2d
    *            need a graphics that provides a font metrics
    * @return The dimension of the image
    */
   private Dimension getStringImageSize(String string, Graphics2D g2d){
      // Side of the square getStringImage would make, with the text size rounded up first: 60.3 by
      // 11.2 become 61 and 12 and give ceil(62.17) = 63. Null arguments or an error give 0 by 0.
      Dimension ret = new Dimension(0,0);

      if( string != null && g2d != null ){

         try{
            Font strFont = g2d.getFont().deriveFont( Font.BOLD,g2d.getFont().getSize2D() * 1.2f);
            TextLayout tl = new TextLayout(string,strFont ,g2d.getFontRenderContext());
            Rectangle2D r2d = tl.getBounds();

            int strWidth = (int)Math.ceil(r2d.getWidth());
            int strHeight = (int)Math.ceil(r2d.getHeight());

            int diagonal = (int)Math.ceil(Math.sqrt(Math.pow(strWidth, 2) + Math.pow(strHeight, 2)));

            ret.setSize(diagonal, diagonal);
         } catch (Throwable e){}
      }

      return ret;
   }
    
    
    /**
     * Recalculate the maximum label width and height.
     * 
     * @param labels ArrayList containing the label ang format.
     * @param g2d The Graphics2D used to paintComponent the component.
     */
    private void calculateMaxLabelDimensions(ArrayList labels, Graphics2D g2d) {
        // Texts sit at odd indices of the pair list; maxLabelWidth only grows here, so the widest
        // width since setLabels last reset it stays.
        int width = 0;
        for (int i = 0; i < labels.size(); i += 2) {
            width = CFontUtil.getWidth((String) labels.get(i + 1), g2d);
            if (width > maxLabelWidth) maxLabelWidth = width;
        }
        maxLabelHeight = CFontUtil.getHeight(null, g2d);
    }
    
    
    /**
     * Truncate the String valueStr to a maximum of maxDecimalPlaces decimals after the '.', if it is a number.
     * 
     * @param valueStr The String to truncate.
     * @param maxDecimalPlaces Allowed decimal places.
     *
     * @return The truncated label.
     */
    private String formatLabel(String valueStr, int maxDecimalPlaces) {
        // Truncates rather than rounds: "3.14159" with 3 places becomes "3.141". Text that does
        // not parse as a number comes back unchanged through the caught exception.
        String ret = valueStr;
        try {
            Double.parseDouble(valueStr);
            int end = valueStr.length();
            int pos = valueStr.indexOf(".");
            if (pos != -1) end = Math.min(end, pos + maxDecimalPlaces + 1);
            ret = valueStr.substring(0, end);
        } catch (Throwable t) {ret = valueStr;}
        return ret;
    }
    
    
    /**
     * Convert valueLabel into the labels to draw. Return an array with this values:
     * - [0] : time label
     * - [1] : date label
     * 
     * @param valueLabel The floating xPosition.
     * @param timeStep The chart's timeunit to present.
     * @param deliverDate True if the date must be forced to be displayed.
     *
     * @return The time and date to draw.
     */
    private String[] toTimeLabels(double valueLabel, double timeStep, boolean deliverDate) {
        // Returns the time text at index 0 and the date text at index 1 for a time in seconds.
        // Outside standalone mode the chart's date for the position, or a timestamp, is resolved
        // through the resources in the chart locale; for steps below 1440 the date is filled only
        // with deliverDate or a time of "00:00". Any failure prints the stack trace and returns
        // two empty strings.
        String[] ret = new String[2];
        
        String time = "";
        String date = "";
        try {
            if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                String[] timestamp = ChartTimestampHelperInterface.getInstance().getTimestamp((long) (valueLabel * 1000)); // valueLabel is in seconds
                time = timestamp[0];
                date = timestamp[1];
            } else {
                //prepare a good internal date
                String dateFromXPos = parentChart.getDateFromXPos(valueLabel);
                if (dateFromXPos != null && dateFromXPos.length() > 0) {
                    dateFromXPos = "$date:" + dateFromXPos;
                } else {
                    // The cast to long comes before the multiplication, so fractions of a second
                    // are dropped; the standalone branch scales first.
                    dateFromXPos = "$date:" + ChartTimestampHelperInterface.getInstance().toTimestamp((long) valueLabel * 1000); // valueLabel is in seconds
                }
                //resolve
                time = ChartResourcesInterface.getInstance().resolveDate(dateFromXPos + ":none:h1|m1:short:$", ChartResourcesInterface.getInstance().getLocale());
                if (timeStep < 1440.0d) {
                    if (deliverDate || "00:00".equals(time)) date = ChartResourcesInterface.getInstance().resolveDate(dateFromXPos + ":d1|m1|y1:none:short:$", ChartResourcesInterface.getInstance().getLocale());
                } else {
                    date = ChartResourcesInterface.getInstance().resolveDate(dateFromXPos + ":d1|m1|y1:none:short:$", ChartResourcesInterface.getInstance().getLocale());
                }
            }
        } catch (Throwable t) {
            time = "";
            date = "";
            t.printStackTrace();
        }
        
        ret[0] = time;
        ret[1] = date;
        return ret;
    }
    
    /**
     * Return the previous time step.
     * 
     * @param inSeconds The current time of the curve.
     * @param timeStepSeconds The time step from the current one to the previous one.
     * @param keepInStepTime If true and the difference between the inSeconds and the previous timeStep is less than 1 step, will return this particular step anyway.
     * 
     * @return The previous time stepped value.
     */
    private double getPreviousTime(double inSeconds, double timeStepSeconds, boolean keepInStepTime) {
        // Moves a time in seconds back to a calendar step boundary in the default time zone:
        // seconds within the minute, minutes within the hour, hours within the day, days from 1
        // January, weeks to the first weekday, half months, months, quarters, half years and
        // years. A time on a boundary stays with keepInStepTime and goes back one step otherwise.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date((long) inSeconds * 1000));
        
        if (timeStepSeconds < 60.0) {
            int stepInSeconds = (int) timeStepSeconds;
            
            // If truncating finer fields moved the time, that move already counts as the step
            // back: 10:07:30 with a 300 s step truncates to 10:07:00 and goes back 7 % 5 = 2
            // minutes to 10:05:00; 10:05:00 with keepInStepTime false gives 10:00:00.
            if (resetMinorCalendarPrevious(gc, 0)) keepInStepTime = true;
            
            int curSecond = gc.get(Calendar.SECOND);
            if ((curSecond % stepInSeconds) == 0) {
                if (!keepInStepTime) gc.add(Calendar.SECOND, -stepInSeconds);
            } else gc.add(Calendar.SECOND, -(curSecond % stepInSeconds));
        } else if (timeStepSeconds < 3600.0) {
            int stepInMinutes = (int) (timeStepSeconds / 60.0);
            
            if (resetMinorCalendarPrevious(gc, 1)) keepInStepTime = true;
            
            int curMinute = gc.get(Calendar.MINUTE);
            if ((curMinute % stepInMinutes) == 0) {
                if (!keepInStepTime) gc.add(Calendar.MINUTE, -stepInMinutes);
            } else gc.add(Calendar.MINUTE, -(curMinute % stepInMinutes));
        } else if (timeStepSeconds < 86400.0) {
            // Hour steps align within the day: 6-hour steps give 0, 6, 12 and 18 o'clock.
            int stepInHours = (int) (timeStepSeconds / 3600.0);
            
            if (resetMinorCalendarPrevious(gc, 2)) keepInStepTime = true;
            
            int curHour = gc.get(Calendar.HOUR_OF_DAY);
            if ((curHour % stepInHours) == 0) {
                if (!keepInStepTime) gc.add(Calendar.HOUR_OF_DAY, -stepInHours);
            } else gc.add(Calendar.HOUR_OF_DAY, -(curHour % stepInHours));
        } else if (timeStepSeconds < 604800.0) {
            int stepInDays = (int) (timeStepSeconds / 86400.0);
            
            if (resetMinorCalendarPrevious(gc, 3)) keepInStepTime = true;
            
            int curDay = gc.get(Calendar.DAY_OF_YEAR);
            // Day boundaries count from 1 January: with 2-day steps day 10 goes back (10 - 1) % 2
            // = 1 day to day 9.
            if (((curDay - 1) % stepInDays) == 0) {
                if (!keepInStepTime) gc.add(Calendar.DAY_OF_YEAR, -stepInDays);
            } else gc.add(Calendar.DAY_OF_YEAR, -((curDay - 1) % stepInDays));
        } else if (timeStepSeconds < 1209600.0) {
            int stepInWeeks = 1;
            
            if (resetMinorCalendarPrevious(gc, 3)) keepInStepTime = true;
            
            // Walks back one day at a time to the calendar's first weekday.
            if (gc.get(Calendar.DAY_OF_WEEK) != gc.getFirstDayOfWeek()) {
                while (gc.get(Calendar.DAY_OF_WEEK) != gc.getFirstDayOfWeek()) {
                    gc.add(Calendar.DAY_OF_YEAR, -1);
                }
            } else if (!keepInStepTime) gc.add(Calendar.WEEK_OF_YEAR, -stepInWeeks);
        } else if (timeStepSeconds < 2419200.0) {
            if (resetMinorCalendarPrevious(gc, 3)) keepInStepTime = true;
            
            int curDate = gc.get(Calendar.DATE);
            // Half months without keepInStepTime: the 1st goes to the 15th of the previous month
            // and the 15th to the 1st; days 2 to 14 go to the 1st and later days to the 15th in
            // any case.
            if (curDate == 1) {
                if (!keepInStepTime) {
                    gc.add(Calendar.MONTH, -1);
                    gc.set(Calendar.DATE, 15);
                }
            } else if (curDate == 15) {
                if (!keepInStepTime) gc.set(Calendar.DATE, 1);
            } else if (curDate < 15) gc.set(Calendar.DATE, 1);
            else gc.set(Calendar.DATE, 15);
        } else if (timeStepSeconds < 7862400.0) {
            if (resetMinorCalendarPrevious(gc, 3)) keepInStepTime = true;
            
            int curDate = gc.get(Calendar.DATE);
            if (curDate == 1) {
                if (!keepInStepTime) gc.add(Calendar.MONTH, -1);
            } else gc.set(Calendar.DATE, 1);
        } else if (timeStepSeconds < 15724800.0) {
            if (resetMinorCalendarPrevious(gc, 4)) keepInStepTime = true;
            
            int curMonth = gc.get(Calendar.MONTH);
            // Quarters start in January, April, July and October: June, month index 5, goes back 5
            // % 3 = 2 months to April.
            if ((curMonth % 3) == 0) {
                if (!keepInStepTime) gc.add(Calendar.MONTH, -3);
            } else gc.add(Calendar.MONTH, -(curMonth % 3));
        } else if (timeStepSeconds < 31449600.0) {
            if (resetMinorCalendarPrevious(gc, 4)) keepInStepTime = true;
            
            int curMonth = gc.get(Calendar.MONTH);
            if ((curMonth % 6) == 0) {
                if (!keepInStepTime) gc.add(Calendar.MONTH, -6);
            } else gc.add(Calendar.MONTH, -(curMonth % 6));
        } else {
            if (resetMinorCalendarPrevious(gc, 4)) keepInStepTime = true;
            
            int curMonth = gc.get(Calendar.MONTH);
            // Any month after January goes back to January of the same year.
            if (curMonth == 0) {
                if (!keepInStepTime) gc.add(Calendar.YEAR, -1);
            } else gc.set(Calendar.MONTH, 0);
        }
        
        return (gc.getTimeInMillis() / 1000.0);
    }
    
    /**
     * Reset the fields of gc calendar that are lower than the index. It change the date to equals the previous step.
     * For example, if index == 2, MILLISECOND, SECOND and MINUTE are reset to 0.
     * 
     * @param gc The GregorianCalendar to reset.
     * @param index The index.
     * 
     * @return True if any field has been reset.
     */
    private boolean resetMinorCalendarPrevious(GregorianCalendar gc, int index) {
        // Truncation only moves a time back to the start of its current unit; the result tells
        // whether anything was cut.
        boolean ret = false;
        
        if ((gc.get(Calendar.MILLISECOND) != 0) && (index >= 0)) {
            ret = true;
            gc.set(Calendar.MILLISECOND, 0);
        }
        if ((gc.get(Calendar.SECOND) != 0) && (index >= 1)) {
            ret = true;
            gc.set(Calendar.SECOND, 0);
        }
        if ((gc.get(Calendar.MINUTE) != 0) && (index >= 2)) {
            ret = true;
            gc.set(Calendar.MINUTE, 0);
        }
        if ((gc.get(Calendar.HOUR_OF_DAY) != 0) && (index >= 3)) {
            ret = true;
            gc.set(Calendar.HOUR_OF_DAY, 0);
        }
        if ((gc.get(Calendar.DAY_OF_MONTH) != 1) && (index >= 4)) {
            ret = true;
            gc.set(Calendar.DAY_OF_MONTH, 1);
        }
        
        return ret;
    }
    
    /**
     * Return the next time step.
     * 
     * @param inSeconds The current time of the curve.
     * @param timeStepSeconds The time step from the current one to the next one.
     * @param keepInStepTime If true and the difference between the inSeconds and the next timeStep is less than 1 step, will return this particular step anyway.
     * 
     * @return The next stepped value.
     */
    private double getNextTime(double inSeconds, double timeStepSeconds, boolean keepInStepTime) {
        // Mirror of getPreviousTime that moves forward to the next boundary. Label loops call it
        // with keepInStepTime false to step from one boundary to the next; the stepping search
        // calls it with true to snap an upper bound.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date((long) inSeconds * 1000));
        
        if (timeStepSeconds < 60.0) {
            int stepInSeconds = (int) timeStepSeconds;
            
            // Rounding finer fields up counts as the step forward: 10:07:30 with a 300 s step
            // becomes 10:08:00 and moves 5 - 8 % 5 = 2 minutes on to 10:10:00; 10:10:00 with
            // keepInStepTime false gives 10:15:00.
            if (resetMinorCalendarNext(gc, 0)) keepInStepTime = true;
            
            int curSecond = gc.get(Calendar.SECOND);
            if ((curSecond % stepInSeconds) == 0) {
                if (!keepInStepTime) gc.add(Calendar.SECOND, stepInSeconds);
            } else gc.add(Calendar.SECOND, stepInSeconds - (curSecond % stepInSeconds));
        } else if (timeStepSeconds < 3600.0) {
            int stepInMinutes = (int) (timeStepSeconds / 60.0);
            
            if (resetMinorCalendarNext(gc, 1)) keepInStepTime = true;
            
            int curMinute = gc.get(Calendar.MINUTE);
            if ((curMinute % stepInMinutes) == 0) {
                if (!keepInStepTime) gc.add(Calendar.MINUTE, stepInMinutes);
            } else gc.add(Calendar.MINUTE, stepInMinutes - (curMinute % stepInMinutes));
        } else if (timeStepSeconds < 86400.0) {
            int stepInHours = (int) (timeStepSeconds / 3600.0);
            
            if (resetMinorCalendarNext(gc, 2)) keepInStepTime = true;
            
            int curHour = gc.get(Calendar.HOUR_OF_DAY);
            if ((curHour % stepInHours) == 0) {
                if (!keepInStepTime) gc.add(Calendar.HOUR_OF_DAY, stepInHours);
            } else gc.add(Calendar.HOUR_OF_DAY, stepInHours - (curHour % stepInHours));
        } else if (timeStepSeconds < 604800.0) {
            int stepInDays = (int) (timeStepSeconds / 86400.0);
            
            if (resetMinorCalendarNext(gc, 3)) keepInStepTime = true;
            
            int curDay = gc.get(Calendar.DAY_OF_YEAR);
            // Days forward from 1 January: with 2-day steps day 10 moves 2 - 9 % 2 = 1 day to day
            // 11.
            if (((curDay - 1) % stepInDays) == 0) {
                if (!keepInStepTime) gc.add(Calendar.DAY_OF_YEAR, stepInDays);
            } else gc.add(Calendar.DAY_OF_YEAR, stepInDays - ((curDay - 1) % stepInDays));
        } else if (timeStepSeconds < 1209600.0) {
            int stepInWeeks = 1;
            
            if (resetMinorCalendarNext(gc, 3)) keepInStepTime = true;
            
            if (gc.get(Calendar.DAY_OF_WEEK) != gc.getFirstDayOfWeek()) {
                while (gc.get(Calendar.DAY_OF_WEEK) != gc.getFirstDayOfWeek()) {
                    gc.add(Calendar.DAY_OF_YEAR, 1);
                }
            } else if (!keepInStepTime) gc.add(Calendar.WEEK_OF_YEAR, stepInWeeks);
        } else if (timeStepSeconds < 2419200.0) {
            if (resetMinorCalendarNext(gc, 3)) keepInStepTime = true;
            
            int curDate = gc.get(Calendar.DATE);
            // Half months forward: the 1st goes to the 15th, the 15th and later days to the 1st of
            // the next month, days 2 to 14 to the 15th.
            if (curDate == 1) {
                if (!keepInStepTime) gc.set(Calendar.DATE, 15);
            } else if (curDate == 15) {
                if (!keepInStepTime) {
                    gc.set(Calendar.DATE, 1);
                    gc.add(Calendar.MONTH, 1);
                }
            } else if (curDate < 15) gc.set(Calendar.DATE, 15);
            else {
                gc.set(Calendar.DATE, 1);
                gc.add(Calendar.MONTH, 1);
            }
        } else if (timeStepSeconds < 7862400.0) {
            if (resetMinorCalendarNext(gc, 3)) keepInStepTime = true;
            
            int curDate = gc.get(Calendar.DATE);
            if (curDate == 1) {
                if (!keepInStepTime) gc.add(Calendar.MONTH, 1);
            } else {
                gc.set(Calendar.DATE, 1);
                gc.add(Calendar.MONTH, 1);
            }
        } else if (timeStepSeconds < 15724800.0) {
            if (resetMinorCalendarNext(gc, 4)) keepInStepTime = true;
            
            int curMonth = gc.get(Calendar.MONTH);
            if ((curMonth % 3) == 0) {
                // Quarters forward: June, month index 5, moves 3 - 5 % 3 = 1 month to July.
                if (!keepInStepTime) gc.add(Calendar.MONTH, 3);
            } else gc.add(Calendar.MONTH, 3 - (curMonth % 3));
        } else if (timeStepSeconds < 31449600.0) {
            if (resetMinorCalendarNext(gc, 4)) keepInStepTime = true;
            
            int curMonth = gc.get(Calendar.MONTH);
            if ((curMonth % 6) == 0) {
                if (!keepInStepTime) gc.add(Calendar.MONTH, 6);
            } else gc.add(Calendar.MONTH, 6 - (curMonth % 6));
        } else {
            if (resetMinorCalendarNext(gc, 4)) keepInStepTime = true;
            
            int curMonth = gc.get(Calendar.MONTH);
            // Any month after January goes to January of the next year.
            if (curMonth == 0) {
                if (!keepInStepTime) gc.add(Calendar.YEAR, 1);
            } else {
                gc.set(Calendar.MONTH, 0);
                gc.add(Calendar.YEAR, 1);
            }
        }
        
        return (gc.getTimeInMillis() / 1000.0);
    }
    
    /**
     * Reset the fields of gc calendar that are lower than the index. It change the date to equals the next step.
     * For example, if index == 2, MILLISECOND, SECOND and MINUTE are reset to 0, each carrying over to the next field.
     * 
     * @param gc The GregorianCalendar to reset.
     * @param index The index.
     * 
     * @return True if any field has been reset.
     */
    private boolean resetMinorCalendarNext(GregorianCalendar gc, int index) {
        // Each cleared field carries one into the next, which may itself then be cleared:
        // 10:59:30.500 with index 2 becomes 10:59:31, then 11:00:00, and the minute check finds 0.
        boolean ret = false;
        
        if ((gc.get(Calendar.MILLISECOND) != 0) && (index >= 0)) {
            ret = true;
            gc.set(Calendar.MILLISECOND, 0);
            gc.add(Calendar.SECOND, 1);
        }
        if ((gc.get(Calendar.SECOND) != 0) && (index >= 1)) {
            ret = true;
            gc.set(Calendar.SECOND, 0);
            gc.add(Calendar.MINUTE, 1);
        }
        if ((gc.get(Calendar.MINUTE) != 0) && (index >= 2)) {
            ret = true;
            gc.set(Calendar.MINUTE, 0);
            gc.add(Calendar.HOUR_OF_DAY, 1);
        }
        if ((gc.get(Calendar.HOUR_OF_DAY) != 0) && (index >= 3)) {
            ret = true;
            gc.set(Calendar.HOUR_OF_DAY, 0);
            gc.add(Calendar.DATE, 1);
        }
        if ((gc.get(Calendar.DAY_OF_MONTH) != 1) && (index >= 4)) {
            ret = true;
            gc.set(Calendar.DAY_OF_MONTH, 1);
            gc.add(Calendar.MONTH, 1);
        }
        
        return ret;
    }
    
    /**
     * Get the top margin of the chart.
     * 
     * @return The top margin of the chart.
     */
    int getTopMargin() {
        return TOP_MARGIN;
    }
    
    /**
     * Update the TOP_MARGIN variable.
     * 
     * @param g2d The Graphics2D used to paintComponent the component.
     */
    void updateTopMargin(Graphics2D g2d) {
        // Sets the vertical room above the plot. With a renderer it is the tallest header of the
        // four Y axes plus 5. Otherwise it is the chart's top margin plus its line-bar margin plus
        // 1.5 font heights, plus the hint image height without line bars and two gaps when
        // toDrawRange exceeds the limits: 10, 5 and a 14 px font give 10 + 5 + 21 = 36.
        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        
        if (ChartBaseConfigurationInterface.getInstance().isStandalone() && (axisLabelRenderer != null)) {
            int maxHeight = 0;
            
            TAxis axis = parentChart.getAxis(TAxis.AC_Y0);
            // String.valueOf turns a null label into the text null before the extension is
            // appended.
            String label = new StringBuilder(String.valueOf(axis.getAxisLabel())).append(parentChart.getAxisExt(0)).toString();
            TRenderableComponent header = axisLabelRenderer.getHeader(axis, label);
            maxHeight = Math.max(maxHeight, header.getPreferredSize().height);
            
            axis = parentChart.getAxis(TAxis.AC_Y1);
            label = new StringBuilder(String.valueOf(axis.getAxisLabel())).append(parentChart.getAxisExt(1)).toString();
            header = axisLabelRenderer.getHeader(axis, label);
            maxHeight = Math.max(maxHeight, header.getPreferredSize().height);
            
            axis = parentChart.getAxis(TAxis.AC_Y2);
            label = new StringBuilder(String.valueOf(axis.getAxisLabel())).append(parentChart.getAxisExt(2)).toString();
            header = axisLabelRenderer.getHeader(axis, label);
            maxHeight = Math.max(maxHeight, header.getPreferredSize().height);
            
            axis = parentChart.getAxis(TAxis.AC_Y3);
            label = new StringBuilder(String.valueOf(axis.getAxisLabel())).append(parentChart.getAxisExt(3)).toString();
            header = axisLabelRenderer.getHeader(axis, label);
            maxHeight = Math.max(maxHeight, header.getPreferredSize().height);
            
            TOP_MARGIN = maxHeight + 5;
        } else if (!Double.isNaN(minLimit) && !Double.isNaN(maxLimit) && (toDrawRange.getMinValue() < minLimit || toDrawRange.getMaxValue() > maxLimit)) {
            int gap = (int) Math.ceil((ChartBaseConfigurationInterface.getInstance().getYAxisLHF() - 1) * CFontUtil.getHeight(null, g2d) / 2.0d);
            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                TOP_MARGIN = parentChart.TOP_MARGIN + parentChart.LINE_BARS_MARGIN + (int) (1.5 * CFontUtil.getHeight(null, g2d)) + 2 * gap;
            } else {
                TOP_MARGIN = parentChart.TOP_MARGIN + parentChart.LINE_BARS_MARGIN + (int) (1.5 * CFontUtil.getHeight(null, g2d)) + getStringImageSize(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d).height + 2 * gap;
            }
        } else {
            TOP_MARGIN = parentChart.TOP_MARGIN + parentChart.LINE_BARS_MARGIN + (int) (1.5 * CFontUtil.getHeight(null, g2d));
        }
    }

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
            // Paints the axis when the chart has something to paint and returns the top margin
            // used. Standalone mode dispatches on axisDataTypeReal and throws for an unknown type;
            // the other path may draw the incomplete-data marker, dispatches on axisDataType and
            // turns an unknown type into automatic labels. For the x axis the line ends then
            // become valuePositions, whether or not anything was painted.
            if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                int applyYOffset = 0; // vertical offset of label and lines

                updateTopMargin(g2d);

                int componentWidth = chartWidth;
                int xOffset = 0; // x offset of the axis
                // Outer axes are pushed outward: Y0 left by Y1's width plus the gap, Y3 right by
                // Y2's width plus the gap, with widths from yMaxAxisWidth[1] and [2].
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
                if (getAxisDataTypeReal() == TAxis.DT_AUTOLABEL) {
                    drawAxisAutoValueLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid,
                            xOffset,
                            labelingComputation,
                            prec);
                } else if (getAxisDataTypeReal() == TAxis.DT_LABEL) {
                    drawAxisLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else if (getAxisDataTypeReal() == TAxis.DT_TIME) {
                    drawAxisAutoTimeLabelsExact(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else if (getAxisDataTypeReal() == TAxis.DT_LOGARITHMICAL) {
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
                        // Plain mode uses a fixed 15 px gap between neighbouring axes.
                        if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
                            xOffset = -(yMaxAxisWidth[1] + 15);
                        } else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
                            xOffset = yMaxAxisWidth[2] + 15;
                        }
                    }
                }

                // The marker's height comes back as offset and lifts header and axis-line top
                // above it; with line bars no marker is drawn and offset stays 0.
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
                    // Clears an earlier marker rectangle when no marker is drawn.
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

                // Time axes use the exact drawer in standalone mode and for the three project
                // definitions below, the simpler drawer otherwise.
                if (getAxisDataType() == TAxis.DT_TIMES) {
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
                } else if (getAxisDataType() == TAxis.DT_BITMAPS) {
                    drawAxisBitmapLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else if (getAxisDataType() == TAxis.DT_STRINGS) {
                    drawAxisStringLabels(
                            g2d,
                            componentWidth,
                            chartHeight,
                            grid);
                } else {
                    // this could be if there was no settings base on data
                    if (getAxisDataType() == TAxis.DT_UNKNOWN) {
                        // An axis without a type becomes an automatic value axis and stays so
                        // until a setter changes it.
                        setAxisDataType(TAxis.DT_AUTOLABEL);
                        setAxisDataTypeReal(TAxis.DT_AUTOLABEL);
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
        if (axisType.intValue() == TAxis.AC_X.intValue()) {
            // this whole block computes values at x axis
            int areaOffset = parentChart.areaOffsetHorizontal;
            // Inverse mapping of the line ends: right end 620 with left margin 50, area offset 0,
            // e0 11, k0 2 and v0 100 gives (620 - 61) / 2 + 100 = 379.5.
            this.valuePositions[0] =
                    (linePositions[0] - parentChart.LEFT_MARGIN - areaOffset - e0) / k0 + v0;
            this.valuePositions[1] =
                    (linePositions[1] - parentChart.LEFT_MARGIN - areaOffset - e0) / k0 + v0;

            ((TAxis) this).getChart().abscissaChanged();
        }
        return TOP_MARGIN;
    }

    /**
     * Replays the stored arrays so bitmap names and label texts are looked up again; nothing
     * happens before both arrays are stored or for other data types.
     */
    void updateLocale() {
        if (!(coords == null || refs == null)) {
            if (getAxisDataType() == TAxis.DT_BITMAPS) {
                setBitmaps(coords, refs);
            } else if (getAxisDataType() == TAxis.DT_STRINGS) {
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
            // An empty array clears the bitmaps and sets range and drawn range to the getDoubleMax
            // and getDoubleMin seeds, the pair the value label computation skips as empty.
            bitmaps.clear();
            maxIconWidth = 0;
            maxIconHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
            setToDrawRange(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
            // FIXME clear also all the icon to be sure none is leaft beind
        } else if (coords.length == bitmapsRefs.length) {
            // Arrays of equal length replace the list with coordinate-image pairs; mismatched
            // lengths leave the list as it was, though the arrays are still stored below.
            bitmaps.clear();
            maxIconWidth = 0;
            maxIconHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));

            // added localization
            for (int i = 0; i < coords.length; i++) {
                bitmaps.add(new Double(coords[i]));
                // Each reference is resolved to a name with the locale from getLocaleOfGermay, and
                // that name loads the image from the zip resources; standalone mode stores null in
                // place of the image.
                String bitmapName =
                        ChartResourcesInterface.getInstance().getText(bitmapsRefs[i], ChartResourcesInterface.getInstance().getLocaleOfGermay());

                Image img = null;

                if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                    // FIXME Icon shall be draw right
                    img = null;
                } else {
                    img = new ImageIcon(ChartZipResourceInterface.getInstance().getResourceData(bitmapName)).getImage();
                }
                bitmaps.add(img);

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
            // Flags the change so the next reset in setRangeAuto replaces the drawn range.
            labelsBitmapsChanged = true;
            // then set the range
            setRangeInternal(new AxisRange(
                    ((Double)bitmaps.get(0)).doubleValue(),
                    ((Double)bitmaps.get(bitmaps.size() - 2)).doubleValue(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));

        }
        // better settings
        if (bitmaps.size() > 0 && getAxisDataType() == TAxis.DT_UNKNOWN) {
            setAxisDataType(TAxis.DT_BITMAPS);
            setAxisDataTypeReal(TAxis.DT_BITMAPS);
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
            // An empty array clears the labels and sets both ranges to the empty seeds, as
            // setBitmaps does.
            labels.clear();
            maxLabelWidth = 0;
            maxLabelHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
            setToDrawRange(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
        } else if (coords.length == labelsRefs.length) {
            labels.clear();
            maxLabelWidth = 0;
            maxLabelHeight = 0;
            setRangeInternal(new AxisRange(
                    CMathUtilities.getDoubleMax(),
                    CMathUtilities.getDoubleMin(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));
            // Add localization
            for (int i = 0; i < coords.length; i++) {
                // Labels are stored as coordinate-text pairs, each text looked up from its
                // reference through the resources.
                labels.add(new Double(coords[i]));
                labels.add(ChartResourcesInterface.getInstance().getText(labelsRefs[i]));
            }
            labelsBitmapsChanged = true;
            // the range covers all labels
            setRangeInternal(new AxisRange(
                    ((Double)labels.get(0)).doubleValue(),
                    ((Double)labels.get(labels.size() - 2)).doubleValue(),
                    AxisRange.ZOOM_TYPE_UNKNOWN));

        }
        // better settings
        if (labels.size() > 0 && getAxisDataType() == TAxis.DT_UNKNOWN) {
            setAxisDataType(TAxis.DT_STRINGS);
            setAxisDataTypeReal(TAxis.DT_STRINGS);
        }
        // save the defined data into the class
        this.coords = coords;
        this.refs = labelsRefs;
    }

    double getBarDistance() {
        // Distance between the first two coordinates of the string or bitmap list, truncated to an
        // integer: 10 and 25 give 15, while 0.5 and 1.2 give 0, which becomes 1. Fewer than two
        // entries or another type give NaN, and the drawers then use 1.
        double ret = Double.NaN;
        // returns distance if defined at least for first bar
        if (getAxisDataType() == TAxis.DT_STRINGS && labels.size() >= 4) {
            ret =
                    (int)(((Double)labels.get(2)).doubleValue() - ((Double)labels.get(0)).doubleValue());
        } else if (getAxisDataType() == TAxis.DT_BITMAPS && bitmaps.size() >= 4) {
            ret =
                    (int)(((Double)bitmaps.get(2)).doubleValue() - ((Double)bitmaps.get(0)).doubleValue());
        }
        if (ret == 0) {
            ret = 1;
        }
        return ret;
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
        // The component is added to the chart for the paint so it has a parent for validate and
        // paint, placed at (x, y) with its preferred size, then moved off-screen with zero size
        // and removed; errors are swallowed, and removal still runs.
        try {
            // Set the components to each bounds
            Dimension prefSize = c.getPreferredSize();
            c.setBounds( x, y, prefSize.width, prefSize.height );
            try {
                c.validate();
                // Only a JComponent that reports double buffering is switched off for the paint
                // and switched back on afterwards.
                boolean wasDoubleBuffered = false;
                if (c instanceof JComponent
                        && ((JComponent)c).isDoubleBuffered()) {
                    wasDoubleBuffered = true;
                    ((JComponent)c).setDoubleBuffered( false );
                }
                // A child graphics clipped to the component bounds is disposed, and double
                // buffering restored, in finally even if paint throws.
                Graphics cg = g.create( x, y, prefSize.width, prefSize.height );
                try {
                    c.paint( cg );
                } finally {
                    cg.dispose();
                    if (wasDoubleBuffered && c instanceof JComponent) {
                        ((JComponent)c).setDoubleBuffered( true );
                    }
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
