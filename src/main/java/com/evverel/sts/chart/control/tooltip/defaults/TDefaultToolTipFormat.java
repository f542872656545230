/*
 * Turns a data point into display text, printing x as a date and time when the chart's x axis is a
 * time axis and as a plain number otherwise. The date path uses one calendar and one date format
 * that all instances share.
 */
package com.evverel.sts.chart.control.tooltip.defaults;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class TDefaultToolTipFormat implements TToolTipFormat
{
	protected static final GregorianCalendar calendar = new GregorianCalendar();
	protected static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	
	@Override
	public String format(TSeries series, double xValue, double yValue, Object meta)
	{
		String xText = null;
		if (series.getChart().getAxis(TAxis.AC_X).getType() == TAxis.DT_TIME)
		{
			// x is taken as seconds, and the fraction is cut before scaling, so 90.7 becomes 90000
			// ms.
			calendar.setTimeInMillis((long)xValue * 1000);
			Date dateTime = calendar.getTime();
			xText = dateTimeFormat.format(dateTime);
		}
		else
		{
			xText = xValue + "";
		}

		// Gives e.g. "2.5   caption: symbol = 3.0 unit", with three spaces after the x text.
		return xText + "   " + series.getCaption() + ": " + series.getQuantitySymbol() + " = " + yValue + " " + series.getUnitSymbol();
	}
	
	@Override
	public String formatLegend(TSeries series, double xValue, double yValue, Object meta) {
		
		String xText = null;

		if (series.getChart().getAxis(TAxis.AC_X).getType() == TAxis.DT_TIME)
		{
			calendar.setTimeInMillis((long)xValue * 1000);
			Date dateTime = calendar.getTime();
			xText = dateTimeFormat.format(dateTime);
		}
		else
		{
			xText = yValue + "";
		}
		
		return xText;
	}
	
}
