package com.evverel.sts.chart.control.label.defaults;

import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The class TRenderableLabel.
 */
public class TRenderableLabel extends TRenderableComponent
  {
  /** rotation angle in degrees */
  protected int rotation = 0;

  /** rotation angle in radians */
  protected double theta = 0;

  /** label itself */
  protected TPdfCapableLabel label = null;

  /** cached rotation bounds */
  protected Rectangle bounds = new Rectangle(0,0,0,0);

  /** transform cache for rotation bounding */
  protected AffineTransform boundsTransform = new AffineTransform();

  /**
   * Constructor for TRenderableLabel.
   */
  public TRenderableLabel()
    {
    super();
    this.label = new TPdfCapableLabel();
    this.label.setOpaque(false);
    this.label.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
    } // TRenderableLabel()

  /**
   * change the plain text font
   * 
   * @param font Font
   */
  @Override
  public void setFont(final Font font)
    {
    super.setFont(font);

    if(this.label != null)
      {
      this.label.setFont(font);
      }
    } // setFont(..)

  /**
   * Method getText.
   * 
   * @return String
   */
  public String getText()
    {
    return this.label.getText();
    } // getText()

  /**
   * Method setText.
   * 
   * @param text String
   */
  public void setText(final String text)
    {
    this.label.setIcon(null);
    this.label.setText(text);
    }

  /**
   * Method getIcon.
   * 
   * @return Icon
   */
  public Icon getIcon()
    {
    return this.label.getIcon();
    } // getIcon()

  /**
   * Method setIcon.
   * 
   * @param icon Icon
   */
  public void setIcon(final Icon icon)
    {
    this.label.setText(null);
    this.label.setIcon(icon);
    } // setIcon()

  /**
   * Method getRotation.
   * 
   * @return int
   */
  public int getRotation()
    {
    return this.rotation;
    } // getRotation()

  /**
   * Method setRotation.
   * 
   * @param rotation int
   */
  public void setRotation(final int rotation)
    {
    // Java's remainder keeps the sign, so -450 becomes -90 and 450 becomes 90; theta follows in
    // radians.
    this.rotation = rotation % 360;
    this.theta    = Math.toRadians(this.rotation);
    } // setRotation(..)

  /**
   * Method getPreferredSize.
   * 
   * @return Dimension
   */
  @Override
  public Dimension getPreferredSize()
    {
    Dimension ret = null;

    Dimension preferredSize = this.label.getPreferredSize();

    // The size is the axis-aligned bounding box of the rotated label rectangle; for a 90 degree
    // rotation a 40x10 label reports about 10x40.
    this.bounds.setBounds(0,0,preferredSize.width,preferredSize.height);
    this.boundsTransform.setToIdentity();
    this.boundsTransform.rotate(this.theta);
    ret = this.boundsTransform.createTransformedShape(this.bounds).getBounds().getSize();
    return ret;
    } // getPreferredSize()

  /**
   * Method paintComponent.
   * 
   * @param g Graphics
   */
  @Override
  protected void paintComponent(final Graphics g)
    {
    super.paintComponent(g);

    // Any failure while painting is swallowed, so a bad label leaves a gap instead of stopping the
    // chart repaint.
    try
      {
      Graphics2D g2 = (Graphics2D)g.create();
      Dimension  preferredSize;

      // Rotation happens about the centre: shift to the centre of the rotated bounds, rotate, then
      // shift back by half the unrotated label size so the label sits centred.
      preferredSize = this.getPreferredSize();
      g2.translate(preferredSize.width / 2,preferredSize.height / 2);
      g2.rotate(this.theta);
      preferredSize = this.label.getPreferredSize();
      g2.translate(-preferredSize.width / 2,-preferredSize.height / 2);
      this.renderLabel(g2,this.label,0,0);
      g2.dispose();
      }
    catch(Throwable e)
      { /* ignore */
      }
    } // paintComponent(..)

  /**
   * Method renderLabel.
   * 
   * @param g2 Graphics2D
   * @param label JLabel
   * @param xPos int
   * @param yPos int
   */
  protected void renderLabel(final Graphics2D g2,final JLabel label,final int xPos,final int yPos)
    {
    // The label is added only for the duration of painting, so it has a parent while laid out and
    // painted, and is removed again at the end.
    this.add(label);
    try
      {
      Dimension prefSize = label.getPreferredSize();

      label.setBounds(xPos,yPos,prefSize.width,prefSize.height);
      try
        {
        label.validate();
          {
          boolean wasDoubleBuffered = false;

          // Double buffering is switched off on the label only while it paints into the supplied
          // graphics and switched back afterwards; the check reads this component's flag, not the
          // label's.
          if(this.isDoubleBuffered())
            {
            wasDoubleBuffered = true;
            label.setDoubleBuffered(false);
            }

            {
            Graphics g = g2.create(xPos,yPos,prefSize.width,prefSize.height);

            try
              {
              label.paint(g);
              }
            finally
              {
              g.dispose();
              }
            }

          if(wasDoubleBuffered)
            {
            label.setDoubleBuffered(true);
            }
          }
        }
      catch(Throwable e)
        { /* ignore */
        }
      // After painting, the label is moved out of view with zero size, so it takes no visible
      // space while it still belongs to this component.
      label.setBounds(-prefSize.width,-prefSize.height,0,0);
      }
    catch(Throwable e)
      { /* ignore */
      }
    this.remove(label);
    } // renderLabel(..)
  } // class TRenderableLabel
