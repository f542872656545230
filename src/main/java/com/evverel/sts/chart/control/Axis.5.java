package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import java.awt.Graphics2D;

/**
 * 
 * This class represents an axis on either of the sides of the plot area.
 */
@SuppressWarnings("nls")
class Axis {

	/**
	 * Draws the label offset from the anchor point by the deltas from getAxisLabelDeltas, so a
	 * positive delta moves the label left or up.
	 */
	private static void renderAxisLabel(final TAxisLabelRenderer axisLabelRenderer,
			final TAxis axis, final Graphics2D g2, final int xPos,
			final int yPos, final TRenderableComponent renderer,
			final TAxisLabelSize axisLabelSize) {

		int[] deltaXY = getAxisLabelDeltas(axisLabelRenderer, axis, renderer,
				axisLabelSize);

		renderer.renderComponent(g2, xPos - deltaXY[0], yPos - deltaXY[1]);
	}

	/**
	 * @return int[2]: int[0] is horizontal delta, int[1] is vertical delta
	 */
	static int[] getAxisLabelDeltas(final TAxisLabelRenderer axisLabelRenderer,
			final TAxis axis, TRenderableComponent renderer,
			final TAxisLabelSize axisLabelSize) {

		// Starts at {0, 0}; a section other than 0 to 3 keeps 0 in the component that depends on
		// the section.
		int[] ret = new int[2];

		if (axis.isAxis(TAxis.AC_X)) {
			// without a renderer the rotated label size is used
			int width = 0;
			if (renderer != null)
				width = renderer.getPreferredSize().width;
			else
				width = axisLabelSize.getRotatedWidth();

			// Sections 0 and 2 use the same formula; section 1 mirrors the alignment, so
			// labelAlign 0.25 with width 40 gives 10 in section 0 and 30 in section 1, each
			// shifted by deltaAlign * labelDelta.
			if (axisLabelSize.getSection() == 0) {
				ret[0] = (int) Math
						.round(axisLabelSize.getLabelAlign() * width +
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			} else if (axisLabelSize.getSection() == 1) {
				ret[0] = (int) Math
						.round((1.0 - axisLabelSize.getLabelAlign()) * width -
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			} else if (axisLabelSize.getSection() == 2) {
				ret[0] = (int) Math
						.round(axisLabelSize.getLabelAlign() * width +
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			}

			else if (axisLabelSize.getSection() == 3) {
				ret[0] = (int) Math
						.round(axisLabelSize.getLabelAlign() * width -
								axisLabelSize.getDeltaAlign()
								* axisLabelSize.getLabelDelta());
			}

			// A negative vertical delta pushes the X-axis label away from the plot by the outer
			// tick mark extent.
			ret[1] = -axisLabelRenderer.getOuterTickMarkExtent(axis);
		} else {
			int width = 0;
			int height = 0;
			if (renderer != null) {
				width = renderer.getPreferredSize().width;
				height = renderer.getPreferredSize().height;
			} else {
				width = axisLabelSize.getRotatedWidth();
				height = axisLabelSize.getRotatedHeight();
			}

			// On the Y0 and Y1 axes the whole label width plus the tick extent is subtracted, so
			// the label ends at the tick; other axes start the label after the tick.
			if (axis.isAxis(TAxis.AC_Y0) || axis.isAxis(TAxis.AC_Y1))
				ret[0] = axisLabelRenderer.getOuterTickMarkExtent(axis) + width;
			else
				ret[0] = -axisLabelRenderer.getOuterTickMarkExtent(axis);

			if (axis.isAxis(TAxis.AC_Y0) || axis.isAxis(TAxis.AC_Y1)) {
				// Sections 0 and 2 measure from the bottom edge, 1 and 3 from the top; the
				// non-Y0/Y1 branch below swaps them. Example: height 20, labelDelta 6, labelAlign
				// 0.5 gives 20 - 3 - 10 = 7 versus 3 + 10 = 13.
				if (axisLabelSize.getSection() == 0) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 1) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 2) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 3) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				}
			} else {
				if (axisLabelSize.getSection() == 0) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 1) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 2) {
					ret[1] = (int) Math.round((axisLabelSize.getLabelDelta())
							/ 2.0 + height * axisLabelSize.getLabelAlign());
				} else if (axisLabelSize.getSection() == 3) {
					ret[1] = (int) Math.round(height
							- (axisLabelSize.getLabelDelta()) / 2.0
							- height * axisLabelSize.getLabelAlign());
				}
			}
		}
		return ret;
	}
}
