/*
 * Holds user range settings for one X axis and four Y axes, keyed by the TAxis axis constants.
 * Every entry exists from construction, so lookups for those five keys find an object.
 * resetSettings restores automatic ranging, moveSettings transfers one axis's settings to another,
 * and clone builds a separate container.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.TAxis;

import java.util.Hashtable;

public class ChartUserRangeSettings {
    /**
     * Maps each axis constant to its own ChartAxisSettings. A key outside the five returns null
     * from getAxisSettings and makes the other methods throw NullPointerException.
     */
    private Hashtable axisSettings = new Hashtable();

    public ChartUserRangeSettings() {
        this.axisSettings.put(TAxis.AC_X, new ChartAxisSettings());
        this.axisSettings.put(TAxis.AC_Y0, new ChartAxisSettings());
        this.axisSettings.put(TAxis.AC_Y1, new ChartAxisSettings());
        this.axisSettings.put(TAxis.AC_Y2, new ChartAxisSettings());
        this.axisSettings.put(TAxis.AC_Y3, new ChartAxisSettings());
    }

    public ChartAxisSettings getAxisSettings(Integer axisType) {
        return (ChartAxisSettings) this.axisSettings.get(axisType);
    }

    public void resetSettings(boolean doNotResetAxisSettings) {
        this.resetSettings(TAxis.AC_X, doNotResetAxisSettings);
        this.resetSettings(TAxis.AC_Y0, doNotResetAxisSettings);
        this.resetSettings(TAxis.AC_Y1, doNotResetAxisSettings);
        this.resetSettings(TAxis.AC_Y2, doNotResetAxisSettings);
        this.resetSettings(TAxis.AC_Y3, doNotResetAxisSettings);
    }

    /**
     * Setting min and max to NaN and turning axisAuto on restores automatic ranging. With
     * doNotResetAxisSettings true, the step values and useAxisStep are kept; axisUnitKey is never
     * changed here.
     */
    public void resetSettings(Integer axis, boolean doNotResetAxisSettings) {
        ChartAxisSettings s = (ChartAxisSettings) this.axisSettings.get(axis);

        s.dbAxisUserMin = Double.NaN;
        s.dbAxisUserMax = Double.NaN;

        if(!doNotResetAxisSettings) {
            s.axisUserStep = Double.NaN;
            s.axisChartStep = Double.NaN;
        }

        s.axisAuto = true;

        if(!doNotResetAxisSettings) {
            s.useAxisStep = false;
        }
    }

    public void moveSettings(Integer fromAxisId, Integer toAxisId) {
        ChartAxisSettings asFrom = (ChartAxisSettings) this.axisSettings
                .get(fromAxisId);
        ChartAxisSettings asTo = (ChartAxisSettings) this.axisSettings
                .get(toAxisId);

        // Every field, including axisUnitKey, is copied before the source is cleared, so the
        // target receives the old values and the source returns to automatic ranging with no unit.
        asTo.dbAxisUserMin = asFrom.dbAxisUserMin;
        asTo.dbAxisUserMax = asFrom.dbAxisUserMax;
        asTo.axisUserStep = asFrom.axisUserStep;
        asTo.axisChartStep = asFrom.axisChartStep;
        asTo.axisUnitKey = asFrom.axisUnitKey;
        asTo.axisAuto = asFrom.axisAuto;
        asTo.useAxisStep = asFrom.useAxisStep;

        asFrom.dbAxisUserMin = Double.NaN;
        asFrom.dbAxisUserMax = Double.NaN;
        asFrom.axisUserStep = Double.NaN;
        asFrom.axisChartStep = Double.NaN;
        asFrom.axisUnitKey = null;
        asFrom.axisAuto = true;
        asFrom.useAxisStep = false;
    }

    public Object clone() {
        // The new object already holds fresh default settings; each one is then replaced by the
        // clone of this object's entry for the same axis.
        ChartUserRangeSettings ret = new ChartUserRangeSettings();

        ret.axisSettings.put(TAxis.AC_X, ((ChartAxisSettings) this.axisSettings
                .get(TAxis.AC_X)).clone());
        ret.axisSettings.put(TAxis.AC_Y0, ((ChartAxisSettings) this.axisSettings
                .get(TAxis.AC_Y0)).clone());
        ret.axisSettings.put(TAxis.AC_Y1, ((ChartAxisSettings) this.axisSettings
                .get(TAxis.AC_Y1)).clone());
        ret.axisSettings.put(TAxis.AC_Y2, ((ChartAxisSettings) this.axisSettings
                .get(TAxis.AC_Y2)).clone());
        ret.axisSettings.put(TAxis.AC_Y3, ((ChartAxisSettings) this.axisSettings
                .get(TAxis.AC_Y3)).clone());

        return ret;
    }

}
