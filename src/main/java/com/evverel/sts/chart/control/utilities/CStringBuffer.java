package com.evverel.sts.chart.control.utilities;

/**
 * Unsynchronized character buffer used to build strings char by char.
 */
public class CStringBuffer {

    private final StringBuilder builder = new StringBuilder();

    public CStringBuffer append(char c) {
        this.builder.append(c);
        return (this);
    }

    /**
     * A null string appends the four characters "null", as StringBuilder does.
     */
    public CStringBuffer append(String s) {
        this.builder.append(s);
        return (this);
    }

    public String toString() {
        return (this.builder.toString());
    }
}
