package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import com.evverel.sts.chart.control.utilities.CStringBuffer;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

class Axis {

	ChartComponent parentChart;
	private Integer axisType;
	private ArrayList bitmaps; // pairs of entries: even index is the key, odd index the value
	private ArrayList labels; // pairs of entries: even index is the key, odd index the value
	private AxisRange range = null;
	private AxisRange visibleRange = null;
	private double visibleStep = Double.NaN; // step of the visible range
	private int maxIconWidth = 0;
	private int maxIconHeight = 0;
	private int maxLabelWidth = 0;
	private double v0 = 0.0, k0 = 0.0;

	private class PreDrawAxisAutoValueLabelsResult {
		private boolean doDraw = false;
		private Vector labels = null;
		private boolean hasTrailing = false;
		private double inputMinValue = Double.NaN;
		private SteppingInfo vsInfo = null;

		private PreDrawAxisAutoValueLabelsResult(boolean doDraw, Vector labels, boolean hasTrailing, double inputMinValue, SteppingInfo vsInfo) {
			this.doDraw = doDraw;
			this.labels = labels;
			this.hasTrailing = hasTrailing;
			this.inputMinValue = inputMinValue;
			this.vsInfo = vsInfo;
		}
	}

	int getPreferredXAxisHeight(Graphics2D g2d) {
		int ret = 0;

		if (axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
			if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
				TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize((TAxis)this);
				// In standalone mode the height is made up of the rotated label height, the outer
				// tick marks, a 5 px gap and the header height.
				TRenderableComponent renderer = axisLabelRenderer.getHeader((TAxis)this, parentChart.getAxisLabel(axisType, null, false));
				
				// Start at top of the area-> so give space ( + 5 )
				ret = axisLabelSize.getRotatedHeight() + axisLabelRenderer.getOuterTickMarkExtent((TAxis)this) + 5 + renderer.getPreferredSize().height;
			} else {
				if (getAxisDataType() == 2) {
					// two text rows plus 2 pixels offset
					ret = 2 * CFontUtil.getHeight(null, g2d) + 2;
				} else if (getAxisDataType() == 0) {
					// take into consideration the maximum bitmap height
					ret = maxIconHeight + 10;
				} else if (getAxisDataType() == 1) {
					// one text row plus 2 pixels offset
					ret = CFontUtil.getHeight(null, g2d) + 2;
				} else {
					// one text row plus 2 pixels offset
					ret = CFontUtil.getHeight(null, g2d) + 2;
				}
			}
		}
		return ret;

	}

	int getXAxisLeftExt(Graphics2D g2d) {
		int ret = 0;
		if (axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			int labelWidth = getLabelWidth(g2d);
			if (labelWidth != Integer.MIN_VALUE) {
				// Half the widest label hangs past the left axis end, because labels are centred
				// on their ticks. Rounding is upwards so an odd width is not clipped.
				ret = (int) Math.ceil(labelWidth / 2.0); // half of the first
				// label extends beyond the left end of the axis
			}
		}
		return ret;
	}

	int getXAxisRightExt(Graphics2D g2d) {
		int ret = 0;

		if (axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			// set the space for the LabelDistance
			int labelWidth = getLabelWidth(g2d);

			if (labelWidth != Integer.MIN_VALUE) {
				if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
					// On the right there is half a label plus the unit text. Without line bars,
					// the gap and the "more data" marker widths are added as well.
					ret = (int) Math.ceil(labelWidth / 2.0) + CFontUtil.getWidth(parentChart.getAxisLabel(axisType, null, false), g2d);
				} else {
					ret = (int) Math.ceil(labelWidth / 2.0)
							+ getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d) + getGapMoreDataToUnitWidth(g2d)
							+ CFontUtil.getWidth(parentChart.getAxisLabel(axisType, null, false), g2d);

				}
			}
		}

		return ret;
	}

	/**
	 * @param g2d
	 *            the Graphics2D instance
	 * @return <code>int</code> the label width, or Integer.MIN_VALUE if none could be determined
	 */
	private int getLabelWidth(Graphics2D g2d) {
		// Integer.MIN_VALUE marks that no width could be determined. Callers must test for it
		// before halving, because it would otherwise yield a huge negative extent.
		int ret = Integer.MIN_VALUE;
		double minimumValue = 0.0;
		double maximumValue = 0.0;
		TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();

		if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
			TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize(parentChart.getAxis(TAxis.AC_X));
			ret = (int) Math.ceil(axisLabelSize.getLabelDistance());
		} else {
			if (getAxisDataType() == 2) {
				ret = CFontUtil.getWidth("88.88.88", g2d);
			} else if (getAxisDataType() == 0) {
				// take into consideration the maximum bitmap width, if relevant
				if (bitmaps.size() > 0 && bitmaps.size() % 2 == 0) {
					ret = (int) Math.ceil(maxIconWidth);
				}
			} else if (getAxisDataType() == 1) {
				if (labels.size() > 0 && labels.size() % 2 == 0) {
					// and this sets the max label width and height
					calculateMaxLabelDimensions(labels, g2d);
					ret = (int) Math.ceil(maxLabelWidth);
				}
			} else {
				// estimate the width from the number of digits
				// of the min and max values
				minimumValue = range.getMinValue();
				maximumValue = range.getMaxValue();

				// set initial values of minimumLength and maximumLength to 4
				int minimumLength = 4;
				int maximumLength = 4;
				// minus sign? then add space for it.
				if (minimumValue != 0) {
					// add 1 for a minus sign, then the number of integer digits
					if (minimumValue < 0) {
						minimumLength++;
						minimumValue *= -1;
					}
					// The value must be non-zero here, because the power of zero has no finite
					// value. That is why zero takes its own branch.
					minimumLength += (int) CMathUtilities.getPower(minimumValue);
					minimumLength++;
				} else
					minimumLength++;

				if (maximumValue != 0) {
					// add 1 for a minus sign, then the number of integer digits
					if (maximumValue < 0) {
						maximumLength++;
						maximumValue *= -1;
					}
					maximumLength += (int) CMathUtilities.getPower(maximumValue);
					maximumLength++;
				} else
					maximumLength++;

				int places = Math.max(minimumLength, maximumLength);

				// Fill a string with characters and determine the
				// width of this string
				CStringBuffer strTmp = new CStringBuffer();
				for (int i = 0; i < places; i++)
					strTmp.append('8');
				ret = CFontUtil.getWidth(strTmp.toString(), g2d);
			}
		}

		return ret;
	}

	private int getGapHalfLabelToMoreDataWidth(Graphics2D g2d){

		// One and a half space widths, with integer division rounding down.
		return( CFontUtil.getWidth(" ", g2d)*3/2 );
	}

	private int getMoreDataWidth(Graphics2D g2d){

		return(  getStringImageSize(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d).width);
	}

	private int getMoreDataRWidth(Graphics2D g2d){

		return(  getStringImageSize(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d).width);
	}

	private int getGapMoreDataToUnitWidth(Graphics2D g2d){

		return( CFontUtil.getWidth(" ", g2d)*3/2 );
	}

	private int getUnitWidth(Graphics2D g2d){

		return( CFontUtil.getWidth(parentChart.getAxisLabel(axisType, null, false), g2d));
	}

	int getPreferredXLabelWidth(Graphics2D g2d, Integer fromAxisType) {
		int ret = 0;

		if (parentChart.isSomethingToPaint() && axisType.intValue() == TAxis.AC_X.intValue() && g2d != null) {
			// set the space for the LabelDistance
			int labelWidth = getLabelWidth(g2d);
			TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
			if(ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
				TRenderableComponent renderer = axisLabelRenderer.getHeader((TAxis)this, getAxisLabel());
				int headerWidth = renderer.getPreferredSize().width;

				// The standalone renderer path does not check for Integer.MIN_VALUE before halving
				// labelWidth.
				ret = labelWidth / 2 + headerWidth;
			} else {
				if (labelWidth != Integer.MIN_VALUE) {
					if (fromAxisType.intValue() == TAxis.AC_Y0.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataWidth(g2d);
						}

					} else if (fromAxisType.intValue() == TAxis.AC_Y1.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataWidth(g2d);
						}

					} else if (fromAxisType.intValue() == TAxis.AC_Y2.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0) + getUnitWidth(g2d);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d)
									+ getGapMoreDataToUnitWidth(g2d) + getUnitWidth(g2d);
						}

					} else if (fromAxisType.intValue() == TAxis.AC_Y3.intValue()) {
						if (ChartBaseConfigurationInterface.getInstance().useLineBars()) {
							ret = (int) Math.ceil(labelWidth / 2.0) + getUnitWidth(g2d);
						} else {
							ret = (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d)
									+ getGapMoreDataToUnitWidth(g2d) + getUnitWidth(g2d);
						}

					}
				}
			}
		}

		return ret;
	}

	int getPreferredWidth(Graphics2D g2d, int componentWidth, int componentHeight, TAxisLabelingComputationBase axisLabelingComputationBase,
			int decimalPlaces) {
		int ret = 0;
		int maxLWidth = 0;
		TAxisLabelRenderer axisLabelRenderer = parentChart.getAxisLabelRenderer();
		if (parentChart.isSomethingToPaint() && axisType.intValue() != TAxis.AC_X.intValue() && g2d != null) {
			PreDrawAxisAutoValueLabelsResult result = preDrawAutoValueLabels(g2d, componentWidth, componentHeight, axisLabelingComputationBase,
					decimalPlaces);

			if (result != null && result.doDraw && result.labels != null && result.vsInfo != null) {
				if(!ChartBaseConfigurationInterface.getInstance().isStandalone() || axisLabelRenderer == null) {
					ChartLabel chartLabel;
					String labelStr;
					int labelWidth;
					// find the widest label to be drawn
					for (int i = 0; i < result.labels.size(); i++) {
						chartLabel = (ChartLabel) result.labels.elementAt(i);
						// only labels that are to be drawn
						if (chartLabel.drawLabel) {
							// labels without trailing decimals
							// are cast to int
							labelStr = (result.hasTrailing ? "" + chartLabel.value : "" + (int) chartLabel.value);
							labelStr = formatLabel(labelStr, 3);
							labelWidth = CFontUtil.getWidth(labelStr, g2d);
							if (axisType.intValue() == TAxis.AC_Y2.intValue())
								labelWidth += 3;
							if (labelWidth > maxLWidth)
								maxLWidth = labelWidth;
						}
					}
					// add padding to the resulting width
					maxLWidth += 10;
				} else {
					TAxis axis = (TAxis)this;
					maxLWidth = axisLabelRenderer.getMaximumLabelSize(axis).getRotatedWidth();
					if(axis.isAxis(TAxis.AC_X)) {
						maxLWidth += axisLabelRenderer.getOuterTickMarkExtent(axis);
					} else {
						maxLWidth += axisLabelRenderer.getOuterTickMarkExtent(axis);
					}
				}
			}
		}
		String axisLabel = parentChart.getAxisLabel(axisType, null, false); 
		if (ChartBaseConfigurationInterface.getInstance().isStandalone() && axisLabelRenderer != null) {
			int yAxisLabelWidth = 0;
			TRenderableComponent renderer = null;

			if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(0));
			} else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(1));
			} else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(2));
			} else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
				renderer = axisLabelRenderer.getHeader((TAxis)this, axisLabel + parentChart.getAxisExt(3));
			}

			// A renderer exists only for the Y0 to Y3 axis types, so any other non-X type would
			// fail here.
			renderer.setParentContainer(parentChart);		
			yAxisLabelWidth = Math.max(maxLWidth, renderer.getPreferredSize().width);
			int xAxisLabelWidth = 0;
			ret = Math.max(xAxisLabelWidth, yAxisLabelWidth);
		} else {
			if (axisType.intValue() == TAxis.AC_Y0.intValue()) {
				// The axis is made wide enough for both its own labels and header and for the part
				// of the X axis labels that overhangs on its side.
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yAxisLabelWidth = Math.max(maxLWidth,  CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(0), g2d));
				ret = Math.max(xAxisLabelWidth, yAxisLabelWidth);
			} else if (axisType.intValue() == TAxis.AC_Y1.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yAxisLabelWidth = Math.max(maxLWidth, 	CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(1), g2d));
				ret = Math.max(xAxisLabelWidth, yAxisLabelWidth);
			} else if (axisType.intValue() == TAxis.AC_Y2.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yRAxisLabelWidth = Math.max(maxLWidth, CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(2), g2d)	);
				ret = Math.max(xAxisLabelWidth, yRAxisLabelWidth);
			} else if (axisType.intValue() == TAxis.AC_Y3.intValue()) {
				int xAxisLabelWidth = parentChart.getPreferredXLabelWidth(g2d, axisType);
				int yRAxisLabelWidth = Math.max(maxLWidth, CFontUtil.getWidth(axisLabel + parentChart.getAxisExt(3), g2d));
				ret = Math.max(xAxisLabelWidth, yRAxisLabelWidth);			}
		}

		return ret;
	}

	double xPosToValue(int xPos, int componentWidth, Graphics2D g2d) {
		double ret = Double.NaN;
		int labelPos = 0, labelPos0 = 0, labelPos1 = 0;
		double pos = 0.0, pos0 = 0.0, pos1 = 0.0;
		boolean bXAxis = (axisType.intValue() == TAxis.AC_X.intValue());
		boolean bMirrored = (bXAxis && ((TAxis)this).getChart().isExceptionalCaseMirroredXAxis());
		// if x-axis use the horizontal otherwise vertical area offset
		int areaOffset = 0;
		if(bXAxis)
			areaOffset = parentChart.areaOffsetHorizontal;
		else
			areaOffset = parentChart.areaOffsetVertical;

		if (getAxisDataType() == 1) {

			if (labels.size() > 0 && labels.size() % 2 == 0) {
				// and this sets the max label
				// width and height
				calculateMaxLabelDimensions(labels, g2d);

				// calculate the number of labels to display
				// the labels are separated by 1.5 times the width of the
				// widest label
				int dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - 2 * areaOffset;
				int labelDimension = (int) (1.5 * maxLabelWidth);

				// sort shown labels by position
				TreeMap hash = new TreeMap();
				// The offset is the number of whole entries between the full range start and the
				// visible start, so visibleRange and range must both be set and counted in entry
				// units for category axes.
				int offset = (int) (visibleRange.getMinValue() - range.getMinValue());
				// Only labels from the visible offset onward are taken, capped by how many fit:
				// space / (1.5 * widest label) minus one. For example, 600 px and a widest label
				// of 40 px give 600 / 60 - 1 = 9 labels at most. A widest label under 1 px makes
				// labelDimension zero and the division throws.
				int labelCount = Math.min(dimension / labelDimension - 1, labels.size() / 2 - offset);
				for (int i = offset; i < offset + labelCount; i++) {
					// The TreeMap sorts the chosen pairs by key, so the keys must be mutually
					// comparable. A duplicate key keeps only the last value, which can leave fewer
					// keys than labelCount.
					hash.put(labels.get(i * 2), labels.get(i * 2 + 1));
				}
				Object keys[] = hash.keySet().toArray();
				if (keys.length > 0) {
					// distance between two neighbouring entries
					double firstTick = 0.0;
					double lastTick = 0.0;
					// A NaN bar distance falls back to one unit per entry. The range is then
					// widened by one step on each side so the first and last entries do not sit on
					// the axis ends.
					double dMinorStep = (!Double.isNaN(getBarDistance()) ? getBarDistance() : 1.0);
					// Extend the range by one step on each side:
					// moving the first tick position to the left.
					firstTick = (Double) keys[0] - (dMinorStep);
					// Same thing for last tick. Moving it
					// to the right
					lastTick = (Double) keys[keys.length - 1] + (dMinorStep);

					// v0 and k0 are stored in the fields because xPosToValue and xDiffToValue
					// reuse them for the continuous and difference cases. k0 is pixels per value
					// unit: 600 px over keys 1..5 with step 1 gives 600 / (6 - 0) = 100.
					v0 = firstTick;
					if (lastTick - firstTick != 0)
						k0 = dimension / (lastTick - firstTick);
					else
						k0 = Double.POSITIVE_INFINITY;

					// find the label position nearest to xPos
					boolean first = true;
					// The loop runs up to labelCount while indexing keys, so it relies on keys
					// holding at least labelCount entries. It walks adjacent pairs and returns the
					// entry whose pixel position is nearer to xPos. A tie goes to the left entry.
					for (int i = 0; i < labelCount; i++) {
						pos = (Double) keys[i];

						labelPos = (int) CMathUtilities.round(CMathUtilities.getPosition(pos, v0, k0, dimension, bMirrored), 0L);

						labelPos = (parentChart.LEFT_MARGIN + areaOffset) + labelPos;

						if(first) {
							pos0 = pos1 = pos;
							labelPos0 = labelPos1 = labelPos;
							first = false;
						} else {
							pos0 = pos1;
							labelPos0 = labelPos1;
							pos1 = pos;
							labelPos1 = labelPos;
						}

						// A position left of the first entry clamps to the first value, and a
						// position right of the last clamps to the last value.
						if (i == 0) {
							if (xPos <= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (i == labelCount - 1) {
							if (xPos >= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (xPos >= labelPos0 && xPos <= labelPos1) {
							if (xPos - labelPos0 > labelPos1 - xPos) {
								ret = pos1;
								return ret;
							}
							else {
								ret = pos0;
								return ret;
							}
						}
					}
				}
			}
		} else if (getAxisDataType() == 0) {
			if (bitmaps.size() > 0 && bitmaps.size() % 2 == 0) {

				// calculate the number of bitmaps to display
				// the bitmaps are separated by 1.2 times the width of the
				// widest bitmap
				int dimension = componentWidth - parentChart.LEFT_MARGIN - parentChart.RIGHT_MARGIN - 2 * areaOffset;
				int labelDimension = (int) (1.2 * maxIconWidth);

				// sort shown bitmaps by position
				TreeMap hash = new TreeMap();
				int offset = (int) (visibleRange.getMinValue() - range.getMinValue());
				// This is the same fitting rule as for text labels, with a 1.2 factor on the
				// widest icon. An icon width of zero makes labelDimension zero and the division
				// throws.
				int labelCount = Math.min(dimension / labelDimension - 1, bitmaps.size() / 2 - offset);
				for (int i = offset; i < offset + labelCount; i++) {
					hash.put(bitmaps.get(i * 2), bitmaps.get(i * 2 + 1));
				}
				Object keys[] = hash.keySet().toArray();
				if (keys.length > 0) {
					// distance between two neighbouring entries
					double firstTick = 0.0;
					double lastTick = 0.0;
					double dMinorStep = (!Double.isNaN(getBarDistance()) ? getBarDistance() : 1.0);
					// Extend the range by one step on each side:
					// moving the first tick position to the left.
					firstTick = (Double) keys[0] - (dMinorStep);
					// Same thing for last tick. Moving it
					// to the right
					lastTick = (Double) keys[keys.length - 1] + (dMinorStep);

					v0 = firstTick;
					if (lastTick - firstTick != 0)
						k0 = dimension / (lastTick - firstTick);
					else
						k0 = Double.POSITIVE_INFINITY;

					// find the bitmap position nearest to xPos
					boolean first = true;
					for (int i = 0; i < labelCount; i++) {
						pos = (Double) keys[i];

						labelPos = (int) CMathUtilities.round(CMathUtilities.getPosition(pos, v0, k0, dimension, bMirrored), 0L);

						labelPos = (parentChart.LEFT_MARGIN + areaOffset) + labelPos;

						if(first) {
							pos0 = pos1 = pos;
							labelPos0 = labelPos1 = labelPos;
							first = false;
						} else {
							pos0 = pos1;
							labelPos0 = labelPos1;
							pos1 = pos;
							labelPos1 = labelPos;
						}

						if (i == 0) {
							if (xPos <= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (i == labelCount - 1) {
							if (xPos >= labelPos) {
								ret = pos;
								return ret;
							}
						}

						if (xPos >= labelPos0 && xPos <= labelPos1) {
							if (xPos - labelPos0 > labelPos1 - xPos) {
								ret = pos1;
								return ret;
							}
							else {
								ret = pos0;
								return ret;
							}
						}
					}
				}
			}
		} else {

			if (getAxisDataType() == 2 || getAxisDataType() == 3) {
				// This is the inverse of the linear mapping value -> (value - v0) * k0 + left
				// edge. It depends on v0 and k0 having been set by an earlier call, and the result
				// is clamped to the visible range.
				ret = (xPos - parentChart.LEFT_MARGIN - areaOffset) / k0 + v0;
				if (ret < visibleRange.getMinValue())
					ret = visibleRange.getMinValue();
				else if (ret > visibleRange.getMaxValue())
					ret = visibleRange.getMaxValue();
			}
		}

		return ret;
	}

	double xDiffToValue(int xDiff) {
		double ret = Double.NaN;

		if (getAxisDataType() == 1 || getAxisDataType() == 0 || getAxisDataType() == 3
				|| getAxisDataType() == 2)
			ret = xDiff / k0;
		return ret;
	}

	double getVisibleStep() {
		return visibleStep;
	}

	void setVisibleStep(double visibleStep) {
		this.visibleStep = visibleStep;
	}

	AxisRange getExtendedRange() {
		AxisRange ret = null;
		AxisRange axisRange = getRange();

		if (getAxisDataType() == 2) {
			// widen the range to whole visible steps
			ret = new AxisRange();
			double step = getVisibleStep();
			// A time axis is widened outward to whole visible steps on both ends. The visible step
			// must be set first, or NaN is passed along. Category axes are copied unchanged, and
			// other types yield null.
			ret.setMinValue(getPreviousTime(axisRange.getMinValue(), step, true));
			ret.setMaxValue(getNextTime(axisRange.getMaxValue(), step, true));
		} else if (getAxisDataType() == 1) {
			ret = new AxisRange();
			ret.setMinValue(axisRange.getMinValue());
			ret.setMaxValue(axisRange.getMaxValue());
		}
		return ret;
	}

}
