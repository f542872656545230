/*
 * Default project definitions: each getter returns a fixed numeric id, and isProjectDef returns
 * false for every id.
 */
package com.evverel.sts.chart.control.compatibility;

class ChartProjectDefImplementation extends ChartProjectDefInterface {
	public int getProjectIdPMSKiew() {
		return 6000;
	}
	
	public int getProjectIdDuzBerlin() {
		return 1011;
	}

	public int getProjectIdSWISThueringen() {
		return 1016;
	}

	public int getProjectIdSWISHessen() {
		return 1006;
	}

	public boolean isProjectDef(int projectDef) {
		return false;
	}
}
