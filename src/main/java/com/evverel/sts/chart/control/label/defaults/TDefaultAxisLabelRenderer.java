package com.evverel.sts.chart.control.label.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.format.defaults.TCommonLabelFormat;
import com.evverel.sts.chart.control.format.interfaces.TFormat;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Hashtable;

/**
 * This class provides the basic set, which is devided in two: one set when a
 * chart is the x-axis and all labels have the same size. And the other set the
 * labels have given and compiled by the axis´ series.
 */
public class TDefaultAxisLabelRenderer implements TAxisLabelRenderer
  {
  /** uniform label generator */
  protected TRenderableLabel label = new TRenderableLabel();

  /** hashtable to access possible label formats */
  protected Hashtable formatLookup = new Hashtable();

  /** distance to the inner axis part */
  protected int innerTickMarkExtent = 4;

  /** distance to the outer axis part */
  protected int outerTickMarkExtent = 8;

  /** common label format accesor */
  protected TCommonLabelFormat commonLabelFormat = new TCommonLabelFormat();

  /**
   * Provides the gap beteween two axis
   * 
   * @return The gap in pixels
   * 
   */
  @Override
  public int getBetweenAxisGap()
    {
    return 10;
    } // getBetweenAxisGap()

  /**
   * Provides the distance from the axis tick position to the inner chart area
   * 
   * @return The extent in pixels
   * 
   */
  @Override
  public int getAxisToDrawAreaOffset()
    {
    // The two extra pixels keep labels clear of the inner tick; with the default extent of 4 the
    // offset is 6.
    return 2 + this.innerTickMarkExtent;
    } // getAxisToDrawAreaOffset()

  /**
   * Returns the distance to be extended inwards to the chart area
   * 
   * @return The distance in pixels
   * 
   */
  @Override
  public int getInnerTickMarkExtent(final TAxis axis)
    {
    return this.innerTickMarkExtent;
    } // getInnerTickMarkExtent()

  /**
   * Returns the distance to be extended outwards from the chart area
   * 
   * @return The distance in pixels
   * 
   */
  @Override
  public int getOuterTickMarkExtent(final TAxis axis)
    {
    return this.outerTickMarkExtent;
    } // getOuterTickMarkExtent()

  /**
   * Renders the tick mark. The position indicates the actual tick and not one
   * of the chart area border.
   * 
   * @param axis The axis this works for
   * @param g2 Renderer
   * @param x Cartesian position
   * @param y Cartesian position
   * @param useCommonLabelSize Indicator to use common label or not
   */
  @Override
  public void renderTickMark(final TAxis axis,final Graphics2D g2,final int x,final int y,final boolean useCommonLabelSize)
    {
    // X-axis ticks run vertically, inner part upwards; Y0/Y1 put the outer part to the left, Y2/Y3
    // to the right. An axis matching none of these gets no tick.
    if(axis.isAxis(TAxis.AC_X))
      {
      g2.drawLine(x,y-this.innerTickMarkExtent,x,y+this.outerTickMarkExtent);
      }
    else if(axis.isAxis(TAxis.AC_Y0))
      {
      g2.drawLine(x-this.outerTickMarkExtent,y,x+this.innerTickMarkExtent,y);
      }
    else if(axis.isAxis(TAxis.AC_Y1))
      {
      g2.drawLine(x-this.outerTickMarkExtent,y,x+this.innerTickMarkExtent,y);
      }
    else if(axis.isAxis(TAxis.AC_Y2))
      {
      g2.drawLine(x-this.innerTickMarkExtent,y,x+this.outerTickMarkExtent,y);
      }
    else if(axis.isAxis(TAxis.AC_Y3))
      {
      g2.drawLine(x-this.innerTickMarkExtent,y,x+this.outerTickMarkExtent,y);
      }
    } // renderTickMark(..)

  /**
   * Provides the maximum of all lables´ size
   * 
   * @param axis Axis to provide the label for
   * @return The Maximum label size
   */
  @Override
  public TAxisLabelSize getMaximumLabelSize(final TAxis axis)
    {
    // Non-X axes merge the maximum sizes of all series formats; the X axis only consults its own
    // format.
    TAxisLabelSize ret = null;

    if(!axis.isAxis(TAxis.AC_X))
      {
      TFormat       format        = null;
      // Starting at -1 marks "no series format seen", since any real size is at least zero.
      int           width         = -1;
      int           height        = -1;
      int           rotatedWidth  = -1;
      int           rotatedHeight = -1;
      TSeries[]     seriesList    = axis.getSeriesList();

      for(int i = 0; i < seriesList.length; i++)
        {
        format = (seriesList[i]).getLabelFormat();

        if(format != null)
          {
          TAxisLabelSize axisLabelSize = format.formatMax(axis);

          width         = Math.max(width,axisLabelSize.getWidth());
          height        = Math.max(height,axisLabelSize.getHeight());
          rotatedWidth  = Math.max(rotatedWidth,axisLabelSize.getRotatedWidth());
          rotatedHeight = Math.max(rotatedHeight,axisLabelSize.getRotatedHeight());
          }
        }

      // Any dimension still negative means no series supplied a format, so the axis' own format or
      // an empty label decides the size.
      if((width < 0) || (height < 0) || (rotatedWidth < 0) || (rotatedHeight < 0))
        {
        format = axis.getLabelFormat();

        if(format != null)
          {
          ret = format.formatMax(axis);
          }
        else
          {
          Dimension prefSize;

          // An empty text measures only font height and border, giving a minimal size for an axis
          // without any format. The label is measured unrotated first, then rotated, so both
          // footprints come from the same font.
          this.label.setFont(axis.getLabelFont());
          this.label.setText("");
          this.label.setRotation(0);
          prefSize      = this.label.getPreferredSize();
          width         = prefSize.width;
          height        = prefSize.height;
          this.label.setRotation(axis.getLabelRotation());
          prefSize      = this.label.getPreferredSize();
          rotatedWidth  = prefSize.width;
          rotatedHeight = prefSize.height;
          ret           = new TAxisLabelSize(width,height,axis.getLabelRotation(),rotatedWidth,rotatedHeight,axis.isAxis(TAxis.AC_X));
          }
        }
      else
        {
        ret = new TAxisLabelSize(width,height,axis.getLabelRotation(),rotatedWidth,rotatedHeight,axis.isAxis(TAxis.AC_X));
        }
      }
    else
      {
      TFormat format = axis.getLabelFormat();

      if(format != null)
        {
        ret = format.formatMax(axis);
        }
      else
        {
        int width  = 0;
        int height = 0;

        int rotatedWidth  = 0;
        int rotatedHeight = 0;
        Dimension prefSize;
        this.label.setFont(axis.getLabelFont());
        this.label.setText("");
        this.label.setRotation(0);
        prefSize      = this.label.getPreferredSize();
        width         = prefSize.width;
        height        = prefSize.height;
        this.label.setRotation(axis.getLabelRotation());
        prefSize      = this.label.getPreferredSize();
        rotatedWidth  = prefSize.width;
        rotatedHeight = prefSize.height;
        ret           = new TAxisLabelSize(width,height,axis.getLabelRotation(),rotatedWidth,rotatedHeight,axis.isAxis(TAxis.AC_X));
        }
      }

    return ret;
    } // getMaximumLabelSize(..)

  /**
   * Provides a label
   * 
   * @param axis Axis to provide the label for
   * @param position position (in grid) the label is located
   * @param value Value for the label
   * @param labelCount Counter for all labels
   * @param labelPosition 0, .., labelCount
   * @return Label
   */
  @Override
  public TRenderableComponent getLabel(final TAxis axis,final double position,final double value,final int labelCount,final int labelPosition)
    {
    TRenderableComponent ret = null;

    if(!axis.isAxis(TAxis.AC_X))
      {
      TFormat       format          = null;
      TSeries[]     seriesList      = axis.getSeriesList();
      // Every series' format is collected, nulls included, so the chosen format can see the
      // others; the first non-null one in series order does the formatting.
      TFormat[]     otherFormatList = new TFormat[seriesList.length];

      for(int i = 0; i < seriesList.length; i++)
        {
        otherFormatList[i] = (seriesList[i]).getLabelFormat();

        if((format == null) && (otherFormatList[i] != null))
          {
          format = otherFormatList[i];
          }
        }

      if(format == null)
        {
        format = axis.getLabelFormat();

        if(format != null)
          {
          ret = format.format(axis,null,position,value,labelCount,labelPosition);
          }
        else
          {
          // The shared label instance is returned, so each call overwrites the one handed out
          // before; callers must render it before asking for the next label.
          this.label.setFont(axis.getLabelFont());
          this.label.setText("");
          this.label.setRotation(axis.getLabelRotation());
          ret = this.label;
          }
        }
      else
        {
        ret = format.format(axis,otherFormatList,position,value,labelCount,labelPosition);
        }
      }
    else
      {
      TFormat format = axis.getLabelFormat();

      if(format != null)
        {
        ret = format.format(axis,null,position,value,labelCount,labelPosition);
        }
      else
        {
        this.label.setFont(axis.getLabelFont());
        this.label.setText("");
        this.label.setRotation(axis.getLabelRotation());
        ret = this.label;
        }
      }

    return ret;
    } // getLabel(..)

  /**
   * Provides the headerlabel for the axis, when at least one axis intersects
   * the chart
   * 
   * @param axis Axis to provide the header for
   * @param label which can be customizable
   * @return The renderable component
   */
  @Override
  public TRenderableComponent getHeader(final TAxis axis,final String label)
    {
    // The header uses the same shared label as getLabel, so fetching a header resets text and
    // rotation of any label still held.
    this.label.setFont(axis.getLabelFont().deriveFont(Font.BOLD));
    this.label.setRotation(0);

    TCommonLabelFormat format = axis.getHeaderFormat();

    if(format != null)
      {
      this.label.setText(format.format(label));
      }
    else
      {
      this.label.setText(label);
      }

    return this.label;
    } // getHeader(..)
  } // class TDefaultAxisLabelRenderer
