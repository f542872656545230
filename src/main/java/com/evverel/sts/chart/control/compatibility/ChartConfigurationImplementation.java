/*
 * Default configuration whose releaseDialog and showColorConfigurationPanel both do nothing, so no
 * dialog or panel is shown.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

class ChartConfigurationImplementation extends ChartConfigurationInterface
{
    @Override
    public void releaseDialog()
    {}

    @Override
    public void showColorConfigurationPanel(ChartInterface chartInterface, ChartComponent chartComponent)
    {}
}
