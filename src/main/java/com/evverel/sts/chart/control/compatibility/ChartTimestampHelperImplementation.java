/*
 * Formats epoch milliseconds into an hour:minute string and a day.month.year string, using one
 * calendar and two formatters that all calls share.
 */
package com.evverel.sts.chart.control.compatibility;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

class ChartTimestampHelperImplementation extends ChartTimestampHelperInterface {
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
	
	public String toTimestamp(long timestamp) {
		return null;
	}
	
	/**
	 * Synchronized because the calendar and the SimpleDateFormat objects are mutable and shared.
	 * Element 0 holds the time and element 1 the date.
	 */
	public synchronized String[] getTimestamp(long timestamp) {
		String[] ret = new String[2];
		
		calendar.setTimeInMillis(timestamp);
		
		ret[0] = this.timeFormat.format(calendar.getTime());
		ret[1] = this.dateFormat.format(calendar.getTime());
		
		return ret;
	}
}
