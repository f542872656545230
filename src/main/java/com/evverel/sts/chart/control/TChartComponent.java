/*
 * Builds the Swing panel that hosts a chart: a three-by-three TableLayout whose centre cell holds
 * a JLayeredPane stacking an opaque white pre pane, the caller's chart component and a transparent
 * post pane, all stretched to the same size by FullSizeLayout. Both glass panes paint through one
 * shared paint emitter, the pre pane below the chart and the post pane above it. Only the post
 * pane listens for keyboard, mouse and wheel input, forwarding each event to the key or mouse
 * emitter with the owning chart as source, and it supplies tooltip text from the chart's tooltip
 * agent. Callers subscribe through the add/remove listener methods.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.event.TActionEmitter;
import com.evverel.sts.chart.control.event.TActionListener;
import com.evverel.sts.chart.control.layout.TableLayout;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipAgent;
import com.evverel.sts.chart.control.utilities.CToolTipManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Implementierung des JChart-Layers.
 *
 */
public class TChartComponent extends JPanel {

	/**
	 * Constraint strings for the outer 3x3 grid as "column, row" cells; four-value strings span
	 * from the first cell to the second, e.g. LEFT "0, 0, 0, 2" covers the whole left column and
	 * TOP "0, 0, 2, 0" the whole top row. Cell "1, 1" is taken by the layered pane.
	 */
	final public static String TOP 					= "0, 0, 2, 0";
	final public static String LEFT 				= "0, 0, 0, 2";
	final public static String RIGHT 				= "2, 0, 2, 2";
	final public static String BOTTOM 				= "0, 2, 2, 2";
	final public static String TOP_LEFT 			= "0, 0";
	final public static String TOP_CENTER 			= "1, 0";
	final public static String TOP_RIGHT 			= "2, 0";
	final public static String CENTER_LEFT 			= "0, 1";
	final public static String CENTER_RIGHT 		= "2, 1";
	final public static String BOTTOM_LEFT 			= "0, 2";
	final public static String BOTTOM_CENTER 		= "1, 2";
	final public static String BOTTOM_RIGHT 		= "2, 2";
	final public static String TOP_LEFT_AND_CENTER 	= "0, 0, 1, 0";
	final public static String TOP_CENTER_AND_RIGHT = "1, 0, 2, 0";
	final public static String RIGHT_TOP_AND_CENTER = "2, 0, 2, 1";
	final public static String RIGHT_CENTER_AND_BOTTOM = "2, 1, 2, 2";
	final public static String BOTTOM_CENTER_AND_RIGHT = "1, 2, 2, 2";
	final public static String BOTTOM_LEFT_AND_CENTER = "0, 2, 1, 2";
	final public static String LEFT_CENTER_BOTTOM 	= "0, 1, 0, 2";
	final public static String LEFT_TOP_AND_CENTER 	= "0, 0, 0, 1";
	
	/**
	 * Owning chart, passed as the source of every emitted event and asked for its tooltip agent
	 * and tooltip-manager choice.
	 */
	private TChart chart = null;
	private JLayeredPane layeredPane = null;
	private GlassPane preGlassPane = null;
	private GlassPane postGlassPane = null;
	// Emitter für die Paint Action Events im PreGlassPane + PostGlassPane
	private TActionEmitter paintActionEmitter = new TActionEmitter();
	// Emitter der Keyboard events
	private TActionEmitter chartKeyActionEmitter = new TActionEmitter();
	// Emitter der Mouse events
	private TActionEmitter chartMouseActionEmitter = new TActionEmitter();

	
	/**
	 * Standard Konstruktor.
	 *
	 */
	TChartComponent(TChart chart, JComponent chartComponent) {
		super();
		this.chart = chart;		
		this.setBackground(Color.WHITE);
		// setLayout
		double[][] def = {
				{ -2.0 ,-1.0, -2.0 },
				{ -2.0, -1.0, -2.0 }
		};
		// The first array sizes the three columns and the second the three rows; border tracks
		// share one value and the centre another, so the border cells reachable through the
		// constants above are sized apart from the centre.
		setLayout(new TableLayout(def));
		// erzeuge jLayeredPane mit FullSizeLayout
		layeredPane = new JLayeredPane();
		// Every layer gets the full pane bounds, so glass-pane coordinates equal chart coordinates
		// and tooltip x/y can be passed on unchanged.
		layeredPane.setLayout(new FullSizeLayout());
		// GlassPane's	
		preGlassPane = new GlassPane(false);
		// Layer order decides painting: DEFAULT_LAYER sits lowest, so pre-paint output appears
		// behind the chart, and DRAG_LAYER highest, so the post pane draws over it and covers the
		// whole area for mouse input.
		layeredPane.add(preGlassPane, JLayeredPane.DEFAULT_LAYER);
		layeredPane.add(chartComponent, JLayeredPane.PALETTE_LAYER);
		postGlassPane = new GlassPane(true);		
		layeredPane.add(postGlassPane, JLayeredPane.DRAG_LAYER);
		// ResizeHandler
		this.addComponentListener(new ResizeHandler());
		add(layeredPane, "1, 1");
		
	}
	
	
	/**
	 * destroy().
	 * 
	 */
	void destroy() {
	}


	/**
	 * Resize Handler.
	 *
	 */
	private class ResizeHandler implements ComponentListener {
		
		@Override
		public void componentResized(ComponentEvent e) {
			TChartComponent chartComponent = chart.getChartComponent();
			// Revalidate re-runs TableLayout and FullSizeLayout so all layers follow the new size;
			// repaint fires the pre and post paint events again.
			chartComponent.revalidate();
			chartComponent.repaint();
		}

