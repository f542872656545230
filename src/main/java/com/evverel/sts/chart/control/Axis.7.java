package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Axis computations definitions
 */
class Axis {

	/**
	 * Image that also stores the text baseline, so the rendered "more data" image can be moved up
	 * by it and line up with the label row.
	 */
	private class BufferedImageExt extends BufferedImage {

		private int baseline = 0;

		private BufferedImageExt(int width, int height, int imageType) {
			super(width, height, imageType);
		}

		private void setBaseline(int baseline) {
			this.baseline = baseline;
		}

		private int getBaseline() {
			return baseline;
		}

	}

	private static final Color GRID_COLOR = new Color(144, 144, 144, 128);

	ChartComponent parentChart;
	private Integer axisType;
	private ArrayList labels;
	private AxisRange range = null;
	private AxisRange visibleRange = null;
	private double visibleStep = Double.NaN;
	private AxisRange toDrawRange = null;
	private int e0 = 0;
	private double v0 = 0;
	private double k0 = 0;
	private int TOP_MARGIN = 0;
	private Rectangle serieLeftIncompleteRect = null;
	private Rectangle serieRightIncompleteRect = null;

	private double[] markerValues = null;
	private int[] markerPositions = null;

	/**
	 * Returns the pixel span [left, right] of a label centred on its position. The width is halved
	 * with integer division, so odd widths lose a pixel on each side.
	 */
	private int[] getChartLabelEnds(
		ChartLabel chartLabel, boolean deliverDate,
		double valueOrigin, double scale, double step,
		Graphics2D g2d,
		int dimension, boolean bMirrored) {
		int[] ret = new int[2];

		double label = chartLabel.value;
		int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(label, valueOrigin, scale, dimension, bMirrored), 0L);
		int xPos = parentChart.LEFT_MARGIN + coord;

		int maxLabelWidth = 0;

		TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
		if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
			maxLabelWidth = axisLabelRenderer.getMaximumLabelSize(parentChart.getAxis(TAxis.AC_X)).getWidth();
		} else {

			String[] labelsStr = toTimeLabels(label, step, deliverDate);

			maxLabelWidth = Math.round(Math.max(CFontUtil.getWidth(labelsStr[0], g2d), CFontUtil.getWidth(labelsStr[1], g2d)));
		}

		ret[0] = xPos - maxLabelWidth / 2;
		ret[1] = xPos + maxLabelWidth / 2;

		return ret;

	}

	/**
	 * Draws the X axis time labels, tick marks, grid lines, "more data" markers and unit text, and
	 * sets the value-to-pixel mapping (e0, v0, k0) and visibleRange. It does nothing unless this
	 * axis is the X axis. The loop walks the labels in order, so index 0 and the last index decide
	 * the left and right markers.
	 */
	private void drawAxisAutoTimeLabelsExact(Graphics2D g2d, int componentWidth, int componentHeight, boolean grid) {
		if (axisType.intValue() == TAxis.AC_X.intValue()) {

			boolean bMirrored = ((TAxis) this).getChart().isExceptionalCaseMirroredXAxis();

			int areaOffset = parentChart.areaOffsetHorizontal;

			int dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - (2 * areaOffset);
			int occupancyDimension = (int) (dimension * (((TAxis) this).getOccupancyRate()));

			int xValueExtent = parentChart.getSeriesXExtent();

			int xValueOffset = 0;
			if (xValueExtent > 0) {
				// Half the series X extent plus one pixel is kept free at both ends, so series
				// drawn at the first and last values stay inside the area.
				xValueOffset = ((xValueExtent / 2) + 1);
			}

			SteppingInfo tsInfo = null;
			if (parentChart.isCliped()) {
				tsInfo = getPossibleTimeStepping(toDrawRange.getMinValue(), toDrawRange.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
			} else {
				tsInfo = getPossibleTimeStepping(range.getMinValue(), range.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
			}

			// correct xExtent if needed

			if (xValueOffset > 0 && tsInfo.maximum > tsInfo.minimum) {

				// Pixels per value unit over the inner width, used only to turn the minimum
				// distance into pixels.
				double k0Tmp = (occupancyDimension - (2 * xValueOffset)) / (tsInfo.maximum - tsInfo.minimum);

				double minimumDistance = Double.NaN;
				Double minimumDistanceD = ((TAxis) this).getMinimumDistance();
				if (minimumDistanceD != null) {
					minimumDistance = minimumDistanceD.doubleValue();
				}

				if (!Double.isNaN(minimumDistance) && !Double.isInfinite(minimumDistance)) {
					// One pixel less than the minimum distance in pixels. If this is zero, the
					// division below gives an infinite label count.
					int distance = (int) (Math.floor(minimumDistance * k0Tmp)) - 1;

					// Example with inner width 600 and distance 99: labels = 600 / 99 + 1 ≈ 7.06,
					// newDistance = floor(600 / 7.06 * 0.8) = 67, and the new offset is 67 / 2 + 1
					// = 34.
					double labels = (double) (occupancyDimension - (2 * xValueOffset)) / (double) distance + 1;
					int newDistance = (int) (Math.floor(((occupancyDimension - (2 * xValueOffset)) / labels) * 0.8));

					xValueOffset = newDistance / 2 + 1;

					// The new extent changes the inner width, so the stepping is computed again
					// with the new offset.
					parentChart.setSeriesXExtent(newDistance);

					if (parentChart.isCliped()) {
						tsInfo = getPossibleTimeStepping(toDrawRange.getMinValue(), toDrawRange.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
					} else {
						tsInfo = getPossibleTimeStepping(range.getMinValue(), range.getMaxValue(), occupancyDimension - (2 * xValueOffset), g2d);
					}
				}

			}

			// When not clipped, the range is set again and toDrawRange is made equal to it.
			if (!parentChart.isCliped()) {
				double minimumValue = range.getMinValue();
				double maximumValue = range.getMaxValue();
				setRangeInternal(new AxisRange(minimumValue, maximumValue, -1));
				setToDrawRange(new AxisRange(minimumValue, maximumValue, -1));
			}

			double exactMinimum = range.getMinValue();
			double exactMaximum = range.getMaxValue();
			// In standalone mode the stepping bounds count as the exact bounds, so the clamping
			// below only acts outside standalone mode.
			if (ChartBaseConfigurationInterface.getInstance().isStandalone()) {
				exactMinimum = tsInfo.minimum;
				exactMaximum = tsInfo.maximum;
			}

			boolean doExact = false;

			double minimumValue;
			double maximumValue;

			Vector labels = new Vector();

			// A zero-width range would make k0 divide by zero. Hidden labels at 60 steps on each
			// side give a span of 120 units, and only the middle value is drawn.
			if (tsInfo.minimum == tsInfo.maximum) {
				tsInfo.step = 1;

				ChartLabel clMin = new ChartLabel();
				clMin.value = tsInfo.minimum - 60 * tsInfo.step;
				clMin.drawLabel = false;
				minimumValue = clMin.value;
				labels.add(clMin);

				ChartLabel chartLabel = new ChartLabel();
				chartLabel.value = tsInfo.minimum;
				chartLabel.drawLabel = true;
				labels.add(chartLabel);

				ChartLabel clMax = new ChartLabel();
				clMax.value = tsInfo.maximum + 60 * tsInfo.step;
				clMax.drawLabel = false;
				maximumValue = clMax.value;
				labels.add(clMax);
			} else if (!Double.isInfinite(tsInfo.step) && !(tsInfo.step <= 0)) {
				// divide the time range into label equidistant quantities
				ChartLabel clMin = new ChartLabel();
				clMin.value = tsInfo.minimum;
				clMin.drawLabel = true;
				minimumValue = clMin.value;
				labels.add(clMin);

				ChartLabel chartLabel = null;

				double nextTime = getNextTime(tsInfo.minimum, tsInfo.step, false);
				while (nextTime < tsInfo.maximum) {

					chartLabel = new ChartLabel();
					chartLabel.value = nextTime;
					chartLabel.drawLabel = true;
					labels.add(chartLabel);

					nextTime = getNextTime(nextTime, tsInfo.step, false);
				}

				ChartLabel clMax = new ChartLabel();
				clMax.value = tsInfo.maximum;
				clMax.drawLabel = true;
				maximumValue = clMax.value;
				labels.add(clMax);

				doExact = true;

			} else {
				ChartLabel clMin = new ChartLabel();
				clMin.value = tsInfo.minimum;
				clMin.drawLabel = true;
				minimumValue = clMin.value;
				labels.add(clMin);

				ChartLabel clMax = new ChartLabel();
				clMax.value = tsInfo.maximum;
				clMax.drawLabel = true;
				maximumValue = clMax.value;
				labels.add(clMax);
			}

			// End labels lying beyond the exact bounds are pulled in to those bounds. A label next
			// to a moved end is dropped when their spans come closer than 3 pixels.
			if (doExact && labels.size() >= 2) {

				boolean didExactMinimum = false;
				ChartLabel minimumLabel = (ChartLabel) labels.elementAt(0);
				if (minimumValue < exactMinimum) {
					minimumLabel.value = exactMinimum;
					minimumValue = exactMinimum;
					didExactMinimum = true;
				}

				boolean didExactMaximum = false;
				ChartLabel maximumLabel = (ChartLabel) labels.elementAt(labels.size() - 1);
				if (maximumValue > exactMaximum) {
					maximumLabel.value = exactMaximum;
					maximumValue = exactMaximum;
					didExactMaximum = true;
				}

				// The mapping is set here so that getChartLabelEnds measures with the clamped
				// bounds. It is set again below for all paths.
				this.e0 = xValueOffset;
				this.v0 = minimumValue;
				// The first and last labels are still at least two entries apart here, so
				// maximumValue differs from minimumValue.
				this.k0 = (double) (dimension - 2 * xValueOffset) / (maximumValue - minimumValue);

				if (labels.size() > 2 && didExactMinimum) {
					ChartLabel postMinimumLabel = (ChartLabel) labels.elementAt(1);

					if (postMinimumLabel.drawLabel) {

						int[] minimumEnds = getChartLabelEnds(minimumLabel, true, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);
						int[] postMinimumEnds = getChartLabelEnds(postMinimumLabel, false, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);

						if (minimumEnds[1] + 3 > postMinimumEnds[0]) {
							labels.remove(1);
						}
					}
				}

				if (labels.size() > 2 && didExactMaximum) {
					ChartLabel preMaximumLabel = (ChartLabel) labels.elementAt(labels.size() - 2);

					if (preMaximumLabel.drawLabel) {

						int[] maximumEnds = getChartLabelEnds(maximumLabel, true, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);
						int[] preMaximumEnds = getChartLabelEnds(preMaximumLabel, false, this.v0, this.k0, tsInfo.step, g2d, dimension, bMirrored);

						if (maximumEnds[0] - 3 < preMaximumEnds[1]) {
							labels.remove(labels.size() - 2);
						}
					}
				}

			}

			visibleRange.setMinValue(minimumValue);
			visibleRange.setMaxValue(maximumValue);
			visibleStep = tsInfo.step;
			e0 = xValueOffset;
			v0 = minimumValue;
			// Example: dimension 800, offset 34, range 0 to 3600 gives k0 = 732 / 3600 ≈ 0.203
			// pixels per unit, and v0 maps to pixel e0.
			k0 = (double) (dimension - 2 * xValueOffset) / (maximumValue - minimumValue);

			int labelWidth = getLabelWidth(g2d);

			ChartLabel chartLabel = null;
			// The count of drawn labels is given to the renderer, so hidden padding labels are
			// excluded.
			int labelCount = 0;
			for (int i = 0; i < labels.size(); i++) {

				chartLabel = (ChartLabel) labels.elementAt(i);

				if (chartLabel.drawLabel) {
					labelCount++;
				}
			}

			Vector markerValues = new Vector();
			Vector markerPositions = new Vector();

			int labelPosition = 0;
			TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
			TAxisLabelSize axisLabelSize = axisLabelRenderer != null ? axisLabelRenderer.getMaximumLabelSize((TAxis) this) : null;

			for (int i = 0; i < labels.size(); i++) {

				chartLabel = (ChartLabel) labels.elementAt(i);

				if (chartLabel.drawLabel) {

					double label = chartLabel.value;
					int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(label, v0, k0, dimension, bMirrored), 0L);
					int xPos = parentChart.LEFT_MARGIN + areaOffset + e0 + coord;

					// Only the first and last labels ask for the date part.
					boolean deliverDate = (i == 0 || i == labels.size() - 1);

					if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
						markerValues.add(new Double(label));
						markerPositions.add(new Integer(xPos));

						int rX = xPos;
						int rY = componentHeight - parentChart.BOTTOM_MARGIN;
						// labelPosition counts only drawn labels, matching labelCount.
						TRenderableComponent renderer = axisLabelRenderer.getLabel(parentChart.getAxis(TAxis.AC_X), chartLabel.value, Double.NaN, labelCount, labelPosition++);

						renderer.setParentContainer(parentChart);
						axisLabelRenderer.renderTickMark((TAxis) this, g2d, rX, rY, true);

						renderAxisLabel(axisLabelRenderer, (TAxis) this, g2d, rX, rY, renderer, axisLabelSize);
					} else {

						String[] labelsStr = toTimeLabels(label, tsInfo.step, deliverDate);

						String firstRowStr = null;
						String secondRowStr = null;

						boolean firstRowIsDate = false;
						// An empty time row means the label carries only the date. The date then
						// moves to the first row and is drawn in red.
						if (labelsStr[0].length() == 0) {
							firstRowStr = labelsStr[1];
							firstRowIsDate = true;
						} else {
							firstRowStr = labelsStr[0];
							if (labelsStr[1].length() > 0) {
								secondRowStr = labelsStr[1];

							}
						}

						if (firstRowIsDate) {
							Color tmp = g2d.getColor();
							g2d.setColor(Color.RED);

							g2d.drawString(
								firstRowStr,
								xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
								componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2);

							g2d.setColor(tmp);
						} else {
							g2d.drawString(
								firstRowStr,
								xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
								componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2);
						}

						if (secondRowStr != null) {
							Color tmp = g2d.getColor();
							g2d.setColor(Color.RED);

							g2d.drawString(
								secondRowStr,
								xPos - (CFontUtil.getWidth(secondRowStr, g2d) >> 1),
								componentHeight - parentChart.BOTTOM_MARGIN + (2 * CFontUtil.getHeight(null, g2d)) + 2);

							g2d.setColor(tmp);
						}

						g2d.drawLine(xPos, componentHeight - parentChart.BOTTOM_MARGIN + 2, xPos, componentHeight - parentChart.BOTTOM_MARGIN - 2);
					}

					// paint gridline
					if (grid && xPos != parentChart.getAxisLinePos(TAxis.AC_Y0) && xPos != parentChart.getAxisLinePos(TAxis.AC_Y1)
						&& xPos != parentChart.getAxisLinePos(TAxis.AC_Y2) && xPos != parentChart.getAxisLinePos(TAxis.AC_Y3)) {
						g2d.setColor(GRID_COLOR);
						g2d.drawLine(xPos, componentHeight - parentChart.BOTTOM_MARGIN - 3, xPos, TOP_MARGIN);
						g2d.setColor(Color.black);
					}
				}

				// leftmost label: "more data" marker
				if (i == 0) {
					boolean imageDrawed = false;
					// Integer.MIN_VALUE from getLabelWidth means no label width is known, and then
					// no marker or unit is drawn.
					if (visibleRange.getMinValue() > range.getMinValue() && labelWidth != Integer.MIN_VALUE) {
						// With line bars the chart shows the truncation itself, and no marker
						// image is drawn.
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							parentChart.setEnableBegin();
						} else {
							// The angle 180 here and 0 on the right side give the two directions
							// of the marker.
							BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, 180);
							if (siImage != null) {
								// The image ends left of the left margin, past half a label width
								// and the gap, so it does not overlap the first label.
								int xImagePos = parentChart.LEFT_MARGIN - (int) Math.ceil((double) labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
								int yImagePos = componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2 - siImage.getBaseline();
								g2d.drawImage(siImage, xImagePos, yImagePos, null);
								serieLeftIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
								imageDrawed = true;
								siImage.flush();
							}
						}
					}
					// The rectangle is reset so that a marker from an earlier paint does not stay
					// as a hit area.
					if (!imageDrawed) {
						serieLeftIncompleteRect = null;
					}
				}

				// rightmost label: "more data" marker and axis unit
				if (i == labels.size() - 1) {
					boolean imageDrawed = false;
					if (visibleRange.getMaxValue() < range.getMaxValue() && labelWidth != Integer.MIN_VALUE) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							parentChart.setEnableEnd();
						} else {
							BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, 0);
							if (siImage != null) {
								int xImagePos = componentWidth - parentChart.RIGHT_MARGIN + (int) Math.ceil((double) labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
								int yImagePos = componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2 - siImage.getBaseline();
								g2d.drawImage(siImage, xImagePos, yImagePos, null);
								serieRightIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
								imageDrawed = true;
								siImage.flush();
							}
						}
					}
					if (!imageDrawed) {
						serieRightIncompleteRect = null;
					}
					if (labelWidth != Integer.MIN_VALUE) {
						int endXPos = 0;
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							// The unit text starts after half a label width, and without line bars
							// also after the marker and its gaps.
							endXPos = componentWidth - parentChart.RIGHT_MARGIN + (int) Math.ceil((double) labelWidth / 2.0);
						} else {
							endXPos =
								componentWidth - parentChart.RIGHT_MARGIN + (int) Math.ceil((double) labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d)
									+ getGapMoreDataToUnitWidth(g2d);
						}

						// The unit is drawn as text only when the label renderer is not used.
						if (!ChartBaseConfigurationInterface.getInstance().isStandalone() || axisLabelRenderer == null) {

							int endYPos = componentHeight - parentChart.BOTTOM_MARGIN + (CFontUtil.getHeight(null, g2d)) + 2;
							g2d.drawString(parentChart.getAxisLabel(axisType, null, false), endXPos, endYPos);
						}
					}
				}
			}

			// Markers are collected only in the standalone renderer path. Otherwise both arrays
			// are empty after each paint, and never null.
			this.markerValues = new double[markerValues.size()];

			for (int i = 0; i < markerValues.size(); i++) {
				this.markerValues[i] = ((Double) markerValues.elementAt(i)).doubleValue();
			}

			this.markerPositions = new int[markerPositions.size()];

			for (int i = 0; i < markerPositions.size(); i++) {
				this.markerPositions[i] = ((Integer) markerPositions.elementAt(i)).intValue();
			}

			return;
		}

	}

}
