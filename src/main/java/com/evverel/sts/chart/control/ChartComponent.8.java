package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.compatibility.ChartComponentInterface;
import com.evverel.sts.chart.control.compatibility.ChartImageStorable;
import com.evverel.sts.chart.control.compatibility.ChartMenuInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.compatibility.ChartUserRangeSettings;
import com.evverel.sts.chart.control.utilities.CHighResGraphics2D;
import com.evverel.sts.chart.control.utilities.CSimpleDomainPropertyChangeListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ChartComponent
	extends
		JComponent
	implements
		ChartComponentInterface,
		ChartInternalPrintable,
		MouseListener,
		MouseMotionListener,
		MouseWheelListener,
		ActionListener,
		ChartImageStorable,
		CSimpleDomainPropertyChangeListener
{
	private static final Color CONTROL_BTN_WHITE   = Color.white;
	private static final Color CONTROL_BTN_DYED    = new Color(165, 200, 239);
	private static final Color CONTROL_BTN_INACTIVE= Color.lightGray;

	private boolean grid0;
	private boolean grid1;
	private boolean grid2;
	private boolean grid3;

	private ChartMenuInterface chartMenuInterface = ChartMenuInterface.createInstance();

	ChartUserRangeSettings curSettings = new ChartUserRangeSettings();

	private boolean cliped = false;
	boolean isCliped()
	{
		return this.cliped;
	}

	@Override
	public void setCliped(final boolean cliped)
	{
		this.cliped = cliped;
	}

	/**
	 * Navigation button drawn by hand: a white background, light blue while hovered, and an arrow
	 * or reset glyph chosen by type 0 to 4.
	 */
	class ControlPanelButton
		extends JButton
		implements MouseListener
	{
		private int   type = -1;
		private Color bgnd = CONTROL_BTN_WHITE;

		public ControlPanelButton(
			final int type)
		{
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			addMouseListener(this);

			this.type = type;

			// The end and reset buttons are two pixels wider than the others.
			if (type == 1) // end
			{
				setPreferredSize(new Dimension(25, 20));
			}
			else if (type == 4) // reset
			{
				setPreferredSize(new Dimension(25, 20));
			}
			else
			{
				setPreferredSize(new Dimension(23, 20));
			}
		}

		@Override
		protected void paintComponent(
			final Graphics g)
		{
			super.paintComponent(g);

			final Graphics2D g2 = (Graphics2D)g;

			final Color tmp = g2.getColor();
			if (isEnabled())
			{
				g2.setColor(this.bgnd);
				g2.fillRect(0, 0, getWidth(), getHeight());

				g2.setColor(Color.black);
			}
			else
			{
				g2.setColor(CONTROL_BTN_WHITE);
				g2.fillRect(0, 0, getWidth(), getHeight());

				g2.setColor(Color.lightGray);
			}

			final Object prevHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

			final int left   = 7;
			final int right  = 17;
			final int top    = 5;
			final int middle = 10;
			final int bottom = 15;
			switch (this.type)
			{
				case 0: // begin
				{
					int     x[]     = {left, right,  right};
					int     y[]     = {middle, top, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					// The bar at the left edge turns the backward arrow into a "to begin" glyph;
					// drawing to bottom - 1 keeps it inside the filled triangle.
					g2.drawLine(left, top, left, bottom - 1);
					break;
				}
				case 1: // end
				{
					int     x[]     = {left, right,  left};
					int     y[]     = {top, middle, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					g2.drawLine(right, top, right, bottom - 1);
					break;
				}
				case 2: // backward
				{
					int     x[]     = {left, right,  right};
					int     y[]     = {middle, top, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);

					break;
				}
				case 3: // forward
				{
					int     x[]     = {left, right,  left};
					int     y[]     = {top, middle, bottom};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					break;
				}
				case 4: // reset
				{
					int x[] =
					{
						left - 2, right - 6, left - 2
					};
					int y[] =
					{
						top, middle, bottom
					};
					Polygon polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);

					int side = 5;
					g2.fillRect(
						(getWidth() - side) / 2,
						(getHeight() - side) / 2,
						side,
						side + 1);

					x = new int[]
					{
						left + 7, right + 3, right + 3
					};
					y = new int[]
					{
						middle, top, bottom
					};
					polygon = new Polygon(x, y, x.length);
					g2.fillPolygon(polygon);
					break;
				}
			}

			// All buttons use black outlines while any of the five is enabled, so the strip keeps
			// one look.
			if (toBegin.isEnabled()
				|| toEnd.isEnabled()
				|| backward.isEnabled()
				|| forward.isEnabled()
				|| reset.isEnabled())
			{
				g2.setColor(Color.black);
			}
			else
			{
				g2.setColor(CONTROL_BTN_INACTIVE);
			}
			// Each button draws its left, top and bottom edges only, so neighbouring buttons share
			// one line. The end button (type 1) also closes the right edge.
			g2.drawLine(0, 0, 0, this.getHeight() - 1);
			g2.drawLine(0, 0, this.getWidth()-1, 0);
			g2.drawLine(0, this.getHeight() - 1, this.getWidth()-1, this.getHeight() - 1);
			if (this.type == 1)
			{
				g2.drawLine(this.getWidth() - 1, 0, this.getWidth()-1, this.getHeight() - 1);
			}

			// The previous hint and color are restored because the Graphics object may be shared
			// with other painting.
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prevHint);

			g2.setColor(tmp);
		}

		@Override
		public void mouseClicked(
			final MouseEvent e)
		{
		}

		@Override
		public void mousePressed(
			final MouseEvent e)
		{
		}

		@Override
		public void mouseReleased(
			final MouseEvent e)
		{
		}

		@Override
		public void mouseEntered(
			final MouseEvent e)
		{
			// Hover highlight; repaint is needed because the background is drawn in paintComponent
			// and not by the look and feel.
			this.bgnd = CONTROL_BTN_DYED;
			repaint();
		}

		@Override
		public void mouseExited(
			final MouseEvent e)
		{
			this.bgnd = CONTROL_BTN_WHITE;
			repaint();
		}
	}	

	private ControlPanelButton toBegin = new ControlPanelButton(0);
	private ControlPanelButton toEnd = new ControlPanelButton(1);
	private ControlPanelButton backward = new ControlPanelButton(2);
	private ControlPanelButton forward = new ControlPanelButton(3);
	private ControlPanelButton reset = new ControlPanelButton(4);

	WeakReference chart = null;

	private boolean printFlag = false;

	private boolean imageFirst = true;

	private int     imageXIndex = 0;
	private int     imageMaxXIndex = 0;
	private int     imageYIndex = 0;
	private int     imageMaxYIndex = 0;

	private int     imageTileWidth = 0;
	private int     imageTileHeight = 0;
	private int     imageTotalWidth = 0;
	private int     imageTotalHeight = 0;

	private double  imageScale= Double.NaN;

	BufferedImage getImage(
		final boolean first,
		final int     tileWidth,
		final int     tileHeight,
		final int     totalWidth,
		final int     totalHeight,
		final Point   index,
		final Dimension resultingSize)
	{
		BufferedImage ret = null;

		// A new tiling run clears all state from the previous run, so the next call computes scale
		// and tile counts again.
		if (first)
		{
			this.printFlag = true;

			this.imageFirst = true;
			this.imageXIndex = 0;
			this.imageMaxXIndex = 0;
			this.imageYIndex = 0;
			this.imageMaxYIndex = 0;
			this.imageTileWidth = 0;
			this.imageTileHeight = 0;
			this.imageTotalWidth = 0;
			this.imageTotalHeight = 0;

			this.imageScale = Double.NaN;
		}

		// Single-slot array so the tile produced on the event dispatch thread can be handed back
		// to this thread.
		final BufferedImage imageHolder[] = new BufferedImage[1];

		// Rendering always runs on the event dispatch thread; other callers block in invokeAndWait
		// until the tile is ready.
		if (SwingUtilities.isEventDispatchThread())
		{
			getImage(
				tileWidth,
				tileHeight,
				totalWidth,
				totalHeight,
				imageHolder,
				index,
				resultingSize);
		}
		else
		{
			// we should think about several invocations from different non-EDTs
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
					{
						@Override
						public void run()
						{
							ChartComponent.this.getImage(
								tileWidth,
								tileHeight,
								totalWidth,
								totalHeight,
								imageHolder,
								index,
								resultingSize);
						}
					});
			}
			catch (final Throwable t)
			{
				t.printStackTrace();
			}
		}

		ret = imageHolder[0];

		// A null result ends the print state, so normal painting can resume after the last tile or
		// after an error.
		if (ret == null)
		{
			this.printFlag = false;
		}

		return ret;
	}

	/**
	 * Returns false only when both the column and the row index have reached their maximum.
	 */
	boolean hasNextImage()
	{
		if (      (this.imageXIndex >= this.imageMaxXIndex)
			   && (this.imageYIndex >= this.imageMaxYIndex))
		{
			return false;
		}

		return true;
	}

	/**
	 * Fills imageHolder[0] with one tile of the chart at the run's scale, or leaves it null if
	 * there is no chart component or no tile is left. The size arguments are read only on the
	 * first call of a run.
	 */
	void getImage(
		final int          tileWidth,
		final int          tileHeight,
		int                totalWidth,
		int                totalHeight,
		final BufferedImage imageHolder[],
		final Point        index,
		final Dimension    resultingSize)
	{
		imageHolder[0] = null;
		Graphics2D hrg2= null;

		try
		{
			final TChartComponent chartComponent = ((TChart)this.chart.get()).getChartComponent();
			if (chartComponent != null)
			{
				// The first call of a run only sets up the grid and then recurses once with dummy
				// sizes to produce tile (0,0). The dummy values are never read, because imageFirst
				// is already false.
				if (this.imageFirst)
				{
					// calculate

					this.imageFirst = false;

					// calculate maximum magnification keeping aspect ratio
					final double scaleX = (double)totalWidth  / chartComponent.getWidth();
					final double scaleY = (double)totalHeight / chartComponent.getHeight();
					// Taking the smaller factor keeps the aspect ratio. For example, a 400x300
					// component with a requested 1000x1000 gives 2.5 and 3.33, so the scale is 2.5
					// and the image is 1000x750.
					this.imageScale = Math.min(scaleX,scaleY);

					totalWidth  = (int)Math.ceil(chartComponent.getWidth()  * this.imageScale);
					totalHeight = (int)Math.ceil(chartComponent.getHeight() * this.imageScale);

					// Tile counts are rounded up. With 256x256 tiles and a 1000x750 image this
					// gives 4 columns and 3 rows.
					this.imageMaxXIndex = totalWidth  / tileWidth;
					if (totalWidth % tileWidth != 0)
					{
						this.imageMaxXIndex++;
					}

					this.imageMaxYIndex = totalHeight  / tileHeight;
					if (totalHeight % tileHeight != 0)
					{
						this.imageMaxYIndex++;
					}

					this.imageTileWidth = tileWidth;
					this.imageTileHeight = tileHeight;
					this.imageTotalWidth = totalWidth;
					this.imageTotalHeight = totalHeight;

					// Reports the real image size, which may be smaller than requested in one
					// dimension.
					resultingSize.setSize(this.imageTotalWidth,this.imageTotalHeight);

					getImage(-1,-1,-1,-1,imageHolder,index,resultingSize);
				}
				else if (      (this.imageXIndex < this.imageMaxXIndex)
							&& (this.imageYIndex < this.imageMaxYIndex))
				{

					final int pX = this.imageXIndex * this.imageTileWidth;
					final int pY = this.imageYIndex * this.imageTileHeight;

					int pWidth;
					// Only the last column is narrower. In the 1000-wide example it is 1000 % 256
					// = 232 pixels.
					if (      (this.imageTotalWidth % this.imageTileWidth != 0)
							   && (this.imageXIndex == this.imageMaxXIndex-1))
					{
						pWidth = this.imageTotalWidth % this.imageTileWidth;
					}
					else
					{
						pWidth = this.imageTileWidth;
					}

					int pHeight;
					if (      (this.imageTotalHeight % this.imageTileHeight != 0)
							   && (this.imageYIndex == this.imageMaxYIndex-1))
					{
						pHeight = this.imageTotalHeight % this.imageTileHeight;
					}
					else
					{
						pHeight = this.imageTileHeight;
					}

					// return image with calculated width and height
					imageHolder[0] = new BufferedImage(
						pWidth,
						pHeight,
						BufferedImage.TYPE_INT_RGB);

					hrg2 = new CHighResGraphics2D(imageHolder[0].createGraphics());
					final Color tmp = hrg2.getColor();
					// Clears the tile to white because a TYPE_INT_RGB image starts black.
					hrg2.setColor(Color.white);
					hrg2.fillRect(0, 0, pWidth, pHeight);
					hrg2.setColor(tmp);

					// The translation comes before the scale, so the offset is in output pixels
					// and the tile's top-left corner is moved to the origin.
					hrg2.translate(- this.imageXIndex * this.imageTileWidth,- this.imageYIndex * this.imageTileHeight);
					hrg2.scale(this.imageScale,this.imageScale);

					// and draw everything inside
					chartComponent.printAll(hrg2);

					// Reports the position of the tile just drawn, before the indices advance.
					index.x = this.imageXIndex;
					index.y = this.imageYIndex;

					// x/y increment is done after the tile is taken => index is needed
					this.imageXIndex++;
					// Tiles are produced row by row, left to right.
					if (this.imageXIndex >= this.imageMaxXIndex)
					{
						this.imageXIndex = 0;
						this.imageYIndex++;
					}
				}
			}
		}
		catch (final Throwable t)
		{
			// reset tiling state on error
			this.imageFirst = true;
			this.imageXIndex = 0;
			this.imageMaxXIndex = 0;
			this.imageYIndex = 0;
			this.imageMaxYIndex = 0;
			this.imageTileWidth = 0;
			this.imageTileHeight = 0;
			this.imageTotalWidth = 0;
			this.imageTotalHeight = 0;

			this.imageScale = Double.NaN;

			if (imageHolder[0] != null)
			{
				try
				{
					imageHolder[0].flush();
				}
				catch (final Throwable e)
				{
				}
				imageHolder[0] = null;
			}
		}
		finally
		{
			// Only the graphics this method created are disposed; the image itself goes to the
			// caller.
			if (hrg2 != null)
			{
				try
				{
					// release child graphic
					hrg2.dispose();
				}
				catch (final Throwable e)
				{
				}
				hrg2 = null;
			}
		}
	}

	/**
	 * Draws the whole chart onto a page, on the event dispatch thread, and blocks until it is
	 * done.
	 */
	void printChart(
		final Graphics2D g2,
		final PageFormat pageFormat)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			 _printChart(g2,pageFormat);
		}
		else
		{
			// we should think about several invocations from different non-EDTs
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
					{
						@Override
						public void run()
						{
							ChartComponent.this._printChart(g2,pageFormat);
						}
					});
			}
			catch (final Throwable t)
			{
				t.printStackTrace();
			}
		}
	}

	void _printChart(
		final Graphics2D g2,
		final PageFormat pageFormat)
	{
		// printFlag stays set only while drawing; errors are caught, so the reset below always
		// runs.
		this.printFlag = true;
		try
		{
			final TChartComponent chartComponent = ((TChart)this.chart.get()).getChartComponent();

			if (chartComponent != null)
			{
				final Graphics2D hrg2 = new CHighResGraphics2D(g2);

				// calculate entirely inside printable area
				final double scaleX = pageFormat.getImageableWidth()  / chartComponent.getWidth();
				final double scaleY = pageFormat.getImageableHeight() / chartComponent.getHeight();
				// Fits the chart inside the imageable area while keeping its aspect ratio.
				final double scale = Math.min(scaleX,scaleY);

				// to center within page
				final int xOffset = (int)Math.max(
					0.d,
					(pageFormat.getImageableWidth() - chartComponent.getWidth() * scale) / 2.d);

				hrg2.translate(pageFormat.getImageableX() + xOffset,pageFormat.getImageableY());
				hrg2.scale(scale,scale);

				// and draw everything inside
				chartComponent.printAll(hrg2);
			}
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
		}
		this.printFlag = false;
	}
	
	/**
	 * Reapplies orientation, maps the logical Y axes onto AC_YA slots, and moves series, grid
	 * flag, menu state, user settings and draw range from an occupied axis to a free axis on the
	 * other side.
	 */
	@Override
	public void updateLocale()
	{
		setComponentOrientation(ChartResourcesInterface.getInstance().getComponentOrientation(this.getChartInterface().getFixedLocale()));

		final boolean leftToRight = true;

		// The order of AC_YA decides which physical axis each slot uses; the axes are updated only
		// after this mapping is set.
		if (leftToRight)
		{
			TAxis.AC_YA[0] = TAxis.AC_Y1;
			TAxis.AC_YA[1] = TAxis.AC_Y2;
			TAxis.AC_YA[2] = TAxis.AC_Y0;
			TAxis.AC_YA[3] = TAxis.AC_Y3;
		}
		else
		{
			TAxis.AC_YA[0] = TAxis.AC_Y2;
			TAxis.AC_YA[1] = TAxis.AC_Y1;
			TAxis.AC_YA[2] = TAxis.AC_Y3;
			TAxis.AC_YA[3] = TAxis.AC_Y0;
		}

		getAxis(TAxis.AC_X).updateLocale();
		for (int i = 0; i < TAxis.AC_YA.length; i++)
		{
			getAxis(TAxis.AC_YA[i]).updateLocale();
		}

		// move series, grid and axis from right to left or vice versa
		if (leftToRight)
		{
			// Moves only when the source axis has series and the target is free, so series from
			// two axes are never merged.
			if (!isAxisFree(TAxis.AC_Y2) && isAxisFree(TAxis.AC_Y1))
			{
				moveSeries(TAxis.AC_Y2,TAxis.AC_Y1);
				this.grid1 = this.grid2;
				this.chartMenuInterface.getGrid1MenuItem().setSelected(this.chartMenuInterface.getGrid2MenuItem().isSelected());
				this.grid2 = false;
				this.chartMenuInterface.getGrid2MenuItem().setSelected(false);

				// move settings
				this.curSettings.moveSettings(TAxis.AC_Y2,TAxis.AC_Y1);

				// clear value on new in-active axis
				this.curSettings.resetSettings(TAxis.AC_Y2,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y2);
				final TAxis toAxis = getAxis(TAxis.AC_Y1);

				// switch ranges
				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
			else if (!isAxisFree(TAxis.AC_Y3) && isAxisFree(TAxis.AC_Y0))
			{
				moveSeries(TAxis.AC_Y3,TAxis.AC_Y0);
				this.grid0 = this.grid3;
				this.chartMenuInterface.getGrid0MenuItem().setSelected(this.chartMenuInterface.getGrid3MenuItem().isSelected());
				this.grid3 = false;
				this.chartMenuInterface.getGrid3MenuItem().setSelected(false);

				// see above

				this.curSettings.moveSettings(TAxis.AC_Y3,TAxis.AC_Y0);

				this.curSettings.resetSettings(TAxis.AC_Y3,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y3);
				final TAxis toAxis = getAxis(TAxis.AC_Y0);

				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
		}
		// move series, grid and axis from left to right or vice versa
		else
		{
			if (!isAxisFree(TAxis.AC_Y1) && isAxisFree(TAxis.AC_Y2))
			{
				moveSeries(TAxis.AC_Y1,TAxis.AC_Y2);
				this.grid2 = this.grid1;
				this.chartMenuInterface.getGrid2MenuItem().setSelected(this.chartMenuInterface.getGrid1MenuItem().isSelected());
				this.grid1 = false;
				this.chartMenuInterface.getGrid1MenuItem().setSelected(false);

				// see above

				this.curSettings.moveSettings(TAxis.AC_Y1,TAxis.AC_Y2);

				this.curSettings.resetSettings(TAxis.AC_Y1,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y1);
				final TAxis toAxis = getAxis(TAxis.AC_Y2);

				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
			else if (!isAxisFree(TAxis.AC_Y0) && isAxisFree(TAxis.AC_Y3))
			{
				moveSeries(TAxis.AC_Y0,TAxis.AC_Y3);
				this.grid3 = this.grid0;
				this.chartMenuInterface.getGrid3MenuItem().setSelected(this.chartMenuInterface.getGrid0MenuItem().isSelected());
				this.grid0 = false;
				this.chartMenuInterface.getGrid0MenuItem().setSelected(false);

				// see above

				this.curSettings.moveSettings(TAxis.AC_Y0,TAxis.AC_Y3);

				this.curSettings.resetSettings(TAxis.AC_Y0,false);

				final TAxis fromAxis = getAxis(TAxis.AC_Y0);
				final TAxis toAxis = getAxis(TAxis.AC_Y3);

				final AxisRange tmp = toAxis.getToDrawRange();
				toAxis.setToDrawRange(fromAxis.getToDrawRange());
				fromAxis.setToDrawRange(tmp);
			}
		}

		// clear settings of free axes
		for (int i = 0; i < TAxis.AC_YA.length; i++)
		{
			if (isAxisFree(TAxis.AC_YA[i]))
			{
				this.curSettings.resetSettings(TAxis.AC_YA[i],false);
			}
		}

		updateAxisExtensions(true);
		notifyChartUserSettingsChanged(false);

		this.chartMenuInterface.updateLocale(leftToRight);

		// updates start range
		resetAxises();

		// in order to apply updated start range to scales
		updateChart();
	}	
}