		@Override
		public void componentMoved(ComponentEvent e) {
		}			

		@Override
		public void componentShown(ComponentEvent e) {
		}	

		@Override
		public void componentHidden(ComponentEvent e) {
		}	
			
	}
	
	
	/**
	 * GlassPane Implementierung
	 *
	 */
	private class GlassPane extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
		
		// post/pre flag
		private boolean post = false;
		
		/**
		 * Konstruktor.
		 * 
		 */
		private GlassPane(boolean post) {
			this.post = post;
			if (post) {
				// post GlassPane
				setOpaque(false);
				// Key events reach the post pane only while it holds focus, so it must be
				// focusable and accept focus requests.
				setFocusable(true);
				setRequestFocusEnabled(true);
				addKeyListener(this);
				addMouseListener(this);
				addMouseMotionListener(this);
				addMouseWheelListener(this);
				// The chart picks which tooltip manager handles this pane; registration is needed
				// for getToolTipText below to be consulted.
				if (chart.isExceptionalCaseUseCommonToolTipManager()) {
					ToolTipManager.sharedInstance().registerComponent(this);
				} else {
					CToolTipManager.sharedInstance().registerComponent(this);
				}
			} else {
				// pre GlassPane
				setOpaque(true);
				setBackground(Color.WHITE);
			}
		}
		

		@Override
		public void keyTyped(KeyEvent e) {
			// Each input handler forwards the event ID as the action type and the raw event as
			// payload; the null first argument and true last argument are the same in every emit
			// call of this class.
			chartKeyActionEmitter.emitAction(null, chart, KeyEvent.KEY_TYPED, e, true);
		}

		@Override
		public void keyPressed(KeyEvent e) {
			chartKeyActionEmitter.emitAction(null, chart, KeyEvent.KEY_PRESSED, e, true);
		}

		@Override
		public void keyReleased(KeyEvent e) {
			chartKeyActionEmitter.emitAction(null, chart, KeyEvent.KEY_RELEASED, e, true);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_CLICKED, e, true);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_PRESSED, e, true);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_RELEASED, e, true);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_ENTERED, e, true);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_EXITED, e, true);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_DRAGGED, e, true);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_MOVED, e, true);
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			chartMouseActionEmitter.emitAction(null, chart, MouseEvent.MOUSE_WHEEL, e, true);
		}
		
		/**
		 * paintComponent.
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		@Override
		protected void paintComponent(Graphics g) {
			// For the opaque pre pane this fills the white background before listeners draw; the
			// non-opaque post pane leaves the chart visible beneath.
			super.paintComponent(g);
			if (post) {
				// paintPostChartComponent
				paintActionEmitter.emitAction(null, chart, TChart.CHART_POST_PAINT, g, true);
			} else {
				// paintPreChartComponent
				paintActionEmitter.emitAction(null, chart, TChart.CHART_PRE_PAINT, g, true);
			}
		}
		
		/**
		 * getToolTipText.
		 *
		 */
		@Override
		public String getToolTipText(MouseEvent event) {
			String ret = null;
			// no tooltip while dragging
		    if (event.getID() != 506) {
				TToolTipAgent toolTipAgent = chart.getToolTipAgent();
				if (toolTipAgent != null) {
					ret = toolTipAgent.getToolTipText(chart, event.getX(), event.getY());
				}
		    }
			return ret;
		}
		

	}	
	
	
	/**
	 * FullSizeLayout.
	 *
	 */
	private  class FullSizeLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// Minimum and preferred size both echo the pane's current size, so the layered pane
			// never asks TableLayout for more than it was given; before the first layout this is
			// 0x0.
			return  (Dimension) parent.getSize().clone();
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			return  (Dimension) parent.getSize().clone();
		}
	
		@Override
		public void layoutContainer(Container parent) {
			// set all bounds to full size of parent
			for (int i=0;i<parent.getComponentCount();i++) {
				Component component = parent.getComponent(i);
				component.setBounds(0,0,parent.getWidth(),parent.getHeight());
			}
		}
	
	}


	/**
	 * addPaintActionListener().
	 * 
	 */
	void addPaintActionListener(TActionListener actionListener) {
		// Paint listeners receive both pre and post events and tell them apart by action type,
		// CHART_PRE_PAINT or CHART_POST_PAINT, with the Graphics as payload.
		paintActionEmitter.addActionListener(actionListener);
	}
	
	
	/**
	 * removePaintActionListener().
	 * 
	 */
	void removePaintActionListener(TActionListener actionListener) {
		paintActionEmitter.removeActionListener(actionListener);
	}
	
	
	/**
	 * addKeyActionListener().
	 * 
	 */
	void addKeyActionListener(TActionListener actionListener) {
		// Key listeners only get events typed while the post pane has focus.
		chartKeyActionEmitter.addActionListener(actionListener);
	}
	
	
	/**
	 * removeKeyActionListener().
	 * 
	 */
	void removeKeyActionListener(TActionListener actionListener) {
		chartKeyActionEmitter.removeActionListener(actionListener);
	}
	
	
	/**
	 * addMouseActionListener().
	 * 
	 */
	void addMouseActionListener(TActionListener actionListener) {
		// Mouse listeners get click, press, release, enter, exit, drag, move and wheel events,
		// each tagged with its MouseEvent ID.
		chartMouseActionEmitter.addActionListener(actionListener);
	}
	
	
	/**
	 * removeMouseActionListener().
	 * 
	 */
	void removeMouseActionListener(TActionListener actionListener) {
		chartMouseActionEmitter.removeActionListener(actionListener);
	}


}
