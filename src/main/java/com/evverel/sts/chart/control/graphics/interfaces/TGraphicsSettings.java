package com.evverel.sts.chart.control.graphics.interfaces;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Colour, stroke and paint of a drawing; each part may be null, which leaves that part of a
 * graphics context as it is.
 */
public class TGraphicsSettings
{
	private Color color = null;

	private Stroke stroke = null;

	private Paint paint = null;

	/**
	 * Any argument may be null. The setters also accept null, and setupGraphics then leaves that
	 * part of the context unchanged.
	 */
	public TGraphicsSettings(Color color, Stroke stroke, Paint paint)
	{
		this.color = color;
		this.stroke = stroke;
		this.paint = paint;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Stroke getStroke()
	{
		return stroke;
	}

	public void setStroke(Stroke stroke)
	{
		this.stroke = stroke;
	}

	public Paint getPaint()
	{
		return paint;
	}

	public void setPaint(Paint paint)
	{
		this.paint = paint;
	}

	/**
	 * Applies the parts that are set; paint comes after color, as in restoreGraphics.
	 */
	public void setupGraphics(Graphics2D g2)
	{
		if (color != null)
		{
			g2.setColor(color);
		}
		if (stroke != null)
		{
			g2.setStroke(stroke);
		}
		// Paint goes last because Graphics2D.setColor also replaces the paint. A set paint
		// therefore wins over the colour for everything drawn afterwards.
		if (paint != null)
		{
			g2.setPaint(paint);
		}
	}
}
