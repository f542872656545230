/*
 * Exposes timestamp formatting through one lazily created, shared instance of the class named in
 * IMPLEMENTATION_CLASS. The name must be set before the first successful getInstance call.
 */
package com.evverel.sts.chart.control.compatibility;

import java.lang.reflect.Constructor;

public abstract class ChartTimestampHelperInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartTimestampHelperImplementation";
	
	private static ChartTimestampHelperInterface instance = null;
		
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized ChartTimestampHelperInterface getInstance() {
		if (instance == null) {
			try {
				Class cls = Class.forName(IMPLEMENTATION_CLASS);
				Constructor instanceConstructor = cls.getDeclaredConstructor();
				instanceConstructor.setAccessible(true);
		
				instance = (ChartTimestampHelperInterface) instanceConstructor.newInstance();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return instance;
	}
	
	public abstract String toTimestamp(long timestamp);
	
	/**
	 * In the default implementation, the array has two elements: the HH:mm time first, then the
	 * dd.MM.yyyy date.
	 */
	public abstract String[] getTimestamp(long timestamp);
}
