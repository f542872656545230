/*
 * Default resource source, built by name by ChartZipResourceInterface.
 */
package com.evverel.sts.chart.control.compatibility;

class ChartZipResourceImplementation extends ChartZipResourceInterface {
	public byte[] getResourceData(String resourceId) {
		return null;
	}
}
