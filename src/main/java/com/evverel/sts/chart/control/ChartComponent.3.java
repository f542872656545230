package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.AxisSettings;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartInterface;
import com.evverel.sts.chart.control.compatibility.ChartMenuInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.event.TActionEmitter;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipAgent;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import com.evverel.sts.chart.control.utilities.CUtilities;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * ChartComponent can be placed in a Jpanel , will contain the elements of the
 * n-th chart (for example Series, chart type, etc...)
 */

public class ChartComponent extends JComponent implements ChartComponentInterface, ChartInternalPrintable, MouseListener, MouseMotionListener, MouseWheelListener, ActionListener, ChartImageStorable,
		CSimpleDomainPropertyChangeListener {
	private static AxisSettings axisSettings = null;

	private Hashtable axisManager;
	private TAxis xAxis;
	private TAxis y0Axis;
	private TAxis y1Axis;
	private TAxis y2Axis;
	private TAxis y3Axis;
	public int LEFT_MARGIN = 0;
	public int RIGHT_MARGIN = 0;
	int TOP_MARGIN = 0;
	int BOTTOM_MARGIN = 0;
	
	private int controlWidth;
	private int controlHeight;
	private Vector seriesVector;
	private boolean moveRangeToEnd = false;
	private boolean grid0, grid1, grid2, grid3;

	private BufferedImage imageBuffer = null;
	private boolean update = false;
	private ChartMenuInterface chartMenuInterface = ChartMenuInterface.createInstance();

	int areaOffsetHorizontal = 0;
	int areaOffsetVertical = 0;
	private boolean isAliasing = ChartBaseConfigurationInterface.getInstance().isDefaultAliasing();
	private Object destroyChartSync = new Object();
	private boolean destroyed = false;

	ChartUserRangeSettings curSettings = new ChartUserRangeSettings();
	private ChartUserRangeSettings settingsBackup = null;

	private int topMargin = 0;
	WeakReference chart = null;

	private int seriesXExtent = 0;
	private boolean printFlag = false;

	TActionEmitter interactionRenderActionEmitter = new TActionEmitter();

	private Vector seriesGroupList = new Vector();

	@Override
	public void setAxisType(Integer axisType, int chartAxixType) {
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null) {
			a.setType(chartAxixType);
		}
	}

	int getAxisLinePos(Integer axisType) {
		int ret = Integer.MIN_VALUE;
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null)
			ret = a.getAxisLinePos();
		return ret;
	}

	@Override
	public void setLabels(Integer axisType, double[] coordinates, String[] label) {
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null) {
			a.setLabels(coordinates, label);
		}
	}

	int getPreferredXLabelWidth(Graphics2D g2, Integer axisType) {
		int ret = 0;
		TAxis a = (TAxis) axisManager.get(TAxis.AC_X);
		if (a != null) {
			ret = a.getPreferredXLabelWidth(g2, axisType);
		}
		return ret;
	}

	@Override
	public void setBitMaps(Integer axisType, double[] coordinates, String[] bitmaps) {
		TAxis a = (TAxis) axisManager.get(axisType);
		if (a != null) {
			a.setBitmaps(coordinates, bitmaps);
		}
	}

	/**
	 * Only marks a request, and only when the visible X range already ends at the data end. The
	 * range then keeps following new data on the next rebuild in paintComponent.
	 */
	@Override
	public void moveRangeToEnd() {
		AxisRange totalRange = xAxis.getRange();
		AxisRange visibleRange = xAxis.getVisibleRange();
		if (totalRange.valid() && visibleRange.valid() && totalRange.getMaxValue() == visibleRange.getMaxValue()) {
			moveRangeToEnd = true;
		}
	}

	/**
	 * Paints under the update lock, then the destroy lock, always in that order. In print mode it
	 * draws straight onto the given Graphics with aliasing off. Otherwise it rebuilds the cached
	 * image only when the size changed, no buffer exists or an update was requested, then blits
	 * the cache and overlays interaction drawings.
	 */
	@Override
	public void paintComponent(Graphics g) {
		synchronized (getUpdateChartSync()) {// prevent to start a drawing when changing some parameters
			synchronized (destroyChartSync) {

				Graphics2D g2d = (Graphics2D) g;
				// Printing skips the image cache, so a print never replaces the buffer that screen
				// painting uses.
				if (printFlag) {
					try {
						areaOffsetHorizontal = ((TChart) chart.get()).getAreaOffset(0);
						areaOffsetVertical = ((TChart) chart.get()).getAreaOffset(1);
						g2d.setFont(getFont());
						_switchOnAliasing(g2d, false);
						// The widest minimum X extent of any series group is kept for layout. It
						// stays 0 when there are no groups.
						seriesXExtent = 0;
						for (int i = 0; i < seriesGroupList.size(); i++) {
							TSeriesGroup seriesGroup = (TSeriesGroup) seriesGroupList.elementAt(i);
							seriesXExtent = Math.max(seriesXExtent, seriesGroup.getMinimumXExtent());
						}
						paintOnGraphics(g2d, controlWidth, controlHeight);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				} else {
					if (!destroyed) {
						// draw axes on image buffer and on screen
						int newWidth = getWidth();
						int newHeight = getHeight();
						// Any one of these triggers a full re-render into a fresh buffer.
						// Otherwise the cached image is reused, which keeps repaints for tooltips
						// or mouse moves cheap.
						if (newWidth != controlWidth || newHeight != controlHeight || imageBuffer == null || update) {
							areaOffsetHorizontal = ((TChart) chart.get()).getAreaOffset(0);
							areaOffsetVertical = ((TChart) chart.get()).getAreaOffset(1);

							// Cleared before rendering so that an exception during rendering does
							// not force a rebuild on every repaint.
							update = false;

							controlWidth = newWidth;
							controlHeight = newHeight;
							if (imageBuffer != null) {
								imageBuffer.flush();
								imageBuffer = null;
							}
							// A zero width or height makes the BufferedImage constructor throw
							// IllegalArgumentException. Because that happens outside the try, the
							// exception leaves paintComponent.
							imageBuffer = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_4BYTE_ABGR);
							Graphics2D g2dib = null;
							try {
								((TChart) chart.get()).clearToolTipList();
								seriesXExtent = 0;
								for (int i = 0; i < seriesGroupList.size(); i++) {
									TSeriesGroup seriesGroup = (TSeriesGroup) seriesGroupList.elementAt(i);
									seriesXExtent = Math.max(seriesXExtent, seriesGroup
											.getMinimumXExtent());
								}
								g2dib = imageBuffer.createGraphics();
								g2dib.setFont(getFont());
                // setup rendering hints
                Hashtable renderingHints = ((TChart) chart.get()).getRenderingHints();
                // Hints from the chart take precedence. The aliasing default applies only when the
                // chart supplies none.
                if (renderingHints != null)
                  CUtilities.setRenderingHints(g2dib, renderingHints);
                else
                  _switchOnAliasing(g2dib, isAliasing);
                // paint axes, series and other non-interaction plot control elements
								paintOnGraphics(g2dib, controlWidth, controlHeight);
								// After the axes are laid out, each Y axis reports its visible
								// range. Hidden axes report NaN bounds so listeners can tell they
								// have no clip.
								for (int i = 0; i < TAxis.AC_YA.length; i++) {
									TAxis tAxis = getAxis(TAxis.AC_YA[i]);
									if (tAxis.isVisible()) {
										AxisRange visibleRange = tAxis.getVisibleRange();
										tAxis.emitClipChanged(visibleRange.getMinValue(), visibleRange.getMaxValue());
									} else {
										tAxis.emitClipChanged(Double.NaN, Double.NaN);
									}
								}
								// let the tooltip agent (if any) init the current chart now
                TToolTipAgent toolTipAgent = ((TChart) chart.get()).getToolTipAgent();
                if (toolTipAgent != null)
                  toolTipAgent.addCommonToolTipsToChart((TChart) chart.get());

								// The deferred request from moveRangeToEnd() is carried out only
								// after a layout pass, so the ranges it reads are current.
								if (moveRangeToEnd) {
									moveRangeToEnd = false;
									moveRange(1);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							} finally {
								if (g2dib != null) {
									try {
										g2dib.dispose();
									} catch (Throwable t) {
									}
									g2dib = null;
								}
							}
						}

						// draw chart
						g2d.drawImage(imageBuffer, 0, 0, controlWidth, controlHeight, null);

						// draw user drawings
						if (controlWidth >= LEFT_MARGIN + RIGHT_MARGIN + 50 && controlHeight >= TOP_MARGIN + BOTTOM_MARGIN + 50) {
							if (isSomethingToPaint()) {
								Shape clip = g2d.getClip();
								g2d.setClip(getDrawArea());

								// Graphics state and rendering hints are saved before the
								// listeners draw and restored afterwards, so that the listeners
								// cannot alter later painting.
								TGraphicsSettings graphicsSettings = TSeriesRenderSettings.saveGraphics(g2d, null);
								Hashtable prevRenderingHints = null;
								Hashtable renderingHints = ((TChart) chart.get()).getRenderingHints();
								if (renderingHints != null) {
									prevRenderingHints = CUtilities.getRenderingHints(g2d);
									CUtilities.setRenderingHints(g2d, renderingHints);
								}
								interactionRenderActionEmitter.emitAction(null, chart.get(), 2302, g2d, true);
								if (prevRenderingHints != null)
									CUtilities.setRenderingHints(g2d, prevRenderingHints);
								TSeriesRenderSettings.restoreGraphics(g2d, graphicsSettings);

								g2d.setClip(clip);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * The shared top margin is the largest top margin among the Y axes that carry a series. It is
	 * 0 when every axis is free.
	 */
	private void updateTopMargin() {
		int y0Top = 0;
		if (!isAxisFree(TAxis.AC_Y0)) {
			y0Top = y0Axis.getTopMargin();
		}
		int y1Top = 0;
		if (!isAxisFree(TAxis.AC_Y1)) {
			y1Top = y1Axis.getTopMargin();
		}
		int y2Top = 0;
		if (!isAxisFree(TAxis.AC_Y2)) {
			y2Top = y2Axis.getTopMargin();
		}
		int y3Top = 0;
		if (!isAxisFree(TAxis.AC_Y3)) {
			y3Top = y3Axis.getTopMargin();
		}
		topMargin = Math.max(Math.max(y0Top, y1Top), Math.max(y2Top, y3Top));
	}

	private boolean doSBUpdate = false;

	@Override
	public void doSBVisUpdate() {
		if (doSBUpdate) {
			doSBUpdate = false;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < seriesVector.size(); i++) {
						Series serie = (Series) seriesVector.elementAt(i);
						if (serie.isSBVisible()) {
							enableSeries(serie);
						}
					}
					updateChart();
				}
			});
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * Moves the axis label and every series bound to 'from' onto 'to'. The target's previous label
	 * is overwritten.
	 */
	private void moveSeries(Integer from, Integer to) {
		String label = getAxis(from).getAxisLabel();
		getAxis(from).setAxisLabel(null);
		getAxis(to).setAxisLabel(label);
		Series s = null;
		for (int i = 0; i < seriesVector.size(); i++) {
			s = (Series) seriesVector.elementAt(i);
			if (s.getvAxis().intValue() == from.intValue())
				s.setvAxis(to);
		}
	}

	@Override
	public void checkSeriesArrangement() {
		boolean rtl = true;
		boolean settingsChanged = false;
		if (rtl) {
			if (!isAxisFree(TAxis.AC_Y2) && isAxisFree(TAxis.AC_Y1)) {
				moveSeries(TAxis.AC_Y2, TAxis.AC_Y1);
				grid1 = grid2;
				chartMenuInterface.getGrid1MenuItem().setSelected(chartMenuInterface.getGrid2MenuItem().isSelected());
				grid2 = false;
				chartMenuInterface.getGrid2MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y2, TAxis.AC_Y1);
				curSettings.resetSettings(TAxis.AC_Y2, false);

				TAxis y2 = getAxis(TAxis.AC_Y2);
				TAxis y1 = getAxis(TAxis.AC_Y1);
				AxisRange tmpRange = y1.getToDrawRange();
				y1.setToDrawRange(y2.getToDrawRange());
				y2.setToDrawRange(tmpRange);
				settingsChanged = true;
			} else if (!isAxisFree(TAxis.AC_Y3) && isAxisFree(TAxis.AC_Y0)) {
				moveSeries(TAxis.AC_Y3, TAxis.AC_Y0);
				grid0 = grid3;
				chartMenuInterface.getGrid0MenuItem().setSelected(chartMenuInterface.getGrid3MenuItem().isSelected());

				grid3 = false;
				chartMenuInterface.getGrid3MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y3, TAxis.AC_Y0);
				curSettings.resetSettings(TAxis.AC_Y3, false);

				TAxis y3 = getAxis(TAxis.AC_Y3);
				TAxis y0 = getAxis(TAxis.AC_Y0);
				AxisRange tmpRange = y0.getToDrawRange();
				y0.setToDrawRange(y3.getToDrawRange());
				y3.setToDrawRange(tmpRange);
				settingsChanged = true;
			}
		} else {
			if (!isAxisFree(TAxis.AC_Y1) && isAxisFree(TAxis.AC_Y2)) {
				moveSeries(TAxis.AC_Y1, TAxis.AC_Y2);
				grid2 = grid1;
				chartMenuInterface.getGrid2MenuItem().setSelected(chartMenuInterface.getGrid1MenuItem().isSelected());
				grid1 = false;
				chartMenuInterface.getGrid1MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y1, TAxis.AC_Y2);
				curSettings.resetSettings(TAxis.AC_Y1, false);

				TAxis y1 = getAxis(TAxis.AC_Y1);
				TAxis y2 = getAxis(TAxis.AC_Y2);
				AxisRange tmpRange = y2.getToDrawRange();
				y2.setToDrawRange(y1.getToDrawRange());
				y1.setToDrawRange(tmpRange);
				settingsChanged = true;
			} else if (!isAxisFree(TAxis.AC_Y0) && isAxisFree(TAxis.AC_Y3)) {
				moveSeries(TAxis.AC_Y0, TAxis.AC_Y3);
				grid3 = grid0;
				chartMenuInterface.getGrid3MenuItem().setSelected(chartMenuInterface.getGrid0MenuItem().isSelected());
				grid0 = false;
				chartMenuInterface.getGrid0MenuItem().setSelected(false);

				curSettings.moveSettings(TAxis.AC_Y0, TAxis.AC_Y3);
				curSettings.resetSettings(TAxis.AC_Y0, false);

				TAxis y0 = getAxis(TAxis.AC_Y0);
				TAxis y3 = getAxis(TAxis.AC_Y3);
				AxisRange tmpRange = y3.getToDrawRange();
				y3.setToDrawRange(y0.getToDrawRange());
				y0.setToDrawRange(tmpRange);
				settingsChanged = true;
			}
		}
		// Every free Y axis has its user settings reset. This sets settingsChanged whenever any
		// axis is free, even if nothing was moved.
		for (int i = 0; i < TAxis.AC_YA.length; i++) {
			if (isAxisFree(TAxis.AC_YA[i])) {
				curSettings.resetSettings(TAxis.AC_YA[i], false);
				settingsChanged = true;
			}
		}
		if (settingsChanged) {
			notifyChartUserSettingsChanged(false);
		}
	}

	/**
	 * An axis counts as free when no series is bound to it. With no series at all, every axis is
	 * free.
	 */
	public boolean isAxisFree(Integer axisType) {
		boolean ret = true;
		Series s = null;
		for (int i = 0; i < seriesVector.size(); i++) {
			s = (Series) seriesVector.elementAt(i);
			if (s.getvAxis().intValue() == axisType.intValue()) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Series with the given unit key are ignored. The axis counts as free if only same-unit series
	 * use it.
	 */
	boolean isAxisFree(Integer axisType, String ukey) {
		boolean ret = true;
		Series s = null;
		for (int i = 0; i < seriesVector.size(); i++) {
			s = (Series) seriesVector.elementAt(i);
			if (s.getvAxis().intValue() == axisType.intValue() && !s.getUnitKey().equals(ukey)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Hit test for the "incomplete series" markers. The Y axes are checked first, in order Y0 to
	 * Y3, then the left and right X markers. Returns null when no marker is hit.
	 */
	private TAxis getAutomateSerie(int x, int y) {
		TAxis ret = null;
		Rectangle ir = y0Axis.getSerieIncompleteRect();
		if (ir != null && ir.contains(x, y)) {
			ret = y0Axis;
		} else {
			ir = y1Axis.getSerieIncompleteRect();
			if (ir != null && ir.contains(x, y)) {
				ret = y1Axis;
			} else {
				ir = y2Axis.getSerieIncompleteRect();
				if (ir != null && ir.contains(x, y)) {
					ret = y2Axis;
				} else {
					ir = y3Axis.getSerieIncompleteRect();
					if (ir != null && ir.contains(x, y)) {
						ret = y3Axis;
					} else {
						ir = xAxis.getSerieLeftIncompleteRect();
						if (ir != null && ir.contains(x, y)) {
							ret = xAxis;
						} else {
							ir = xAxis.getSerieRightIncompleteRect();
							if (ir != null && ir.contains(x, y)) {
								ret = xAxis;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Applies copied axis settings only when the X axis has data type 3 and the settings came from
	 * the dialog with this chart's unique ID. The current settings are kept in settingsBackup so
	 * that resetAxises() can restore them.
	 */
	private void pasteAxisSettings() {

		if (axisSettings != null && xAxis.getAxisDataType() == 3) {
			ChartInterface chartMainInterface = getChartInterface();
			if (chartMainInterface != null) {
				if (axisSettings.dialogID.equals(chartMainInterface.getUniqueID())) {
					Vector series = getSeries();
					for (int i = 0; i < series.size(); i++) {
						((Series) series.elementAt(i)).setClip(1, axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin,
								axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax, xAxis.
								getAxisDataType());
					}
					xAxis.setToDrawRange(new AxisRange(axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin,
							axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax, -1));
					xAxis.setVisibleStep(axisSettings.rangeSettings.getAxisSettings(TAxis.AC_X).axisUserStep);

					setCliped(true);
					// A second paste overwrites the backup with the already-pasted settings, so
					// the pre-paste state is then lost.
					settingsBackup = curSettings;
					curSettings = axisSettings.rangeSettings;
					notifyChartUserSettingsChanged(true);
				}
			}
		}
	}

	void resetXAxis() {
		xAxis.resetAxisRange();
		updateChart();
	}

	void resetYAxis(TAxis axis) {
		axis.setRangeAuto(true);
	}

	@Override
	public boolean resetAxises() {
		boolean ret = false;
		if (settingsBackup != null) {
			curSettings = settingsBackup;
			settingsBackup = null;
			boolean isAxisCliped = false;
			Vector series = getSeries();
			for (int i = 0; i < series.size(); i++) {
				if (((Series) series.elementAt(i)).isCliped())
					isAxisCliped = true;
				((Series) series.elementAt(i)).clearClip();
			}
			setCliped(false);
			// Auto range is reapplied only if some series was actually clipped.
			if (isAxisCliped)
				setRangeAuto(false);
			curSettings.resetSettings(TAxis.AC_Y0, false);
			curSettings.resetSettings(TAxis.AC_Y1, false);
			curSettings.resetSettings(TAxis.AC_Y2, false);
			curSettings.resetSettings(TAxis.AC_Y3, false);
			notifyChartUserSettingsChanged(true);
			ret = true;
		}
		return ret;
	}

	/**
	 * Snaps to the nearest X coordinate across all series. For example, at position 5 with points
	 * 3 and 8, the gap 2 is smaller than the gap 3, so 3 is returned. A tie goes to the later
	 * point. The result is NaN when there are no points. Nothing is stored.
	 */
	private double setInfoLinePos(double infoLinePos) {
		double ret = Double.NaN;
		double prevValue = Double.NaN;
		double nextValue = Double.NaN;
		Series s = null;
		for (int i = 0; i < getSeries().size(); i++) {
			s = (Series) this.getSeries().elementAt(i);
			double[] xCoord = ((double[][]) s.getAllCoordinateValues().getFirst())[0];
			for (int j = 0; j < xCoord.length; j++) {
				if (xCoord[j] <= infoLinePos) {
					if (Double.isNaN(prevValue) || xCoord[j] > prevValue) {
						prevValue = xCoord[j];
					}
				} else if (xCoord[j] > infoLinePos) {
					if (Double.isNaN(nextValue) || xCoord[j] < nextValue) {
						nextValue = xCoord[j];
					}
				}
			}
		}
		if (Double.isNaN(prevValue) && !Double.isNaN(nextValue)) {
			ret = nextValue;
		} else if (!Double.isNaN(prevValue) && Double.isNaN(nextValue)) {
			ret = prevValue;
		} else if (!Double.isNaN(prevValue) && !Double.isNaN(nextValue)) {
			double deltaPrev = infoLinePos - prevValue;
			double deltaNext = nextValue - infoLinePos;
			if (deltaPrev < deltaNext) {
				ret = prevValue;
			} else {
				ret = nextValue;
			}
		}
		return ret;
	}

}
