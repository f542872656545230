/*
 * Default chart settings, held in a static table filled once when the class loads: line width 1,
 * point width 0, and the default font of a graphics context.
 */
package com.evverel.sts.chart.control.compatibility;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

class ChartSettingsImplementation extends ChartSettingsInterface {
	private static final Hashtable SETTINGS = new Hashtable();
	
	static {
		SETTINGS.put("chart_line_width", new Integer(1));
		SETTINGS.put("chart_points_width", new Integer(0));
		
		// A one-pixel image supplies a Graphics2D only so its default font can be read; the
		// context is disposed right afterwards.
		BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = tmp.createGraphics();
		
		SETTINGS.put("chart_font", g2d.getFont());
		
		g2d.dispose();
		tmp.flush();
	}
	
	public void setSettings(Object properties) {
	}
	
	public int getInt(String key, boolean useUserSettings) {
		return ((Integer) SETTINGS.get(key)).intValue();
	}

	public Font getFont(String key, boolean useUserSettings) {
		return (Font) SETTINGS.get(key);
	}
}
