package com.evverel.sts.chart.control.utilities;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The chart's own tool-tip manager, beside Swing's ToolTipManager which exists only once. While
 * the mouse rests over a registered component, the component's getToolTipText(MouseEvent) is
 * shown at its getToolTipLocation(MouseEvent), or below the pointer; the tip follows changes of
 * the text and is hidden when the mouse leaves or a button is pressed.
 */
public class CToolTipManager extends MouseAdapter implements ActionListener {

    /** delay before a tip is shown, in milliseconds */
    private static final int INITIAL_DELAY = 750;

    /**
     * One instance serves all registered components, so lastEvent, popup and shownText describe at
     * most one tip at a time.
     */
    private static CToolTipManager sharedInstance = null;

    private final Timer enterTimer = new Timer(INITIAL_DELAY, this);

    private MouseEvent lastEvent = null;

    private Popup popup = null;

    private String shownText = null;

    private CToolTipManager() {
        // The timer fires once per rest. Each restart() pushes the 750 ms back, so the tip waits
        // until the mouse stops.
        this.enterTimer.setRepeats(false);
    }

    public static synchronized CToolTipManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CToolTipManager();
        }
        return (sharedInstance);
    }

    public void registerComponent(JComponent component) {
        // Listeners are removed first so that registering twice does not handle every event twice.
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    public void unregisterComponent(JComponent component) {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        // Only a tip belonging to this component is hidden; another component's tip stays.
        if ((this.lastEvent != null) && (this.lastEvent.getComponent() == component)) {
            hide();
        }
    }

    public void mouseEntered(MouseEvent event) {
        this.lastEvent = event;
        this.enterTimer.restart();
    }

    public void mouseMoved(MouseEvent event) {
        this.lastEvent = event;
        // While a tip is visible, a move updates it at once instead of waiting for the delay
        // again.
        if (this.popup != null) {
            show();
        } else {
            this.enterTimer.restart();
        }
    }

    public void mouseExited(MouseEvent event) {
        hide();
    }

    public void mousePressed(MouseEvent event) {
        hide();
    }

    public void mouseDragged(MouseEvent event) {
        hide();
    }

    /**
     * the mouse has rested long enough
     */
    public void actionPerformed(ActionEvent event) {
        show();
    }

    /**
     * shows the tip for the last mouse event, moves it when its text changed, or hides it when
     * there is no text
     */
    private void show() {
        final MouseEvent event = this.lastEvent;
        if ((event == null) || !(event.getComponent() instanceof JComponent)) {
            return;
        }
        final JComponent component = (JComponent) event.getComponent();
        final String text = component.isShowing() ? component.getToolTipText(event) : null;
        if (text == null) {
            hide();
            return;
        }
        // With unchanged text the popup stays where it is and does not follow the pointer.
        if ((this.popup != null) && text.equals(this.shownText)) {
            return;
        }
        // A Swing Popup cannot be moved, so changed text means a new popup at the current
        // position.
        hide();
        Point location = component.getToolTipLocation(event);
        if (location == null) {
            // The default is 20 pixels below the pointer. A mouse at (40, 30) puts the tip at (40,
            // 50) before conversion to screen coordinates.
            location = new Point(event.getX(), event.getY() + 20);
        }
        SwingUtilities.convertPointToScreen(location, component);
        final JToolTip tip = component.createToolTip();
        tip.setTipText(text);
        this.popup = PopupFactory.getSharedInstance().getPopup(component, tip, location.x, location.y);
        this.popup.show();
        this.shownText = text;
    }

    private void hide() {
        // Stopping the timer keeps a pending delay from showing a tip after the mouse left or a
        // button was pressed.
        this.enterTimer.stop();
        if (this.popup != null) {
            this.popup.hide();
            this.popup = null;
        }
        this.shownText = null;
    }
}
