package com.evverel.sts.chart.control.label.interfaces;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * provides a abstract baseclass for all components that can be rendered
 */
public abstract class TRenderableComponent extends JComponent {

    private Container parentContainer = null;
    
    public TRenderableComponent() {
        super();
    }

    /**
     * sets the parent container of this label
     */
    public void setParentContainer(final Container parentContainer) {
        this.parentContainer = parentContainer;
    }
    
    /**
     * The component is laid out at its preferred size, painted into a clipped copy of g2, and then
     * parked off screen. Any Throwable raised while painting is swallowed.
     */
    public void renderComponent(final Graphics2D g2, int xpos, int ypos) {
        try {
            Dimension dim = getPreferredSize();
            setBounds(
                xpos, ypos, dim.width, dim.height);
            // make sure to render the whole component
            try {
                // validate here to remove possibly layout traumas before 
                // disabling double buffering in the next statement
                validate();
    
                // disable and re-enable double buffering around painting
                boolean doubleBuffering = false;
                if (isDoubleBuffered()) {
                    doubleBuffering = true;
                    // Double buffering is switched off so that paint draws straight into the
                    // supplied graphics and not into the Swing back buffer. It is restored after
                    // painting.
                    setDoubleBuffered(false);
                } // if
                // don't forget to dispose graphics object created via create()...
                Graphics g = g2.create(xpos, ypos, dim.width, dim.height);
                try {
                    paint(g);
                } finally {
                    // This disposes only the child graphics returned by create; g2 itself stays
                    // usable by the caller. Double buffering is restored even if paint throws.
                    g.dispose();
                    if (doubleBuffering) {
                        setDoubleBuffered(true);
                    } // if
                }
            } catch(Throwable th) {}
            // move the component out of the visible area
            setBounds(-dim.width, -dim.height, 0, 0);
        } catch(Throwable th) {}
        // after the component has been rendered... remove it from the parent again!
        this.parentContainer.remove(this);
    } // renderComponent()
}
