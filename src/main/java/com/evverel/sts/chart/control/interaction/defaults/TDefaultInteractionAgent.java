/*
 * Turns key and mouse input on a chart into axis changes and paints the overlays that go with
 * them. Holding X, Y or Z makes a mouse drag draw a selection box, which handlePaint shades and
 * the release turns into a clip on the X axis, the Y axes, or both. Without those keys, a drag
 * pans the X axis. A double click sets or clears a cutting line, which can then be dragged. R
 * resets clips, the cursor keys page the X axis, and the wheel zooms. Nothing is handled while the
 * X axis is hidden.
 */
package com.evverel.sts.chart.control.interaction.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.interaction.interfaces.TInteractionAgent;
import com.evverel.sts.chart.control.series.defaults.TDefaultSeriesRenderer;
import com.evverel.sts.chart.control.utilities.CUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;

/**
 * Default Interaction agent. Handles interaction with the chart as well as
 * rendering of interaction elements such as the selection box and cutting line.
 */
public class TDefaultInteractionAgent extends TInteractionAgent {

	/**
	 * Each cutting-line arrowhead is a triangle twice this half width across and CL_HEIGHT tall,
	 * drawn with a CL_LINE_WIDTH stroke.
	 */
	private static final int CL_WIDTH_HALF = 3;
	private static final int CL_HEIGHT = 7;
	private static final float CL_LINE_WIDTH = 2;

	public TDefaultInteractionAgent() {
		super();
	}

	/**
	 * Selection corners in pixels. A press sets markBegin while a zoom key is held, each drag sets
	 * markEnd, and both are cleared on release or on a plain press.
	 */
	private Point markBegin = null;
	private Point markEnd = null;
	/**
	 * Set by a press within 20 px of the cutting line and cleared on release, so drags in between
	 * move the line instead of panning or selecting.
	 */
	private boolean cuttingLineCaptured = false;
	/**
	 * Held state of the X, Y and Z keys. X zooms the X axis, Y zooms the Y axes and Z zooms both;
	 * any of them turns drags into selections.
	 */
	private boolean xPressed = false;
	private boolean yPressed = false;
	private boolean zPressed = false;

