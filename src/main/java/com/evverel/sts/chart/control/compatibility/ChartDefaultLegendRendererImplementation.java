/*
 * Measures and draws the series legend as rows: a caption, then a colored check box and label for
 * each series that has a label. getSeriesLegendsSize walks the series with the same advances and
 * wrap test as drawSeriesLegend but only moves positions, so the height it returns covers the rows
 * the draw pass fills. Any change to spacing in one method must be matched in the other.
 * drawSeriesLegend also supports right-to-left layout and stores each check box position on its
 * series.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;
import com.evverel.sts.chart.control.Series;
import com.evverel.sts.chart.control.utilities.CFontUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ChartDefaultLegendRendererImplementation extends ChartLegendRendererInterface
{
    /**
     * Check boxes are 10 pixels square, with a 2-pixel gap before the label; the measuring pass
     * uses the literal 12 for this same 10 + 2 advance.
     */
    public static final int CHECK_BOX_DIM = 10;
    public static final int CHECK_BOX_SPACE = 2;
    public static final Dimension CHECK_BOX_DIMENSION = new Dimension(CHECK_BOX_DIM,CHECK_BOX_DIM);

    /**
     * Returns the full chart width and the height from chartBounds.y to the bottom of the last row
     * plus a 10-pixel margin, or 0 by 0 when no series has a label. With a 14-pixel font and two
     * rows, y ends 14 below chartBounds.y, so the height is 14 + 14 + 10 = 38.
     */
    @Override
    public Dimension getSeriesLegendsSize(ChartComponent chart, Graphics2D g2, Vector series, Rectangle chartBounds, Hashtable axisExts, boolean noValues)
    {
        int width = 0;
        int height = 0;
        int xStart = 0;
        int xSpace = 5;
        Series serie = null;
        int x = chartBounds.x;
        int y = chartBounds.y;
        boolean drawStringDone = false;
        //measure legend caption
        xStart = x +
                CFontUtil.getWidth(ChartResourcesInterface.getInstance().getText("client/chart/caption"),g2) + 
                (int)((float)xSpace*1.5);
        x = xStart;
        
        //measure series
        for (int i = 0 ; i < series.size() ; i++)
        {
            serie = (Series) series.elementAt(i);
            if (serie.isHasLabel())
            {
                String label = serie.getLabel();
                // The width is measured on the label plus two W characters, which pads the space
                // kept after each label.
                int labelWidth = CFontUtil.getWidth(label + "WW",g2);
                //add axis ext to the end of the label string
                for (Enumeration axisExtsEnum = axisExts.keys() ; axisExtsEnum.hasMoreElements() ; )
                {
                    Integer axis = (Integer) axisExtsEnum.nextElement();
                    if (serie.getvAxis().intValue()==axis.intValue())
                    {
                        label += (String) axisExts.get(axis);
                        break;
                    }
                }//for
                
                //wrap line if need be
                if (x + CHECK_BOX_DIM + CHECK_BOX_SPACE + labelWidth > chartBounds.width)
                {
                    x = xStart;
                    y += Math.max(CFontUtil.getHeight(null,g2),12);// 12 at least for check box
                }
                
                //check box
                x+=12;//space after check box
                
                //label
                x+= labelWidth + xSpace;
                // Set once any labelled series is measured; without it, the result stays 0 by 0
                // and the caption takes no space.
                drawStringDone = true;
            }
        }
        if (drawStringDone)
        {
            width = chartBounds.width;
            height = y + Math.max(CFontUtil.getHeight(null,g2),12) - chartBounds.y + 10;
        }
        return new Dimension(width,height);
    }

    /**
     * Draws the legend starting at (x, y). In right-to-left mode, xPos counts leftward from
     * chartBounds.width - x, and x becomes the left limit for wrapping; in both directions the
     * check box sits just left of its label.
     */
    @Override
    public void drawSeriesLegend(ChartComponent chart, Graphics2D g2, int x, int y, Vector series, Rectangle chartBounds, Hashtable axisExts, boolean noValues)
    {
        // The direction comes from ChartResourcesInterface for every call.
        boolean leftToRight = ChartResourcesInterface.getInstance().isHorizontalLeftToRight();
        int xLabel, yLabel;
        xLabel=yLabel=0;
        int xStart = (leftToRight) ? 0 : chartBounds.width;
        int xSpace = 5;
        Series serie = null;
        boolean firstTime = true;
        
        int xPos = (leftToRight) ? x : chartBounds.width - x;
        int yPos = y;
        
        //draw series
        for (int i = 0 ; i < series.size() ; i++)
        {
            serie = (Series) series.elementAt(i);
            if (serie.isHasLabel())
            {
                // The caption is drawn only when the first labelled series is found, so a legend
                // with no labelled series draws nothing at all.
                if (firstTime)
                {
                    firstTime = false;
                    int legendWidth = CFontUtil.getWidth(ChartResourcesInterface.getInstance().getText("client/chart/caption"),g2);
                    // The baseline is half the row height (at least CHECK_BOX_DIM) plus half the
                    // font height, and the text is drawn 3 pixels above it. With a 14-pixel font,
                    // yLabel is yPos + 7 + 7 = yPos + 14, and the text is drawn at yPos + 11.
                    yLabel = yPos +
                            Math.max(CFontUtil.getHeight(null,g2),CHECK_BOX_DIM) / 2 +
                            CFontUtil.getHeight(null,g2) / 2;
                    g2.setColor(Color.BLACK);
                    g2.drawString(
                            ChartResourcesInterface.getInstance().getText("client/chart/caption"),
                            xPos - (leftToRight ? 0 : legendWidth),
                            yLabel - 3);
                    
                    // Later rows restart at xStart, which is one caption width plus 7 pixels from
                    // the caption edge in the reading direction.
                    xStart = (leftToRight) ?
                            xPos + legendWidth + (int)((float)xSpace*1.5) :
                            xPos - legendWidth - (int)((float)xSpace*1.5);
                    xPos = xStart; 
                }
                
                String label = serie.getLabel();
                int labelWidth = CFontUtil.getWidth(label + "WW",g2);
                //add axis ext to the end of the label string
                for (Enumeration axisExtsEnum = axisExts.keys() ; axisExtsEnum.hasMoreElements() ; )
                {
                    Integer axis = (Integer) axisExtsEnum.nextElement();
                    if (serie.getvAxis().intValue()==axis.intValue())
                    {
                        label = (leftToRight) ?
                                label + (String) axisExts.get(axis) :
                                (String) axisExts.get(axis) + label;
                        break;
                    }
                }//for
                
                //wrap line if need be
                if (leftToRight)
                {
                    if (xPos + CHECK_BOX_DIM + CHECK_BOX_SPACE + labelWidth > chartBounds.width)
                    {
                        xPos = xStart;
                        yPos += Math.max(CFontUtil.getHeight(null,g2),12);// 12 at least for check box
                    }
                }
                else
                {
                    // In right-to-left mode, the row wraps when the box would cross the left limit
                    // x.
                    if (xPos - CHECK_BOX_DIM - CHECK_BOX_SPACE - labelWidth < x)
                    {
                        xPos = xStart;
                        yPos += Math.max(CFontUtil.getHeight(null,g2),12);// 12 at least for check box
                    }
                }

                //draw check box
                g2.setColor(serie.getSeriesBaseColor());
                int xCBox = (leftToRight) ? xPos :
                                            xPos - labelWidth - CHECK_BOX_SPACE - CHECK_BOX_DIM;
                // Centers the box vertically in the row: with a 14-pixel font, yCBox is yPos + 7 -
                // 5 = yPos + 2.
                int yCBox = yPos + Math.max(CFontUtil.getHeight(null,g2),CHECK_BOX_DIM) / 2 - CHECK_BOX_DIM / 2;
                // A filled box marks a visible series, and an outline marks a hidden one.
                if (serie.isVisible())
                {
                    g2.fillRect(xCBox, yCBox, CHECK_BOX_DIM, CHECK_BOX_DIM);
                }
                else
                {
                    //invisible, draw outline only
                    g2.drawRect(xCBox, yCBox, CHECK_BOX_DIM, CHECK_BOX_DIM);
                }
                // Stores the box's top-left corner on the series, so other code can find where it
                // was drawn.
                serie.setXCoord(xCBox);
                serie.setYCoord(yCBox);
                xPos += (leftToRight) ? CHECK_BOX_DIM + CHECK_BOX_SPACE : 0;
                
                //draw label
                g2.setColor(Color.black);
                xLabel = (leftToRight) ? xPos : xPos - labelWidth;
                yLabel = yPos +
                        Math.max(CFontUtil.getHeight(null,g2),CHECK_BOX_DIM) / 2 +
                        CFontUtil.getHeight(null,g2) / 2;
                g2.drawString(label, xLabel, yLabel - 3);
                // Moves right by labelWidth + 5, past the label and gap, or moves left by
                // labelWidth + 12 + 5, because in right-to-left mode xPos was not moved past the
                // box earlier.
                xPos = (leftToRight) ? xPos + labelWidth + xSpace :
                                       xPos - labelWidth - CHECK_BOX_SPACE - CHECK_BOX_DIM - xSpace; 
            }
        }
    }
    
    /**
     * Returns the 10 by 10 size held in CHECK_BOX_DIMENSION.
     */
    @Override
    public Dimension getCheckBoxDimension()
    {
        return CHECK_BOX_DIMENSION;
    }
}
