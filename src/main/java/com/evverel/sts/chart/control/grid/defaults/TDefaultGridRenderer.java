/*
 * Draws dashed light-grey grid lines across the whole chart size. Each X-axis marker gets a
 * vertical line, and each marker of every Y axis in TAxis.AC_YA gets a horizontal line. An axis
 * that is hidden or has its grid disabled adds no lines.
 */
package com.evverel.sts.chart.control.grid.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.grid.interfaces.TGridRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

public class TDefaultGridRenderer extends TGridRenderer {

	@Override
	public void renderGrids(TChart imChart, Graphics2D imGraphics) {
		int cHandy = 200;
		// The stroke is 1 px wide with a dash of 6 px on and 3 px off, starting at phase 0.
		imGraphics
				.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, new float[] { 6f, 3f }, 0));

		// Setting all three channels to 200 with full alpha gives an opaque light grey.
		imGraphics.setColor(new Color(cHandy, cHandy, cHandy, 0xFF));

		Dimension dim = imChart.getSize();
		TAxis xAxis = imChart.getAxis(TAxis.AC_X);
		if (xAxis.isVisible() && xAxis.isGridEnabled()) {
			int[] markerPositions = xAxis.getMarkerPositions();
			for (int i = 0; i < markerPositions.length; i++) {
				imGraphics.drawLine(markerPositions[i], 0, markerPositions[i], dim.height);
			}
		}

		TAxis yAxis = null;
		for (int i = 0; i < TAxis.AC_YA.length; i++) {
			yAxis = imChart.getAxis(TAxis.AC_YA[i]);
			if (yAxis.isVisible() && yAxis.isGridEnabled()) {
				int[] markerPositions = yAxis.getMarkerPositions();
				for (int j = 0; j < markerPositions.length; j++) {
					imGraphics.drawLine(0, markerPositions[j], dim.width, markerPositions[j]);
				}
			}
		}
	}

}
