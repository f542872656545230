/*
 * Default class that ChartAxisCustomizerInterface.createInstance loads by name; its constructor
 * ignores the settings, locale and chart it receives.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.util.Locale;

class ChartAxisCustomizerImplementation extends ChartAxisCustomizerInterface
{
    ChartAxisCustomizerImplementation(ChartUserRangeSettings curSettings, Locale fixedLocale, ChartComponent chartComponent)
    {}
}
