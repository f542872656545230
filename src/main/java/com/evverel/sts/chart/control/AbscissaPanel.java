/*
 * Paints value-positioned labels along a chart's x axis and answers tool-tip requests for them.
 * Labels are staged into a pending list with addLabel, removeLabel and clear. The static
 * finalizeLabels then copies each shown panel's pending list into its active list, derives a
 * pixels-per-value scale that keeps labels from touching, passes the largest scale to the chart's
 * x axis and repaints. paintComponent reads the axis's position/value mapping and hands it to
 * paintAbscissa, which draws the active labels and rebuilds the hit rectangles that getToolTipText
 * searches. Tool tips are registered only once attachTo has been called and a format is set.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.tooltip.TToolTip;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipFormat;
import com.evverel.sts.chart.control.utilities.CHighResGraphics2D;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import com.evverel.sts.chart.control.utilities.CToolTipManager;
import com.evverel.sts.chart.control.utilities.CUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Panel to paint and handle abscissa labels and band
 * 
 */
public class AbscissaPanel extends JPanel
{

	/**
	 * Vertical placement codes; any alignment other than ALIGN_CENTER or ALIGN_BOTTOM places
	 * labels at the top margin.
	 */
	public static final int ALIGN_TOP    = 1;

	public static final int ALIGN_CENTER = 0;

	public static final int ALIGN_BOTTOM = 3;

	private static final Dimension ZERO_SIZE = new Dimension(0, 0);

	private TChart chart = null;
	private int minimumLabelDistance = 0;
	private int topMargin = 0;
	private int bottomMargin = 0;
	private int alignment = 0;
	private boolean show = false;
	/**
	 * Width and height that labels are expected not to exceed; the height sets the preferred
	 * height and the width feeds the spacing scale in finalizeLabels.
	 */
	private Dimension maximumPossibleLabelSize = null;
	private Dimension preferredSize = null;
	// active labels
	private Vector labels = new Vector();
	// all labels
	private Vector labelsCharge = new Vector();
	// custom tool tip format implementation
	private TToolTipFormat toolTipFormat = null;
	// tool tip resource handling
	private boolean toolTipManagerAttached = false;
	// compiled information for painting and requesting tool tips
	private Vector toolTipList = new Vector();

	public AbscissaPanel(int minimumLabelDistance, int topMargin, int bottomMargin, int alignment, Dimension maximumPossibleLabelSize)
	{

		this.minimumLabelDistance = minimumLabelDistance;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.alignment = alignment;
		this.maximumPossibleLabelSize = maximumPossibleLabelSize;

		// Preferred height is the label height plus both margins: margins 2 and 3 with a label
		// height of 20 give 25.
		this.preferredSize = new Dimension(1, topMargin + maximumPossibleLabelSize.height + bottomMargin);

	}

	public TToolTipFormat getToolTipFormat()
	{
		return ( this.toolTipFormat );
	}

	public void setToolTipFormat(TToolTipFormat toolTipFormat)
	{
		this.toolTipFormat = toolTipFormat;

		handleToolTipManager();
	}

	/**
	 * maintains correct resources that allow to display tool-tips for this
	 * panel
	 */
	private void handleToolTipManager()
	{

		// Does nothing until a chart is attached, so a format set earlier is registered only when
		// attachTo calls this. The flag keeps the panel from being registered twice.
		TChart chart = this.chart;

		if ( chart != null )
		{

			if ( this.toolTipFormat != null )
			{
				if ( !this.toolTipManagerAttached )
				{
					this.toolTipManagerAttached = true;

					// The chart picks the Swing shared manager or CToolTipManager; the same test
					// chooses the manager again when unregistering.
					if ( chart.isExceptionalCaseUseCommonToolTipManager() )
					{
						ToolTipManager.sharedInstance().registerComponent(this);
					}
					else
					{
						CToolTipManager.sharedInstance().registerComponent(this);
					}
				}
			}
			else
			{
				if ( this.toolTipManagerAttached )
				{
					this.toolTipManagerAttached = false;

					if ( chart.isExceptionalCaseUseCommonToolTipManager() )
					{
						ToolTipManager.sharedInstance().unregisterComponent(this);
					}
					else
					{
						CToolTipManager.sharedInstance().unregisterComponent(this);
					}
				}
			}
		}

	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		String ret = null;

		// assure that a format is available and that there are tool-tip entities
		// available
		if ( event.getID() != MouseEvent.MOUSE_DRAGGED && this.toolTipList.size() > 0 )
		{

			TToolTipFormat toolTipFormat = this.toolTipFormat;
			Vector toolTipListClone = null;

			// The list is copied under its lock so the search runs on a fixed set of rectangles
			// from the last paint.
			synchronized ( this.toolTipList )
			{

				toolTipListClone = (Vector) this.toolTipList.clone();

			}

			if ( toolTipFormat != null && toolTipListClone.size() > 0 )
			{

				// The first rectangle that contains the pointer, has meta data and formats to
				// non-null text wins. Rectangles that match but format to null let later ones try.
				for ( int i = 0; i < toolTipListClone.size(); i++ )
				{

					TToolTip toolTip = (TToolTip) toolTipListClone.elementAt(i);

					if ( toolTip.matches(event.getX(), event.getY()) )
					{
						// real handling
						Object meta = toolTip.getMeta();

						// assure least meta data constraint for valid field
						if ( meta != null )
						{
							String tmp = toolTipFormat.format(toolTip.getSeries(), toolTip.getXValue(), toolTip.getYValue(), meta);

							if ( tmp != null )
							{
								// stop further tries
								ret = tmp;
								return ( ret );
							}
						}
					}

				}

				return ( ret );
			}
		}

		return ( ret );
	}

