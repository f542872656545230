/*
 * Creates image saver objects by reflection from a class name that setImplementationClass can
 * replace. It also declares what a saver offers: starting a save, the auto width, auto format and
 * size limit values, and painting a chart into an image.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;

public abstract class ChartImageSaverInterface
{
    private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartImageSaverImplementation";

    public static void setImplementationClass(String className)
    {
        IMPLEMENTATION_CLASS = className;
    }

    public static ChartImageSaverInterface createInstance()
    {
        ChartImageSaverInterface ret = null;
        
        try
        {
            // Needs a no-argument constructor, which may be non-public; on any failure, the error
            // is printed and null is returned.
            Constructor constructor = Class.forName(IMPLEMENTATION_CLASS).getDeclaredConstructor();
            constructor.setAccessible(true);
            ret = (ChartImageSaverInterface)constructor.newInstance();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        
        return ret;
    }

    public abstract boolean startSave(String folder, String filename, Rectangle clip, int size, Insets margins, int mode, ChartImageStorable panel);

    public abstract int getAutoWidth();
    public abstract int getAutoFormat();
    public abstract int getImageSizeLimit();
    
    /**
     * The default implementation treats an outputWidth equal to getAutoWidth as keeping the input
     * size.
     */
    public abstract BufferedImage getStorableImage(ChartComponent chartComponent, Rectangle preClip, int inputWidth, int inputHeight, int outputWidth, Insets postClip);
}
