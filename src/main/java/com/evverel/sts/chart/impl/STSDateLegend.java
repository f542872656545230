/*
 * Shows the date and time at the x-axis cutting position as an extra row of the info legend.
 * actionPerformed turns each AXIS_CUTTING_VALUE event into label text. The inner DatePanel places
 * that label by hand at paint time, aligning it with the info entry just before it in the same
 * parent, and draws a short line there.
 */
package com.evverel.sts.chart.impl;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.event.TActionEvent;
import com.evverel.sts.chart.control.event.TActionListener;
import com.evverel.sts.chart.control.label.defaults.TPdfCapableLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class STSDateLegend implements TActionListener
{
	private DatePanel datePanel = null;
	private TPdfCapableLabel dateLabel = null;
	private SimpleDateFormat dateTimeFormatShort = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss ");
	private GregorianCalendar calendar = new GregorianCalendar();
	/**
	 * Extra width matching a flag's text column, measured on the first getPreferredSize; -1 means
	 * not yet measured.
	 */
	private int extWidth = -1;

	public STSDateLegend(Font font)
	{
		dateLabel = new TPdfCapableLabel();
		dateLabel.setFont(font);
		datePanel = new DatePanel();
		datePanel.setOpaque(false);
		datePanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
		datePanel.setLayout(null);
		datePanel.add(dateLabel);
	}

	public void actionPerformed(TActionEvent actionEvent)
	{
		if (actionEvent.isAction(TAxis.AXIS_CUTTING_VALUE)) {
			// The first array element is taken as seconds. For example, 1500000000.7 becomes
			// 1500000000000 ms, since the long cast drops the fraction. NaN empties the label,
			// which also stops DatePanel from drawing its line.
			double value = ((double[]) actionEvent.getValue())[0];
			if (Double.isNaN(value)) {
				dateLabel.setText("");
			} else {
				calendar.setTimeInMillis(((long) value) * 1000);
				Date dateTime = calendar.getTime();
				dateLabel.setText(dateTimeFormatShort.format(dateTime));
			}
		}
	}

	public JComponent getComponent()
	{
		return datePanel;
	}

	private class DatePanel extends JPanel
	{
		public Dimension getPreferredSize()
		{
			// Cloned so that adding extWidth does not alter the label's own size object.
			Dimension ret = (Dimension) dateLabel.getPreferredSize().clone();
			if (extWidth < 0) {
				// Same derived font and sample text as SeriesInfoFlag, so this panel grows by the
				// same amount as a flag does.
				Font sFont = dateLabel.getFont().deriveFont(dateLabel.getFont().getSize2D() * 0.8f);
				sFont = sFont.deriveFont(Font.BOLD);
				extWidth = this.getFontMetrics(sFont).stringWidth("*88");
			}
			ret.width += extWidth;
			return ret;
		}

		protected void paintChildren(Graphics g)
		{
			super.paintChildren(g);

			// When this chart setting is on, the line is drawn again after the children, so it
			// ends up above the label.
			if (TChart.isBugfixGraphicsRenderLabel()) {
				try {
					if (getParent().getComponentCount() >= 2) {
						javax.swing.JComponent predecessor = (javax.swing.JComponent) getParent().getComponent(
								getParent().getComponentCount() - 2);
						STSDualSeriesLegendAgent agent = (STSDualSeriesLegendAgent) predecessor.getClientProperty("STSDualSeriesLegendAgent");
						if (agent != null) {
							Rectangle agentRect = agent.getVisibleBounds();
							if (dateLabel.getText().length() > 0) {
								g.drawLine(agentRect.x, 4, agentRect.x + 42, 4);
							}
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			// With a null layout the label gets its bounds only here: its left edge sits at the
			// preceding agent's flag x, and its width is at least the agent's visible width.
			// Errors are printed and swallowed, so painting goes on.
			try {
				if (getParent().getComponentCount() >= 2) {
					javax.swing.JComponent predecessor = (javax.swing.JComponent) getParent().getComponent(
							getParent().getComponentCount() - 2);
					STSDualSeriesLegendAgent agent = (STSDualSeriesLegendAgent) predecessor.getClientProperty("STSDualSeriesLegendAgent");
					if (agent != null) {
						Rectangle agentRect = agent.getVisibleBounds();
						if (dateLabel.getText().length() > 0) {
							g.drawLine(agentRect.x, 4, agentRect.x + 42, 4);
						}
						dateLabel.setBounds(agentRect.x, 4, Math.max(agentRect.width, dateLabel.getPreferredSize().width), this.getHeight());
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
