/*
 * Defines the popup menu contract for a chart component, plus a factory that builds the
 * implementation named by a replaceable class name. Callers build the menu with createPopupMenu,
 * open it at given coordinates with showMenu, refresh labels and look with updateLocale and
 * updateMenuUI, and release it with destroyPopupMenu. The getters expose single items so callers
 * can read or change their state. Each createInstance call builds a fresh object, so a name set
 * through setImplementationClass applies to every later call.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;
import com.evverel.sts.chart.control.TAxis;

import java.lang.reflect.Constructor;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class ChartMenuInterface {
    /**
     * Fully qualified class name that createInstance loads; it is shared by all callers and
     * changed only through setImplementationClass.
     */
    private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartMenuImplementation";

    public static void setImplementationClass(String className) {
        IMPLEMENTATION_CLASS = className;
    }

    @SuppressWarnings("unchecked")
    public static ChartMenuInterface createInstance() {
        ChartMenuInterface ret = null;

        try {
            // Any failure is caught below, printed, and leaves the result null: an unknown class
            // name, a missing no-argument constructor, or a class that does not extend
            // ChartMenuInterface.
            Class cls = Class.forName(IMPLEMENTATION_CLASS);
            Constructor instanceConstructor = cls.getDeclaredConstructor();
            instanceConstructor.setAccessible(true);

            ret = (ChartMenuInterface) instanceConstructor.newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return ret;
    }

    public abstract void createPopupMenu(ChartComponent chartComponent,
            boolean printEnabled, boolean saveEnabled,
            boolean configurationEnabled, boolean rangeEnabled,
            boolean aliasingEnabled);

    public abstract void destroyPopupMenu(ChartComponent chartComponent);

    public abstract void showMenu(int x, int y, ChartComponent chartComponent,
            boolean isAxisEdit, TAxis axis, ChartUserRangeSettings parentSettings,
            ChartUserRangeSettings axisSettings, AxisSettings axiss);

    public abstract void updateLocale(boolean isConfiguration);

    public abstract void updateMenuUI();

    public abstract JPopupMenu getContextMenu();

    public abstract JCheckBoxMenuItem getGrid0MenuItem();

    public abstract JCheckBoxMenuItem getGrid1MenuItem();

    public abstract JCheckBoxMenuItem getGrid2MenuItem();

    public abstract JCheckBoxMenuItem getGrid3MenuItem();

    public abstract JMenu getExportMenu();

    public abstract JMenuItem getPrintMenuItem();

    public abstract JMenuItem getSaveMenuItem();

    public abstract JMenu getConfigurationMenu();

    public abstract JMenuItem getRangeMenuItem();

    public abstract JCheckBoxMenuItem getAliasingMenuItem();

    public abstract JMenuItem getSettingsMenuItem();

    public abstract JMenuItem getCopyAxisSettings();

    public abstract JMenuItem getPasteAxisSettings();
}
