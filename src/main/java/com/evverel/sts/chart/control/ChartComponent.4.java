package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartLegendRendererInterface;
import com.evverel.sts.chart.control.compatibility.ChartMenuInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.utilities.CPairHolder;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * This describes the Chart Panel. It draws the axis and implements the input
 * handling for the whole chart.
 */
public class ChartComponent extends JComponent implements ChartComponentInterface, ChartInternalPrintable,
        MouseListener, MouseMotionListener, MouseWheelListener, ActionListener, ChartImageStorable,
        CSimpleDomainPropertyChangeListener {

    /** The horizontal axis */
    private TAxis xAxis;

    /** The vertical axis 0 */
    private TAxis y0Axis;

    /** The vertical axis 1 */
    private TAxis y1Axis;

    /** The vertical axis 2 */
    private TAxis y2Axis;

    /** The vertical axis 3 */
    private TAxis y3Axis;

    /** Horizontal offset for the left axis */
    public int LEFT_MARGIN = 0;

    /** Horizontal Offset for the right axis */
    public int RIGHT_MARGIN = 0;

    /** Vertical offset for the bottom axis */
    int BOTTOM_MARGIN = 0;

    /** Current width of the control */
    private int controlWidth;

    /** Current height of the control */
    private int controlHeight;

    /** Vector of all series present on this chart */
    private Vector seriesVector;

    /** Horizontal grid visible on y axis 0 */
    private boolean grid0;

    /** Horizontal grid visible on y axis 1 */
    private boolean grid1;

    /** Horizontal grid visible on y axis 2 */
    private boolean grid2;

    /** Horizontal grid visible on y axis 3 */
    private boolean grid3;

    /** menu handler */
    private ChartMenuInterface chartMenuInterface = ChartMenuInterface.createInstance();

    /** handles the presentation of the legend */
    private ChartLegendRendererInterface chartLegendRendererInterface = null;

    /** Offset in pixels for any areas */
    int areaOffsetHorizontal = 0;

    /** application running in standalone mode */
    private boolean standalone = ChartBaseConfigurationInterface.getInstance().isStandalone();

    /**
     * this structure will contain all needed data which has set by user over
     * the menu
     */
    ChartUserRangeSettings curSettings = new ChartUserRangeSettings();

    /** start x position when performing a mouse click */
    private int clickMouseX = 0;

    /** start min. x value when performing a mouse click */
    private double clickMinValue = Double.NaN;

    /** start max. x value when performing a mouse click */
    private double clickMaxValue = Double.NaN;

    /**
     * difference between real chart axis and temporary axis while dragging the
     * mouse
     */
    private double clickDifference = 0;

    /** used for setting the y line in line bars mode */
    private double infoLinePos = Double.NaN;

    /** stores date of info line */
    private String infoLineDate = null;

    /** time of the last single left click, used for the double click check */
    private long lastClickTime = -1;

    /** true while the info line is being placed or moved with the mouse */
    private boolean infoLinePosModeActive = false;

    /**
     * Returns the first non-empty date text of any series at the passed x
     * value, or null if there is none.
     */
    String getDateFromXPos(double xValue) {
        String ret = null;
        String tmp = null;
        Series series = null;
        int i = 0;
        int j;
        double[] xCoord;
        CPairHolder allCoordinates;

        // seach the first series with any data
        for (i = 0; i < getSeries().size() && ret == null; i++) {
            series = (Series) getSeries().elementAt(i);
            allCoordinates = series.getAllCoordinateValues();
            // The first element of the pair holds a coordinate matrix whose row 0 holds the x
            // values. The second element is a string array indexed in parallel with that row.
            xCoord = ((double[][]) allCoordinates.getFirst())[0];

            // search for date and take the first available information
            for (j = 0; j < xCoord.length; j++) {
                // Exact double equality is used, so a date is only found when the line sits
                // exactly on a stored x coordinate.
                if (xCoord[j] == xValue) {
                    tmp = ((String[]) allCoordinates.getSecond())[j];
                    // Empty date texts are skipped. The search goes on in the same series and then
                    // in the following ones until a non-empty text is found.
                    if (tmp.length() > 0) {
                        ret = tmp;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Calculates the x value of the cutting line for the passed pixel position,
     * limited to the visible range of the x axis.
     *
     * @param xPosition
     *            the current xposition
     * @return the calculated x value
     */
    double getCuttingLineValueFromPos(int xPosition) {
        // get the value from xposition
        double ret = Double.NaN;
        double minValue = 0, maxValue;
        // When there is nothing to paint, NaN is returned and the axis range is not read.
        if (isSomethingToPaint()) {
            // limit the value to the visible range
            minValue = xAxis.getVisibleRange().getMinValue();
            maxValue = xAxis.getVisibleRange().getMaxValue();
            ret = setInfoLinePos(getXValue(xPosition));
            if (ret != Double.NaN) {
                if (ret < minValue) {
                    ret = minValue;
                } else if (ret > maxValue) {
                    ret = maxValue;
                }
            }
        }
        return ret;
    }

    /**
     * Moves the info line to the passed x pixel position, or removes it when
     * Integer.MIN_VALUE is passed.
     */
    private void updateInfoLinePos(int xPos) {
        double minValue = 0, maxValue, oldInfoLinePos;

        if (isSomethingToPaint()) {

            // Integer.MIN_VALUE is the sentinel for removing the info line instead of moving it.
            if (xPos != Integer.MIN_VALUE) {
                // limit the value to the visible range
                minValue = xAxis.getVisibleRange().getMinValue();
                maxValue = xAxis.getVisibleRange().getMaxValue();
                oldInfoLinePos = infoLinePos;
                // Converts the pixel into an x value by undoing the axis mapping: (xPos -
                // areaOffsetHorizontal - LEFT_MARGIN) / K0 + V0. For example, with LEFT_MARGIN 40,
                // offset 10, xPos 250, K0 2 and V0 100, the value is 200 / 2 + 100 = 200.
                infoLinePos = setInfoLinePos(((double) xPos - (double) areaOffsetHorizontal
                        - (double) LEFT_MARGIN) / xAxis.getK0() + xAxis.getV0());

                if (infoLinePos != Double.NaN) {
                    if (infoLinePos < minValue) {
                        infoLinePos = minValue;
                    } else if (infoLinePos > maxValue) {
                        infoLinePos = maxValue;
                    }

                    // The date is looked up after clamping, so it belongs to the value where the
                    // line is actually drawn, not to the raw mouse position.
                    infoLineDate = getDateFromXPos(infoLinePos);

                    setInfoLineXValue(infoLinePos);

                    // repaint the chart
                    updateChart();
                } else {
                    // Restores the previous position, so a rejected value leaves the shown line
                    // unchanged.
                    infoLinePos = oldInfoLinePos;
                }
            } else {
                // invalidate info line pos
                infoLinePos = Double.NaN;
                infoLineDate = null;
                setInfoLineXValue(Double.NaN);

                // repaint the chart
                updateChart();
            }
        }
    }

    /**
     * Makes a hidden series visible.
     *
     * @param series
     */
    void enableSeries(Series series) {
        if (!series.isVisible()) {
            int ya;
            int oldAxisType = -1;
            boolean changed = false;
            boolean[] changedY = new boolean[4];
            Arrays.fill(changedY, false);

            if (isSeriesAutoMode()) {
                // The free-axis scan is bounded both by the axis constant array and by the
                // configured y axis count, so axes beyond the configuration are never assigned.
                for (ya = 0; (ya < TAxis.AC_YA.length) && (ya < ChartBaseConfigurationInterface.getInstance().getYAxisCount()); ++ya) {

                    // A series of type 3 takes the first axis in the scan whether or not that axis
                    // is free for its unit.
                    if (isAxisFree(TAxis.AC_YA[ya], series.getUnitKey()) || (series._getSeriesType() == 3)) {
                        series.setVisible(true);
                        series.setvAxis(TAxis.AC_YA[ya]);

                        // The axis is flagged as changed only when it already carried a unit and
                        // that unit differs. A null unit key means the axis had none yet, so
                        // nothing needs resetting.
                        if ((curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey != null)
                                && (!series.getUnitKey().equals(curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey))) {
                            changedY[ya] = true;
                        }

                        // the axis now carries the unit of this series
                        curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey = series.getUnitKey();
                        changed = true;
                        break;
                    }
                }
            } else {
                series.setVisible(true);
                changed = true;
            }

            if (changed) {
                // When resetAxises returns true, only pasteAxisSettings runs. The per-axis resets,
                // auto-range changes and grid updates below are applied only when it returns
                // false.
                if (!resetAxises()) {
                    // reset the settings of the first axis whose unit has
                    // changed
                    for (ya = 0; ya < changedY.length; ++ya) {
                        if (changedY[ya]) {
                            curSettings.resetSettings(TAxis.AC_YA[ya], false);
                            break; // for ( ... )
                        }
                    }

                    if (isSeriesAutoMode()) {
                        clearSeriesInfo();
                    }

                    // switch off the range auto flag of the x axis and of the
                    // affected y axis
                    if ((series.getvAxis().intValue() == TAxis.AC_Y0.intValue())
                            || (oldAxisType == TAxis.AC_Y0.intValue())) {
                        xAxis.setRangeAuto(false);
                        y0Axis.setRangeAuto(false);
                    } else if ((series.getvAxis().intValue() == TAxis.AC_Y1.intValue())
                            || (oldAxisType == TAxis.AC_Y1.intValue())) {
                        xAxis.setRangeAuto(false);
                        y1Axis.setRangeAuto(false);
                    } else if ((series.getvAxis().intValue() == TAxis.AC_Y2.intValue())
                            || (oldAxisType == TAxis.AC_Y2.intValue())) {
                        xAxis.setRangeAuto(false);
                        y2Axis.setRangeAuto(false);
                    } else if ((series.getvAxis().intValue() == TAxis.AC_Y3.intValue())
                            || (oldAxisType == TAxis.AC_Y3.intValue())) {
                        xAxis.setRangeAuto(false);
                        y3Axis.setRangeAuto(false);
                    } else {
                        // only the x axis
                        if ((series.getvAxis().intValue() == Integer.MAX_VALUE)
                                || (oldAxisType == Integer.MAX_VALUE)) {
                            xAxis.setRangeAuto(false);
                        }
                    }

                    // have we to reset the menu items for grid?
                    if (grid0 && isAxisFree(TAxis.AC_Y0)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid0MenuItem().setSelected(false);
                        grid0 = false;
                    }
                    if (grid1 && isAxisFree(TAxis.AC_Y1)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid1MenuItem().setSelected(false);
                        grid1 = false;
                    }
                    if (grid2 && isAxisFree(TAxis.AC_Y2)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid2MenuItem().setSelected(false);
                        grid2 = false;
                    }
                    if (grid3 && isAxisFree(TAxis.AC_Y3)) {
                        // switch off the grid for this axis
                        this.chartMenuInterface.getGrid3MenuItem().setSelected(false);
                        grid3 = false;
                    }

                    this.notifyChartUserSettingsChanged(false);
                } else {
                    pasteAxisSettings();
                }
            }
        }
    }

    /**
     * Shows or hides the passed series.
     *
     * @param series
     * @param show
     * @return true if the visibility has changed
     */
    boolean showSeries(Series series, boolean show) {
        int ya;
        int oldAxisType = -1;
        boolean changed = false;
        boolean[] changedY = new boolean[4];
        Arrays.fill(changedY, false);

        // Hiding path. The visible series are counted before anything is changed, so the count
        // includes the series being hidden.
        if ((series.isVisible()) && (!show)) {
            // only switch off the data of this series
            int visibleSeriesCount = 0;

            for (int j = 0; j < this.seriesVector.size(); j++) {
                Series tmp = (Series) this.seriesVector.elementAt(j);

                if (tmp.isVisible()) {
                    visibleSeriesCount++;
                }
            }

            if (isSeriesAutoMode()) {
                // hide the series and release its axis
                series.setVisible(false);
                // The previous axis is kept in oldAxisType so the auto-range handling below still
                // reaches the axis the series has left. -1 marks a series without an axis.
                oldAxisType = series.getvAxis();
                series.setvAxis(new Integer(-1));
                // Series are rearranged only when the hidden series was the last user of its axis.
                if (isAxisFree(new Integer(oldAxisType))) {
                    checkSeriesArrangement();
                }

                changed = true;
            } else {
                // we will hide this series only if there are more than one
                // visible series
                if (visibleSeriesCount > 1) {
                    series.setVisible(false);
                    changed = true;
                }
            }
        } else if ((!series.isVisible()) && (show)) {
            // Showing path. It follows the same axis assignment rules as enableSeries.
            if (isSeriesAutoMode()) {
                for (ya = 0; (ya < TAxis.AC_YA.length) && (ya < ChartBaseConfigurationInterface.getInstance().getYAxisCount()); ++ya) {
                    if (isAxisFree(TAxis.AC_YA[ya], series.getUnitKey()) || (series._getSeriesType() == 3)) {
                        series.setVisible(true);
                        series.setvAxis(TAxis.AC_YA[ya]);

                        if ((curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey != null)
                                && (!series.getUnitKey().equals(curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey))) {
                            changedY[ya] = true;
                        }

                        // the axis now carries the unit of this series
                        curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey = series.getUnitKey();
                        changed = true;
                        break;
                    }
                }
            } else {
                series.setVisible(true);
                changed = true;
            }
        }
        if (changed) {
            if (!resetAxises()) {
                // reset the settings of the first axis whose unit has
                // changed
                for (ya = 0; ya < changedY.length; ++ya) {
                    if (changedY[ya]) {
                        curSettings.resetSettings(TAxis.AC_YA[ya], false);
                        break; // for ( ... )
                    }
                }

                if (isSeriesAutoMode()) {
                    clearSeriesInfo();
                }

                // switch off the range auto flag of the x axis and of the
                // affected y axis
                if ((series.getvAxis().intValue() == TAxis.AC_Y0.intValue())
                        || (oldAxisType == TAxis.AC_Y0.intValue())) {
                    xAxis.setRangeAuto(false);
                    y0Axis.setRangeAuto(false);
                } else if ((series.getvAxis().intValue() == TAxis.AC_Y1.intValue())
                        || (oldAxisType == TAxis.AC_Y1.intValue())) {
                    xAxis.setRangeAuto(false);
                    y1Axis.setRangeAuto(false);
                } else if ((series.getvAxis().intValue() == TAxis.AC_Y2.intValue())
                        || (oldAxisType == TAxis.AC_Y2.intValue())) {
                    xAxis.setRangeAuto(false);
                    y2Axis.setRangeAuto(false);
                } else if ((series.getvAxis().intValue() == TAxis.AC_Y3.intValue())
                        || (oldAxisType == TAxis.AC_Y3.intValue())) {
                    xAxis.setRangeAuto(false);
                    y3Axis.setRangeAuto(false);
                } else {
                    // only the x axis
                    if ((series.getvAxis().intValue() == Integer.MAX_VALUE)
                            || (oldAxisType == Integer.MAX_VALUE)) {
                        xAxis.setRangeAuto(false);
                    }
                }

                // have we to reset the menu items for grid?
                if (grid0 && isAxisFree(TAxis.AC_Y0)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid0MenuItem().setSelected(false);
                    grid0 = false;
                }
                if (grid1 && isAxisFree(TAxis.AC_Y1)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid1MenuItem().setSelected(false);
                    grid1 = false;
                }
                if (grid2 && isAxisFree(TAxis.AC_Y2)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid2MenuItem().setSelected(false);
                    grid2 = false;
                }
                if (grid3 && isAxisFree(TAxis.AC_Y3)) {
                    // switch off the grid for this axis
                    this.chartMenuInterface.getGrid3MenuItem().setSelected(false);
                    grid3 = false;
                }

                notifyChartUserSettingsChanged(true);
            } else {
                pasteAxisSettings();
            }
        }

        // False when nothing changed, for example a request to hide the only visible series in
        // manual mode, or when no axis could be assigned in auto mode.
        return changed;
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Holding the chart update lock keeps the drag start values and any info line or axis
        // changes from interleaving with a running chart update.
        synchronized (this.getUpdateChartSync()) {
            // The press position and the visible x range are saved as the starting point of a
            // possible drag. The drag offset starts at zero.
            this.clickMouseX = e.getX();
            this.clickMinValue = this.xAxis.getVisibleRange().getMinValue();
            this.clickMaxValue = this.xAxis.getVisibleRange().getMaxValue();
            this.clickDifference = 0;
            Series series;
            boolean[] changedY = new boolean[4];
            Arrays.fill(changedY, false);

            // es wurde geklickt
            int x = e.getX();
            int y = e.getY();

            if (SwingUtilities.isRightMouseButton(e)) {
                // Rechte Maustaste

                // perform action depends on the position in the chart
                // check if we are in the area of the x axis
                boolean isInXArea = (e.getY() > (this.controlHeight - BOTTOM_MARGIN))
                        && (e.getX() > LEFT_MARGIN) && (e.getX() < (this.controlWidth - RIGHT_MARGIN));

                if (isInXArea) {
                    // The positioning mode is cleared first, so a later drag cannot bring back the
                    // line that was just removed.
                    infoLinePosModeActive = false;
                    // case that we are in the x axis section: remove the info line
                    updateInfoLinePos(
                            Integer.MIN_VALUE);
                } else {
                    showMenu(x, y);
                }
            } else if (SwingUtilities.isLeftMouseButton(e)) {
                // linke Maustaste
                boolean isDblClk = (e.getClickCount() == 2);

                // position denotes that the info line will be moving to new
                // position
                infoLinePosModeActive = ((y > (controlHeight - BOTTOM_MARGIN - 10))
                        && (x > LEFT_MARGIN) && (x < (controlWidth - RIGHT_MARGIN)));

                // check if we moving the existing infoline
                if ((!infoLinePosModeActive) && (!Double.isNaN(infoLinePos))) {
                    int xPos;

                    // This is the inverse of the mapping used in updateInfoLinePos. With V0 100,
                    // K0 2, LEFT_MARGIN 40 and offset 10, a line at value 200 lands on pixel 40 +
                    // 10 + 200 = 250. The int cast truncates, so the pixel can be one short of the
                    // exact position.
                    xPos = LEFT_MARGIN
                            + areaOffsetHorizontal
                            + (int) ((infoLinePos - xAxis.getV0()) * xAxis.getK0());

                    // A press less than 30 pixels left or right of the current info line grabs it,
                    // so the user does not have to hit the one-pixel line exactly.
                    if (Math.abs(x - xPos) < 30) {
                        // we move an existing info line
                        infoLinePosModeActive = true;
                    }
                }

                // check if everthing is inside the double click threshold time
                if (!isDblClk) {
                    // Only single clicks record the time. A click reported as a double click is
                    // accepted only if it comes within 200 ms of the last recorded single click;
                    // otherwise it is treated as a single click.
                    this.lastClickTime = System.currentTimeMillis();
                } else if ((System.currentTimeMillis() - this.lastClickTime) > 200) {
                    isDblClk = false;
                }

                // The info line is only set or moved when line bars are enabled and the x axis
                // data type is 2. All other left clicks fall through to the axis and legend
                // handling.
                if ((ChartBaseConfigurationInterface.getInstance().useLineBars()) &&
                        (xAxis.getAxisDataType() == 2)
                        && (isDblClk ||
                        /* check if we are moving the cutting line */infoLinePosModeActive)) {
                    updateInfoLinePos(e.getX());
                } else {
                    // mouse pressed in the chart area of the drawing area
                    // check axis

                    TAxis axis;

                    // check if we have to automate the axis aranged by multiple
                    // series
                    axis = getAutomateSerie(x, y);

                    // A non-null axis means the click hit an axis region. Axis handling happens
                    // only when line bars are disabled.
                    if (axis != null) {
                        // reset the settings of the found axis
                        if (!ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                            if (axis.isAxis(TAxis.AC_Y0)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y0, false);
                            } else if (axis.isAxis(TAxis.AC_Y1)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y1, false);
                            } else if (axis.isAxis(TAxis.AC_Y2)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y2, false);
                            } else if (axis.isAxis(TAxis.AC_Y3)) {
                                // wir machen den Achsenbereich (min, max,
                                // stepsize)
                                // wieder fuer die Anzeige freigeben
                                curSettings.resetSettings(TAxis.AC_Y3, false);
                            } else if (axis.isAxis(TAxis.AC_X)) {
                                AxisRange range = xAxis.getRange();

                                // we have to reset the range since this manual
                                // reset the chart must also be set back to
                                // normal mode
                                if (range.valid()) {
                                    setCliped(false);

                                    xAxis.setToDrawRange(range);
                                    updateChart();
                                }
                            }

                            if (isSeriesAutoMode()) {
                                clearSeriesInfo();
                            }

                            if (axis.isAxis(TAxis.AC_Y0)) {
                                xAxis.setRangeAuto(false);
                                y0Axis.setRangeAuto(false);
                            } else if (axis.isAxis(TAxis.AC_Y1)) {
                                xAxis.setRangeAuto(false);
                                y1Axis.setRangeAuto(false);
                            } else if (axis.isAxis(TAxis.AC_Y2)) {
                                xAxis.setRangeAuto(false);
                                y2Axis.setRangeAuto(false);
                            } else if (axis.isAxis(TAxis.AC_Y3)) {
                                xAxis.setRangeAuto(false);
                                y3Axis.setRangeAuto(false);
                            }

                            this.notifyChartUserSettingsChanged(true);

                            // resetAxises is called after the notification, and its result is
                            // ignored here.
                            resetAxises();
                        }
                    } else if (!standalone) {

                        int oldAxisType = -1;

                        // it seems, that we have not found any axis candidates
                        // so we will
                        // take a look for hidden or showed curves
                        for (int i = 0; i < this.seriesVector.size(); i++) {
                            series = (Series) this.seriesVector.elementAt(i);

                            int x0 = series.getXCoord();
                            int y0 = series.getYCoord();

                            // Hit test on the legend checkbox of each series. The rectangle is
                            // half-open: the left and top edges belong to it, the right and bottom
                            // edges do not.
                            if ((x >= x0) && (x < (x0
                                    + chartLegendRendererInterface.getCheckBoxDimension().width))
                                    && (y >= y0) && (y < (y0 + chartLegendRendererInterface.getCheckBoxDimension().height))) {

                                // found it, toggle visibility
                                boolean changed = false;

                                if (series.isVisible()) {
                                    // we only can hide this series if there
                                    // are more
                                    // than one visible series
                                    int visibleSeriesCount = 0;

                                    for (int j = 0; j < this.seriesVector.size(); j++) {
                                        Series tmp = (Series) this.seriesVector.elementAt(j);

                                        if (tmp.isVisible()) {
                                            visibleSeriesCount++;
                                        }
                                    }

                                    // From here the toggle mirrors showSeries, including the rule
                                    // that manual mode keeps at least one series visible.
                                    if (isSeriesAutoMode()) {
                                        // hide the series and release its axis
                                        series.setVisible(false);
                                        oldAxisType = series.getvAxis();
                                        series.setvAxis(new Integer(-1));

                                        if (isAxisFree(new Integer(oldAxisType))) {
                                            checkSeriesArrangement();
                                        }

                                        changed = true;
                                    } else {
                                        // we will hide this series only if
                                        // there are more
                                        // than one visible series
                                        if (visibleSeriesCount > 1) {
                                            series.setVisible(false);
                                            changed = true;
                                        }
                                    }
                                } else {
                                    if (isSeriesAutoMode()) {
                                        for (int ya = 0; (ya < TAxis.AC_YA.length)
                                                && (ya < ChartBaseConfigurationInterface.getInstance().getYAxisCount()); ++ya) {
                                            if (isAxisFree(TAxis.AC_YA[ya], series.getUnitKey())
                                                    || (series._getSeriesType() == 3)) {
                                                series.setVisible(true);
                                                series.setvAxis(TAxis.AC_YA[ya]);

                                                if ((curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey != null)
                                                        && (!series.getUnitKey()
                                                        .equals(curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey))) {
                                                    changedY[ya] = true;
                                                }
                                                // the axis now carries the unit
                                                // of this series
                                                curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisUnitKey = series.getUnitKey();
                                                changed = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        series.setVisible(true);
                                        changed = true;
                                    }
                                }

                                if (changed) {
                                    if (!resetAxises()) {
                                        // reset the settings of the first
                                        // axis whose unit has changed
                                        for (int ya = 0; ya < changedY.length; ++ya) {
                                            if (changedY[ya]) {
                                                curSettings.resetSettings(TAxis.AC_YA[ya], false);
                                                break; // for ( ... )
                                            }
                                        }

                                        if (isSeriesAutoMode()) {
                                            clearSeriesInfo();
                                        }

                                        // switch off the range auto flag of
                                        // the x axis and of the affected
                                        // y axis
                                        if ((series.getvAxis().intValue() == TAxis.AC_Y0.intValue())
                                                || (oldAxisType == TAxis.AC_Y0.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y0Axis.setRangeAuto(false);
                                        } else if ((series.getvAxis().intValue() == TAxis.AC_Y1.intValue())
                                                || (oldAxisType == TAxis.AC_Y1.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y1Axis.setRangeAuto(false);
                                        } else if ((series.getvAxis().intValue() == TAxis.AC_Y2.intValue())
                                                || (oldAxisType == TAxis.AC_Y2.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y2Axis.setRangeAuto(false);
                                        } else if ((series.getvAxis().intValue() == TAxis.AC_Y3.intValue())
                                                || (oldAxisType == TAxis.AC_Y3.intValue())) {
                                            xAxis.setRangeAuto(false);
                                            y3Axis.setRangeAuto(false);
                                        } else {
                                            // only the x axis
                                            if ((series.getvAxis().intValue() == Integer.MAX_VALUE)
                                                    || (oldAxisType == Integer.MAX_VALUE)) {
                                                xAxis.setRangeAuto(false);
                                            }
                                        }

                                        // have we to reset the menu items for
                                        // grid?
                                        if (grid0 && isAxisFree(TAxis.AC_Y0)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid0MenuItem().setSelected(false);
                                            grid0 = false;
                                        }
                                        if (grid1 && isAxisFree(TAxis.AC_Y1)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid1MenuItem().setSelected(false);
                                            grid1 = false;
                                        }
                                        if (grid2 && isAxisFree(TAxis.AC_Y2)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid2MenuItem().setSelected(false);
                                            grid2 = false;
                                        }
                                        if (grid3 && isAxisFree(TAxis.AC_Y3)) {
                                            // switch off the grid for this
                                            // axis
                                            this.chartMenuInterface.getGrid3MenuItem().setSelected(false);
                                            grid3 = false;
                                        }

                                        this.notifyChartUserSettingsChanged(true);
                                    } else {
                                        pasteAxisSettings();
                                    }
                                }

                                // At most one series is toggled per click, even if legend boxes
                                // overlap.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // ends the placing or moving of the info line
    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        // the mouse button is not pressed anymore
        this.infoLinePosModeActive = false;
    }

    /**
     * No action is taken on enter. Press and release handle all state.
     */
    @Override
    public void mouseEntered(MouseEvent mouseevent) {
    }

}
