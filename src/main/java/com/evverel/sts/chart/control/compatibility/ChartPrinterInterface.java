/*
 * Gives chart printing through an implementation class chosen by name at run time. createInstance
 * builds a new object on each call and returns null when loading or construction fails.
 */
package com.evverel.sts.chart.control.compatibility;

import com.evverel.sts.chart.control.ChartComponent;

import java.lang.reflect.Constructor;

public abstract class ChartPrinterInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartPrinterImplementation";
	
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static ChartPrinterInterface createInstance() {
		ChartPrinterInterface ret = null;
		
		try {
			Class cls = Class.forName(IMPLEMENTATION_CLASS);
			Constructor instanceConstructor = cls.getDeclaredConstructor();
			// Lets a non-public no-argument constructor be called, such as the implicit one of a
			// package-private class.
			instanceConstructor.setAccessible(true);
		
			ret = (ChartPrinterInterface) instanceConstructor.newInstance();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return ret;
	}
	
	public abstract void print(ChartComponent chartComponent);
}
