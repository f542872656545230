package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.AxisSettings;
import com.evverel.sts.chart.control.compatibility.ChartAxisCustomizerInterface;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageSaverInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartInterface;
import com.evverel.sts.chart.control.compatibility.ChartMenuInterface;
import com.evverel.sts.chart.control.compatibility.ChartPrinterInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;
import javax.swing.JComponent;

public class ChartComponent extends JComponent implements ChartComponentInterface, ChartInternalPrintable, MouseListener, MouseMotionListener, MouseWheelListener, ActionListener, ChartImageStorable, CSimpleDomainPropertyChangeListener {

    private static AxisSettings axisSettings = null;
    private TAxis xAxis;

    public int LEFT_MARGIN = 0;

    public int RIGHT_MARGIN = 0;

    private int controlWidth;

    private int controlHeight;

    private boolean grid0;

    private boolean grid1;

    private boolean grid2;

    private boolean grid3;

    private ChartMenuInterface chartMenuInterface = ChartMenuInterface.createInstance();

    private ChartImageSaverInterface chartImageSaverInterface = ChartImageSaverInterface.createInstance();

    private ChartPrinterInterface chartPrinterInterface = ChartPrinterInterface.createInstance();

    private boolean isAliasing = ChartBaseConfigurationInterface.getInstance().isDefaultAliasing();

    ChartUserRangeSettings curSettings = new ChartUserRangeSettings();

    private ChartUserRangeSettings settingsBackup = null;

    private ControlPanelButton toBegin = new ControlPanelButton(0);

    private ControlPanelButton toEnd = new ControlPanelButton(1);

    private ControlPanelButton backward = new ControlPanelButton(2);

    private ControlPanelButton forward = new ControlPanelButton(3);

    private ControlPanelButton reset = new ControlPanelButton(4);

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void actionPerformed(ActionEvent e) {
        // All menu and button actions run under the chart update lock, so they cannot interleave
        // with a chart update that is in progress.
        synchronized (getUpdateChartSync()) {
            Object src = e.getSource();
            ChartInterface chartMainInterface = getChartInterface();

            // The copy and paste items are checked for null before the identity test, because a
            // missing item would otherwise match a null event source.
            if ((chartMenuInterface.getCopyAxisSettings() != null) && (src == chartMenuInterface.getCopyAxisSettings())) {
                if (chartMainInterface != null) {
                    ChartUserRangeSettings rangeSettings = null;
                    try {
                        // The copy works on a clone, so the x-axis overrides below never change
                        // curSettings. If cloning fails, nothing is copied and the previous
                        // axisSettings stay in place.
                        rangeSettings = (ChartUserRangeSettings) curSettings.clone();
                    } catch (Throwable e1) {
                    }

                    if (rangeSettings != null) {
                        // axisSettings is static, so a copy made in one chart can be pasted into
                        // any other chart instance. dialogID records which chart made the copy.
                        axisSettings = new AxisSettings();
                        axisSettings.dialogID = chartMainInterface.getUniqueID();
                        AxisRange xRange = xAxis.getVisibleRange();
                        // The copied x axis freezes the range and step that are currently visible.
                        // Auto mode is turned off and the step is forced on, so a paste reproduces
                        // exactly this view.
                        rangeSettings.getAxisSettings(TAxis.AC_X).axisChartStep = xAxis.getVisibleStep();
                        rangeSettings.getAxisSettings(TAxis.AC_X).axisUserStep = xAxis.getVisibleStep();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisChartMin = xRange.getMinValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin = xRange.getMinValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisChartMax = xRange.getMaxValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax = xRange.getMaxValue();
                        rangeSettings.getAxisSettings(TAxis.AC_X).axisAuto = false;
                        rangeSettings.getAxisSettings(TAxis.AC_X).useAxisStep = true;
                        axisSettings.rangeSettings = rangeSettings;
                    }
                }
            } else if ((chartMenuInterface.getPasteAxisSettings() != null) && (src == chartMenuInterface.getPasteAxisSettings())) {
                pasteAxisSettings();
            } else if (src == chartMenuInterface.getGrid0MenuItem()) {
                grid0 = !grid0;
                chartMenuInterface.getGrid0MenuItem().setSelected(grid0);
                updateChart();
            } else if (src == chartMenuInterface.getGrid1MenuItem()) {
                grid1 = !grid1;
                chartMenuInterface.getGrid1MenuItem().setSelected(grid1);
                updateChart();
            } else if (src == chartMenuInterface.getGrid2MenuItem()) {
                grid2 = !grid2;
                chartMenuInterface.getGrid2MenuItem().setSelected(grid2);
                updateChart();
            } else if (src == chartMenuInterface.getGrid3MenuItem()) {
                grid3 = !grid3;
                chartMenuInterface.getGrid3MenuItem().setSelected(grid3);
                updateChart();
            } else if (src == chartMenuInterface.getSaveMenuItem()) {
                chartImageSaverInterface.startSave("", "", null, chartImageSaverInterface.getAutoWidth(), null, chartImageSaverInterface.getAutoFormat(), this);

            } else if (src == chartMenuInterface.getAliasingMenuItem()) {
                isAliasing = !isAliasing;
                chartMenuInterface.getAliasingMenuItem().setSelected(isAliasing);
                updateChart();

            } else if (src == chartMenuInterface.getPrintMenuItem()) {
                print();
            } else if (src == chartMenuInterface.getRangeMenuItem()) {
                // This path uses chartMainInterface without a null check, unlike the copy branch.
                ChartAxisCustomizerInterface.createInstance(curSettings, chartMainInterface.getFixedLocale(), this);
            } else if (src == reset) {
                AxisRange range = xAxis.getRange();
                if (range.valid()) {
                    // Reset draws the full range again, but only when that range is valid. The
                    // user settings are then reapplied and the axes reset, even if the range was
                    // invalid.
                    setCliped(false);
                    xAxis.setToDrawRange(range);
                    updateChart();
                }

                if (isSeriesAutoMode()) {
                    clearSeriesInfo();
                }
                // The limits are reapplied and the chart is redrawn, because this path comes only
                // from user interaction.
                notifyChartUserSettingsChanged(true);//this is only user interaction
                resetAxises();
            } else if (src == backward) {
                moveRange(2);
            } else if (src == forward) {
                moveRange(3);
            } else if (src == toBegin) {
                moveRange(0);
            } else if (src == toEnd) {
                moveRange(1);
            } else if (src == chartMenuInterface.getSettingsMenuItem()) {
                showColorConfigurationPanel();
            }
        }
    }

