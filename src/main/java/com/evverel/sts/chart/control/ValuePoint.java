package com.evverel.sts.chart.control;

/**
 *  Holder for arbitrary number values
 **/
class ValuePoint {
    /* member vars */
    int x = 0;
    int y = 0;
    double value = 0;
    double diameter = 0;
    Series series = null;
    Integer axis = new Integer(0);
}
