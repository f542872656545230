package com.evverel.sts.chart.control.compatibility;

import java.lang.reflect.Constructor;

public abstract class ChartBaseConfigurationInterface
{
    private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationImplementation";

    /**
     * Created lazily once; if creation fails it stays null and every later call tries again.
     */
    private static ChartBaseConfigurationInterface instance = null;

    /**
     * Has an effect only before the first getInstance call, since the cached instance is never
     * replaced.
     */
    public static void setImplementationClass(String className)
    {
        IMPLEMENTATION_CLASS = className;
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ChartBaseConfigurationInterface getInstance()
    {
        if(instance == null)
        {
            try
            {
                Constructor constructor = Class.forName(IMPLEMENTATION_CLASS).getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = (ChartBaseConfigurationInterface)constructor.newInstance();
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * returns true for standalone chart, false for chart embedded in STS
     */
    public abstract boolean isStandalone();

    /**
     * returns if time axis tick labels are left aligned and ordered from left to right, independent of the application language
     */
    public abstract boolean isTimeAxisFixedAtLeftToRight();

    /**
     * returns true if line bars should be used in chart
     */
    public abstract boolean useLineBars();
    
    /**
     * returns default aliasing
     */
    public abstract boolean isDefaultAliasing();
        
    /**
     * returns if axis settings can be copied
     */
    public abstract boolean isAxisSettingsCopyable();
    
    /**
     * returns the amount of Y axises
     */
    public abstract int getYAxisCount();

    /**
     * returns the starting X coordinate factor of the legend
     */
    public abstract double getXAxisLWF();

    /**
     * returns the starting Y coordinate factor of the legend
     */
    public abstract double getYAxisLHF();

    /**
     * returns true if mouse wheel direction is inverted
     * <pre>
     * java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL
     * java.awt.event.MouseWheelEvent.WHEEL_BLOCK_SCROLL
     * </pre>
     */
    public abstract boolean isMouseWheelInverted(int type);

    /**
     * returns the chart after print invert flag value
     */
    public abstract int getInvertChartFlagValue();
    
    /**
     * returns true if chart is zoomable and scrollable, false otherwise
     */
    public abstract boolean isZoomable();
}
