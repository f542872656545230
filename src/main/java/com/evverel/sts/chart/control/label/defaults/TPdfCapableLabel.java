package com.evverel.sts.chart.control.label.defaults;

import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.utilities.CHighResGraphics2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The class TPdfCapableLabel.
 */
public class TPdfCapableLabel extends JLabel
  {
  /** correction value for PDF export */
  private static final double PDF_CORRECTION_VALUE = 0.96;

  /** preferred label size */
  private final Dimension preferredSize = new Dimension(0,0);

  /** image for graphical BugFix */
  private BufferedImage image = null;

  /**
   * Constructor for TPdfCapableLabel.
   */
  public TPdfCapableLabel()
    {
    super();
    }

  /**
   * Constructor for TPdfCapableLabel.
   * 
   * @param text String
   */
  public TPdfCapableLabel(final String text)
    {
    super(text);
    }

  /**
   * Constructor for TPdfCapableLabel.
   * 
   * @param image Icon
   */
  public TPdfCapableLabel(final Icon image)
    {
    super(image);
    }

  /**
   * Constructor for TPdfCapableLabel.
   * 
   * @param text String
   * @param horizontalAlignment int
   */
  public TPdfCapableLabel(final String text,final int horizontalAlignment)
    {
    super(text,horizontalAlignment);
    }

  /**
   * Constructor for TPdfCapableLabel.
   * 
   * @param image Icon
   * @param horizontalAlignment int
   */
  public TPdfCapableLabel(final Icon image,final int horizontalAlignment)
    {
    super(image,horizontalAlignment);
    }

  /**
   * Constructor for TPdfCapableLabel.
   * 
   * @param text String
   * @param icon Icon
   * @param horizontalAlignment int
   */
  public TPdfCapableLabel(final String text,final Icon icon,final int horizontalAlignment)
    {
    super(text,icon,horizontalAlignment);
    } // TPdfCapableLabel(..)

  /**
   * @see java.awt.Component#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize()
    {
    final Dimension superPreferredSize = super.getPreferredSize();

    // Width is padded by 1 percent and rounded, e.g. 100 becomes 101; height is left unscaled. The
    // same Dimension object is returned each time and changes on the next call.
    this.preferredSize.width  = (int)Math.round(superPreferredSize.width * (1.0 + 0.01));
    this.preferredSize.height = (int)Math.round(superPreferredSize.height * (1.0 + 0.00));

    return this.preferredSize;
    }

  /**
   * @see javax.swing.JComponent#paintComponent(Graphics)
   */
  @Override
  protected void paintComponent(final Graphics g)
    {
    final Graphics2D g2                = (Graphics2D)g;
    final boolean    highResGraphics   = g2 instanceof CHighResGraphics2D;

    // High-resolution output is scaled down by 0.96 while painting and scaled back by 1/0.96
    // afterwards, so the transform is restored for following components.
    if(highResGraphics)
      {
      // adjust for PDF export
      g2.scale(
        PDF_CORRECTION_VALUE,
        PDF_CORRECTION_VALUE);
      super.paintComponent(g2);
      // reverse adjustment
      g2.scale(
        1.0 / PDF_CORRECTION_VALUE,
        1.0 / PDF_CORRECTION_VALUE);
      }
    else if(TChart.isBugfixGraphicsRenderLabel())
      {
      Graphics2D ig2;

      // The offscreen image is reused while the size stays the same and is replaced when width or
      // height change.
      if(
        (this.image == null)
        || (this.getWidth() != this.image.getWidth())
        || (this.getHeight() != this.image.getHeight())
        )
        {
        // create new image
        if(this.image != null)
          {
          this.image.flush();
          this.image = null;
          }
        this.image = new BufferedImage(
          this.getWidth(),
          this.getHeight(),
          BufferedImage.TYPE_INT_ARGB);
        }

      ig2 = this.image.createGraphics();

      // White is the fallback when no component up the parent chain is opaque; this label itself
      // is set non-opaque by TRenderableLabel.
      Color background = Color.WHITE;

      // use the background of the nearest opaque ancestor
      for(Component parent = this;parent != null;parent = parent.getParent())
        {
        if(parent.isOpaque())
          {
          background = parent.getBackground();
          break;
          }
        }

      ig2.setColor(background);
      ig2.fillRect(0,0,this.getWidth(),this.getHeight());
      // Colour, font, hints, stroke and paint are copied so text drawn offscreen looks as it would
      // drawn directly.
      ig2.setColor(g2.getColor());
      ig2.setFont(g2.getFont());
      ig2.setRenderingHints(g2.getRenderingHints());
      ig2.setStroke(g2.getStroke());
      ig2.setPaint(g2.getPaint());
      super.paintComponent(ig2);
      ig2.dispose();
      g2.drawImage(this.image,0,0,null);
      }
    else
      {
      super.paintComponent(g2);
      }
    } // paintComponent(..)
  } // class TPdfCapableLabel
