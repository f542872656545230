/*
 * Central access point for locale, text and date resources, backed by one lazily created instance
 * of the class named in IMPLEMENTATION_CLASS. getInstance is synchronized, so concurrent first
 * calls create a single object. A failed load leaves the instance null and is retried on the next
 * call, while a name set after a successful load has no effect.
 */
package com.evverel.sts.chart.control.compatibility;

import java.awt.ComponentOrientation;
import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class ChartResourcesInterface {
	private static String IMPLEMENTATION_CLASS = "com.evverel.sts.chart.control.compatibility.ChartResourcesImplementation";
	
	private static ChartResourcesInterface instance = null;
	
	public static void setImplementationClass(String className) {
		IMPLEMENTATION_CLASS = className;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized ChartResourcesInterface getInstance() {
		if (instance == null) {
			try {
				Class cls = Class.forName(IMPLEMENTATION_CLASS);
				Constructor instanceConstructor = cls.getDeclaredConstructor();
				instanceConstructor.setAccessible(true);
		
				instance = (ChartResourcesInterface) instanceConstructor.newInstance();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		return instance;
	}
	
    public abstract int getClassNone();
    
    public abstract Locale getLocaleOfGermay();
    
    public abstract String resolveDate(String text, Locale locale);
    
    /**
     * In the default implementation, the result is indexed by fixed field positions and is null
     * when a token is not an integer.
     */
    public abstract int[] parseTimestamp(String timestamp);
    
    public abstract Locale getLocale();

    public abstract String getText(String key);

    public abstract String getText(String key, Locale locale);
    
    public abstract int isPossiblyKey(String text);

    public abstract String getCommonValueString(String text);

    public abstract boolean isHorizontalLeftToRight();

    public abstract ComponentOrientation getComponentOrientation(
            Locale fixedLocale);
}
