/*
 * Gives access to project identifiers through one lazily created, shared instance of the class
 * named in IMPLEMENTATION_CLASS. The name must be set before the first successful getInstance
 * call, because later calls return the cached object.
 */
package com.evverel.sts.chart.control.compatibility;

import java.lang.reflect.Constructor;

public abstract class ChartProjectDefInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartProjectDefImplementation";
	
	private static ChartProjectDefInterface instance = null;
	
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized ChartProjectDefInterface getInstance() {
		// If construction fails, instance stays null, so the next call tries again with whatever
		// class name is current.
		if (instance == null) {
			try {
				Class cls = Class.forName(IMPLEMENTATION_CLASS);
				Constructor instanceConstructor = cls.getDeclaredConstructor();
				instanceConstructor.setAccessible(true);
		
				instance = (ChartProjectDefInterface) instanceConstructor.newInstance();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return instance;
	}
	
    public abstract int getProjectIdPMSKiew();
    
    public abstract int getProjectIdDuzBerlin();
    
    public abstract int getProjectIdSWISThueringen();
    
    public abstract int getProjectIdSWISHessen();

    public abstract boolean isProjectDef(int projectDef);
}
