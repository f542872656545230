/*
 * Creates legend renderers by reflection from two class names that callers can replace: one for
 * the default legend and one for the line-bars legend. Each create call builds a new object
 * through that class's no-argument constructor, and if that fails it prints the error and returns
 * null. Implementations both measure and draw the legend, so getSeriesLegendsSize reports the
 * space that drawSeriesLegend fills.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ChartLegendRendererInterface
{
    private static String DEFAULT_IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartDefaultLegendRendererImplementation";
    private static String LINE_BARS_IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartLineBarsLegendRendererImplementation";
    
    public static void setDefaultImplementationClass(String className)
    {
        DEFAULT_IMPLEMENTATION_CLASS = className;
    }

    public static void setLineBarsImplementationClass(String className)
    {
        LINE_BARS_IMPLEMENTATION_CLASS = className;
    }

    public static ChartLegendRendererInterface createDefaultInstance()
    {
        ChartLegendRendererInterface ret = null;
        
        try
        {
            // setAccessible lets the package-private default class be built from here.
            Constructor constructor = Class.forName(DEFAULT_IMPLEMENTATION_CLASS).getDeclaredConstructor();
            constructor.setAccessible(true);
            ret = (ChartLegendRendererInterface)constructor.newInstance();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        
        return ret;
    }
    
    public static ChartLegendRendererInterface createLineBarsInstance()
    {
        ChartLegendRendererInterface ret = null;
        
        try
        {
            Constructor constructor = Class.forName(LINE_BARS_IMPLEMENTATION_CLASS).getDeclaredConstructor();
            constructor.setAccessible(true);
            ret = (ChartLegendRendererInterface)constructor.newInstance();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Draws the legend starting at (x, y). In the default implementation, series holds Series
     * objects, and axisExts maps Integer axis numbers to String extensions.
     */
    public abstract void drawSeriesLegend(ChartComponent chart, Graphics2D g2, int x, int y, Vector series, Rectangle chartBounds, Hashtable axisExts, boolean isHorizontalLeftToRight);
    public abstract Dimension getSeriesLegendsSize(ChartComponent chart, Graphics2D g2, Vector series, Rectangle chartBounds, Hashtable axisExts, boolean isHorizontalLeftToRight);
    public abstract Dimension getCheckBoxDimension();
}
