package com.evverel.sts.chart.control.utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class CFontUtil
{
	/**
	 * Sample holding an accent, a descender and an underscore, so it covers the full line height
	 * when no text is given.
	 */
	private static final String hText = "Äg_"; // standard sample for text height

	/**
	 * get dimensions of the drawn text 
	 * 
	 * @param text : string to get the dimension (only one line)
	 * @param g2d  : current graphics 2d object
	 * @return     : dimension of the drawn text
	 */
	public final static double[] getDimensionD(String text, Graphics2D g2d)
	{
		// Returns {width, height} of the tight glyph bounds. It stays {0,0} for a null graphics,
		// empty text or any error.
		double[] ret = {0.0, 0.0};
		
		try
		{
			if (g2d != null && text.length() > 0)
			{
				Font font = g2d.getFont();
				FontRenderContext frc = g2d.getFontRenderContext();
				         
				if (font != null && frc != null)
				{
					// new text layout
					TextLayout textLayout = new TextLayout(text, font, frc);
					
					// calculate bounds
					Rectangle2D r2d = textLayout.getBounds();
					if (r2d != null)
					{
						ret[0] = r2d.getWidth();
						ret[1] = r2d.getHeight();
					}
				}
			}
		}
		catch (Throwable t)
		{
			// A null text throws at length() and lands here, so it also yields {0,0}.
			ret = new double[]{0.0, 0.0};
		}

		return ret;
	}
	
	/**
	 * get width of the drawn text-line
	 * 
	 * @param text : string for width calculation (only one line)
	 * @param g2d  : current graphics 2d object
	 * @return     : width of the drawn text line
	 */
	public static final int getWidth(String text, Graphics2D g2d)
	{
		int ret = 0;
					
		try
		{
			if (g2d != null)
			{
				ret = getWidth(text, g2d.getFont(), g2d.getFontRenderContext());
			}
		}
		catch (Throwable e) { }

		return ret;
	}
	
	/**
	 * Uses logical string bounds rather than glyph bounds, rounded up, so the result can differ
	 * from getDimensionD. Null input or any error gives 0.
	 */
	public static final int getWidth(String text, Font font, FontRenderContext frc)
	{
		int ret = 0;
					
		try
		{
			if (text != null && font != null && frc != null)
			{
				ret = (int)Math.ceil(font.getStringBounds(text, frc).getWidth());
			}
		}
		catch (Throwable e) { }

		return ret;
	}

	/**
	 * get height of the text
	 * 
	 * @param text : string for height calculation (only one line)
	 * @param g2d  : current graphics 2d object
	 * @return     : height of the text line
	 */
	public static final int getHeight(String text, Graphics2D g2d)
	{
		int ret = 0;
					
		try
		{
			if (g2d != null)
			{
				ret = getHeight(text, g2d.getFont(), g2d.getFontRenderContext());
			}
		}
		catch (Throwable e) { }

		return ret;
	}
	
	public static final int getHeight(String text, Font font, FontRenderContext frc)
	{
		int ret = 0;
		
		try
		{
			// A null text measures the sample, so the result is one standard line height.
			if (text == null)
			{
				text = hText;
			}
			
			if (font != null && frc != null)
			{
				ret = (int)Math.ceil(font.getStringBounds(text, frc).getHeight());
			}
		}
		catch (Throwable e) { }

		return ret;
	}

	/**
	 * get size of the text line
	 * 
	 * @param text : text to draw (only one line) 
	 * @param g2d  : current graphics 2d object
	 * @return     : dimension of the text line
	 */
	public static final Dimension getDimension(String text, Graphics2D g2d)
	{
		return new Dimension(getWidth(text, g2d), getHeight(text, g2d));
	}
	
	/**
	 * The width of a null text is 0, while its height is the sample line height.
	 */
	public static final Dimension getDimension(String text, Font font, FontRenderContext frc)
	{
		return new Dimension(getWidth(text, font, frc), getHeight(text, font, frc));
	}
	
	/**
	 * get ascent of the text line
	 * 
	 * @param text : text to draw (only one line) 
	 * @param g2d  : current graphics 2d object
	 * @return     : ascent of the text line
	 */
	public static final int getAscent(String text, Graphics2D g2d)
	{
		int ret = 0;
		
		try
		{
			if (g2d != null)
			{
				ret = getAscent(text, g2d.getFont(), g2d.getFontRenderContext());
			}
		}
		catch (Throwable e) { }

		return ret;
	}
	
	/**
	 * The ascent depends on the font's line metrics rather than on the actual glyphs, and a null
	 * text uses the sample.
	 */
	public static final int getAscent(String text, Font font, FontRenderContext frc)
	{
		int ret = 0;
		
		try
		{
			if (text == null)
			{
				text = hText;
			}
			
			if (font != null && frc != null)
			{
				ret = (int)Math.ceil(font.getLineMetrics(text, frc).getAscent());
			}
		}
		catch (Throwable e) { }

		return ret;
	}
	
}