	@Override
	public void handlePaint(TChart imChart, Graphics2D imGraphics) {
		if (markBegin != null && markEnd != null) {
			// Taking min and abs lets the box be dragged in any direction: begin (50,80) and end
			// (20,30) give x=20, y=30, width=30, height=50.
			int x = Math.min(markBegin.x, markEnd.x);
			int y = Math.min(markBegin.y, markEnd.y);
			int width = Math.abs(markBegin.x - markEnd.x);
			int height = Math.abs(markBegin.y - markEnd.y);

			Rectangle clip = imChart.getArea();
			Shape origClip = imGraphics.getClip();
			// Clipping to the plot area keeps the translucent green box off the axes; the old clip
			// and colour are restored afterwards.
			imGraphics.setClip(clip);

			Color origColor = imGraphics.getColor();
			imGraphics.setColor(new Color(0x00, 0xFF, 0x00, 100));
			imGraphics.fillRect(x, y, width, height);
			imGraphics.setColor(origColor);
			imGraphics.setClip(origClip);
		}

		TAxis xAxis = imChart.getAxis(TAxis.AC_X);
		double cuttingLineValue = xAxis.getCuttingLineValue();
		if (!Double.isNaN(cuttingLineValue)) {
			// The series renderer supplies a displaced value; if it lands on a different pixel, a
			// connector to it is drawn further down.
			double cuttingLineValueDisplaced = TDefaultSeriesRenderer.getDisplacedValue(cuttingLineValue);

			int areaOffsetVertical = 0;
			int xPos = imChart.getXPos(cuttingLineValue);
			Rectangle clip = imChart.getArea();
			Shape origClip = imGraphics.getClip();
			areaOffsetVertical = imChart.getAreaOffset(1);
			// The line is as long as the plot area plus the vertical area offset. The clip grows
			// by that length plus two arrowhead heights and moves up by one, so both heads fit.
			int lineHeight = clip.height + areaOffsetVertical;
			int yPos = clip.y;
			clip.height += lineHeight + CL_HEIGHT * 2;
			clip.y -= CL_HEIGHT;
			imGraphics.setClip(clip);

			Color origColor = imGraphics.getColor();

			imGraphics.setColor(new Color(0x00, 0x00, 0x00));

			CUtilities.setToHighestQuality(imGraphics, true);

			Stroke origStroke = imGraphics.getStroke();
			imGraphics.setStroke(new BasicStroke(CL_LINE_WIDTH));
			Polygon polygon = new Polygon();
			// The top arrowhead points down, with its tip at the area's original top (yPos) and
			// its base CL_HEIGHT above it.
			polygon.addPoint(xPos - CL_WIDTH_HALF, yPos - CL_HEIGHT);
			polygon.addPoint(xPos, yPos);
			polygon.addPoint(xPos + CL_WIDTH_HALF, yPos - CL_HEIGHT);

			imGraphics.fillPolygon(polygon);
			imGraphics.drawPolygon(polygon);

			// After the clip shift, clip.y + CL_HEIGHT is the original top again, so the line runs
			// from the top tip to the tip of the upward-pointing bottom head.
			imGraphics.drawLine(xPos, clip.y + CL_HEIGHT, xPos, clip.y + CL_HEIGHT + lineHeight);

			polygon = new Polygon();
			polygon.addPoint(xPos - CL_WIDTH_HALF, clip.y + CL_HEIGHT + lineHeight + CL_HEIGHT);
			polygon.addPoint(xPos, clip.y + CL_HEIGHT + lineHeight);
			polygon.addPoint(xPos + CL_WIDTH_HALF, clip.y + CL_HEIGHT + lineHeight + CL_HEIGHT);
			imGraphics.fillPolygon(polygon);
			imGraphics.drawPolygon(polygon);

			if (!Double.isNaN(cuttingLineValueDisplaced)) {
				int xPosD = imChart.getXPos(cuttingLineValueDisplaced);
				// The connector is drawn only when the displaced pixel falls outside the
				// arrowhead. With xPos 100, that means xPosD >= 102 or xPosD <= 98.
				if (xPosD >= xPos + CL_WIDTH_HALF - 1 || xPosD <= xPos - CL_WIDTH_HALF + 1) {
					int yHLine = clip.y + CL_HEIGHT + lineHeight + CL_HEIGHT;
					Rectangle chartArea = imChart.getChartArea();
					// The vertical leg ends 20 px above the chart area's bottom, less the vertical
					// offset; if the chart area is shorter than 20 px, its height is used instead.
					int yVLine = chartArea.y + chartArea.height - areaOffsetVertical
							- Math.min(20, chartArea.height);

					if (xPosD >= xPos + CL_WIDTH_HALF - 1) {
						// The horizontal leg runs from the arrowhead's near corner to xPosD, then
						// the vertical leg drops from there to yVLine.
						imGraphics.drawLine(xPos + CL_WIDTH_HALF, yHLine, xPosD, yHLine);
						imGraphics.drawLine(xPosD, yHLine, xPosD, yVLine);
					} else {
						imGraphics.drawLine(xPosD, yHLine, xPos - CL_WIDTH_HALF, yHLine);
						imGraphics.drawLine(xPosD, yHLine, xPosD, yVLine);
					}
				}
			}

			imGraphics.setColor(origColor);
			imGraphics.setClip(origClip);
			imGraphics.setStroke(origStroke);

		}
	}

	@Override
	public void handleKeyEvent(TChart imChart, KeyEvent imKeyEvent) {
		if (imChart.getAxis(TAxis.AC_X).isVisible()) {
			// Both presses and releases are examined so that X, Y and Z can track their held
			// state; R is acted on at both.
			boolean pressed = imKeyEvent.getID() == KeyEvent.KEY_PRESSED;
			boolean released = imKeyEvent.getID() == KeyEvent.KEY_RELEASED;
			if (pressed || released) {
				if (imKeyEvent.getKeyCode() == KeyEvent.VK_R) {

					// Reset if the user hits the r key
					imChart.getAxis(TAxis.AC_X).resetClip();

					// The reset clears the clip on the X axis and on all four Y axes, whether
					// visible or not.
					Integer[] axisList = { TAxis.AC_Y0, TAxis.AC_Y1, TAxis.AC_Y2, TAxis.AC_Y3 };
					for (int i = 0; i < axisList.length; i++) {
						TAxis axis = imChart.getAxis(axisList[i]);
						axis.resetClip();
					}
					imChart.repaint(false);
				} else if (imKeyEvent.getKeyCode() == KeyEvent.VK_X) {
					// Assigning pressed makes each flag true on key press and false on release.
					xPressed = pressed;
				} else if (imKeyEvent.getKeyCode() == KeyEvent.VK_Y) {
					yPressed = pressed;

				} else if (imKeyEvent.getKeyCode() == KeyEvent.VK_Z) {
					zPressed = pressed;

					// The cursor keys page the data along the x-axis
				} else if (pressed) {

					if (imKeyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
						TAxis xAxis = imChart.getAxis(TAxis.AC_X);
						// The first pageThrough argument is 0 for left and 1 for right (2 and 3
						// for Home and End); the second is 1 on a label axis and -1 otherwise.
						boolean xAxisQuantised = (xAxis.getType() == TAxis.DT_LABEL);
						if (xAxisQuantised) {
							xAxis.pageThrough(0, 1);
						} else {
							xAxis.pageThrough(0, -1);
						}
						imChart.repaint(false);

					} else if (imKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
						TAxis xAxis = imChart.getAxis(TAxis.AC_X);
						boolean xAxisQuantised = (xAxis.getType() == TAxis.DT_LABEL);
						if (xAxisQuantised) {
							xAxis.pageThrough(1, 1);
						} else {
							xAxis.pageThrough(1, -1);
						}
						imChart.repaint(false);
					}
				} else if (released) {
					// Home and End act on key release, whereas the arrow keys act on key press.
					if (imKeyEvent.getKeyCode() == KeyEvent.VK_HOME) {
						TAxis xAxis = imChart.getAxis(TAxis.AC_X);

						xAxis.pageThrough(2, -1);

						imChart.repaint(false);

					} else if (imKeyEvent.getKeyCode() == KeyEvent.VK_END) {
						TAxis xAxis = imChart.getAxis(TAxis.AC_X);

						xAxis.pageThrough(3, -1);

						imChart.repaint(false);

					}
				}
			}

		}

	}