	/**
	 * special case optimization implementation that handles multiple abscissa
	 * label panels for a single chart not individually but as a set
	 */
	public static void finalizeLabels(TChart chart, Vector panels)
	{
		// NaN until a shown panel yields a scale. The largest scale among the shown panels is then
		// kept, and NaN is passed on if none yields one.
		double k0MinResult = Double.NaN;

		for ( int i = 0; i < panels.size(); i++ )
		{
			AbscissaPanel panel = (AbscissaPanel) panels.elementAt(i);

			if ( panel.isShow() )
			{
				double k0Min = panel.finalizeLabels();

				if ( Double.isNaN(k0MinResult) )
				{
					if ( !Double.isNaN(k0Min) )
					{
						k0MinResult = k0Min;
					}
				}
				else
				{
					if ( !Double.isNaN(k0Min) )
					{
						k0MinResult = Math.max(k0MinResult, k0Min);
					}
				}
			}
		}

		chart.getAxis(TAxis.AC_X).setK0Min(k0MinResult);

		// Every panel in the vector is repainted, hidden ones included.
		for ( int i = 0; i < panels.size(); i++ )
		{
			((AbscissaPanel) panels.elementAt(i)).repaint();
		}

	}

	/**
	 * allows to adjust the minimum label distance so it is guaranteed that
	 * labels can not intersect
	 */
	private double finalizeLabels()
	{
		// Locks the pending list, then the active list, and replaces the active list with a copy
		// of the pending one. A further copy is sorted by value to find the smallest gap between
		// neighbouring values. The result is the pixels per value unit that fit a full-width label
		// plus the minimum distance into that gap: width 40, distance 10 and a gap of 5 give 50 /
		// 5 = 10. Fewer than two labels give NaN.
		double ret = Double.NaN;

		synchronized ( this.labelsCharge )
		{

			synchronized ( this.labels )
			{

				this.labels = (Vector) this.labelsCharge.clone();

				if ( this.labels.size() > 1 )
				{
					double minimumValueDistance = Double.MAX_VALUE;

					Vector labelsCopy = (Vector) this.labels.clone();

					Collections.sort(labelsCopy);

					for ( int i = 0; i < labelsCopy.size() - 1; i++ )
					{
						minimumValueDistance = Math.min(minimumValueDistance, ((AbscissaLabel) labelsCopy.elementAt(i + 1)).getValue() - ((AbscissaLabel) labelsCopy.elementAt(i)).getValue());
					}

					// addLabel keeps values distinct, so the gap is normally positive. A NaN value
					// makes the gap NaN, which fails this test and leaves the result NaN.
					if ( minimumValueDistance > 0 )
					{

						ret = (this.maximumPossibleLabelSize.width + this.minimumLabelDistance) / minimumValueDistance;

					}

				}

			}

		}

		return ( ret );
	}

	/**
	 * attaches this panel to a specific chart
	 */
	public void attachTo(TChart chart)
	{
		this.chart = chart;

		// Registers with a tool-tip manager now if a format was set before attaching.
		handleToolTipManager();

		setBackground(chart.getChartComponent().getBackground());
	}

