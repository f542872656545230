package com.evverel.sts.chart.impl.layout;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The grid of the legends: the bottom legend grows to the width, the side legend to the height
 * its container leaves after the height snatchers.
 */
class TFlowLayoutTest {

	/** a panel with the layout and children of the given heights, inside a container of the given size */
	private static JPanel legend(TFlowLayout layout, Dimension space, int... heights) {
		JPanel main = new JPanel(null);
		main.setSize(space);
		JPanel parent = new JPanel(layout);
		main.add(parent);
		for (int i = 0; i < heights.length; i++) {
			JPanel child = new JPanel();
			// The first child is the widest, 90, so every cell takes its width.
			child.setPreferredSize(new Dimension(i == 0 ? 90 : 70, heights[i]));
			parent.add(child);
		}
		return parent;
	}

	@Test
	void growToWidthFillsRowsOfEqualCells() {
		JPanel parent = legend(new TFlowLayout(TFlowLayout.GROW_TO_WIDTH, 10, 0), new Dimension(330, 500), 20, 20, 20, 20, 20, 20, 20);
		// cells of 90 + 10: three columns, seven children in three rows
		assertEquals(new Dimension(290, 60), parent.getPreferredSize());
		parent.doLayout();
		assertEquals(new Point(100, 0), parent.getComponent(1).getLocation());
		assertEquals(new Point(0, 20), parent.getComponent(3).getLocation());
		assertEquals(new Dimension(90, 20), parent.getComponent(6).getSize());
	}

	@Test
	void growToHeightFillsColumnsInTheHeightTheSnatchersLeave() {
		TFlowLayout layout = new TFlowLayout(TFlowLayout.GROW_TO_HEIGHT, 25, 5);
		JPanel parent = legend(layout, new Dimension(500, 100), 30, 30, 30, 30, 30, 30);
		// cells of 30 + 5: three rows, two columns
		assertEquals(new Dimension(205, 100), parent.getPreferredSize());
		JPanel title = new JPanel();
		title.setSize(500, 20);
		layout.addHeightSnatcher(title);
		// two rows left, three columns filled top to bottom
		assertEquals(new Dimension(320, 65), parent.getPreferredSize());
		parent.doLayout();
		assertEquals(new Point(0, 35), parent.getComponent(1).getLocation());
		// Columns step by 90 + 25 = 115, and the second child stands below the first at 30 + 5 =
		// 35.
		assertEquals(new Point(115, 0), parent.getComponent(2).getLocation());

		// seven children in three rows fill three columns, the last holds the seventh
		JPanel seven = legend(new TFlowLayout(TFlowLayout.GROW_TO_HEIGHT, 25, 5), new Dimension(500, 100), 30, 30, 30, 30, 30, 30, 30);
		assertEquals(new Dimension(320, 100), seven.getPreferredSize());
		seven.doLayout();
		// The seventh child starts the third column at 2 * 115 = 230.
		assertEquals(new Point(230, 0), seven.getComponent(6).getLocation());

		// two children always stand in one column
		assertEquals(new Dimension(90, 65), legend(new TFlowLayout(TFlowLayout.GROW_TO_HEIGHT, 25, 5), new Dimension(500, 40), 30, 30).getPreferredSize());
	}
}
