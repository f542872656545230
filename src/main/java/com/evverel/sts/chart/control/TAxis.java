/*
 * TAxis adapts the generic Axis base to one chart axis, the x axis or one of four y axes, and
 * routes user-level operations to the owning TChart and its chart component. Most methods branch
 * on isAxis(AC_X). The x axis pushes ranges, titles, labels and bitmaps through the parent's Chart
 * interface, while y axes set limits directly on the chart component, and several x-only
 * operations throw RuntimeException for y axes. Series belong to an axis when their axis id
 * matches, which drives decimal places, computation base, series list and minimum distance.
 * Paging, dragging and zooming each compute a new visible window and end in setClip, which marks
 * the axis clipped when both bounds are numbers, and clip changes reach listeners through an
 * action emitter that suppresses repeats.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.axis.TAxisLabelingComputationBase;
import com.evverel.sts.chart.control.axis.interfaces.TAxisLabel;
import com.evverel.sts.chart.control.event.TActionEmitter;
import com.evverel.sts.chart.control.event.TActionListener;
import com.evverel.sts.chart.control.format.defaults.TCommonLabelFormat;
import com.evverel.sts.chart.control.format.defaults.TDateFormat;
import com.evverel.sts.chart.control.format.defaults.TDecimalFormat;
import com.evverel.sts.chart.control.format.defaults.TLabelFormat;
import com.evverel.sts.chart.control.format.interfaces.TFormat;

import java.awt.Font;
import java.util.Vector;

public class TAxis extends Axis
{
	
	/**
	 * Axis type identifiers
	 */
	public static final Integer AC_X	= new Integer( 0 );
	/**
	 * Ids are compared by intValue in isAxis, so any Integer with the same value identifies the
	 * same axis, not only these instances.
	 */
	public static final Integer	AC_Y0	= new Integer( 1 );
	public static final Integer	AC_Y1	= new Integer( 2 );
	public static final Integer	AC_Y2	= new Integer( 3 );
	public static final Integer	AC_Y3	= new Integer( 4 );
	
	/**
	 * isVisible walks this array to find out whether any y axis is in use; the order only decides
	 * which match ends the loop early.
	 */
	public static final Integer[] AC_YA = {AC_Y1, AC_Y2, AC_Y0, AC_Y3};
	
	/**
	 * Actions identifiers
	 */
	public static final int AXIS_CUTTING_VALUE = 2400;
	/**
	 * AXIS_CLIP actions carry double[]{min, max} of the clip, AXIS_CUTTING_VALUE actions carry
	 * double[]{x, y}.
	 */
	public static final int AXIS_CLIP = 2401;
	 
	/*
	 * Axis data types
	 */
	static final int	DT_UNKNOWN					= -1;
	/**
	 * setType stores DT_LABEL as DT_STRINGS and DT_TIME as DT_TIMES in the base data type, but
	 * keeps the requested value as the real type that getType and getDefaultFormat read.
	 */
	static final int	DT_BITMAPS					= 0;
	static final int	DT_STRINGS					= 1;
	static final int	DT_TIMES					= 2;
	public static final int	DT_AUTOLABEL				= 3;
	public static final int	DT_LABEL					= 4;
	public static final int	DT_TIME    					= 5;
	public static final int DT_LOGARITHMICAL			= 6;

	/**
	 * Positioning types
	 */
	public final static int PT_BACKWARD = 0;
	/**
	 * Modes for pageThrough: shift backward or forward, or jump to the start or end of the
	 * extended range.
	 */
	public final static int PT_FORWARD = 1;
	public final static int PT_BEGIN = 2;
	public final static int PT_END = 3;
	
	/*
	 * Reference to the parent chart
	 */
	private TChart chart = null;
	
	/**
	 * Pixel anchor of a drag; move stores it when a drag begins and advances it by the whole steps
	 * applied, so leftover pixels carry into the next call.
	 */
	private int moveXPos = 0;

	/**
	 * isGridEnabled clears this when the axis is not visible, so the grid stays off until
	 * setGridEnabled(true) is called again.
	 */
	private boolean gridEnabled = false;

	/**
	 * Null means getHeaderFormat falls back to defaultHeaderFormat.
	 */
	private TCommonLabelFormat headerFormat = null;
	private TCommonLabelFormat defaultHeaderFormat = new TCommonLabelFormat();
	
	private TFormat labelFormat = null;
	/**
	 * Defaults are static and so shared by every axis; getDefaultFormat chooses one by the real
	 * data type when no labelFormat is set.
	 */
	private static TFormat defaultFormatAutoLabel = new TDecimalFormat( 4, 0 );
	private static TFormat defaultFormatLabel = new TLabelFormat();
	private static TFormat defaultFormatTime = new TDateFormat();
	private static TFormat defaultFormatLogarithmical = new TDecimalFormat( 5, 0 );
	
	private int labelRotation = 0;
	
	/**
	 * Line value where the chart should be cut
	 * This applies only for the x axis
	 */
	private double cuttingLineValue = Double.NaN;
	
	/**
	 * Action emitter
	 */
	private TActionEmitter actionEmitter = null;
	
	/**
	 * Last emitted axis minimum clip
	 */
	private double lastMinClip = Double.NaN;
	
	/**
	 * Last emitted axis maximum clip
	 */
	private double lastMaxClip = Double.NaN;
	
	/**
	 * Default for y axes; the constructor lowers it to 0.55 for the x axis and the setter keeps it
	 * within 0 to 1.
	 */
	private double occupancyRate = 0.7d;	
	
	
	/**
	 * The type argument is the axis id passed to the base class, so isAxis can be used right after
	 * super(...).
	 */
	TAxis( TChart chart, ChartComponent parent, Integer type )
	{
		super( parent, type );
		actionEmitter = new TActionEmitter();
		this.chart = chart;
		if ( isAxis( AC_X ) )
		{
			labelRotation = 0;
			occupancyRate = 0.55d;
		}
	}

    public double getOccupancyRate()
    {
        return occupancyRate;
    }

    public void setOccupancyRate( double occupancyRate )
    {
        // The range is inclusive at both ends, and NaN fails both comparisons, so it is rejected
        // with the exception.
        if( occupancyRate >= 0d && occupancyRate <= 1d )
            this.occupancyRate = occupancyRate;
        else
            throw new RuntimeException( "illegal axis occupancy rate" );
    }
    
    public void showZeroPoint(boolean showZeroPoint){
    	super.showZeroPoint( showZeroPoint );   	
    }
	
	/**
	 * Returns the parent chart
	 */
	public TChart getChart()
	{
		return chart;
	}

	/**
	 * Returns the line value where the complete chart should be cut
	 * (only for the x axis)
	 * @return Value or NaN if no chart cutting should take place
	 */
	public double getCuttingLineValue()
	{
		return cuttingLineValue;
	}

	/**
	 * Sets the line value where the complete chart should be cut
	 * (only for the x axis)
	 * @param value Value (Double.NaN if no cutting should take place)
	 */
	public void setCuttingLineValue(double value)
	{
		cuttingLineValue = value;
		// The value is kept locally for the getter and forwarded to the chart component, which
		// does the cutting; NaN turns it off.
		getChart().getChartComponentPure().setCuttingLineValue( value );
	}
	
	/**
	 * Returns the value for a horizontal pixel position on the chart
	 * @param pos Position
	 * @return Value
	 */
	public double getCuttingLineValueFromPos( int pos )
	{
		// Delegates the pixel to value conversion to the chart component, the same object that
		// holds the cutting line.
		return getChart().getChartComponentPure().getCuttingLineValueFromPos( pos );
	}

	public int getLabelRotation()
	{
		return labelRotation;
	}

	public void setLabelRotation( int labelRotation )
	{
		// Y2 and Y3 store the complement, so passing 45 stores 315 and passing 0 stores 360; other
		// axes store the value as given.
		if ( isAxis( AC_Y2 ) || isAxis( AC_Y3 ) )
		{
			this.labelRotation = 360 - labelRotation;
		}
		else
		{
			this.labelRotation = labelRotation;
		}
	}

	public Font getLabelFont()
	{
		return getChart().getBaseFont();
	}
	
	public String getAxisFooter()
	{
		return super.getAxisExt();
	}

	/**
	 * Returns the number of decimal places which shall be used for the axis 
	 * for number formating
	 * @return Decimal places 
	 */
	public int getAxisDecimalPlaces()
	{
		// 20 remains for the x axis, for no chart, or when no linked series uses a TDecimalFormat;
		// the first such series resets it to 0 so the result is the largest of their places, e.g.
		// series with 2 and 4 places give 4.
		int ret = 20;
		boolean set = false;
		if ( ! isAxis( AC_X ) )
		{
			TChart chart = getChart();
			if ( chart != null )
			{
				int seriesCount = chart.getSeriesCount();
				for ( int i = 0; i < seriesCount; i++ )
				{
					TSeries series = chart.getSeriesAt( i );
					TAxis axis = series.getAxis();
					// A series belongs to this axis when its axis id equals this id; series with
					// no axis are skipped.
					if ( ( axis != null ) && ( axis.getId().intValue() == getId().intValue() ) )
					{
						if ( series.getLabelFormat() instanceof TDecimalFormat )
						{
							if ( ! set )
							{
								set = true;
								ret = 0;
							}
							ret = Math.max( ret, ( (TDecimalFormat)( series.getLabelFormat() ) ).getDecimalPlaces() );
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the computation base object for this axis
	 * @return Computation base object
	 */
	public TAxisLabelingComputationBase getAxisLabelingComputationBase()
	{
		// The first linked series whose base is not null wins; for the x axis or when none has one
		// the result is null.
		TAxisLabelingComputationBase ret = null;
		if ( ! isAxis( AC_X ) )
		{
			TChart chart = getChart();
			if ( chart != null )
			{
				int seriesCount = chart.getSeriesCount();
				for ( int i = 0; i < seriesCount; i++ )
				{
					TSeries series = chart.getSeriesAt( i );
					TAxis axis = series.getAxis();
					if ( ( axis != null ) && ( axis.getId().intValue() == getId().intValue() ) )
					{
						ret = series.getAxisLabelingComputationBase();
						if ( ret != null )
						{
							break;
						}
					}
				}
			}
		}
		return ret;
	}
	
	public TSeries[] getSeriesList()
	{
		// The x axis collects every visible series whatever its axis, a y axis every linked series
		// whether visible or not; the result is never null but an empty array when nothing
		// matches.
		TSeries[] ret = null;
		
		TChart chart = getChart();
		if ( chart != null )
		{
			int seriesCount = chart.getSeriesCount();
			if ( seriesCount > 0 )
			{
				Vector tmp = new Vector();
				for ( int i = 0; i < seriesCount; i++ )
				{
					TSeries series = chart.getSeriesAt( i );
					if ( isAxis( AC_X ) )
					{
						// add only visible series for the x axis
						if ( series.isVisible() )
						{
							tmp.add( series );
						}
					}
					else 
					{
						TAxis axis = series.getAxis();
						if ( ( axis != null ) && ( axis.getId().intValue() == getId().intValue() ) )
						{
							tmp.add( series );
						}
					}
				}
				ret = new TSeries[ tmp.size() ];
				for ( int i = 0; i < tmp.size(); i++ )
				{
					ret[ i ] = (TSeries)( tmp.elementAt( i ) );
				}
			}
		}
		
		if ( ret == null )
		{
			ret = new TSeries[ 0 ];
		}
		return ret;
	}

	public TCommonLabelFormat getHeaderFormat()
	{
		TCommonLabelFormat ret = null;
		if ( headerFormat != null )
		{
			ret = headerFormat;
		}
		else
		{
			ret = defaultHeaderFormat;
		}
		return ret;
	}
	
	public void setHeaderFormat( TCommonLabelFormat headerFormat )
	{
		this.headerFormat = headerFormat;
	}

	public TFormat getLabelFormat()
	{
		TFormat ret = null;
		if ( labelFormat != null )
		{
			ret = labelFormat;
		}
		else
		{
			ret = getDefaultFormat();
		}
		return ret;
	}
	
	public void setLabelFormat( TFormat labelFormat )
	{
		this.labelFormat = labelFormat;
	}
	
	private TFormat getDefaultFormat()
	{
		TFormat ret = null;
		// Uses the real data type, so DT_LABEL and DT_TIME pick their own formats even though the
		// base type holds DT_STRINGS or DT_TIMES; any other type yields null.
		int dataType = getAxisDataTypeReal();
		switch ( dataType )
		{
			case DT_AUTOLABEL:
				{
					ret = defaultFormatAutoLabel;
				}
				break;

			case DT_LABEL:
				{
					ret = defaultFormatLabel;
				}
				break;

			case DT_TIME:
				{
					ret = defaultFormatTime;
				}
				break;
			case DT_LOGARITHMICAL:
				{
					ret = defaultFormatLogarithmical;
				}
				break;
		}
		return ret;
	}
	
	public boolean isAxis( Integer id )
	{
		boolean ret = false;
		// Comparison is by int value; a null id throws NullPointerException on intValue.
		if ( id.intValue() == super.getId().intValue() )
		{
			ret = true;
		}
		return ret;
	}

	public boolean isAxis( TAxis axis )
	{
		boolean ret = false;
		// Unlike isAxis(Integer), a null axis simply gives false.
		if ( ( axis != null ) && ( axis.getId().intValue() == super.getId().intValue() ) )
		{
			ret = true;
		}
		return ret;
	}

	public int getType()
	{
		return super.getAxisDataTypeReal();
	}
	
	public void setType( int type ) 
	{
		// The x axis accepts every data type except DT_UNKNOWN, while y axes accept only
		// DT_AUTOLABEL and DT_LOGARITHMICAL; a rejected type throws before the real type is
		// stored, so this method changes neither type.
		if ( isAxis( AC_X ) )
		{
			if ( type == DT_LABEL )
			{
				super.setAxisDataType( TAxis.DT_STRINGS );
			}
			else
			{
				if ( ( type == DT_AUTOLABEL ) ||
					 ( type == DT_STRINGS ) ||
					 ( type == DT_BITMAPS ) ||
					 ( type == DT_TIMES ) ||
					 ( type == DT_LOGARITHMICAL ) )
				{
					super.setAxisDataType( type );
				}
				else if ( type == DT_TIME )
				{
					super.setAxisDataType( TAxis.DT_TIMES );
				}
				else
				{
					throw new RuntimeException( "illegal axis type" );
				}
			}
		}
		else
		{
			if ( ( type == DT_AUTOLABEL ) || ( type == DT_LOGARITHMICAL ) )
			{
				super.setAxisDataType( type );
			}
			else
			{
				throw new RuntimeException( "illegal axis type" );
			}			
		}
		super.setAxisDataTypeReal( type );
	}
	
	/**
	 * Returns the values which are used for the lines on the screen for the
	 * chart (x axis only).
	 * @return Line positions followed by the assigned values
	 */
	public double[] getAxisPositionValueAssignment()
	{
		if ( isAxis( AC_X ) )
		{
			// Four values: the two line positions followed by the two assigned values, all kept by
			// the base class.
			return new double[] 
					{ 
						linePositions[ 0 ], 
						linePositions[ 1 ], 
						valuePositions[ 0 ], 
						valuePositions[ 1 ] 
					};
		}
		else
		{
			throw new RuntimeException( "currently not implemented" );
		}
	}
	
	public void setHeader( String header )
	{
		if ( isAxis( AC_X ) )
		{
			( (Chart)( parentChart.getChartInterface() ) ).iSetAxisTitle( getId(), header );
		}
		else
		{
			throw new RuntimeException( "currently not implemented" );
		}
	}

	public void addAxisLabel( Object axisLabelKey, Object axisLabel )
	{
		super.addAxisLabel( axisLabelKey, axisLabel );
	}


	
	public void clearAxisLabels()
	{
		super.clearAxisLabels();
	}
	
	public Object getAxisLabel( int index )
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the stored
		// labels.
		return ( (TAxisLabel)( axisLabels.elementAt( index ) ) ).getLabel();
	}

	public Object[] getAxisLabels()
	{
		// Copies only the label objects, in stored order, not the TAxisLabel wrappers.
		Object[] ret = new Object[ axisLabels.size() ];
		for ( int i = 0; i < axisLabels.size(); i++ )
		{
			ret[ i ] = ( (TAxisLabel)( axisLabels.elementAt( i ) ) ).getLabel();
		}
		return ret;
	}

	/**
	 * Returns a axis label object
	 * @param axisLabelKey Key
	 * @return TAxisLabel object
	 */
	TAxisLabel getAxisLabel( Object axisLabelKey )
	{
		return ( (TAxisLabel)( axisLabelsHash.get( axisLabelKey ) ) );
	}

	public String getFooter()
	{
		String ret = null;
		// Y0 to Y3 map to footer indexes 0 to 3; the x axis gets null.
		if ( isAxis( AC_Y0 ) )
		{
			ret = parentChart.getAxisFooter( 0 );
		}
		else if ( isAxis( AC_Y1 ) )
		{
			ret = parentChart.getAxisFooter( 1 );
		}
		else if ( isAxis( AC_Y2 ) )
		{
			ret = parentChart.getAxisFooter( 2 );
		}
		else if ( isAxis( AC_Y3 ) )
		{
			ret = parentChart.getAxisFooter( 3 );
		}
		return ret;
	}
	
	public void trimAxisRange( long range )
	{
		if ( isAxis( AC_X ) )
		{
			( (Chart)( parentChart.getChartInterface() ) ).iSetTimeAxisRange( range );
		}
		else
		{
			throw new RuntimeException( "currently not implemented" );
		}
	}
	
	public boolean isVisible()
	{
		boolean ret = false;
		// The x axis counts as visible when at least one y axis is not free; a y axis is visible
		// when its own id is not free.
		if ( isAxis( AC_X ) )
		{
			for ( int i = 0; i < AC_YA.length; i++ )
			{
				if ( ! getChart().getChartComponentPure().isAxisFree( AC_YA[ i ] ) )
				{
					ret = true;
					break;
				}
			}
		}
		else
		{
			ret = ! getChart().getChartComponentPure().isAxisFree( getId() );
		}
		return ret;
	}
	
	
	public void pageThrough( int type, int stepCount )
	{
		if ( isAxis( AC_X ) )
		{
			ChartComponent chartComponent = getChart().getChartComponentPure();
			if ( ( type == PT_BACKWARD ) || ( type == PT_FORWARD ) )
			{
				AxisRange range = getRange();
				AxisRange visibleRange = getVisibleRange();
				if ( range.valid() && visibleRange.valid() )
				{
					double xDiffValue = Double.NaN;
					// A positive stepCount pages by that many steps; zero or less pages by one
					// sixth of the plot width, converted from pixels to a value.
					if ( stepCount > 0 )
					{
						xDiffValue = 0d;
					}
					else
					{
						// For example a width of 700 with margins adding up to 100 gives 600 / 6 =
						// 100 pixels.
						int diffX = ( ( chartComponent.getControlWidth() - chartComponent.LEFT_MARGIN - chartComponent.RIGHT_MARGIN ) / 6 );
						xDiffValue = xDiffToValue( Math.abs( diffX ) );
					}
					if ( ! Double.isNaN( xDiffValue ) )
					{
						double step = getVisibleStep();
						if ( ! Double.isNaN( step ) )
						{
							AxisRange rangeBorder = getExtendedRange();
							double difference = Double.NaN;
							if ( stepCount > 0 )
							{
								difference = stepCount * step;
							}
							else
							{
								// The pixel distance is rounded to whole steps, e.g. 25 with a
								// step of 10 gives Math.round(2.5) = 3, so 30.
								difference = Math.round( xDiffValue / step ) * step;
							}
							if ( type == PT_BACKWARD )
							{
								difference *= -1;
							}								
							double minXValue = visibleRange.getMinValue() + difference;
							double maxXValue = visibleRange.getMaxValue() + difference;
							// A window pushed past a border is slid back while keeping its width,
							// e.g. 5..25 moved by -10 past a border of 0 becomes 0..20.
							if ( minXValue < rangeBorder.getMinValue() )
							{
								maxXValue += ( rangeBorder.getMinValue() - minXValue );
								minXValue = rangeBorder.getMinValue();
							}
							else if ( maxXValue > rangeBorder.getMaxValue() )
							{
								minXValue -= ( maxXValue - rangeBorder.getMaxValue() );
								maxXValue = rangeBorder.getMaxValue();
							}
							// After sliding, a window wider than the extended range still lies
							// outside it, and then the page is dropped.
							if ( ( minXValue >= rangeBorder.getMinValue() ) && ( maxXValue <= rangeBorder.getMaxValue() ) )
							{
								setClip( minXValue, maxXValue, true, AxisRange.ZOOM_TYPE_UNKNOWN );
							}
						}
					}
				}
			}
			else if ( ( type == PT_BEGIN ) || ( type == PT_END ) )
			{
				AxisRange range = getRange();
				AxisRange visibleRange = getVisibleRange();
				if ( range.valid() && visibleRange.valid() )
				{
					AxisRange rangeBorder = getExtendedRange();
					// Begin and end keep the current visible width and only pin one edge to the
					// extended range.
					double difference = visibleRange.getMaxValue() - visibleRange.getMinValue();
					double minXValue = Double.NaN;
					double maxXValue = Double.NaN;
					if ( type == PT_BEGIN )
					{
						minXValue = rangeBorder.getMinValue();
						maxXValue = minXValue + difference;
					}
					else if ( type == PT_END )
					{
						maxXValue = rangeBorder.getMaxValue();
						minXValue = maxXValue - difference;
					}
					if ( ( minXValue >= rangeBorder.getMinValue() ) && ( maxXValue <= rangeBorder.getMaxValue() ) )
					{
						setClip( minXValue, maxXValue, true, AxisRange.ZOOM_TYPE_UNKNOWN );
					}
				}
			}
		}
		else
		{
			throw new RuntimeException( "no implementation" );
		}
	}

	public boolean move( boolean begin, int xPos, int yPos )
	{
		boolean ret = false;
		if ( getChart().isExceptionalCaseMirroredXAxis() )
		{
			// With a mirrored x axis the pixel is flipped so dragging right still means the same
			// direction in values.
			xPos = getChart().getChartComponentPure().getControlWidth() - xPos;
		}
		if ( begin )
		{
			moveXPos = xPos;
		}
		else
		{
			int dx = xPos - moveXPos;
			if ( isAxis( AC_X ) )
			{
				double visibleStep = getVisibleStep();
				// dStep is the pixel width of one visible step; when it rounds to 0 the drag does
				// nothing.
				int dStep = (int)( Math.round( visibleStep * getK0() ) );
				if ( dStep > 0 )
				{
					// Only whole steps move the window, e.g. dx of -35 with a dStep of 10 gives 3
					// steps.
					int steps = Math.abs( dx ) / dStep;
					if ( steps > 0 )
					{
						AxisRange axisRange = getRange();
						double minimumValue = getVisibleRange().getMinValue();
						double maximumValue = getVisibleRange().getMaxValue();
						double minXValue = Double.NaN;
						double maxXValue = Double.NaN;
						boolean move = false;
						if ( dx < 0 )
						{
							// Dragging left shows higher values; steps are reduced until the new
							// maximum stays below the axis maximum plus one step, and if none
							// fits, move stays false and nothing changes.
							minXValue = minimumValue + steps * visibleStep;
							maxXValue = maximumValue + steps * visibleStep;
							int stepsBackup = steps;
							while ( ( ! move ) && ( steps > 0 ) )
							{
								if ( maxXValue < ( axisRange.getMaxValue() + visibleStep ) )
								{
									moveXPos -= ( stepsBackup * dStep );
									move = true;
								}
								else
								{
									steps--;
									minXValue = minimumValue + steps * visibleStep;
									maxXValue = maximumValue + steps * visibleStep;
								}
							}
						}
						else
						{	
							// Dragging right shows lower values, with the same reduction against
							// the axis minimum minus one step.
							minXValue = minimumValue - steps * visibleStep;
							maxXValue = maximumValue - steps * visibleStep;
							int stepsBackup = steps;
							while ( ( ! move ) && ( steps > 0 ) )
							{
								if ( minXValue > ( axisRange.getMinValue() - visibleStep ) )
								{
									moveXPos += ( stepsBackup * dStep );
									move = true;
								}
								else
								{
									steps--;
									minXValue = minimumValue - steps * visibleStep;
									maxXValue = maximumValue - steps * visibleStep;
								}
							}
						}
						if ( move )
						{
							setClip( minXValue, maxXValue, true, AxisRange.ZOOM_TYPE_UNKNOWN );
							ret = true;
						}
					}
				}
			}
			else
			{
				throw new RuntimeException( "no implementation" );
			}
		}
	
		return ret;
	}	
	
	public boolean zoom( int xPos, double factor )
	{
		boolean ret = false;
		if ( isAxis( AC_X ) )
		{
			// A factor below 1 narrows the window and is always tried; a factor of 1 or more
			// proceeds only while isK0MinReached is false.
			if ( ( factor < 1d ) || ! isK0MinReached() )
			{
				int zoomType = AxisRange.ZOOM_TYPE_UNKNOWN;
				if ( factor < 1d )
				{
					zoomType = AxisRange.ZOOM_TYPE_LESS;
				}
				else if ( factor > 1d )
				{
					zoomType = AxisRange.ZOOM_TYPE_MORE;
				}
				double mouseValue = getChart().getXValue( xPos );
				AxisRange toDrawRange = getToDrawRange( true );
				double minimumValue = toDrawRange.getMinValue();
				double maximumValue = toDrawRange.getMaxValue();
				double range = maximumValue - minimumValue;
				double minXValue = Double.NaN;
				double maxXValue = Double.NaN;
				// The value under the mouse stays fixed, e.g. range 0..100, mouse at 40 and factor
				// 0.5 give 40 - 20 = 20 and 40 + 30 = 70; a mouse outside the range anchors at the
				// nearer edge.
				if ( mouseValue <= minimumValue )
				{
					minXValue = minimumValue;
					maxXValue = minXValue + range * ( factor );
				}
				else if ( mouseValue >= maximumValue )
				{
					minXValue = maximumValue - range * ( factor );
					maxXValue = maximumValue;
				}
				else
				{
					double dX0 = mouseValue - minimumValue;
					double dX1 = maximumValue - mouseValue;
					minXValue = mouseValue - dX0 * factor;
					maxXValue = mouseValue + dX1 * factor;
				}
				// limit the zoomed interval to the full axis range
				AxisRange axisRange = getRange();
				minXValue = Math.max( minXValue, axisRange.getMinValue() ); 
				maxXValue = Math.min( maxXValue, axisRange.getMaxValue() ); 
				Double minimumDistance = getMinimumDistance();
				boolean canZoom = false;
				// Narrowing stops below a width of more than 3 for label axes or 4 otherwise,
				// while widening is always allowed; a null minimum distance blocks any zoom.
				if ( getType() == TAxis.DT_LABEL )
				{
					canZoom = ( ( maxXValue - minXValue ) > 3d ) || ( factor > 1d );
				}
				else
				{
					canZoom = ( ( maxXValue - minXValue ) >= 4d ) || ( factor > 1d );
				}
				if ( ( minimumDistance != null ) && canZoom )
				{
					setClip( minXValue, maxXValue, true, zoomType );
					// If the window covers the whole axis range again, the axis is marked as not
					// clipped; setClip itself always marks it clipped.
					if ( ( minXValue == axisRange.getMinValue() ) && 
						 ( maxXValue == axisRange.getMaxValue() ) )
					{
						setCliped( false );
					}
					else
					{
						setCliped( true );
					}
					ret = true;
				}
			}
		}
		else
		{
			throw new RuntimeException( "no implementation" );
		}
		return ret;
	}
	
	/**
	 * Returns the minimum value of the axis (x axis) or the minimum visible
	 * side (y axis)
	 */
	public double getMinimumAxisValue()
	{
		double ret = Double.NaN;
		if ( isAxis( AC_X ) )
		{
			ret = getVisibleRange().getMinValue();
		}
		else
		{
			ret = getVisibleRange().getMinValue();
		}
		return ret;
	}
	
	/**
	 * Returns the maximum value of the axis (x axis) or the maximum visible
	 * side (y axis)
	 */
	public double getMaximumAxisValue()
	{
		double ret = Double.NaN;
		if ( isAxis( AC_X ) )
		{
			ret = getVisibleRange().getMaxValue();
		}
		else
		{
			ret = getVisibleRange().getMaxValue();
		}
		return ret;
	}
	
	/**
	 * Returns the increment value of the axis
	 */
	public double getIncrementAxisValue()
	{
		return getVisibleStep();
	}
	
	public boolean isGridEnabled()
	{
		if ( gridEnabled )
		{
			// The flag is cleared, not just hidden, so a later visible state does not bring the
			// grid back.
			if ( ! isVisible() )
			{
				gridEnabled = false;
			}
		}
		
		return gridEnabled;
	}

	public void setGridEnabled( boolean enabled )
	{
		gridEnabled = enabled;
	}
	
	public double[] getMarkerValues()
	{
		return super.getMarkerValues();
	}
	
	public int[] getMarkerPositions()
	{
		return super.getMarkerPositions();
	}
	
	void setVisibleInterval( double minValue, double maxValue, int zoomType )
	{
		if ( isAxis( AC_X ) )
		{
			// The parent's clipped flag is cleared and the full range and drawn range are both
			// replaced by the same interval.
			parentChart.setCliped( false );
			setRange( new AxisRange( minValue, maxValue, zoomType ) );
			setToDrawRange( new AxisRange( minValue, maxValue, zoomType ) );
		}
		else
		{
			throw new RuntimeException( "currently not implemented" );
		}
	}
	
	public void setRange( double minRange, double maxRange )
	{
		super.setAxisRange( minRange, maxRange );
	}

	public void setClip( double minValue, double maxValue, boolean minMaxLimited )
	{
		setClip( minValue, maxValue, minMaxLimited, AxisRange.ZOOM_TYPE_UNKNOWN );
	}
	
	private void setClip( double minValue, double maxValue, boolean minMaxLimited, int zoomType )
	{
		// If either bound is NaN the call does nothing, and the clipped flag is left unchanged.
		if ( ( ( ! Double.isNaN( minValue ) ) && 
		 	   ( ! Double.isNaN( maxValue ) ) ) )
		{
			if ( isAxis( AC_X ) )
			{
				double minXValue = minValue;
				double maxXValue = maxValue;
				if ( minMaxLimited )
				{
					// When limited, the window is clamped to the full axis range before it is
					// applied.
					minXValue = Math.max( minValue, getRange().getMinValue() ); 
					maxXValue = Math.min( maxValue, getRange().getMaxValue() );
				}
				( (Chart)( parentChart.getChartInterface() ) ).iSetXAxisRange( minXValue, maxXValue, zoomType );
			}
			else
			{
				double minYValue = minValue;
				double maxYValue = maxValue;
				if ( minMaxLimited )
				{
					minYValue = Math.max( minValue, getRange().getMinValue() ); 
					maxYValue = Math.min( maxValue, getRange().getMaxValue() );
				}
				getChart().getChartComponentPure().setAxisLimits( getId(), minYValue, maxYValue );
			}
			setCliped( true );
		}
	}
	
	public void resetClip()
	{
		// Only a clipped axis is reset; for a y axis the NaN limits are cleared before resetYAxis
		// is called.
		if ( isCliped() )
		{
			if ( isAxis( AC_X ) )
			{
				getChart().getChartComponentPure().resetXAxis();
			}
			else
			{
				getChart().getChartComponentPure().setAxisLimits( getId(), Double.NaN, Double.NaN );
				getChart().getChartComponentPure().resetYAxis( this );
			}
				
			setCliped( false );
		}
	}


	void emitClipChanged( double minClip, double maxClip )
	{
		// Each bound counts as changed when it switches between NaN and a number or when both are
		// numbers that differ, so NaN equals NaN here; e.g. last (NaN, NaN) and new (1, 5) emit
		// once, and a repeat of (1, 5) emits nothing.
		if ( ( ( Double.isNaN( minClip ) && ( ! Double.isNaN( lastMinClip ) ) ) || 
			 ( ( ! Double.isNaN( minClip ) && ( Double.isNaN( lastMinClip ) ) ) ) || 
			 ( ( Double.isNaN( maxClip ) && ( ! Double.isNaN( lastMaxClip ) ) ) || 
			 ( ( ! Double.isNaN( maxClip ) && ( Double.isNaN( lastMaxClip ) ) ) ) ||
			 ( ! Double.isNaN( minClip ) && ( ! Double.isNaN( lastMinClip ) ) && 
		  	   ( minClip != lastMinClip ) ) ||
		     ( ! Double.isNaN( maxClip ) && ( ! Double.isNaN( lastMaxClip ) ) && 
		  	   ( maxClip != lastMaxClip ) ) ) ) )
		{
			// The last values are updated only when an action is emitted.
			lastMinClip = minClip;
			lastMaxClip = maxClip;
			actionEmitter.emitAction( null, this, AXIS_CLIP, 
					  new double[] { minClip, maxClip }, true );
		}
	}
	 
	
	public Double getMinimumDistance()
	{
		Double ret = null;
		if ( ! isAxis( AC_X ) )
		{
			// A y axis gives the smallest positive, finite minimum y distance of its linked
			// series, or null when none has one.
			double minYDistance = Double.MAX_VALUE;
			TSeries[] series = getSeriesList();
			for ( int i = 0; i < series.length; i++ )
			{
				double tmp = series[ i ].getMinYDistance();
				if ( ( tmp > 0d ) && ( tmp < Double.MAX_VALUE ) && ( ! Double.isNaN( tmp ) ) &&
					 ( ! Double.isInfinite( tmp ) ) )
				{
					minYDistance = Math.min( minYDistance, tmp );
				}
			}
			if ( minYDistance < Double.MAX_VALUE )
			{
				ret = new Double( minYDistance );
			}
		}
		else
		{
			// A label x axis always uses 1; otherwise the chart component's minimum distance is
			// used only when it is positive and finite, and null otherwise.
			if ( getType() == DT_LABEL )
			{
				ret = new Double( 1d );
			}
			else
			{
				double minDistance = getChart().getChartComponentPure().getMinDistance();
				if ( ( minDistance < Double.MAX_VALUE ) && ( minDistance > 0d ) && 
					 ( ! Double.isNaN( minDistance ) ) && ( ! Double.isInfinite( minDistance ) ) )
				{
					ret = new Double( minDistance );
				}				
			}
		}
		return ret;
	}
	
	void addAxisLabel( double coord, String label )
	{
		if ( isAxis( AC_X ) )
		{
			( (Chart)( parentChart.getChartInterface() ) ).iSetXAxisLabel( coord, label );
		}
		else
		{
			throw new RuntimeException( "currently not implemented" );
		}
	}
	
	void addAxisBitmap( double coord, int bitmapId )
	{
		if ( isAxis( AC_X ) )
		{
			( (Chart)( parentChart.getChartInterface() ) ).iSetXAxisBitmap( coord, bitmapId );
		}
		else
		{
			throw new RuntimeException( "currently not implemented" );
		}
	}

	public void emitCuttingValueAction( double xValue, double yValue )
	{
		// Unlike clip changes, cutting values are emitted on every call with no comparison against
		// earlier values.
		actionEmitter.emitAction( null, this, AXIS_CUTTING_VALUE, 
				  new double[] { xValue, yValue }, true );
	}
	
	/**
	 * Registers a action listener.
	 * The specified action listener will be notified of axis events
	 * and immediately receives the last clip values.
	 */
	public void addActionListener( TActionListener actionListener )
	{
		actionEmitter.addActionListener( actionListener );
		// The new listener at once gets the last clip, which is (NaN, NaN) until a clip change has
		// been emitted.
		actionEmitter.emitAction( actionListener, this, 
								   AXIS_CLIP, 
								   new double[] { lastMinClip, lastMaxClip }, true );
	}
	
	/**
	 * Removes a action listener.
	 * The specified action listener will no longer be notified of axis events.
	 */
	public void removeActionListener( TActionListener actionListener )
	{
		actionEmitter.removeActionListener( actionListener );
	}
}