	/**
	 * detaches this panel from a specific chart
	 */
	public void detachFrom(TChart chart)
	{
		// Detaching from any chart other than the attached one throws.
		if ( this.chart != chart )
		{
			throw new RuntimeException("detach failure because of unknown chart");
		}

		if ( chart != null && this.toolTipManagerAttached )
		{
			this.toolTipManagerAttached = false;

			if ( chart.isExceptionalCaseUseCommonToolTipManager() )
			{
				ToolTipManager.sharedInstance().unregisterComponent(this);
			}
			else
			{
				CToolTipManager.sharedInstance().unregisterComponent(this);
			}
		}

		this.chart = null;
	}

	public boolean isShow()
	{
		return ( this.show );
	}

	public void setShow(boolean show)
	{
		this.show = show;
	}

	public void clear()
	{

		synchronized ( this.labelsCharge )
		{

			this.labelsCharge.clear();

		}

	}

	public void addLabel(AbscissaLabel label)
	{

		synchronized ( this.labelsCharge )
		{

			// Equality is by value, so removing first replaces any staged label with the same
			// value and moves the new one to the end. Nothing changes on screen until
			// finalizeLabels copies the pending list.
			this.labelsCharge.remove(label);
			this.labelsCharge.add(label);

		}

	}

	public void removeLabel(AbscissaLabel label)
	{

		synchronized ( this.labelsCharge )
		{

			this.labelsCharge.remove(label);

		}

	}

	public AbscissaLabel getLabel(int index)
	{
		AbscissaLabel label = null;

		synchronized ( this.labels )
		{

			// The index refers to the active list, not the pending one; elementAt throws for an
			// index outside it.
			label = (AbscissaLabel) this.labels.elementAt(index);

		}

		return ( label );
	}

	public int getLabelCount()
	{
		int size = 0;

		synchronized ( this.labels )
		{

			size = this.labels.size();

		}

		return ( size );
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension ret = null;

		// A hidden panel asks for zero size, so the layout can collapse it.
		if ( this.show )
		{

			ret = this.preferredSize;

		}
		else
		{

			ret = ZERO_SIZE;

		}

		return ( ret );
	}

	@Override
	protected void paintComponent(Graphics g)
	{

		super.paintComponent(g);

		TChart chart = this.chart;

		if ( chart != null )
		{

			TAxis axis = chart.getAxis(TAxis.AC_X);

			if ( axis != null )
			{

				// [0] left position, [1] right position, [2] left value, [3] right value
				double[] pva = axis.getAxisPositionValueAssignment();

				// Paints only when both positions are non-negative and in order and both values
				// are numbers. Otherwise paintAbscissa is still called with visible false, which
				// only empties the tool-tip list.
				if ( pva[0] >= 0 && pva[1] >= pva[0] && !Double.isNaN(pva[2]) && !Double.isNaN(pva[3]) )
				{
					paintAbscissa((Graphics2D) g, true, (int) pva[0], pva[2], (int) pva[1], pva[3], chart.getChartComponentPure().LEFT_MARGIN, chart.getChartComponentPure().RIGHT_MARGIN, chart.isExceptionalCaseMirroredXAxis());
				}
				else
				{
					paintAbscissa((Graphics2D) g, false, Integer.MIN_VALUE, Double.NaN, Integer.MIN_VALUE, Double.NaN, chart.getChartComponentPure().LEFT_MARGIN, chart.getChartComponentPure().RIGHT_MARGIN, chart.isExceptionalCaseMirroredXAxis());
				}

			}

		}

	}

	/**
	 * Reused as the clip rectangle for every label.
	 */
	private Rectangle clip = new Rectangle();

