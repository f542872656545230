package com.evverel.sts.chart.control.utilities;

/**
 * Holds a pair of objects.
 */
public class CPairHolder {

    private Object first = null;
    private Object second = null;

    /**
     * Both values stay null until setFirst or setAll is called. Second can only be set through
     * setAll.
     */
    public CPairHolder() {
    }

    public CPairHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return (this.first);
    }

    public Object getSecond() {
        return (this.second);
    }

    public void setFirst(Object first) {
        this.first = first;
    }

    /**
     * sets first and second from the first two elements of the array
     */
    public void setAll(Object[] all) {
        // Extra elements are ignored. A one-element array sets first and then throws
        // ArrayIndexOutOfBoundsException.
        this.first = all[0];
        this.second = all[1];
    }
}
