/*
 * Lays out and paints the legend of a line or bar chart. Each labelled series gets one row holding
 * a filled or outlined colour box, an optional axis suffix in a smaller bold font and the series
 * label, plus, unless noValues is set, the series value at the info-line position and its unit.
 * getSeriesLegendsSize and drawSeriesLegend measure text the same way, through glyph outlines, and
 * split rows into columns with the same arithmetic, so the size reported for layout matches what
 * is drawn; a change to one must be mirrored in the other. Drawing also honours right-to-left
 * orientation, where x is the legend's right edge, and records each box's corner on its series.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;
import com.evverel.sts.chart.control.Series;
import com.evverel.sts.chart.control.utilities.CFontUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

class ChartLineBarsLegendRendererImplementation extends ChartLegendRendererInterface
{
  /**
   * Side length in pixels of the square colour box drawn before each label; it is also the minimum
   * row height.
   */
  public static final int CHECK_BOX_DIM = 10;
  public static final int CHECK_BOX_HOR_SPACE = 2;
  public static final int CHECK_BOX_VER_SPACE = 1;

  public static final Dimension CHECK_BOX_DIMENSION = new Dimension(
      CHECK_BOX_DIM, CHECK_BOX_DIM);

  public static final Hashtable VIEWS = new Hashtable();

  /**
   * Returns the legend's width and height without drawing anything. It counts the labelled series
   * and takes the widest label, value and unit among them. From those it derives one row's width
   * and height and fits as many rows per column as the chart height allows. It then walks the
   * labelled series, tracking the largest box and text extents, and adds 20 pixels for each column
   * after the first. A vector with no labelled series gives 0 by 0.
   */
  @Override
  public Dimension getSeriesLegendsSize(ChartComponent chart, Graphics2D g2, Vector series,
      Rectangle chartBounds, Hashtable axisExts, boolean noValues)
  {
    int xMax = 0;
    int yMax = 0;
    int xPos = 0;
    int yPos = 0;
    int columnGap = 0;
    Font normalFont = g2.getFont();
    // Bold font at 70 percent of the current size, used for the axis suffix; its "W" width
    // reserves room for two suffix characters per row.
    Font smallFont = normalFont.deriveFont(Font.BOLD, normalFont.getSize2D() * 0.7f);
    int seriesExtNormWidth = getBoundsFor(g2, smallFont, "W").width;
    // Heights of glyph outline bounds stand in for font metrics: "W" gives the cap height, "Ê" a
    // taller accented height, and "Wg_" minus the cap height gives the depth below the baseline.
    int normalAscent = getBoundsFor(g2, normalFont, "W").height;
    int normalExtAscent = getBoundsFor(g2, normalFont, "Ê").height;
    int normalDescent = getBoundsFor(g2, normalFont, "Wg_").height - normalAscent;
    int headerSpace = 3; // distance of last date line to series labels
    int columnSpace = 20; // distance between columns of series labels
    int extSpace = 1; // distance between series extension and CheckBox
    int labelCount = 0;
    Series serie = null;

    for (int i = 0; i < series.size(); i++)
    {
      serie = ( Series ) series.elementAt(i);

      if (serie.isHasLabel())
      {
        labelCount++;
      }
    }

    if (labelCount > 0)
    {
      double infoLineXValue = chart.getInfoLineXValue();
      int mLabelWidth = 0;
      // The value column is never narrower than the text "0.002", even when every series value is
      // shorter.
      int mValueWidth = getBoundsFor(g2, normalFont, "0.002").width;
      int mUnitWidth = 0;

      for (int i = 0; i < series.size(); i++)
      {
        serie = ( Series ) series.elementAt(i);

        if (serie.isHasLabel())
        {
          mLabelWidth = Math.max(mLabelWidth,
              getBoundsFor(g2, normalFont, serie.getLabel() + ":").width);
          mValueWidth = Math.max(mValueWidth,
              getBoundsFor(g2, normalFont, serie.getCoordinateValue(infoLineXValue)).width);
          mUnitWidth = Math.max(mUnitWidth, getBoundsFor(g2, normalFont, serie.getUnit()).width);
        }
      }

      // The width of "I" serves as one space unit between label, value and unit.
      int spaceWidth = getBoundsFor(g2, normalFont, "I").width;
      int singleLabelWidth = 0;

      // Without values, a row is two suffix widths, the suffix gap, the box and its gap, and the
      // widest label; the else branch adds one space, the widest value, two spaces and the widest
      // unit.
      if (noValues)
      {
        singleLabelWidth = 2 * seriesExtNormWidth + extSpace + CHECK_BOX_DIM
            + CHECK_BOX_HOR_SPACE + mLabelWidth;
      }
      else
      {
        singleLabelWidth = 2 * seriesExtNormWidth + extSpace + CHECK_BOX_DIM
            + CHECK_BOX_HOR_SPACE + mLabelWidth + spaceWidth + mValueWidth + 2 * spaceWidth
            + mUnitWidth;
      }

      // Row height is whichever is taller, the box or one line of text, plus one pixel of spacing.
      int singleLabelHeight = Math.max(CHECK_BOX_DIM + 1, normalExtAscent + normalDescent + 1);
      int boxOffset = Math.max(0, (normalAscent - CHECK_BOX_DIM) / 2);
      int labelOffset = Math.max(0, (CHECK_BOX_DIM - normalAscent) / 2);
      // With values shown, one text line and the header gap are taken from the available height to
      // make room for the date header above the rows.
      int restHeight = noValues ? chartBounds.height : chartBounds.height - normalAscent
          - normalDescent - headerSpace;
      // Each column holds restHeight / singleLabelHeight labels, and at least one when the legend
      // area is shorter than one label.
      int maxLabelsPerColumn = Math.max(1, restHeight / singleLabelHeight);
      // Ceiling division: with 14 labels and 6 per column, 14 / 6 = 2 and the remainder 2 adds a
      // third column.
      int columns = labelCount / maxLabelsPerColumn;

      if (labelCount % maxLabelsPerColumn != 0)
      {
        columns++;
      }

      int labelNo = 0;
      int column = 0;

      for (int i = 0; i < series.size(); i++)
      {
        serie = ( Series ) series.elementAt(i);

        if (serie.isHasLabel())
        {
          // Labels fill a column top to bottom before moving right: with 6 per column, label 7
          // lands in column 7 / 6 = 1, row 7 % 6 = 1.
          xPos = labelNo / maxLabelsPerColumn * singleLabelWidth;

          // columnGap grows by columnSpace each time a new column is entered, matching the gaps
          // the drawing code puts between columns.
          if ((labelNo / maxLabelsPerColumn) > column)
          {
            column = labelNo / maxLabelsPerColumn;
            columnGap += columnSpace;
          }

          yPos = noValues ? (labelNo % maxLabelsPerColumn) * singleLabelHeight : normalExtAscent
              + normalDescent + headerSpace + (labelNo % maxLabelsPerColumn) * singleLabelHeight;

          // The box bottom, shifted down by boxOffset when text is taller than the box, bounds the
          // height; the shift is undone before the text baseline is computed.
          yPos += boxOffset;
          yMax = Math.max(yMax, yPos + CHECK_BOX_DIM);
          yPos -= boxOffset;
          xPos = xPos + CHECK_BOX_DIM + CHECK_BOX_HOR_SPACE;
          yPos = yPos + labelOffset + normalAscent;

          int unitWidth = getBoundsFor(g2, normalFont, serie.getUnit()).width;
          // This series' own unit width is used rather than the widest one, so the measured end is
          // where this row's text really stops.
          xMax = noValues ? Math.max(xMax, xPos + mLabelWidth) : Math.max(xMax,
              xPos + mLabelWidth + spaceWidth + mValueWidth + 2 * spaceWidth + unitWidth);
          yMax = Math.max(yMax, yPos);
          labelNo++;
        }
      }
    }

    // The width is the farthest text end plus the accumulated column gaps.
    return new Dimension(xMax + columnGap, yMax);
  }

  /**
   * get bounds for the given string using the given font
   */
  private Rectangle getBoundsFor(Graphics2D g2, Font font, String text)
  {
    // Bounds come from the outline of the text laid out for this graphics context, so they follow
    // actual glyph shapes rather than advance widths.
    GlyphVector gv = font.createGlyphVector(g2.getFontRenderContext(), text);
    Shape s = gv.getOutline();

    return s.getBounds();
  }

  /**
   * Paints the legend at (x, y): first the date header when values are shown, then each labelled
   * series in the same row and column grid that getSeriesLegendsSize measures. In right-to-left
   * orientation x is the right edge, and every element is placed by subtracting widths. The
   * graphics colour is left as set by the last row, while the font and the text antialiasing hint
   * are restored.
   */
  @Override
  public void drawSeriesLegend(ChartComponent chart, Graphics2D g2, int x, int y, Vector series,
      Rectangle chartBounds, Hashtable axisExts, boolean noValues)
  {
    boolean leftToRight = ChartResourcesInterface.getInstance().isHorizontalLeftToRight();
    Font normalFont = g2.getFont();
    Font smallFont = normalFont.deriveFont(Font.BOLD, normalFont.getSize2D() * 0.7f);
    int seriesExtNormWidth = getBoundsFor(g2, smallFont, "W").width;
    int normalAscent = getBoundsFor(g2, normalFont, "W").height;
    int normalExtAscent = getBoundsFor(g2, normalFont, "Ê").height;
    int normalDescent = getBoundsFor(g2, normalFont, "Wg_").height - normalAscent;
    int smallAscent = getBoundsFor(g2, smallFont, "W").height;
    int xPos = x;
    int yPos = y;
    int headerSpace = 3; // distance of last date line to series labels
    int columnSpace = 20; // distance between columns of series labels
    int extSpace = 1; // distance between series extension and CheckBox
    int labelCount = 0;
    Series serie = null;

    for (int i = 0; i < series.size(); i++)
    {
      serie = ( Series ) series.elementAt(i);

      if (serie.isHasLabel())
      {
        labelCount++;
      }
    }

    g2.setColor(Color.BLACK);

    if (labelCount > 0)
    {
      String infoLineDate = chart.getInfoLineDate();

      if (!noValues)
      {
        String dateStr = null;

        if (infoLineDate != null)
        {
          // Time and date are resolved separately for the info-line date and joined with two
          // spaces; without an info-line date the header is a single dash.
          String time = ChartResourcesInterface.getInstance().resolveDate(
              "$date:" + infoLineDate + ":none:h1|m1:short:$", 
              ChartResourcesInterface.getInstance().getLocale());

          String date = ChartResourcesInterface.getInstance().resolveDate(
              "$date:" + infoLineDate + ":d1|m1|y1:none:short:$",
              ChartResourcesInterface.getInstance().getLocale());
          
          dateStr = date + "  " + time;
        }
        else
        {
          dateStr = "-";
        }
        // The header baseline sits one tall ascent below y; in right-to-left mode the text ends at
        // x.
        if ( leftToRight )
          g2.drawString(dateStr, xPos, yPos + normalExtAscent);
        else
          g2.drawString(dateStr, xPos - CFontUtil.getWidth( dateStr,  g2 ), yPos + normalExtAscent);
      }

      double infoLineXValue = chart.getInfoLineXValue();
      int mLabelWidth = 0;
      int mValueWidth = getBoundsFor(g2, normalFont, "0.002").width;
      int mUnitWidth = 0;

      for (int i = 0; i < series.size(); i++)
      {
        serie = ( Series ) series.elementAt(i);

        if (serie.isHasLabel())
        {
          mLabelWidth = Math.max(mLabelWidth,
              getBoundsFor(g2, normalFont, serie.getLabel() + ":").width);
          mValueWidth = Math.max(mValueWidth,
              getBoundsFor(g2, normalFont, serie.getCoordinateValue(infoLineXValue)).width);
          mUnitWidth = Math.max(mUnitWidth, getBoundsFor(g2, normalFont, serie.getUnit()).width);
        }
      }

      int spaceWidth = getBoundsFor(g2, normalFont, "I").width;
      int singleLabelWidth = 0;

      if (noValues)
      {
        singleLabelWidth = 2 * seriesExtNormWidth + extSpace + CHECK_BOX_DIM
            + CHECK_BOX_HOR_SPACE + mLabelWidth;
      }
      else
      {
        singleLabelWidth = 2 * seriesExtNormWidth + extSpace + CHECK_BOX_DIM
            + CHECK_BOX_HOR_SPACE + mLabelWidth + spaceWidth + mValueWidth + 2 * spaceWidth
            + mUnitWidth;
      }

      // Same row height as in getSeriesLegendsSize, written with CHECK_BOX_VER_SPACE, which equals
      // the 1 used there.
      int singleLabelHeight = Math.max(CHECK_BOX_DIM + CHECK_BOX_VER_SPACE, normalExtAscent
          + normalDescent + CHECK_BOX_VER_SPACE);
      int boxOffset = Math.max(0, (normalAscent - CHECK_BOX_DIM) / 2);
      int labelOffset = Math.max(0, (CHECK_BOX_DIM - normalAscent) / 2);
      int restHeight = noValues ? chartBounds.height : chartBounds.height - normalAscent
          - normalDescent - headerSpace;
      int maxLabelsPerColumn = Math.max(1, restHeight / singleLabelHeight);
      int columns = labelCount / maxLabelsPerColumn;

      if (labelCount % maxLabelsPerColumn != 0)
      {
        columns++;
      }

      int labelNo = 0;

      for (int i = 0; i < series.size(); i++)
      {
        serie = ( Series ) series.elementAt(i);

        if (serie.isHasLabel())
        {
          // Finds the suffix for this series' vertical axis and drops the stored string's first
          // character; an axis without an entry, or with an empty string, leaves the suffix empty.
          String seriesExt = "";

          Enumeration axisExtsEnum = axisExts.keys();

          while (axisExtsEnum.hasMoreElements())
          {
            Integer axis = ( Integer ) axisExtsEnum.nextElement();

            if (serie.getvAxis().intValue() == axis.intValue())
            {
              String axisExt = ( String ) axisExts.get(axis);
              seriesExt = axisExt.length() > 0 ? axisExt.substring(1) : "";

              break;
            }
          }

          // Columns are spaced by the row width plus columnSpace, matching the gaps added in the
          // size calculation.
          if ( leftToRight )
            xPos = x + (labelNo / maxLabelsPerColumn) * (singleLabelWidth + columnSpace);
          else
            xPos = x - (labelNo / maxLabelsPerColumn) * (singleLabelWidth + columnSpace);
          yPos = y
              + (noValues ? (labelNo % maxLabelsPerColumn) * singleLabelHeight : normalExtAscent
                  + normalDescent + headerSpace + (labelNo % maxLabelsPerColumn) * singleLabelHeight);
          yPos += boxOffset;

          g2.setColor(serie.getSeriesBaseColor());

          // A visible series with data gets a filled box; a hidden one gets an outlined box, and
          // an empty one an outlined box crossed by both diagonals.
          if (serie.isVisible() && !serie.isEmpty())
          {
            if ( leftToRight )
              g2.fillRect(xPos, yPos, CHECK_BOX_DIM, CHECK_BOX_DIM);
            else
              g2.fillRect(xPos - CHECK_BOX_DIM, yPos, CHECK_BOX_DIM, CHECK_BOX_DIM);
          }
          else
          {
            if ( leftToRight )
            {
              g2.drawRect(xPos, yPos, CHECK_BOX_DIM, CHECK_BOX_DIM);

              if (serie.isEmpty())
              {
                g2.drawLine(xPos, yPos, xPos + CHECK_BOX_DIM, yPos + CHECK_BOX_DIM);
                g2.drawLine(xPos, yPos + CHECK_BOX_DIM, xPos + CHECK_BOX_DIM, yPos);
              }
            }
            else
            {
              g2.drawRect(xPos - CHECK_BOX_DIM, yPos, CHECK_BOX_DIM, CHECK_BOX_DIM);

              if (serie.isEmpty())
              {
                g2.drawLine(xPos - CHECK_BOX_DIM, yPos, xPos, yPos + CHECK_BOX_DIM);
                g2.drawLine(xPos - CHECK_BOX_DIM, yPos + CHECK_BOX_DIM, xPos, yPos);
              }
            }
          }

          // Stores the box's top-left corner on the series in either orientation.
          serie.setXCoord( leftToRight ? xPos : xPos - CHECK_BOX_DIM );
          
          serie.setYCoord(yPos);

          // Text of an empty series is drawn grey.
          if (serie.isEmpty())
          {
            g2.setColor(Color.GRAY);
          }
          else
          {
            g2.setColor(Color.BLACK);
          }

          yPos -= boxOffset;

          int seriesExtWidth = getBoundsFor(g2, smallFont, seriesExt).width;

          // Text antialiasing is switched on only for the small suffix, and the previous hint is
          // put back afterwards.
          Object prevHint = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);

          g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
              RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

          g2.setFont(smallFont);
          // The suffix sits just outside the box: to its left, ending extSpace before it, in
          // left-to-right mode, and to its right in right-to-left mode; xPos and yPos are moved
          // back after drawing.
          xPos = leftToRight ? xPos - extSpace - seriesExtWidth : xPos + extSpace;
          yPos = yPos + boxOffset + smallAscent;
          g2.drawString(seriesExt, xPos, yPos);
          yPos = yPos - boxOffset - smallAscent;
          xPos = leftToRight ? xPos + extSpace + seriesExtWidth : xPos - extSpace;
          g2.setFont(normalFont);
          g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, prevHint);

          // The label starts after the box and its horizontal gap.
          if ( leftToRight )
            xPos = xPos + CHECK_BOX_DIM + CHECK_BOX_HOR_SPACE;
          else
            xPos = xPos - CHECK_BOX_DIM - CHECK_BOX_HOR_SPACE;
          yPos = yPos + labelOffset + normalAscent;

          if (noValues)
          {
            g2.drawString(serie.getLabel(), 
                leftToRight ? xPos : xPos - CFontUtil.getWidth( serie.getLabel(), g2 ), yPos);
          }
          else
          {
            g2.drawString(serie.getLabel() + ":", 
                leftToRight ? xPos : xPos - CFontUtil.getWidth( serie.getLabel() + ":", g2 ), yPos);

            String valueStr = serie.getCoordinateValue(infoLineXValue);

            int valueWidth = getBoundsFor(g2, normalFont, valueStr).width;

            // In left-to-right mode the value is right-aligned in the value column by subtracting
            // its own width; in right-to-left mode it starts at the column's far edge.
            g2.drawString(valueStr, 
                leftToRight 
                ? xPos + mLabelWidth + spaceWidth + mValueWidth - valueWidth 
                : xPos - mLabelWidth - spaceWidth - mValueWidth, 
                yPos);

            // The unit follows two space widths after the value column; in right-to-left mode its
            // own width is subtracted so that it ends there.
            g2.drawString(serie.getUnit(), 
                leftToRight 
                ? xPos + mLabelWidth + spaceWidth + mValueWidth + 2 * spaceWidth 
                : xPos - mLabelWidth - spaceWidth - mValueWidth - 2 * spaceWidth 
                  - getBoundsFor(g2, normalFont, serie.getUnit()).width, 
                yPos);
          }

          labelNo++;
        }
      }
    }
  }

  /**
   * Draw a swing component to graphics.
   */
  public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h,
      boolean shouldValidate)
  {
    // Adds c to p only while painting it into g at (x, y) with size w by h, through a child
    // graphics translated and clipped to that rectangle. Double buffering on a JComponent is
    // switched off during the paint and restored afterwards. The child graphics is disposed even
    // if painting throws.
    p.add(c);
    c.setBounds(x, y, w, h);

    if (shouldValidate)
    {
      c.validate();
    }

    boolean wasDoubleBuffered = false;

    if ((c instanceof JComponent) && ((JComponent) c).isDoubleBuffered())
    {
      wasDoubleBuffered = true;
      ((JComponent) c).setDoubleBuffered(false);
    }

    Graphics cg = g.create(x, y, w, h);

    try
    {
      c.paint(cg);
    }
    finally
    {
      cg.dispose();
    }

    if (wasDoubleBuffered && (c instanceof JComponent))
    {
      ((JComponent) c).setDoubleBuffered(true);
    }

    // Moves the bounds to a zero-size spot off the top-left before removing c.
    c.setBounds(-w, -h, 0, 0);
    p.remove(c);
  }

  @Override
  public Dimension getCheckBoxDimension() 
  {
    // Returns the shared constant, so every caller gets the same Dimension instance.
    return CHECK_BOX_DIMENSION;
  }
}