	public void paintAbscissa(Graphics2D g2, boolean visible, int positionLeft, double valueLeft, int positionRight, double valueRight, int leftMargin, int rightMargin, boolean mirrored)
	{
		// clear tool tip entries. The method is invoked once at the beginning
		// of a draw run
		this.toolTipList.clear();

		// When not visible, nothing is drawn and the tool-tip list stays empty.
		if ( visible )
		{

			Vector labelsCopy = null;

			synchronized ( this.labels )
			{

				labelsCopy = (Vector) this.labels.clone();

			}

			// Highest-quality rendering is switched on only for CHighResGraphics2D targets.
			boolean highResGraphics = g2 instanceof CHighResGraphics2D;

			if ( highResGraphics ) CUtilities.setToHighestQuality(g2, true, true);

			for ( int i = 0; i < labelsCopy.size(); i++ )
			{

				AbscissaLabel label = (AbscissaLabel) labelsCopy.elementAt(i);

				// calculate the current position
				double value = label.getValue();

				Object meta = label.getMeta();

				// Pixels per value unit across the axis: positions 50 to 450 over values 0 to 100
				// give 400 / 100 = 4.
				double k0 = (positionRight - positionLeft) / (valueRight - valueLeft);
				double v0 = valueLeft;

				int clipLeft = (int) Math.round(CMathUtilities.getPosition(valueLeft, v0, k0, positionRight - positionLeft, mirrored) + positionLeft);
				int clipRight = (int) Math.round(CMathUtilities.getPosition(valueRight, v0, k0, positionRight - positionLeft, mirrored) + positionLeft);

				int positionValue = (int) Math.round(CMathUtilities.getPosition(value, v0, k0, positionRight - positionLeft, mirrored) + positionLeft);

				// Swapped so that clipLeft is the smaller end, whichever end maps further left.
				int tmp = Math.min(clipLeft, clipRight);
				clipRight = Math.max(clipLeft, clipRight);
				clipLeft = tmp;

				// A label of neither type keeps these extremes, gets no image or text, and is
				// skipped below.
				int labelLeft = Integer.MIN_VALUE;
				int labelRight = Integer.MAX_VALUE;

				Image image = null;
				String text = null;

				// image type
				if ( label.getType() == AbscissaLabel.TYPE_IMAGE )
				{

					image = label.getImageLabel();

					labelLeft = positionValue - image.getWidth(null) / 2;
					labelRight = labelLeft + image.getWidth(null);
				}
				// text
				else if ( label.getType() == AbscissaLabel.TYPE_TEXT )
				{

					text = label.getTextLabel();

					// Labels are centred on their value: a text 30 pixels wide at position 200
					// spans 185 to 215.
					int width = (int) Math.round(g2.getFontMetrics().getStringBounds(text, g2).getWidth());

					labelLeft = positionValue - width / 2;
					labelRight = labelLeft + width;

				}

				if ( image != null || text != null )
				{
					// A label wholly outside the axis span is skipped; one that overlaps an end is
					// drawn but cut by the clip.
					if ( labelRight < clipLeft || labelLeft > clipRight )
					{
						// label is outside the updated area
						continue;
					}

					this.clip.setBounds(clipLeft, 0, clipRight - clipLeft, getHeight());

					g2.setClip(this.clip);

					if ( image != null )
					{

						int yPos = this.topMargin;

						// alignment
						if ( this.alignment == ALIGN_CENTER )
						{
							// Centred images sit midway between the margins: panel height 40,
							// margins 2 and 2 and image height 12 give 2 + (40 - 4 - 12) / 2 = 14.
							yPos = this.topMargin + (getHeight() - this.topMargin - this.bottomMargin - image.getHeight(null)) / 2;
						}
						else if ( this.alignment == ALIGN_BOTTOM )
						{
							yPos = getHeight() - this.bottomMargin - image.getHeight(null);
						}

						g2.drawImage(image, positionValue - image.getWidth(null) / 2, yPos, null);

						// generate a new tooltip
						if ( meta != null )
						{

							// The hit rectangle is the drawn image's bounds; series is null and
							// the x and y values are NaN, so the format gets only the meta data.
							this.toolTipList.add(new TToolTip(null, new Rectangle(positionValue - image.getWidth(null) / 2, yPos, image.getWidth(null), image.getHeight(null)), Double.NaN, Double.NaN, meta));

						}

					}
					else if ( text != null )
					{

						Rectangle2D bounds = g2.getFontMetrics().getStringBounds(text, g2);

						int width = (int) Math.round(bounds.getWidth());
						int height = (int) Math.round(bounds.getHeight());
						// drawString places the baseline, so a top-aligned baseline sits one text
						// height below the top margin.
						int yPos = this.topMargin + height;

						// alignment
						if ( this.alignment == ALIGN_CENTER )
						{
							// With the same numbers as above and text height 12, the baseline is 2
							// + 12 + 12 = 26.
							yPos = this.topMargin + (getHeight() - this.topMargin - this.bottomMargin - height) / 2 + height;
						}
						else if ( this.alignment == ALIGN_BOTTOM )
						{
							yPos = getHeight() - this.bottomMargin;
						}

						g2.drawString(text, positionValue - width / 2, yPos);

						// generate a new tooltip
						if ( meta != null )
						{

							// The hit rectangle reaches one text height above the baseline.
							this.toolTipList.add(new TToolTip(null, new Rectangle(positionValue - width / 2, yPos - height, width, height), Double.NaN, Double.NaN, meta));

						}

					}
				}

			}

		}

	}

}
