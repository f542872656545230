/*
 * Creates chart configuration objects by reflection from a class name that setImplementationClass
 * can replace. Each createInstance call builds a new object through that class's no-argument
 * constructor.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.lang.reflect.Constructor;

public abstract class ChartConfigurationInterface
{
    private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartConfigurationImplementation";

    public static void setImplementationClass(String className)
    {
        IMPLEMENTATION_CLASS = className;
    }
    
    public static ChartConfigurationInterface createInstance()
    {
        ChartConfigurationInterface ret = null;
        
        try
        {
            // setAccessible lets the constructor be non-public, as it is in the package-private
            // default class.
            Constructor constructor = Class.forName(IMPLEMENTATION_CLASS).getDeclaredConstructor();
            constructor.setAccessible(true);
            ret = (ChartConfigurationInterface)constructor.newInstance();
        }
        catch(Throwable t)
        {
            // Any failure to find or build the class is printed, and null is returned.
            t.printStackTrace();
        }
        
        return ret;
    }

    public abstract void releaseDialog();

    public abstract void showColorConfigurationPanel(ChartInterface chartInterface, ChartComponent chartComponent);
}
