/*
 * Source of a chart image for a given clip, width and insets; savers receive one as the last
 * argument of startSave.
 */
package com.evverel.sts.chart.control.compatibility;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public interface ChartImageStorable
{
    BufferedImage getStorableImage(Rectangle rClip, int width, Insets insets);
}
