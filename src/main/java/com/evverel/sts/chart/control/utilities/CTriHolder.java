/*
 * Bundles three objects of any type into one value. They are set only by the constructor and, with
 * no setters, the references stay fixed, though the objects they point to may still change. Any of
 * the three may be null.
 */
package com.evverel.sts.chart.control.utilities;

/**
 * Holds three objects.
 */
public class CTriHolder {

    private Object first = null;
    private Object second = null;
    private Object third = null;

    public CTriHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Object getFirst() {
        return (this.first);
    }

    public Object getSecond() {
        return (this.second);
    }

    public Object getThird() {
        return (this.third);
    }
}
