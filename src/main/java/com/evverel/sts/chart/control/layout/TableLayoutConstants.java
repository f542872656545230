package com.evverel.sts.chart.control.layout;

/**
 * this is the interface of all constants of the table layout
 */
public interface TableLayoutConstants
{
    /**
     * LEFT and TOP share the value 0, as do RIGHT and BOTTOM, so one constant set serves both
     * axes.
     */
    int LEFT = 0;
    int TOP = 0;
    
    int CENTER = 1;
    
    int FULL = 2;
    
    int BOTTOM = 3;
    int RIGHT = 3;

    /**
     * These sizes are negative so they cannot be mistaken for a real size value.
     */
    double FILL = -1.0;
    double PREFERRED = -2.0;
    double MINIMUM = -3.0;
    
    int MIN_ALIGN = LEFT;
    int MAX_ALIGN = RIGHT;
}
