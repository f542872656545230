/*
 * Default printer, built by name by ChartPrinterInterface through its no-argument constructor.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

class ChartPrinterImplementation extends ChartPrinterInterface {
	public void print(ChartComponent chartComponent) {
	}
}
