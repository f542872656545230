/*
 * Grid renderers listen for chart actions. On the grid-paint action they take the event source as
 * the chart and the event value as the graphics context, then call renderGrids.
 */
package com.evverel.sts.chart.control.grid.interfaces;

import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.event.TActionEvent;
import com.evverel.sts.chart.control.event.TActionListener;

import java.awt.Graphics2D;

/**
 * Base class for Grid Renderers.
 */
public abstract class TGridRenderer implements TActionListener {

	public abstract void renderGrids(TChart imChart, Graphics2D imGraphics);

	@Override
	public void actionPerformed(TActionEvent imActionEvent) {
		// 2301: render grids action
		if (imActionEvent.isAction(TChart.GRID_PAINT)) {
			renderGrids((TChart) imActionEvent.getSource(), (Graphics2D) imActionEvent.getValue());
		}

	}

}
