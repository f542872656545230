package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.compatibility.ChartTimestampHelperInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class Axis {
    /** The corresponding parent chart. */
    ChartComponent parentChart;
    /**
     * The corresponding range of the axis that will effectively be drawn. Normally, the initial axis' range is used.
     * If the scale has been zoomed in the chart, then this range will be less than the initial axis' range.
     */
    private AxisRange toDrawRange = null;
    
    /** Contain the minimum limit of the chart's drawable axis. */
    private double minLimit = Double.NaN;
    /** Contain the maximum limit of the chart's drawable axis. */
    private double maxLimit = Double.NaN;
    
    /** This field contain the maximum label width. */
    private int maxLabelWidth = 0;
    /** This field contain the maximum label height. */
    private int maxLabelHeight = 0;
    /** This field contain the top margin of chart plot. */
    private int TOP_MARGIN = 0;
    
    
    /**
     * Recalculate the maximum label width and height.
     * 
     * @param labels ArrayList containing the label ang format.
     * @param g2d The Graphics2D used to paintComponent the component.
     */
    private void calculateMaxLabelDimensions(ArrayList labels, Graphics2D g2d) {
        int width = 0;
        for (int i = 0; i < labels.size(); i += 2) {
            width = CFontUtil.getWidth((String) labels.get(i + 1), g2d);
            if (width > maxLabelWidth) maxLabelWidth = width;
        }
        // Height does not depend on the label text, so it is measured once for the current font.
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
        String ret = valueStr;
        try {
            // Used only as a numeric check; if it throws, the catch returns the input as it is.
            Double.parseDouble(valueStr);
            int end = valueStr.length();
            int pos = valueStr.indexOf(".");
            // pos + maxDecimalPlaces + 1 keeps the point plus maxDecimalPlaces digits. Math.min
            // handles strings with fewer decimals.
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
        String[] ret = new String[2];
        
        String time = "";
        String date = "";
        try {
            if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
                // The value is multiplied before the cast, so fractional seconds become
                // milliseconds.
                String[] timestamp = ChartTimestampHelperInterface.getInstance().getTimestamp((long) (valueLabel * 1000)); // valueLabel is in seconds
                time = timestamp[0];
                date = timestamp[1];
            } else {
                //prepare a good internal date
                String dateFromXPos = parentChart.getDateFromXPos(valueLabel);
                if (dateFromXPos != null && dateFromXPos.length() > 0) {
                    dateFromXPos = "$date:" + dateFromXPos;
                } else {
                    // Here the value is cast before multiplying, so any fractional second is
                    // dropped.
                    dateFromXPos = "$date:" + ChartTimestampHelperInterface.getInstance().toTimestamp((long) valueLabel * 1000); // valueLabel is in seconds
                }
                //resolve
                time = ChartResourcesInterface.getInstance().resolveDate(dateFromXPos + ":none:h1|m1:short:$", ChartResourcesInterface.getInstance().getLocale());
                // Below one day (1440) the date is shown only when forced or at midnight
                // ("00:00"), so only day boundaries carry a date. From one day upward every label
                // carries one.
                if (timeStep < 1440.0d) {
                    if (deliverDate || "00:00".equals(time)) date = ChartResourcesInterface.getInstance().resolveDate(dateFromXPos + ":d1|m1|y1:none:short:$", ChartResourcesInterface.getInstance().getLocale());
                } else {
                    date = ChartResourcesInterface.getInstance().resolveDate(dateFromXPos + ":d1|m1|y1:none:short:$", ChartResourcesInterface.getInstance().getLocale());
                }
            }
        } catch (Throwable t) {
            // On any failure both labels are empty strings, never null, so callers can draw them
            // without checks.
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
        GregorianCalendar gc = new GregorianCalendar();
        // inSeconds is cast to long before scaling, so the fraction is dropped before any
        // alignment.
        gc.setTime(new Date((long) inSeconds * 1000));
        
        if (timeStepSeconds < 60.0) {
            int stepInSeconds = (int) timeStepSeconds;
            
            // If truncating smaller fields moved the time back, it is already at or before the
            // previous grid point. keepInStepTime is then forced so that point is not stepped back
            // again.
            if (resetMinorCalendarPrevious(gc, 0)) keepInStepTime = true;
            
            int curSecond = gc.get(Calendar.SECOND);
            // Already on the grid: step back one full step unless the current point should be
            // kept. Otherwise drop to the grid point below, e.g. second 47 with a 15 s step moves
            // back 2 to 45.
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
            // Days are counted from 1 January, so the grid restarts each year. For example, with a
            // 2-day step, day 10 gives (10-1)%2 = 1 and moves back to day 9.
            if (((curDay - 1) % stepInDays) == 0) {
                if (!keepInStepTime) gc.add(Calendar.DAY_OF_YEAR, -stepInDays);
            } else gc.add(Calendar.DAY_OF_YEAR, -((curDay - 1) % stepInDays));
        } else if (timeStepSeconds < 1209600.0) {
            int stepInWeeks = 1;
            
            if (resetMinorCalendarPrevious(gc, 3)) keepInStepTime = true;
            
            // The week start comes from the calendar's default locale, so week grid points differ
            // between locales.
            if (gc.get(Calendar.DAY_OF_WEEK) != gc.getFirstDayOfWeek()) {
                while (gc.get(Calendar.DAY_OF_WEEK) != gc.getFirstDayOfWeek()) {
                    gc.add(Calendar.DAY_OF_YEAR, -1);
                }
            } else if (!keepInStepTime) gc.add(Calendar.WEEK_OF_YEAR, -stepInWeeks);
        } else if (timeStepSeconds < 2419200.0) {
            // Half-month grid points are the 1st and 15th of each month.
            if (resetMinorCalendarPrevious(gc, 3)) keepInStepTime = true;
            
            int curDate = gc.get(Calendar.DATE);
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
            // Quarter starts are months 0, 3, 6 and 9 (zero-based), e.g. May (4) moves back 1 to
            // April (3).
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
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(new Date((long) inSeconds * 1000));
        
        if (timeStepSeconds < 60.0) {
            int stepInSeconds = (int) timeStepSeconds;
            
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
            // Like the backward case, the day grid is anchored at 1 January and restarts each
            // year.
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
            if (curMonth == 0) {
                if (!keepInStepTime) gc.add(Calendar.YEAR, 1);
            } else {
                // The month is set to January before adding the year, so any month after January
                // lands on 1 January of the next year.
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
        TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
        
        if (ChartBaseConfigurationInterface.getInstance().isStandalone() && (axisLabelRenderer != null)) {
            int maxHeight = 0;
            
            TAxis axis = parentChart.getAxis(TAxis.AC_Y0);
            // String.valueOf turns a null axis label into "null", so the header is still built.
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
            
            // 5 pixels separate the tallest of the four headers from the plot.
            TOP_MARGIN = maxHeight + 5;
        } else if (!Double.isNaN(minLimit) && !Double.isNaN(maxLimit) && (toDrawRange.getMinValue() < minLimit || toDrawRange.getMaxValue() > maxLimit)) {
            // Half of the extra line height beyond one line, rounded up, e.g. a factor of 1.5 with
            // 12 px text gives ceil(0.5*12/2) = 3.
            int gap = (int) Math.ceil(((double) ChartBaseConfigurationInterface.getInstance().getYAxisLHF() - 1) * (double) CFontUtil.getHeight(null, g2d) / 2.0d);
            // Without line bars, the height of the "more data" text is also reserved.
            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
                TOP_MARGIN = parentChart.TOP_MARGIN + parentChart.LINE_BARS_MARGIN + (int) ((double) 1.5 * (double) CFontUtil.getHeight(null, g2d)) + 2 * gap;
            } else {
                TOP_MARGIN = parentChart.TOP_MARGIN + parentChart.LINE_BARS_MARGIN + (int) ((double) 1.5 * (double) CFontUtil.getHeight(null, g2d)) + getStringImageSize(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d).height + 2 * gap;
            }
        } else {
            TOP_MARGIN = parentChart.TOP_MARGIN + parentChart.LINE_BARS_MARGIN + (int) ((double) 1.5 * (double) CFontUtil.getHeight(null, g2d));
        }
    }
}
