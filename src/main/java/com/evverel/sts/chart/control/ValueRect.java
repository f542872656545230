package com.evverel.sts.chart.control;

/**
 *  Holder for arbitrary number values
 **/
class ValueRect {
    /* member vars */
    int x1 = 0;
    int y1 = 0;
    int x2 = 0;
    int y2 = 0;
    double value = 0;
    Series series = null;
    Integer axis = new Integer(0);
}
