/*
 * Gives fixed answers for ChartBaseConfigurationInterface: a standalone, zoomable chart with line
 * bars and default aliasing on, a time axis fixed left to right, four Y axes, and axis settings
 * that cannot be copied.
 */
package com.evverel.sts.chart.control.compatibility;

class ChartBaseConfigurationImplementation extends ChartBaseConfigurationInterface
{
    @Override
    public boolean isStandalone()
    {
        return true;
    }

    @Override
    public boolean isTimeAxisFixedAtLeftToRight()
    {
        return true;
    }

    @Override
    public boolean useLineBars()
    {
        return true;
    }

    @Override
    public boolean isDefaultAliasing()
    {
        return true;
    }

    @Override
    public boolean isAxisSettingsCopyable()
    {
        return false;
    }

    @Override
    public int getYAxisCount()
    {
        return 4;
    }

    /**
     * The legend start factors are 1.2 for X and 1.5 for Y, as read through getXAxisLWF and
     * getYAxisLHF.
     */
    @Override
    public double getXAxisLWF()
    {
        return 1.2;
    }

    @Override
    public double getYAxisLHF()
    {
        return 1.5;
    }

    /**
     * Neither wheel type is inverted, because the type argument is ignored.
     */
    @Override
    public boolean isMouseWheelInverted(int type)
    {
        return false;
    }

    @Override
    public int getInvertChartFlagValue()
    {
        return 1;
    }

    @Override
    public boolean isZoomable()
    {
        return true;
    }
}
