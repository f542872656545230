/*
 * Supplies raw resource bytes by id through one lazily created, shared instance of the class named
 * in IMPLEMENTATION_CLASS. The name must be set before the first successful getInstance call.
 */
package com.evverel.sts.chart.control.compatibility;

import java.lang.reflect.Constructor;

public abstract class ChartZipResourceInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartZipResourceImplementation";
	
	private static ChartZipResourceInterface instance = null;
	
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized ChartZipResourceInterface getInstance() {
		// A failed load leaves instance null, so each later call retries and may print another
		// stack trace.
		if (instance == null) {
			try {
				Class cls = Class.forName(IMPLEMENTATION_CLASS);
				Constructor instanceConstructor = cls.getDeclaredConstructor();
				instanceConstructor.setAccessible(true);
		
				instance = (ChartZipResourceInterface) instanceConstructor.newInstance();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return instance;
	}
		
	public abstract byte[] getResourceData(String resourceId);
}
