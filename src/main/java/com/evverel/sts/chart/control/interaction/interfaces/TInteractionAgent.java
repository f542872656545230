package com.evverel.sts.chart.control.interaction.interfaces;

import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.event.TActionEvent;
import com.evverel.sts.chart.control.event.TActionListener;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * This is a generic abstract class that separates paint and interaction
 * events from other events and redirects them to handler-methods.<br>
 * Hence, subclasses should be able to more easily deal with events.
 */
public abstract class TInteractionAgent implements TActionListener
  {
  /**
   * Paint is tested first, so a paint event is never handed to the key or mouse handlers whatever
   * its value holds. Events that are neither paint, key nor mouse are dropped silently.
   */
  @Override
  public void actionPerformed(final TActionEvent actionEvent)
    {
    if(actionEvent.isAction(TChart.INTERACTION_PAINT)) // paint?
      {
      // The casts assume a paint event always carries a TChart source and a Graphics2D value;
      // anything else throws ClassCastException here.
      this.handlePaint((TChart)actionEvent.getSource(),(Graphics2D)actionEvent.getValue());
      }
    else if(actionEvent.getValue() instanceof KeyEvent) // keyboard event?
      {
      this.handleKeyEvent((TChart)actionEvent.getSource(),(KeyEvent)actionEvent.getValue());
      }
    else if(actionEvent.getValue() instanceof MouseEvent) // mouse event?
      {
      this.handleMouseEvent((TChart)actionEvent.getSource(),(MouseEvent)actionEvent.getValue());
      }
    } // actionPerformed(..)

  /**
   * (Sub-class method) handle paint event.
   * 
   * @param chart source of event
   * @param graphics2d graphics render target
   */
  public abstract void handlePaint(TChart chart,Graphics2D graphics2d);

  /**
   * (Sub-class method) handle keyboard event.
   * 
   * @param chart source of event
   * @param keyEvent keyboard event
   */
  public abstract void handleKeyEvent(TChart chart,KeyEvent keyEvent);

  /**
   * (Sub-class method) handle mouse event.
   * 
   * @param chart source of event
   * @param mouseEvent mouse event
   */
  public abstract void handleMouseEvent(TChart chart,MouseEvent mouseEvent);
  } // class TInteractionAgent
