package com.evverel.sts.chart.control.legend.interfaces;

import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.event.TActionListener;

import javax.swing.JComponent;

/**
 * defines a base class for all legend agents
 */
public abstract class TSeriesLegendAgent 
    implements TActionListener {
    
    private TSeries series = null;
    
    /**
     * attaches this agent to the specified series
     */
    public void attachToSeries(final TSeries series) {
        // An agent can serve only one series at a time, so attaching it twice without a detach
        // throws an exception.
        if (this.series != null) {
            throw new RuntimeException("series legend is attached");
        }
        // The series is stored before attached() is called, so getSeries() already works inside
        // that callback.
        this.series = series;
        attached();
    }
    
    /**
     * called immediately after this legend agent has been attached to a series
     */
    public abstract void attached();
    
    /**
     * detaches this agent from the previously attached series
     */
    public void detachFromSeries(final TSeries series) {
        // Only the argument is checked for null. It is not compared with the attached series, so
        // any non-null series detaches this agent.
        if (series != null) {
            detached();
            this.series = null;
        }
    }

    /**
     * called immediately after this legend agent has been detached from the
     * previously attached series
     */
    public abstract void detached();
    
    /**
     * returns the series assigned to this agent
     */
    public TSeries getSeries() {
        return this.series;
    }
    
    /**
     * returns the gui component used to visualize this legend agent
     */
    public abstract JComponent getLegendeAnzeige();
}
