/*
 * Default image saver: startSave refuses every request and returns false, and the auto width, auto
 * format and size limit are all 0. getStorableImage paints the chart into an RGB image, keeping
 * the aspect ratio when a width other than the auto width is requested.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ChartImageSaverImplementation extends ChartImageSaverInterface
{
    @Override
    public boolean startSave(String filename, String proposalFilename, Rectangle preClip, int width, Insets postClip, int type, ChartImageStorable imageStorable)
    {
        return false;
    }

    @Override
    public int getAutoWidth()
    {
        return 0;
    }

    @Override
    public int getAutoFormat()
    {
        return 0;
    }

    @Override
    public int getImageSizeLimit()
    {
        return 0;
    }

    @Override
    public BufferedImage getStorableImage(ChartComponent chartComponent, Rectangle preClip, int inputWidth, int inputHeight, int outputWidth, Insets postClip)
    {
        BufferedImage ret = null;
        Graphics2D g2d = null;
        boolean failure = false;
        
        try
        {
            if((inputWidth > 0) && (inputHeight > 0))
            {
                int outputHeight = 0;
                
                // An output width equal to getAutoWidth, which is 0 here, keeps the input size.
                // Otherwise the height scales by the same factor, so an 800 by 600 input with
                // width 400 gives factor 0.5 and height 300.
                if(outputWidth == getAutoWidth())
                {
                    outputWidth = inputWidth;
                    outputHeight = inputHeight;
                }
                else
                {
                    double factor = (double)outputWidth / (double)inputWidth;
                    outputHeight = (int)((double)inputHeight * factor);
                }
                
                // The pixel count must stay below getImageSizeLimit; with this class's limit of 0,
                // no positive size passes, so the method returns null.
                if((outputWidth > 0) && (outputHeight > 0) && ((outputWidth * outputHeight) < getImageSizeLimit()))
                {
                    ret = new BufferedImage(outputWidth, outputHeight, BufferedImage.TYPE_INT_RGB);
                    g2d = ret.createGraphics();
                    g2d.setFont(chartComponent.getFont());
                    
                    chartComponent.paintOnGraphics(g2d, outputWidth, outputHeight);
                }
            }
        }
        catch(Throwable t)
        {
            // Any error while painting marks failure; below, an image that was already built is
            // flushed and dropped, so the caller gets null instead of a partly painted image.
            failure = true;
        }
        finally
        {
            // The Graphics is disposed on every path, and any error from dispose is ignored.
            if(g2d != null)
            {
                try
                {
                    g2d.dispose();
                }
                catch(Throwable t)
                {}
                g2d = null;
            }
        }
        
        if(failure && ret != null)
        {
            try
            {
                ret.flush();
            }
            catch(Throwable t)
            {}
            ret = null;
        }
        return ret;
    }
}
