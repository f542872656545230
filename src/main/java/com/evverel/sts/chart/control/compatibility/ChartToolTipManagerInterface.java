/*
 * Gives the chart its tooltip manager hooks through one lazily created, shared instance of the
 * class named in IMPLEMENTATION_CLASS. Registration, unregistration, the placement point and a
 * bottom-center value are all delegated to that instance. Once an instance exists,
 * setImplementationClass no longer changes what getInstance returns.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.awt.Point;
import java.lang.reflect.Constructor;

public abstract class ChartToolTipManagerInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartToolTipManagerImplementation";
	
	private static ChartToolTipManagerInterface instance = null;
	
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized ChartToolTipManagerInterface getInstance() {
		if (instance == null) {
			try {
				Class cls = Class.forName(IMPLEMENTATION_CLASS);
				Constructor instanceConstructor = cls.getDeclaredConstructor();
				instanceConstructor.setAccessible(true);
		
				instance = (ChartToolTipManagerInterface) instanceConstructor.newInstance();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return instance;
	}
	
    public abstract void registerAtToolTipManager(ChartComponent chartComponent);
    
    public abstract void unregisterAtToolTipManager(ChartComponent chartComponent);

    /**
     * The default implementation returns the point (left, top) of the given box.
     */
    public abstract Point createToolTipLocation(int left, int top, int width,
            int height, int padding);
    
    public abstract int getToolTipBottomCenter();
}
