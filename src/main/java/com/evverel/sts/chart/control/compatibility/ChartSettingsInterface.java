/*
 * Reads integer and font chart settings by key through an implementation chosen by class name.
 * createInstance builds a new object on each call, so setImplementationClass affects all later
 * calls. It returns null when the class cannot be loaded or constructed.
 */
package com.evverel.sts.chart.control.compatibility;

import java.awt.Font;
import java.lang.reflect.Constructor;

public abstract class ChartSettingsInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartSettingsImplementation";
	
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static ChartSettingsInterface createInstance() {
		ChartSettingsInterface ret = null;
		
		try {
			Class cls = Class.forName(IMPLEMENTATION_CLASS);
			Constructor instanceConstructor = cls.getDeclaredConstructor();
			instanceConstructor.setAccessible(true);
		
			// The cast throws ClassCastException, which is caught below, if the named class does
			// not extend this type.
			ret = (ChartSettingsInterface) instanceConstructor.newInstance();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return ret;
	}
		
	public abstract void setSettings(Object object);
	
	public abstract int getInt(String string, boolean useCachingOfCanOverwriteableSettings);

	public abstract Font getFont(String string, boolean useCachingOfCanOverwriteableSettings);
}
