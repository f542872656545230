/*
 * Registers chart components for tooltips with either Swing's shared ToolTipManager or the shared
 * CToolTipManager, chosen by a flag on the component's chart. Also supplies the default tooltip
 * placement.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;
import com.evverel.sts.chart.control.utilities.CToolTipManager;

import java.awt.Point;

import javax.swing.ToolTipManager;

class ChartToolTipManagerImplementation extends ChartToolTipManagerInterface {	
	public void registerAtToolTipManager(ChartComponent chartComponent) {
		if (chartComponent.getChart().isExceptionalCaseUseCommonToolTipManager()) {
			ToolTipManager.sharedInstance().registerComponent(chartComponent);
		} else {
			CToolTipManager.sharedInstance().registerComponent(chartComponent);
		}
	}
	
	public void unregisterAtToolTipManager(ChartComponent chartComponent) {
		// Unregistering takes the same branch as registering, so the chart's flag must not change
		// in between, or the component stays registered with the other manager.
		if (chartComponent.getChart().isExceptionalCaseUseCommonToolTipManager()) {
			ToolTipManager.sharedInstance().unregisterComponent(chartComponent);
		} else {
			CToolTipManager.sharedInstance().unregisterComponent(chartComponent);
		}
	}

	public Point createToolTipLocation(int left, int top, int width, int height, int padding) {
		return new Point(left, top);
	}
	
	public int getToolTipBottomCenter() {
		return 0;
	}
}
