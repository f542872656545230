/*
 * Adds to Printable a direct print call, a print-type name and page counting.
 */
package com.evverel.sts.chart.control;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

interface ChartInternalPrintable extends Printable
{

	void print();
	
	String getPrintType();
	
	int getPageCount(Graphics g, PageFormat pageFormat);

}