	@Override
	public void handleMouseEvent(TChart imChart, MouseEvent imMouseEvent) {
		TAxis xAxis = imChart.getAxis(TAxis.AC_X);

		if (xAxis.isVisible()) {

			boolean xAxisQuantised = (xAxis.getType() == TAxis.DT_LABEL);

			if (imMouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {

				double cuttingLineValue = xAxis.getCuttingLineValue();
				// Integer.MIN_VALUE marks that there is no cutting line. A line at x=300 captures
				// presses from x=280 to x=320.
				int cuttingLinePos = Integer.MIN_VALUE;
				if (!Double.isNaN(cuttingLineValue)) {
					cuttingLinePos = imChart.getXPos(cuttingLineValue);
				}

				if (cuttingLinePos != Integer.MIN_VALUE
						&& Math.abs(imMouseEvent.getX() - cuttingLinePos) <= 20) {
					cuttingLineCaptured = true;
				}

				// With a zoom key held, the press starts a new selection. Otherwise, any old box
				// is dropped and the X axis starts a move from the pointer, even when the cutting
				// line was captured.
				if (xPressed || yPressed || zPressed) {
					markBegin = imMouseEvent.getPoint();
					markEnd = null;
					imChart.repaint(true);
				} else {
					markBegin = null;
					markEnd = null;
					xAxis.move(true, imMouseEvent.getX(), imMouseEvent.getY());
				}

			} else if (imMouseEvent.getID() == MouseEvent.MOUSE_CLICKED) {

				Rectangle clip = imChart.getArea();
				// A click outside the plot area only repaints when it lands left or right of it;
				// clicks above or below do nothing.
				if (!clip.contains(imMouseEvent.getPoint())) {
					if (imMouseEvent.getX() < clip.x) {
						imChart.repaint(false);
					} else if (imMouseEvent.getX() > clip.x + clip.width) {
						imChart.repaint(false);
					}

				} else if (imMouseEvent.getClickCount() > 1) {
					// A double click toggles the cutting line
					if (!Double.isNaN(xAxis.getCuttingLineValue())) {
						xAxis.setCuttingLineValue(Double.NaN);
					} else {
						double value = xAxis.getCuttingLineValueFromPos(imMouseEvent.getX());
						xAxis.setCuttingLineValue(value);
					}
					imChart.repaint(true);

				}
			} else if (imMouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
				double cuttingLineValue = xAxis.getCuttingLineValue();
				int cuttingLinePos = Integer.MIN_VALUE;
				if (!Double.isNaN(cuttingLineValue)) {
					cuttingLinePos = imChart.getXPos(cuttingLineValue);
				}

				// The cutting line follows the drag only if it exists and the press captured it;
				// otherwise the drag extends the selection or pans.
				if (cuttingLinePos == Integer.MIN_VALUE || !cuttingLineCaptured) {
					if (xPressed || yPressed || zPressed) {
						markEnd = imMouseEvent.getPoint();
						imChart.repaint(true);
					} else {

						markBegin = null;
						// Repaints only when a box was showing, so that it is erased.
						if (markEnd != null) {
							markEnd = null;
							imChart.repaint(true);
						}

						// move reports whether the axis changed, and only then is the chart
						// repainted.
						if (xAxis.move(false, imMouseEvent.getX(), imMouseEvent.getY())) {
							imChart.repaint(false);
						}

					}
				} else {
					double value = xAxis.getCuttingLineValueFromPos(imMouseEvent.getX());
					xAxis.setCuttingLineValue(value);
					imChart.repaint(true);
				}
			} else if (imMouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
				// Every release drops the cutting-line capture.
				cuttingLineCaptured = false;

				if (xPressed || yPressed || zPressed) {

					if (markBegin != null && markEnd != null) {

						Rectangle clip = imChart.getArea();

						int x = Math.min(markBegin.x, markEnd.x);
						int y = Math.min(markBegin.y, markEnd.y);
						int width = Math.abs(markBegin.x - markEnd.x);
						int height = Math.abs(markBegin.y - markEnd.y);

						Rectangle selection = new Rectangle(x, y, width, height);

						// Intersecting with the plot area cuts off any part of the box outside it.
						// The result must exceed 4 px on both sides to zoom.
						Rectangle2D clipedSelection = clip.createIntersection(selection);

						x = (int) clipedSelection.getX();
						y = (int) clipedSelection.getY();
						width = (int) clipedSelection.getWidth();
						height = (int) clipedSelection.getHeight();

						// Need to check we aren't too small and are inside the
						// plot area
						if (width > 4 && height > 4) {

							// Zoom...
							if (xPressed || zPressed) {
								double minXValue = imChart.getXValue(x);
								double maxXValue = imChart.getXValue(x + width);

								// The two values are sorted so that minXValue <= maxXValue,
								// whatever the direction of the pixel-to-value mapping.
								double minXTmp = Math.min(minXValue, maxXValue);
								maxXValue = Math.max(minXValue, maxXValue);
								minXValue = minXTmp;

								if (xAxisQuantised) {
									// Label axes widen to whole values, so 2.3 to 5.6 becomes 2 to
									// 6.
									xAxis.setClip(Math.floor(minXValue), Math.ceil(maxXValue), true);
								} else {
									Double minimumDistance = xAxis.getMinimumDistance();
									// Other axes are clipped only when a minimum distance is set
									// and the range spans at least 4 value units.
									if (minimumDistance != null && (maxXValue - minXValue) >= 4) {
										xAxis.setClip(minXValue, maxXValue, true);
									}
								}
							}

							if (yPressed || zPressed) {
								// The Y zoom is all or nothing. If any visible Y axis spans at
								// least twice its minimum distance in the box, every visible Y
								// axis is clipped to it.
								Integer[] axisList = { TAxis.AC_Y0, TAxis.AC_Y1, TAxis.AC_Y2, TAxis.AC_Y3 };
								boolean zoom = false;
								for (int i = 0; i < axisList.length; i++) {
									TAxis axis = imChart.getAxis(axisList[i]);
									if (axis.isVisible()) {
										double minYValue = imChart.getYValue(axis, y + height);
										double maxYValue = imChart.getYValue(axis, y);
										Double minimumYDistance = axis.getMinimumDistance();
										if (minimumYDistance != null
												&& (maxYValue - minYValue) >= (2 * minimumYDistance)) {
											zoom = true;
											break;
										}
									}
								}
								if (zoom) {
									for (int i = 0; i < axisList.length; i++) {
										TAxis axis = imChart.getAxis(axisList[i]);
										if (axis.isVisible()) {
											double minYValue = imChart.getYValue(axis, y + height);
											double maxYValue = imChart.getYValue(axis, y);
											axis.setClip(minYValue, maxYValue, true);
										}
									}
								}
							}
						}

						// Repaint to hide the selection overlay
						markBegin = null;
						// Both corners are cleared whenever a full box existed, even if no zoom
						// applied.
						markEnd = null;
						imChart.repaint(false);
					}
				}

			} else if (imMouseEvent.getID() == MouseEvent.MOUSE_WHEEL) {
				int x = imMouseEvent.getX();
				double factor = Double.NaN;
				// A negative wheel rotation uses factor 1.1 and any other uses 0.9. The zoom
				// centres on the pointer's x, and only a true result triggers a repaint.
				if (((MouseWheelEvent) imMouseEvent).getWheelRotation() < 0)
					factor = 1.1;
				else
					factor = 0.9;

				if (xAxis.zoom(x, factor)) {
					imChart.repaint(false);
				}
			}
		}

	}
}
