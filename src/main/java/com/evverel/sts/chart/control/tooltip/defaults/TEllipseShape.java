package com.evverel.sts.chart.control.tooltip.defaults;

import java.awt.geom.Ellipse2D;

/**
 * Circle of the given radius around x, y; used as marker outline and tool-tip hit area.
 */
public class TEllipseShape extends Ellipse2D.Double {

	public TEllipseShape(int x, int y, int radius) {
		// The bounding square has side 2 * radius with its corner at (x - radius, y - radius). For
		// example, x = 10, y = 20, radius = 3 spans 7..13 by 17..23.
		super(x - radius, y - radius, 2 * radius, 2 * radius);
	}

}