    void moveRange(int type) {
        // Moving is ignored while a settings backup is held. Only clipped charts or x data types 0
        // and 1 can scroll, and only when some visible series has data.
        if (settingsBackup == null) {
            if (isCliped() || (xAxis.getAxisDataType() == 0) || (xAxis.getAxisDataType() == 1)) {
                if (isSomethingToPaint()) {
                    // Types 2 and 3 scroll backward and forward by a fraction of the width. Types
                    // 0 and 1 jump to the start or end of the border range and keep the visible
                    // width.
                    if ((type == 2) || (type == 3)) {
                        AxisRange range = xAxis.getRange();
                        AxisRange toDrawRange = xAxis.getToDrawRange();
                        AxisRange visibleRange = xAxis.getVisibleRange();

                        if (range.valid() && toDrawRange.valid() && visibleRange.valid()) {
                            // One move scrolls by a sixth of the plot width between the margins.
                            // With a width of 600 and margins of 0, that is 100 pixels, converted
                            // to axis units below.
                            int diffX = (controlWidth - LEFT_MARGIN - RIGHT_MARGIN) / 6;

                            double xDiffValue = xAxis.xDiffToValue(Math.abs(diffX));

                            if (Double.isNaN(xDiffValue) == false) {
                                double step = Double.NaN;
                                if (xAxis.getAxisDataType() == 1) {
                                    step = xAxis.getBarDistance();
                                } else if (xAxis.getAxisDataType() == 0) {
                                    step = xAxis.getBarDistance();
                                } else if (xAxis.getAxisDataType() == 3) {
                                    step = xAxis.getVisibleStep();
                                } else if (xAxis.getAxisDataType() == 2) {
                                    // For data type 2 the visible step is multiplied by 60 so it
                                    // is in the same units as xDiffValue and the visible range.
                                    step = xAxis.getVisibleStep() * 60;
                                }
                                if (Double.isNaN(step) == false) {
                                    AxisRange rangeBorder = xAxis.getBorderRange();
                                    // The shift is rounded to a whole number of steps so the
                                    // visible range stays aligned to bars or axis steps. With
                                    // xDiffValue = 17 and step = 5, the shift is round(3.4) * 5 =
                                    // 15.
                                    double difference = (Math.round((xDiffValue / step)) * step);
                                    if (type == 2) {
                                        difference *= -1;
                                    }
                                    double newMinValue = visibleRange.getMinValue() + difference;
                                    double newMaxValue = visibleRange.getMaxValue() + difference;

                                    // When the shifted window crosses the border, it is pushed
                                    // back inside and keeps its width. Only one side is corrected,
                                    // so a window wider than the border still fails the check
                                    // below and the range is left unchanged.
                                    if (newMinValue < rangeBorder.getMinValue()) {
                                        newMaxValue += rangeBorder.getMinValue() - newMinValue;
                                        newMinValue = rangeBorder.getMinValue();
                                    } else if (newMaxValue > rangeBorder.getMaxValue()) {
                                        newMinValue -= newMaxValue - rangeBorder.getMaxValue();
                                        newMaxValue = rangeBorder.getMaxValue();
                                    }

                                    if ((newMinValue >= rangeBorder.getMinValue()) && (newMaxValue <= rangeBorder.getMaxValue())) {
                                        // The new to-draw range is passed with -1 as its third
                                        // argument, as the other range updates in this file do.
                                        xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, -1));
                                        updateChart();
                                    }
                                }
                            }
                        }
                    } else if ((type == 0) || (type == 1)) {
                        AxisRange range = xAxis.getRange();
                        AxisRange toDrawRange = xAxis.getToDrawRange();
                        AxisRange visibleRange = xAxis.getVisibleRange();

                        if (range.valid() && toDrawRange.valid() && visibleRange.valid()) {
                            AxisRange rangeBorder = xAxis.getBorderRange();
                            double difference = visibleRange.getMaxValue() - visibleRange.getMinValue();
                            double newMinValue = Double.NaN;
                            double newMaxValue = Double.NaN;

                            if (type == 0) {
                                newMinValue = rangeBorder.getMinValue();
                                newMaxValue = newMinValue + difference;
                            } else if (type == 1) {
                                newMaxValue = rangeBorder.getMaxValue();
                                newMinValue = newMaxValue - difference;
                            }

                            // The jump is applied only when the shifted window fits the border. A
                            // window wider than the border would cross the opposite edge and is
                            // skipped.
                            if ((newMinValue >= rangeBorder.getMinValue()) && (newMaxValue <= rangeBorder.getMaxValue())) {
                                xAxis.setToDrawRange(new AxisRange(newMinValue, newMaxValue, -1));
                                updateChart();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each axis in auto mode gets NaN limits, but only while the x axis is not clipped, so a
     * zoomed view is kept. Axes in manual mode always get the user's min and max.
     */
    public void notifyChartUserSettingsChanged(boolean updateChart) {
        if (curSettings.getAxisSettings(TAxis.AC_X).axisAuto) {
            if (xAxis.isCliped() == false) {
                setAxisLimits(TAxis.AC_X, Double.NaN, Double.NaN);
            }
        } else {
            setAxisLimits(TAxis.AC_X, curSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMin, curSettings.getAxisSettings(TAxis.AC_X).dbAxisUserMax);
        }

        // The y axes follow the same rule as the x axis, one AC_YA entry at a time.
        for (int ya = 0; ya < TAxis.AC_YA.length; ya++) {
            if (curSettings.getAxisSettings(TAxis.AC_YA[ya]).axisAuto) {
                if (xAxis.isCliped() == false) {
                    setAxisLimits(TAxis.AC_YA[ya], Double.NaN, Double.NaN);
                }
            } else {
                setAxisLimits(TAxis.AC_YA[ya], curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisUserMin, curSettings.getAxisSettings(TAxis.AC_YA[ya]).dbAxisUserMax);
            }
        }

        if (updateChart) {
            updateChart();
        }
    }

    public BufferedImage getStorableImage(Rectangle preClip, int width, Insets postClip) {
        // The current component width and height are passed along with the requested output width,
        // so the saver can scale from the on-screen size.
        return chartImageSaverInterface.getStorableImage(this, preClip, getWidth(), getHeight(), width, postClip);
    }

    public void print() {
        chartPrinterInterface.print(this);
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Only a single page (index 0) is ever produced; every later index ends the print job.
        if (pageIndex >= 1) {
            return (Printable.NO_SUCH_PAGE);
        }

        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setFont(getFont());
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // Fit the control onto the imageable area with one uniform factor, the smaller of the two
        // ratios, so the chart keeps its aspect ratio. For a 800x400 control on a 400x300 area, k1
        // = 0.5 and k2 = 0.75, so k = 0.5. A zero controlWidth or controlHeight gives an infinite
        // ratio, not an exception, because the division is in double.
        double k1 = pageFormat.getImageableWidth() / controlWidth;
        double k2 = pageFormat.getImageableHeight() / controlHeight;

        double k = k1 > k2 ? k2 : k1;
        g2d.scale(k, k);
        paintOnGraphics(g2d, controlWidth, controlHeight);
        return (Printable.PAGE_EXISTS);
    }

    boolean isSomethingToPaint() {
        return isSomethingToPaint(null);
    }

    /**
     * A null type matches every visible series. Otherwise only series on that vertical axis count.
     * A clipped series counts without checking its data. An unclipped series counts only if row 1
     * of its first coordinate array is not empty.
     */
    boolean isSomethingToPaint(Integer type) {
        boolean ret = false;
        Vector series = getSeries();
        if (series != null) {
            for (int i = 0; i < series.size(); i++) {
                Series serie = (Series) series.elementAt(i);
                if (serie.isVisible()) {
                    if ((type == null) || (type.intValue() == serie.getvAxis().intValue())) {
                        if (serie.isCliped()) {
                            ret = true;
                            break;
                        } else {
                            if (((double[][]) serie.getCoordinateValues().getFirst())[1].length > 0) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /*************************************************************
     sets the rendering hints, with anti aliasing on or off
     g2d - graphics
     ********************************************************/
    private void _switchOnAliasing(Graphics2D g2d, boolean aliasing) {
        if (g2d != null) {
            if (aliasing) {
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            } else {
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            }
        }
    }
}
