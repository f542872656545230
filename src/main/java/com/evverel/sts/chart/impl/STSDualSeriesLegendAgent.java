/*
 * Supplies one legend entry for a chart series in one of two forms. The short form shows a filled
 * colored square and a "caption quantity [unit]" label. The info form shows a flag whose square
 * marks the series as empty, visible or hidden, plus quantity, current value and unit columns, and
 * a left click on it toggles the series' visibility. attached fills the entry from the series,
 * actionPerformed keeps it current from series events, and the inner SeriesInfoFlag paints the
 * square and records its position in visibleBounds for other components to align with.
 */
package com.evverel.sts.chart.impl;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.event.TActionEvent;
import com.evverel.sts.chart.control.label.defaults.TPdfCapableLabel;
import com.evverel.sts.chart.control.legend.interfaces.TSeriesLegendAgent;
import com.evverel.sts.chart.control.utilities.CUtilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class STSDualSeriesLegendAgent extends TSeriesLegendAgent
{
	/**
	 * Flag states: empty draws a crossed outline, visible a filled square, invisible a plain
	 * outline.
	 */
	private static final int SERIES_EMPTY = 0;
	private static final int SERIES_VISIBLE = 1;
	private static final int SERIES_INVISIBLE = 2;
	private JPanel legendPanel = null;
	private SeriesInfoFlag flag = null;
	private TPdfCapableLabel labelShort = null;
	private TPdfCapableLabel labelQuantity = null;
	private TPdfCapableLabel _labelValue = null;
	private TPdfCapableLabel labelUnit = null;
	private boolean infoLegend = false;
	/**
	 * x and y are written by SeriesInfoFlag each time an info entry paints; width and height are
	 * derived in getVisibleBounds.
	 */
	private Rectangle visibleBounds = new Rectangle(0, 0, 0, 0);
	/**
	 * Set by setFormat; while it is null, cutting values show Double's default text.
	 */
	private Format format = null;

	public STSDualSeriesLegendAgent(Font font, int integerPlaces, int decimalPlaces, boolean infoLegend)
	{
		super();

		this.infoLegend = infoLegend;
		this.flag = new SeriesInfoFlag(font, infoLegend);

		legendPanel = new JPanel();
		legendPanel.setOpaque(false);
		if (infoLegend) {
			legendPanel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
			legendPanel.setLayout(new BorderLayout(0, 0));
			legendPanel.add(flag, BorderLayout.WEST);
			JPanel tempPanel = new JPanel();
			tempPanel.setOpaque(false);
			tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			labelQuantity = new TPdfCapableLabel();
			labelQuantity.setOpaque(false);
			labelQuantity.setFont(font);
			tempPanel.add(labelQuantity);
			// The value label first gets a sample of eights, is measured, has that preferred size
			// frozen, and then shows "-". For example, 5 and 2 places give "88888,88", so the
			// column keeps that width whatever value appears later.
			String pattern = "";
			if (integerPlaces > 0) {
				for (int i = 0; i < integerPlaces; i++) {
					pattern += "8";
				}
			}
			if (decimalPlaces > 0) {
				pattern += ",";
				for (int i = 0; i < decimalPlaces; i++) {
					pattern += "8";
				}
			}
			_labelValue = new TPdfCapableLabel(pattern);
			_labelValue.setOpaque(false);
			_labelValue.setFont(font);
			_labelValue.setHorizontalAlignment(SwingConstants.RIGHT);
			Dimension preferredSize = (Dimension) _labelValue.getPreferredSize().clone();
			_labelValue.setPreferredSize(preferredSize);
			_labelValue.setText("-");
			tempPanel.add(_labelValue);
			JPanel gap = new JPanel();
			gap.setOpaque(false);
			gap.setPreferredSize(new Dimension(4, 1));
			tempPanel.add(gap);
			labelUnit = new TPdfCapableLabel();
			labelUnit.setOpaque(false);
			labelUnit.setFont(font);
			tempPanel.add(labelUnit);
			legendPanel.add(tempPanel, BorderLayout.CENTER);
			legendPanel.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent mouseEvent)
				{
					if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
						// Only the series is changed here; the entry updates when the series fires
						// SERIES_VISIBILITY.
						getSeries().setVisible(!getSeries().isVisible());
					}
				}
			});
		} else {
			legendPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			legendPanel.setLayout(new BorderLayout(3, 0));
			legendPanel.add(flag, BorderLayout.WEST);
			labelShort = new TPdfCapableLabel();
			labelShort.setFont(font);
			labelShort.setOpaque(false);
			legendPanel.add(labelShort, BorderLayout.CENTER);
		}
	}

	public void setFormat(Format format, String maxFormat)
	{
		this.format = format;
		// Same freeze as in the constructor but sized from maxFormat; only the info form has a
		// value label.
		if (infoLegend) {
			this._labelValue.setText(maxFormat);
			Dimension preferredSize = (Dimension) _labelValue.getPreferredSize().clone();
			_labelValue.setPreferredSize(preferredSize);
			_labelValue.setText("-");
		}
	}

	public Rectangle getVisibleBounds()
	{
		// Spans from the flag's square to the right edge of the unit label. Only info entries have
		// labelUnit, and STSDateLegend reaches this method through the client property set on info
		// entries. Until the flag has been painted, x stays 0.
		visibleBounds.width = labelUnit.getBounds().x + labelUnit.getBounds().width - visibleBounds.x;
		visibleBounds.height = legendPanel.getSize().height;
		return visibleBounds;
	}

	public Dimension getPreferredQuantitySize()
	{
		return labelQuantity.getPreferredSize();
	}

	public void setPreferredQuantitySize(Dimension preferredQuantitySize)
	{
		labelQuantity.setPreferredSize(preferredQuantitySize);
	}

	public Dimension getPreferredUnitSize()
	{
		return labelUnit.getPreferredSize();
	}

	public void setPreferredUnitSize(Dimension preferredUnitSize)
	{
		labelUnit.setPreferredSize(preferredUnitSize);
	}

	public void attached()
	{
		// An empty first value array counts as empty whatever the visibility.
		if (getSeries().getValues()[0].length == 0) {
			flag.setState(SERIES_EMPTY);
		} else if (getSeries().isVisible()) {
			flag.setState(SERIES_VISIBLE);
		} else if (!getSeries().isVisible()) {
			flag.setState(SERIES_INVISIBLE);
		}
		flag.setColor(getSeries().getBaseColor());
		if (infoLegend) {
			// For example, quantity "T" and unit "K" give "T:" and "K"; the value shows "-" until
			// a cutting value arrives.
			labelQuantity.setText(getSeries().getQuantitySymbol() + ":");
			_labelValue.setText("-");
			labelUnit.setText(getSeries().getUnitSymbol());
			TAxis yAxis = getSeries().getAxis();
			if (yAxis != null) {
				flag.setExt(yAxis.getAxisExt());
			}
		} else {
			// For example, caption "Outside" with "T" and "K" gives "Outside T [K]".
			labelShort.setText(getSeries().getCaption() + " " + getSeries().getQuantitySymbol() + " [" + getSeries().getUnitSymbol() + "]");
		}
		legendPanel.repaint();
	}

	public void detached()
	{
	}

	public void actionPerformed(TActionEvent actionEvent)
	{
		if (actionEvent.isAction(TSeries.SERIES_VISIBILITY)) {
			if (infoLegend) {
				if (getSeries().getValues()[0].length == 0) {
					flag.setState(SERIES_EMPTY);
				} else if (getSeries().isVisible()) {
					flag.setState(SERIES_VISIBLE);
				} else if (!getSeries().isVisible()) {
					flag.setState(SERIES_INVISIBLE);
				}
			} else {
				// The short form's square is always filled, so its state does not follow
				// visibility.
				flag.setState(SERIES_VISIBLE);
			}
			legendPanel.repaint();
		} else if (actionEvent.isAction(TSeries.SERIES_BASE_COLOR)) {
			flag.setColor(getSeries().getBaseColor());
			legendPanel.repaint();
		} else if (actionEvent.isAction(TSeries.SERIES_EMPTY)) {
			if (infoLegend) {
				// The event carries a Boolean saying whether the series is now empty.
				boolean empty = ((Boolean) actionEvent.getValue()).booleanValue();
				if (empty) {
					flag.setState(SERIES_EMPTY);
				} else if (getSeries().isVisible()) {
					flag.setState(SERIES_VISIBLE);
				} else if (!getSeries().isVisible()) {
					flag.setState(SERIES_INVISIBLE);
				}
				legendPanel.repaint();
			}
		} else if (actionEvent.isAction(TSeries.SERIES_CUTTING_VALUES)) {
			if (infoLegend) {
				// Uses the second array element; a value equal to the series' break value, or NaN,
				// shows "-".
				double infoValue = ((double[]) actionEvent.getValue())[1];
				if (getSeries().hasBreakValue() && getSeries().getBreakValue() == infoValue) {
					this._labelValue.setText("-");
				} else if (Double.isNaN(infoValue)) {
					this._labelValue.setText("-");
				} else if (format != null) {
					// Locking the format serializes formatting with any other code that locks the
					// same object, since SimpleDateFormat is not safe for concurrent use.
					synchronized (format) {
						if (format instanceof SimpleDateFormat) {
							GregorianCalendar gc = new GregorianCalendar(((SimpleDateFormat) format).getTimeZone());
							// Unlike STSDateLegend, the value is read here as milliseconds and
							// formatted in the format's own time zone.
							gc.setTimeInMillis((long) infoValue);
							this._labelValue.setText(((SimpleDateFormat) format).format(gc.getTime()));
						} else {
							// any other format, e.g. a number format, formats the value itself
							this._labelValue.setText(format.format(infoValue));
						}
					}
				} else {
					// Without a format the double's default text is shown; for example, 12.5 shows
					// as "12.5".
					this._labelValue.setText(new StringBuilder().append(infoValue).toString());
				}
			}
		} else if (actionEvent.isAction(TSeries.SERIES_FOOTER)) {
			if (infoLegend) {
				// The footer text is drawn by the flag to the left of its square.
				flag.setExt((String) actionEvent.getValue());
				legendPanel.repaint();
			}
		}
	}

	public JComponent getLegendeAnzeige()
	{
		return legendPanel;
	}

	private class SeriesInfoFlag extends JComponent
	{
		/**
		 * PREF_SIZE is widened per instance for info entries, while FLAG_SIZE is the square
		 * itself.
		 */
		private final Dimension PREF_SIZE = new Dimension(14, 14);
		private final Dimension FLAG_SIZE = new Dimension(14, 14);
		private final float STROKE_WIDTH = 1.0f;
		private final Stroke PEN = new BasicStroke(STROKE_WIDTH);
		private Color color = null;
		private int state = -1;
		private String ext = "";
		private int extWidth = 0;
		private int extHeight = 0;

		public SeriesInfoFlag(Font font, boolean infoLegend)
		{
			super();

			this.setOpaque(false);
			if (infoLegend) {
				Font sFont = font.deriveFont(font.getSize2D() * 0.8f);
				sFont = sFont.deriveFont(Font.BOLD);
				this.setFont(sFont);
				// Room for the text column is measured from the sample "*88" in a bold font at 0.8
				// size. For example, a 30 px sample makes the preferred width 14 + 2 + 30 = 46.
				extWidth = this.getFontMetrics(sFont).stringWidth("*88");
				extHeight = this.getFontMetrics(sFont).getAscent();
				PREF_SIZE.width += 2 + extWidth;
			}
		}

		public void setColor(Color color)
		{
			this.color = color;
		}

		public void setState(int state)
		{
			this.state = state;
		}

		public void setExt(String ext)
		{
			this.ext = ext;
		}

		public Dimension getPreferredSize()
		{
			return PREF_SIZE;
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			Graphics2D g2 = (Graphics2D) g;
			Color origColor = g2.getColor();
			Stroke origStroke = g2.getStroke();
			g2.setColor(color);
			g2.setStroke(PEN);

			// The square sits at the right edge, centered vertically and inset by half the stroke.
			// For example, a 46 by 20 component gives xOffset 32, yOffset 3, xLeft 32, xRight 45,
			// yTop 3, yBottom 16 and a 13 by 13 rectangle.
			int xOffset = this.getWidth() - FLAG_SIZE.width;
			int yOffset = (this.getHeight() - FLAG_SIZE.height) / 2;
			int xLeft = (int) (xOffset + STROKE_WIDTH / 2);
			int xRight = (int) (xOffset + FLAG_SIZE.width - STROKE_WIDTH / 2);
			int yTop = (int) (yOffset + STROKE_WIDTH / 2);
			int yBottom = (int) (yOffset + FLAG_SIZE.height - STROKE_WIDTH / 2);
			int width = (int) (FLAG_SIZE.width - STROKE_WIDTH);
			int height = (int) (FLAG_SIZE.height - STROKE_WIDTH);

			if (infoLegend) {
				visibleBounds.x = xLeft;
				visibleBounds.y = yTop;
				if (state == SERIES_EMPTY) {
					g2.drawRect(xLeft, yTop, width, height);
					g2.drawLine(xLeft, yTop, xRight, yBottom);
					g2.drawLine(xLeft, yBottom, xRight, yTop);
				}
				else if (state == SERIES_VISIBLE) {
					g2.fillRect(xLeft, yTop, width, height);
				}
				else if (state == SERIES_INVISIBLE) {
					g2.drawRect(xLeft, yTop, width, height);
				}
				// Width of the current text, used to right-align it against the square; a baseline
				// at the ascent puts the top of the text at the component's top.
				int extWidth = this.getFontMetrics(this.getFont()).stringWidth(ext);
				CUtilities.setToHighestQuality(g2, true, true);
				g2.setColor(Color.BLACK);
				g2.drawString(ext, this.getWidth() - FLAG_SIZE.width - extWidth, extHeight);
			} else {
				g2.fillRect(xLeft, yTop, width, height);
			}

			// Restores color and stroke, because the same Graphics object is used for further
			// painting.
			g2.setColor(origColor);
			g2.setStroke(origStroke);
		}
	}
}
