/*
 * Creates axis customizer objects by reflection from a class name. Callers can replace that name
 * with setImplementationClass before calling createInstance, and each call builds a new object.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class ChartAxisCustomizerInterface
{
    private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartAxisCustomizerImplementation";

    public static void setImplementationClass(String className)
    {
        IMPLEMENTATION_CLASS = className;
    }

    public static ChartAxisCustomizerInterface createInstance(ChartUserRangeSettings curSettings, Locale fixedLocale, ChartComponent chartComponent)
    {
        ChartAxisCustomizerInterface ret = null;
        
        try
        {
            // The named class must declare a constructor taking exactly these three parameter
            // types in this order; setAccessible lets that constructor be non-public, as the
            // package-private default is.
            Constructor constructor = Class.forName(IMPLEMENTATION_CLASS).getDeclaredConstructor(
                    new Class[] { ChartUserRangeSettings.class, Locale.class, ChartComponent.class});
            
            constructor.setAccessible(true);
            ret = (ChartAxisCustomizerInterface)constructor.newInstance(new Object[] { curSettings, fixedLocale, chartComponent});
        }
        catch(Throwable t)
        {
            // Any failure, such as an unknown class name, a missing constructor or a constructor
            // that throws, is printed, and createInstance returns null.
            t.printStackTrace();
        }
        
        return ret;
    }
}
