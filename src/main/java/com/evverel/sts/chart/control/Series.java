package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.event.TActionEmitter;
import com.evverel.sts.chart.control.event.TActionListener;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import com.evverel.sts.chart.control.utilities.CPairHolder;
import com.evverel.sts.chart.control.utilities.CTriHolder;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
* container for series and its values
*/
public class Series {

  // constants for calling objekt
  /** integer set for value type points */
  static final int SERIES_TYPE_POINTS			= 0;
  /** integer set for value type lines */
  static final int SERIES_TYPE_LINES			= 1;
  /** integer set for value type bars */
  static final int SERIES_TYPE_BARS				= 2;
  /** integer set for value type line bars */
  static final int SERIES_TYPE_LINE_BARS			= 3;
  /** integer set for value type line interval (vertical bars) */
  static final int SERIES_TYPE_LINE_INTERVAL	= 4;

  /** integer set for no clip */
  static final int CLIP_NO_CLIP					= -1;
  /** integer set for center percentage clip */
  static final int CLIP_CENTER_PERCENTAGE		= 0;
  /** integer set for absorlute clip */
  static final int CLIP_ABSOLUTE				= 1;

  // constants for line bar types
  /** integer set for simple (only main color with no possible main value or range coloring) color */
  private static final int LB_DEFAULT = 0;
  /** integer set for simple (only main color with no possible main value or range coloring) color with frame */
  private static final int LB_DEFAULT_FRAME = 1;
  /** integer set for main color at an exact value in the coordinate system */
  private static final int LB_VALUE = 2;
  /** integer set for main color at an exact value in the coordinate system with frame */
  private static final int LB_VALUE_FRAME = 3;
  /** integer set for main color at a range of values in the coordinate system */
  private static final int LB_RANGE = 4;
  /** integer set for main color at a range of values in the coordinate system with frame */
  private static final int LB_RANGE_FRAME = 5;

  // constants for relation of bar range
  /** integer set for greater */
  private static final int LB_REL_GT = 0;
  /** integer set for smaller */
  private static final int LB_REL_LT = 1;
  /** integer set for equal or greater */
  private static final int LB_REL_EGT = 2;
  /** integer set for equal or smaller */
  private static final int LB_REL_ELT = 3;

  /**
   * Each data point is one x and one y value.
   */
  private static final int _DATA_SIZE = 2;

  // Layouting infos
  /** series id */
  private int seriesId = -1;
  /** series type */
  private int seriesType = -1;
  /** default color for the main part (inner part if frame color not null) of line bars */
  private java.awt.Color defaultLineBarsColor = new java.awt.Color(128,128,128);
  /** default color for the frame of line bars */
  private java.awt.Color defaultLineBarsFrameColor = null;
  /** default frame thickness */
  private int defaultLineBarsFrameThickness = 0;
  /** line bar information storage for color, frame ranges,.... */
  private Vector lineBarColorInfos = new Vector();

  // value to string infos
  private Hashtable valueToTextInfos = new Hashtable();

  /** the legend layout identifier */
  private int legendView = 0;
  /** label for the series legend */
  private String labelKey = null;
  /** with which unit */
  private String varUnit = null;
  /** with which variable */
  private String variable = null;
  /** with which unit */
  private String unit = null;
  /** with which unit */
  private String unitKey = null;
  /** the value coordinates of the series */
  private Vector coordinates = null;
  /** the value coordinates and all values of the series */
  private Vector allCoordinates = null;

  // series render settings
  /** the settings for line style rendering */
  private Hashtable seriesRenderSettings = new Hashtable();

  // private members
  /** flag for a fixed base color */
  private boolean fixedBaseColor = false;
  /** series color */
  private java.awt.Color seriesBaseColor = java.awt.Color.BLACK;
  /** vertical axes used */
  private Integer vAxis = new Integer(0);
  /** vertical axes set */
  private Integer vAxisSet = new Integer(0);
  /** visible flag */
  private boolean visible = true;
  /** visible in status bar flag */
  private boolean sbVisible = false;
  /** flag if the legend should show the label text for this series */
  private boolean hasLabel = false;
  /** flag if the legend should show the variable and unit text for this series */
  private boolean hasVarUnit = false;
  /** x-coord for legend and information line drawning */
  private int xCoord = 0;
  /** y-coord for legend and information line drawning*/
  private int yCoord = 0;
  /** The clip type */
  private int clipType = CLIP_NO_CLIP;
  /** The clip value 0 */
  private double clipV0 = Double.NaN;
  /** The clip value 1 */
  private double clipV1 = Double.NaN;
  /** The x axis data type */
  private int axisDataType = -1;

  /** the minimal distance of two x-values */
  private double minDistance = Double.NaN;
  /** the minimal distance - height of two y-values */
  private double minYDistance = Double.NaN;

  /** action listener base class */
  private TActionEmitter actionEmitter = null;
  /** the tseries wrapper class */
  private TSeries tSeries = null;

  private double seriesRangeX[] = null;
  private double seriesRangeXAll[] = null;
  private double seriesRangeY[] = null;
  private double seriesRangeYAll[] = null;

//******************************************************************************
// constructor, destruktor
//******************************************************************************
  /**
   * constructor
   * @param seriesId id of the series
   */
  public Series(int seriesId) {
    this.seriesId = seriesId;

    // init the vectors
    allCoordinates = new Vector();
    coordinates = new Vector();
  }

  /**
   * After destroy, the lists and tables are null, so any further call that uses them throws.
   */
  public void destroy() {
    defaultLineBarsColor = null;
    defaultLineBarsFrameColor = null;
    lineBarColorInfos.clear();
    lineBarColorInfos = null;

    valueToTextInfos.clear();
    valueToTextInfos = null;

    labelKey = null;
    varUnit = null;
    variable = null;
    unit = null;
    unitKey = null;

    coordinates.clear();
    coordinates = null;
    allCoordinates.clear();
    allCoordinates = null;

    seriesRenderSettings.clear();
    seriesRenderSettings = null;

    seriesBaseColor = null;
    vAxis = null;
    vAxisSet = null;

    actionEmitter = null;
    tSeries = null;

    seriesRangeX = null;
    seriesRangeXAll = null;
    seriesRangeY = null;
    seriesRangeYAll = null;
  }

  TSeries getTSeries() {
    return tSeries;
  }

//******************************************************************************
// get, set methods
//******************************************************************************
  /**
   * Get the count of values accepted in the array of doubles passed for seriesdata
   * @return integer whith the number
   */
  static int getDataSize() {
    return _DATA_SIZE;
  }

  void setTSeries(TSeries tSeries) {
    this.tSeries = tSeries;
    // Setting the wrapper links it back to this series and creates a new emitter. Listeners
    // registered on an earlier emitter are dropped.
    this.tSeries.setSeries(this);

    actionEmitter = new TActionEmitter();
  }

  /**
   * get the series id
   * @return integer series id
   */
  public int getSeriesId() {
    return seriesId;
  }

  /**
   * get the basic color of the series
   * @return the series base color
   */
  public Color getSeriesBaseColor() {
    return seriesBaseColor;
  }

  /**
   * set the basic color of the series
   * @param seriesBaseColor the series base color to set
   * @param fixed lcok the color for the series
   */
  public void setSeriesBaseColor(Color seriesBaseColor, boolean fixed) {
    // The color changes only if it is not locked, or if this call locks it. It also must differ by
    // getRGB(), which includes alpha. Event 2102 is emitted only on a real change, and only once
    // setTSeries has run.
    if ((!this.fixedBaseColor || fixed) && this.seriesBaseColor.getRGB() != seriesBaseColor.getRGB()) {
      this.seriesBaseColor = seriesBaseColor;

      if (actionEmitter != null && tSeries != null) {
        actionEmitter.emitAction(null, tSeries, TSeries.SERIES_BASE_COLOR, seriesBaseColor, false);
      }
    }
    // The lock is sticky. No shown method clears fixedBaseColor, so later unfixed calls are
    // ignored.
    if (fixed) {
      fixedBaseColor = true;
    }
  }

  /**
   * Get the rendering settings
   * @return the settings for line style rendering
   */
  public synchronized TSeriesRenderSettings getSeriesRenderSettings(int seriesType) {
    return (TSeriesRenderSettings)seriesRenderSettings.get(new Integer(seriesType));
  }

  /**
   * Set the rendering settings
   * @param seriesRenderSettings the settings to set for line style rendering
   */
  public synchronized void setSeriesRenderSettings(int seriesType, TSeriesRenderSettings seriesRenderSettings) {
    this.seriesRenderSettings.put(new Integer(seriesType), seriesRenderSettings);

    if (actionEmitter != null && tSeries != null) {
      actionEmitter.emitAction(null, tSeries, TSeries.SERIES_RENDER_SETTINGS, new Integer(seriesType), false);
    }
  }

  public void setLineBarColorsInfos(double[] lineBarColorInfos) {
    if (lineBarColorInfos != null && lineBarColorInfos.length > 0) {
      // Defaults and earlier entries are reset before parsing, so a non-empty array replaces the
      // whole line bar configuration. A null or empty array keeps the previous configuration
      // unchanged.
      this.defaultLineBarsColor = new Color(128,128,128);
      this.defaultLineBarsFrameColor = null;
      this.defaultLineBarsFrameThickness = 0;
      this.lineBarColorInfos.clear();

      for (int i = 0; i < lineBarColorInfos.length; i++) {
        // Each record starts with a type code, and each case reads its fields by advancing i. The
        // last field of a record is read without a post-increment, so the loop's own i++ moves to
        // the next record's type code. For example, the LB_VALUE record {2, 50.0, 255, 0, 0} uses
        // five doubles: type, value, red, green, blue.
        switch((int)lineBarColorInfos[i++]) {
          // set simple main color to all entrys of lines bars
          case Series.LB_DEFAULT :
            int red = (int)lineBarColorInfos[i++];
            int green = (int)lineBarColorInfos[i++];
            int blue = (int)lineBarColorInfos[i];
            this.defaultLineBarsColor = new Color(red,green,blue);
            this.defaultLineBarsFrameColor = null;
            this.defaultLineBarsFrameThickness = 0;
          break;
          // set simple main color and frame properties to all entrys of lines bars
          case Series.LB_DEFAULT_FRAME :
            // LB_DEFAULT_FRAME uses eight doubles: type, main RGB, frame RGB and frame thickness.
            // It sets only the defaults and adds nothing to the list.
            red = (int)lineBarColorInfos[i++];
            green = (int)lineBarColorInfos[i++];
            blue = (int)lineBarColorInfos[i++];
            this.defaultLineBarsColor = new Color(red,green,blue);
            red = (int)lineBarColorInfos[i++];
            green = (int)lineBarColorInfos[i++];
            blue = (int)lineBarColorInfos[i++];
            this.defaultLineBarsFrameColor = new Color(red,green,blue);
            this.defaultLineBarsFrameThickness = (int)lineBarColorInfos[i];
          break;
          // set color for exact value in the coordinate system
          case Series.LB_VALUE :
            double value = lineBarColorInfos[i++];
            red = (int)lineBarColorInfos[i++];
            green = (int)lineBarColorInfos[i++];
            blue = (int)lineBarColorInfos[i];
            this.lineBarColorInfos.add(new LineBarColorValueInfo(value,new Color(red,green,blue),null,0));
          break;
          // set color for exact value in the coordinate system with frame set
          case Series.LB_VALUE_FRAME :
            value = lineBarColorInfos[i++];
            int mRed = (int)lineBarColorInfos[i++];
            int mGreen = (int)lineBarColorInfos[i++];
            int mBlue = (int)lineBarColorInfos[i++];
            int fRed = (int)lineBarColorInfos[i++];
            int fGreen = (int)lineBarColorInfos[i++];
            int fBlue = (int)lineBarColorInfos[i++];
            int frameThickness = (int)lineBarColorInfos[i];
            this.lineBarColorInfos.add(new LineBarColorValueInfo(value,new Color(mRed,mGreen,mBlue), new Color(fRed,fGreen,fBlue), frameThickness));
          break;
          // set color at a range of values in the coordinate system
          case Series.LB_RANGE :
            // A range record uses eight doubles (type, begin relation, begin, end relation, end,
            // RGB). The framed form uses twelve (the same fields, a frame RGB and a thickness).
            int relBegin = (int)lineBarColorInfos[i++];
            value = lineBarColorInfos[i++];
            int relEnd = (int)lineBarColorInfos[i++];
            double end = lineBarColorInfos[i++];
            red = (int)lineBarColorInfos[i++];
            green = (int)lineBarColorInfos[i++];
            blue = (int)lineBarColorInfos[i];
            this.lineBarColorInfos.add(new LineBarColorRangeInfo(relBegin, value, relEnd, end, new Color(red,green,blue),null,0));
          break;
          // set color at a range of values in the coordinate system with frame set
          case Series.LB_RANGE_FRAME :
            relBegin = (int)lineBarColorInfos[i++];
            value = lineBarColorInfos[i++];
            relEnd = (int)lineBarColorInfos[i++];
            end = lineBarColorInfos[i++];
            mRed = (int)lineBarColorInfos[i++];
            mGreen = (int)lineBarColorInfos[i++];
            mBlue = (int)lineBarColorInfos[i++];
            fRed = (int)lineBarColorInfos[i++];
            fGreen = (int)lineBarColorInfos[i++];
            fBlue = (int)lineBarColorInfos[i++];
            frameThickness = (int)lineBarColorInfos[i];
            this.lineBarColorInfos.add(new LineBarColorRangeInfo(relBegin, value, relEnd, end, new Color(mRed,mGreen,mBlue),new Color(fRed,fGreen,fBlue),frameThickness));
          break;
        }
      }
    }
  }

  /**
   * helper class for line bar color infos
   */
  class LineBarColorInfo {
    /** line bar main color */
    protected Color mainColor = null;
    /** line bar frame color */
    protected Color frameColor = null;
    /** line bar frame thickness */
    protected int frameThickness = 0;

    /**
     * get the line bar main color
     * @return the line bar main color
     */
    public Color getMainColor() {
      return mainColor;
    }

    /**
     * get the line bar frame color
     * @return the line bar frame color
     */
    public Color getFrameColor() {
      return frameColor;
    }

    /**
     * get the line bar frame thickness
     * @return the line bar frame thickness
     */
    public int getFrameThickness() {
      return frameThickness;
    }


    /**
     * check if the given value is the target color information of this object
     * @param double value the value to check
     * @return boolean true if it is the target color information else false
     */
    protected boolean isTargetColorInfo(double value) {
      // The base class never matches. It serves only as the holder for the default colors.
      boolean ret = false;
      return ret;
    }
  }

  /**
   * helper class for line bar color infos
   */
  private class LineBarColorValueInfo extends LineBarColorInfo {
    /** line bar value */
    private double value = 0;

    /**
     * line bars color value information
     * @param double value the cartesian value, where the color should be assigned
     * @param Color mainColor the main color
     * @param Color frameColor the frame color
     * @param int frameThickness the thickness of the frame
     */
    public LineBarColorValueInfo(double value, Color mainColor, Color frameColor, int frameThickness) {
      this.value = value;
      this.mainColor = mainColor;
      this.frameColor = frameColor;
      this.frameThickness = frameThickness;
    }

    /**
     * check if the given value is the target color information of this object
     * @param double value the value to check
     * @return boolean true if it is the target color information else false
     */
    protected boolean isTargetColorInfo(double value) {
      boolean ret = false;
      // This is exact double equality, so only a value stored identically to the configured one
      // matches.
      if(value==this.value) {
        ret = true;
      }
      return ret;
    }
  }

  /**
   * helper class for line bar color infos
   */
  private class LineBarColorRangeInfo extends LineBarColorInfo {
    /** relation of the begin value, LB_REL_GT or LB_REL_EGT */
    private int relBegin = 0;
    /** line bar begin value */
    private double begin = 0;
    /** relation of the end value, LB_REL_LT or LB_REL_ELT */
    private int relEnd = 0;
    /** line bar end value */
    private double end = 0;


    /**
     * line bars color value information
     * @param int begin the earier value, where the color should be assigned LB_REL_GT or LB_REL_EGT
     * @param double begin the earier value, where the color should be assigned
     * @param int end the later value, where the color should be assigned LB_REL_LT or LB_REL_ELT
     * @param double end the later value, where the color should be assigned
     * @param Color mainColor the main color
     * @param Color frameColor the frame color
     * @param int frameThickness the thickness of the frame
     */
    public LineBarColorRangeInfo(int relBegin, double begin, int relEnd, double end, Color mainColor, Color frameColor, int frameThickness) {
      this.relBegin = relBegin;
      this.begin = begin;
      this.relEnd = relEnd;
      this.end = end;
      this.mainColor = mainColor;
      this.frameColor = frameColor;
      this.frameThickness = frameThickness;
    }

    /**
     * check if the given value is the target color information of this object
     * @param double value the value to check
     * @return boolean true if it is the target color information else false
     */
    protected boolean isTargetColorInfo(double value) {
      boolean ret = false;
      // Only the four combinations of GT/EGT with LT/ELT are handled. Any other relation codes
      // never match. For example, EGT 10 and LT 20 matches 10 and 19.9 but not 20.
      if(this.relBegin == LB_REL_GT && this.relEnd == LB_REL_LT) {
        if(value > this.begin && value < this.end) {
          ret = true;
        }
      }
      else
      if(this.relBegin == LB_REL_GT && this.relEnd == LB_REL_ELT) {
        if(value > this.begin && value <= this.end) {
          ret = true;
        }
      }
      else
      if(this.relBegin == LB_REL_EGT && this.relEnd == LB_REL_LT) {
        if(value >= this.begin && value < this.end) {
          ret = true;
        }
      }
      else
      if(this.relBegin == LB_REL_EGT && this.relEnd == LB_REL_ELT) {
        if(value >= this.begin && value <= this.end) {
          ret = true;
        }
      }
      return ret;
    }
  }

  /**
   * get the assigned line bar color informations
   * @return Vector with currently assigned line bar informations
   */
  public Vector getLineBarColorInfos() {
    return lineBarColorInfos;
  }

  /**
   * set the assigned line bar color informations
   * @param lineBarColorInfos Vector with line bar informations
   */
  public void setLineBarColorInfos(Vector lineBarColorInfos) {
    this.lineBarColorInfos = lineBarColorInfos;
  }

  /**
   * set the value to text information for tooltips of column chart data
   * @param double[] values of the infos to display ii the rendering process
   * @param double[] texts of the infos to display ii the rendering process
   */
  public void setValueToTextInfos(double[] values, String[] texts) {
    if (values != null && texts != null && values.length > 0 && values.length == texts.length) {
      for (int i = 0; i < values.length; i++) {
        // The pair (0, "<reset>") clears the table at its position in the array. Entries after it
        // in the same call are still added. A duplicate value overwrites the earlier text.
        if (values[i] == 0 && texts[i].equals("<reset>")) {
          valueToTextInfos.clear();
        }
        else {
          // Keys are Double objects, so lookup uses Double.equals. 0.0 and -0.0 are different
          // keys, and NaN finds a NaN key.
          valueToTextInfos.put(new Double(values[i]), texts[i]);
        }
      }
    }
  }

  /**
   * get the value to text information for tooltips of column chart data
   * @param double value of the information
   * @return String for the value, null if no information available
   */
  public String getValueToTextInfo(double value) {
    return (String)valueToTextInfos.get(new Double(value));
  }

  /**
   * check if the series has any value to text infos
   * @return boolean true if there are infos available else false
   */
  public boolean hasValueToTextInfos() {
    return !valueToTextInfos.isEmpty();
  }

  /**
   * get the value to text informations
   * @return Hashtable to value to text informations
   */
  public Hashtable getValueToTextInfos() {
    return valueToTextInfos;
  }

  /**
   * set the value to text informations for tooltips of column chart data
   * @param Hashtable helper object of Double values and Strings, which represents
   * list of values with their string text representation
   */
  public void setValueToTextInfos(Hashtable valueToTextInfos) {
    this.valueToTextInfos = valueToTextInfos;
  }


  /**
   * set the legend layout identifier
   * @param legendView legend layout identifier
   */
  public void setLegendView(int legendView) {
    this.legendView = legendView;
  }

  /**
   * get the legend layout identifier
   * @return legend layout identifier
   */
  public int getLegendView() {
    return legendView;
  }

  /**
   * set the series type
   * @param seriesType the series type to set
   */
  public synchronized void setSeriesType(int seriesType) {
    this.seriesType = seriesType;
    // line bars always use the maximum vertical axis id
    if(seriesType == SERIES_TYPE_LINE_BARS) {
      vAxis = new Integer(Integer.MAX_VALUE);
    }
  }

  /**
   * internal and unprotected use only !!!!
   * get the series type
   * @return the series type
   */
  public synchronized int _getSeriesType() {
    return seriesType;
  }

  /**
   * set the label key
   * @param labelKey the labelKey to set
   */
  public synchronized void setLabelKey(String labelKey) {
    this.labelKey = labelKey;
  }

  /**
   * get the label key
   * @return String
   */
  public synchronized String getLabelKey() {
    return labelKey;
  }

  /**
   * get label
   * @return label
   */
  public synchronized String getLabel() {
    String ret = "";

    // labelKey must be non-null. An empty key gives the generic series text followed by the id.
    if(this.labelKey.equals("")) {
      ret = ChartResourcesInterface.getInstance().getText("client/chart/series") + " " + this.seriesId;
    }
    else
    // try to get the value from resource, if the label is possibly a resource key
    if(ChartResourcesInterface.getInstance().isPossiblyKey(this.labelKey) != ChartResourcesInterface.getInstance().getClassNone()) {
      ret = ChartResourcesInterface.getInstance().getText(this.labelKey);
      ret = ChartResourcesInterface.getInstance().getCommonValueString(ret);
    }
    else {
      ret = ChartResourcesInterface.getInstance().getCommonValueString(this.labelKey);
    }

    return ret;
  }

  /**
   * has a label or not
   * @param hasLabel label or not
   */
  public synchronized void setHasLabel(boolean hasLabel) {
    this.hasLabel = hasLabel;
  }

  /**
   * has a label or not
   * @return label or not
   */
  public synchronized boolean isHasLabel() {
    return hasLabel;
  }

  /**
   * set the variable name
   * @param variable the variable to set
   */
  public synchronized void setVariable(String variable) {
    this.variable = variable;
  }

  /**
   * get the variable name
   * @return String
   */
  public synchronized String getVariable() {
    String ret = "";

    // variable must be non-null. Empty or "err" yields an empty string, as does the resource text
    // "$NO_VAR".
    if(!this.variable.equals("") && !this.variable.equals("err")) {
      // get the value from resource, if the variable is possibly a resource key
      if(ChartResourcesInterface.getInstance().isPossiblyKey(this.variable) != ChartResourcesInterface.getInstance().getClassNone()) {
        ret = ChartResourcesInterface.getInstance().getText(this.variable);
        ret = ret.equals("$NO_VAR") ? "" : ChartResourcesInterface.getInstance().getCommonValueString(ret);
      }
      // otherwise its no key for a resource and therefore an own text value
      else {
        ret = ChartResourcesInterface.getInstance().getCommonValueString(this.variable);
      }
    }

    return ret;
  }

  /**
   * set the unit text
   * @param unit the unit text to set
   */
  public synchronized void setUnit(String unit) {
    this.unit = unit;
  }

  /**
   * get the unit text
   * @return String
   */
  public synchronized String getUnit() {
    String ret = "";

    // unit must be non-null. Empty or "err" yields an empty string, as does the resource text
    // "$NO_UNIT".
    if(!this.unit.equals("") && !this.unit.equals("err")) {
      // get the value from resource, if the unit is possibly a resource key
      if(ChartResourcesInterface.getInstance().isPossiblyKey(this.unit) != ChartResourcesInterface.getInstance().getClassNone()) {
        ret = ChartResourcesInterface.getInstance().getText(this.unit);
        ret = ret.equals("$NO_UNIT") ? "" : ChartResourcesInterface.getInstance().getCommonValueString(ret);
      }
      // otherwise its no key for a resource and therefore an own text value
      else {
        ret = ChartResourcesInterface.getInstance().getCommonValueString(this.unit);
      }
    }

    return ret;
  }

  /**
   * set the unit key, not translated  required
   * @param unitKey the unitKey or unit text to set
   */
  public synchronized void setUnitKey(String unitKey) {
    this.unitKey = unitKey;
  }

  /**
   * get the unit key, not translated  required
   * @return String
   */
  public synchronized String getUnitKey() {
    return unitKey;
  }

  /**
   * set the variable unit text
   * @param varUnit the variable unit text to set
   */
  public synchronized void setVarUnit(String varUnit) {
    this.varUnit = varUnit;
  }

  /**
   * get the variable unit text
   * @return String
   */
  public synchronized String getVarUnit() {
    return varUnit;
  }

  /**
   * has a variable unit or not
   * @param hasVarUnit has variable unit or not
   */
  public synchronized void setHasVarUnit(boolean hasVarUnit) {
    this.hasVarUnit = hasVarUnit;
  }

  /**
   * has an variable unit or not
   * @return has variable unit or not
   */
  public synchronized boolean getHasVarUnit() {
    return hasVarUnit;
  }

  /**
   * Return the line bar colors for the right place of the current cartesian value.
   * @param double value the cartesian value, where the color is needed
   * @return the line bar color information
   */
  public synchronized LineBarColorInfo getLineBarsColorInfo(double value) {
    LineBarColorInfo ret = null;

    // The first matching entry in insertion order wins. Overlapping ranges therefore resolve to
    // the entry that was added earliest.
    for (int i = 0; i < lineBarColorInfos.size() && ret == null; i++) {
      if (((LineBarColorInfo)lineBarColorInfos.elementAt(i)).isTargetColorInfo(value)) {
        ret = (LineBarColorInfo)lineBarColorInfos.elementAt(i);
        break;
      }
    }

    // if no special color was set, choose the defaults
    if (ret == null) {
      ret = new LineBarColorInfo();
      ret.mainColor = defaultLineBarsColor;
      ret.frameColor = defaultLineBarsFrameColor;
      ret.frameThickness = defaultLineBarsFrameThickness;
    }

    return ret;
  }

  /**
   * show the series
   * @param series series object to hide or show
   * @param visible true to show, false to hide
   */
  public synchronized boolean showSeries(Series series, boolean visible) {
    // This requires setTSeries to have run. The request is delegated to the chart component.
    return tSeries.getChart().getChartComponentPure().showSeries(series, visible);
  }

  /**
   * set the visible state
   * @param visible the visible state to set
   */
  public synchronized void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;

      if (actionEmitter != null && tSeries != null) {
        actionEmitter.emitAction(null, tSeries, TSeries.SERIES_VISIBILITY, new Boolean(visible), false);
      }
    }
  }

  /**
   * Set the information line.
   * @param infoLineXValue the absolute x-current value
   */
  public synchronized void setInfoLinePos(double infoLineXValue) {
    if (actionEmitter != null && tSeries != null) {
      double infoValue = Double.NaN;

      if (!Double.isNaN(infoLineXValue)) {
        // The y shown at the info line uses the same lookup as getCoordinateDoubleValue. A NaN
        // position clears the cutting value, and the pair {x, y} is emitted as event 2103.
        infoValue = getCoordinateDoubleValue(infoLineXValue);

        tSeries.cuttingValue = infoValue;
      }
      else {
        tSeries.cuttingValue = Double.NaN;
      }

      actionEmitter.emitAction(null, tSeries, TSeries.SERIES_CUTTING_VALUES, new double[] {infoLineXValue, infoValue}, false);
    }
  }

  /**
   * get the visible state
   * @return the visible state
   */
  public synchronized boolean isVisible() {
    return visible;
  }

  /**
   * set the visible state in status bar
   * @param sbVisible the visible state to set
   */
  public synchronized void setSBVisible(boolean sbVisible) {
    this.sbVisible = sbVisible;
  }

  /**
   * get the visible state in status bar
   * @return the visible state
   */
  public synchronized boolean isSBVisible() {
    return sbVisible;
  }

  /**
   * get the vAxis
   * @return the vAxis
   */
  public synchronized Integer getvAxis() {
    return vAxis;
  }

  /**
   * get the vAxisSet
   * @return the vAxisSet
   */
  public synchronized Integer getvAxisSet() {
    return vAxisSet;
  }

  /**
   * set the vertical axis
   * @param vAxis the vAxis to set
   */
  public synchronized void setvAxis(Integer vAxis) {
    // For line bars the effective vAxis stays at MAX_VALUE, while vAxisSet still records the
    // requested axis. If the type is set after this call, the type's rule wins.
    if (this.seriesType == -1 || this.seriesType != SERIES_TYPE_LINE_BARS) {
      this.vAxis = vAxis;
    }
    this.vAxisSet = vAxis;
  }

  /**
   * Set the x coordinate.
   * @param xCoord the x coordinate
   */
  public synchronized void setXCoord(int xCoord) {
    this.xCoord = xCoord;
  }

  /**
   * Get the x coordinate.
   * @return the x coordinate
   */
  public synchronized int getXCoord() {
    return this.xCoord;
  }

  /**
   * Set the y coordinate.
   * @param yCoord the y coordinate
   */
  public synchronized void setYCoord(int yCoord) {
    this.yCoord = yCoord;
  }

  /**
   * Get the y coordinate.
   * @return the y coordinate
   */
  public synchronized int getYCoord() {
    return this.yCoord;
  }

  /**
   * Add coordinates given as x/y pairs, with one meta object per pair.
   * @param coordinates the Double x and y values in alternating order
   * @param metas the meta objects of the pairs
   */
  public synchronized void addCoordinates(Object[] coordinates, Object[] metas) {
    if(coordinates != null && coordinates.length > 0 && coordinates.length % 2 == 0){

      int toRemove = 0;

      // Event 2104 with false is sent when the first points arrive into an empty series. This call
      // requires setTSeries to have run, because actionEmitter is used without a null check.
      if(this.allCoordinates.size() == 0)
        actionEmitter.emitAction(null, tSeries, TSeries.SERIES_EMPTY, new Boolean(false), false);

      for (int i = 0; i < toRemove; i++)
        this.allCoordinates.remove( this.allCoordinates.size() - 1 );

      for(int i = 0; i < coordinates.length; i++){
        // metas is indexed per x/y pair, so it needs at least coordinates.length / 2 entries. A
        // null meta stores a plain point.
        Object meta = metas[i/2];
        // The body advances i once, and the loop's i++ moves on to the next pair.
        double xValue = ((Double)coordinates[i++]).doubleValue();
        double yValue = ((Double)coordinates[i]).doubleValue();

        if(meta == null)
          this.allCoordinates.add(new SeriesPointPlain(xValue, yValue));
        else
        this.allCoordinates.add(new SeriesPointMeta(xValue, yValue, meta));
      }
      // The current clip settings are re-applied so that the visible list includes the new points.
      this.setClip(this.clipType, this.clipV0, this.clipV1, this.axisDataType);
      seriesRangeX = null;
      seriesRangeXAll = null;
      seriesRangeY = null;
      seriesRangeYAll = null;
      this.coordinates.trimToSize();
      this.allCoordinates.trimToSize();
    }

    // Both distances are recomputed even when the input was rejected.
    sizeMinDistance();
    sizeMinYDistance();
  }

  private int bufferSize = -1;
  private CTriHolder buffer = null;


  /**
   * Get the visible x- and y-coordinates with their meta objects.
   * @return CTriHolder
   */
  public synchronized CTriHolder getCoordinateValues() {

    CTriHolder ret = null;
    double[][] retValues = (double[][])null;
    Object[] retMeta = (Object[])null;
    String[] retDate = (String[])null;

    // The cached holder is reused while the visible point count is unchanged. Its arrays are
    // rewritten in place on each call, so a holder returned earlier shows the new contents.
    if(buffer != null && bufferSize == coordinates.size()){
      retValues = (double[][])buffer.getFirst();
    }
    else {
      retValues = new double[2][];
      bufferSize = -1;
      buffer = null;
    }

    if(this.coordinates != null && this.coordinates.size() > 0) {
      SeriesPointPlain seriesPoint = null;

      if(buffer != null)
        retMeta = (Object[])buffer.getThird();
      else {
        retValues[0] = new double[this.coordinates.size()];
        retValues[1] = new double[this.coordinates.size()];
        retMeta = new Object[this.coordinates.size()];
      }

      for(int i = 0; i < this.coordinates.size(); i++) {
        seriesPoint = (SeriesPointPlain)this.coordinates.elementAt(i);

        retValues[0][i] = seriesPoint.xValue;
        retValues[1][i] = seriesPoint.yValue;
        retMeta[i] = seriesPoint.getMeta();
      }

      // The same holder object is returned again, not a copy.
      if(buffer != null)
        ret = buffer;
      else {
        ret = new CTriHolder(retValues, retDate, retMeta);
        buffer = ret;
        bufferSize = this.coordinates.size();
      }
    }
    else {
      // An empty series gets a new, uncached holder with zero-length arrays.
      retValues[0] = new double[0];
      retValues[1] = new double[0];
      retMeta = new Object[0];
      ret = new CTriHolder(retValues, retDate, retMeta);

      buffer = null;
      bufferSize = -1;
    }

    return ret;
  }

  /**
   * Get all the x- and y-coordinates.
   * @return CPairHolder
   */
  public synchronized CPairHolder getAllCoordinateValues() {

    double[][] retValues = new double[2][];
    String[] retDate = (String[])null;

    if(this.allCoordinates != null && this.allCoordinates.size() > 0) {
      SeriesPointPlain seriesPoint = null;

      retValues[0] = new double[this.allCoordinates.size()];
      retValues[1] = new double[this.allCoordinates.size()];

      for(int i = 0; i < this.allCoordinates.size(); i++) {

        seriesPoint = (SeriesPointPlain)this.allCoordinates.elementAt(i);

        retValues[0][i] = seriesPoint.xValue;
        retValues[1][i] = seriesPoint.yValue;
      }
    }
    else {
      retValues[0] = new double[0];
      retValues[1] = new double[0];
    }

    return new CPairHolder(retValues, retDate);
  }

  synchronized double[] getSeriesRange(boolean all, boolean xAxis) {

    double[] ret = (double[])null;

    // The four cached ranges (visible/all times x/y) are used only when not null. Every method
    // that changes the point lists sets them to null so that they are recomputed here.
    if (!all
        && xAxis
        && seriesRangeX != null) {
      ret = seriesRangeX;
    }
    else if (!all
             && !xAxis
             && seriesRangeY != null) {
      ret = seriesRangeY;
    }
    else if (all
             && xAxis
             && seriesRangeXAll != null) {
      ret = seriesRangeXAll;
    }
    else if (all
             && !xAxis
             && seriesRangeYAll != null) {
      ret = seriesRangeYAll;
    }
    else {
      // The minimum starts at the largest double and the maximum at the smallest, so the first
      // counted value sets both.
      double minValue = CMathUtilities.getDoubleMax();
      double maxValue = CMathUtilities.getDoubleMin();
      Vector coords = (Vector)null;
      if (all) {
        coords = this.allCoordinates;
      }
      else {
        coords = this.coordinates;
      }

      if (coords != null && coords.size() > 0) {
        SeriesPointPlain seriesPoint = (SeriesPointPlain)null;

        double value = Double.NaN;
        double breakValue = tSeries.getBreakValue();
        boolean notHasBreakValue = !tSeries.hasBreakValue();
        boolean done = false;

        for (int i = 0; i < coords.size(); i++) {
          if (xAxis) {
            seriesPoint = (SeriesPointPlain)coords.elementAt(i);
            value = seriesPoint.xValue;
            done = true;

            minValue = Math.min(minValue, value);
            maxValue = Math.max(maxValue, value);
          }
          else {
            seriesPoint = (SeriesPointPlain)coords.elementAt(i);
            value = seriesPoint.yValue;

            // Y values equal to the break value are left out of the range. If every y is a break
            // value, done stays false and null is returned without caching.
            if (notHasBreakValue || value != breakValue) {
              done = true;
              minValue = Math.min(minValue, value);
              maxValue = Math.max(maxValue, value);
            }
          }
        }

        // Example: x values 3, 7, 5 give {3, 7}. The array is cached and returned as the same
        // instance until the cache is cleared.
        if (done) {
          ret = new double[] {minValue, maxValue};

          if (all) {
            if (xAxis) {
              seriesRangeXAll = ret;
            }
            else {
              seriesRangeYAll = ret;
            }
          }
          else {
            if (xAxis) {
              seriesRangeX = ret;
            }
            else {
              seriesRangeY = ret;
            }
          }
        }
      }
    }

    return ret;
  }

  /**
   * return the coordinate value for the x value, but all coordinate are taken into consideration
   * also disabled values.
   * @param xCoord the x coordinate
   * @return the string value of the coordinate
   */
  public String getCoordinateValue(double xCoord) {
    return getCoordinateValue(xCoord, false);
  }

  /**
   * get the raw y value for the given x value.
   * @param xCoord the x coordinate
   * @return the double y value
   */
  public double getCoordinateDoubleValue(double xCoord) {
    double ret = Double.NaN;

    if (!Double.isNaN(xCoord)) {
      TSeries tSeries = getTSeries();

      // Without a TSeries, or for types other than line interval, only an exact x match returns a
      // y. Otherwise NaN is returned.
      if (tSeries == null || !tSeries.isTypeOf(SERIES_TYPE_LINE_INTERVAL)) {
        SeriesPointPlain seriesPoint = null;

        for (int i = 0; i < allCoordinates.size(); i++) {
          seriesPoint = (SeriesPointPlain)allCoordinates.elementAt(i);

          if (xCoord == seriesPoint.xValue) {
            ret = seriesPoint.yValue;
            break;
          }
        }
      }
      else {
        if (allCoordinates.size() > 0) {
          final TChart tChart = tSeries.getChart();

          // With no chart attached, the result stays NaN for line interval series.
          if (tChart != null) {
            // special case mirrored x-axes
            if (tChart.isExceptionalCaseMirroredXAxis() && !tChart.isExceptionalCaseMirroredQuantizedLinesOff()) {
              SeriesPointPlain seriesPoint = null;
              boolean found = false;

              // Mirrored axes use a step lookup from the right: the point whose x is at least
              // xCoord while its left neighbour is below xCoord. With x = 0, 10, 20 and xCoord 15,
              // the y at 20 is returned.
              for (int i = allCoordinates.size() - 1; i >= 1; i--) {
                seriesPoint = (SeriesPointPlain)allCoordinates.elementAt(i);

                if (seriesPoint.xValue >= xCoord && ((SeriesPointPlain)allCoordinates.elementAt(i - 1)).xValue < xCoord) {
                  ret = seriesPoint.yValue;
                  found = true;
                  break;
                }
              }

              // Only the first point can be hit by an exact match here, because the loop never
              // tests it as the right side of a step.
              if (!found) {
                seriesPoint = (SeriesPointPlain)allCoordinates.firstElement();

                if (seriesPoint.xValue == xCoord) {
                  ret = seriesPoint.yValue;
                }
              }
            }
            // standard x-axes
            else {
              SeriesPointPlain seriesPoint = null;
              boolean found = false;

              // The standard axis steps from the left: the point whose x is at most xCoord while
              // the next x is above xCoord. With x = 0, 10, 20 and xCoord 15, the y at 10 is
              // returned. The last point needs an exact match.
              for (int i = 0; i < allCoordinates.size() - 1; i++) {
                seriesPoint = (SeriesPointPlain)allCoordinates.elementAt(i);

                if (seriesPoint.xValue <= xCoord && ((SeriesPointPlain)allCoordinates.elementAt(i + 1)).xValue > xCoord) {
                  ret = seriesPoint.yValue;
                  found = true;
                  break;
                }
              }

              if (!found) {
                seriesPoint = (SeriesPointPlain)allCoordinates.lastElement();

                if (seriesPoint.xValue == xCoord) {
                  ret = seriesPoint.yValue;
                }
              }
            }
          }
        }
      }
    }

    return ret;
  }

  /**
   * return the coordinate value for the x value
   * @param xCoord the x coordinate
   * @param pure if no default means are allow
   * @return the string value of the coordinate
   */
  public String getCoordinateValue(double xCoord, boolean pure) {
    String ret = null;

    if(!Double.isNaN(xCoord)){
      SeriesPointPlain seriesPoint = null;

      for(int i = 0; i < this.allCoordinates.size(); i++) {
        seriesPoint = (SeriesPointPlain)this.allCoordinates.elementAt(i);

        if(xCoord == seriesPoint.xValue) {
          ret = ""+seriesPoint.yValue;
          break;
        }
      }
    }

    if(ret != null) {
      // Trailing zeros and then a bare dot are removed from the decimal text. For example, "3.0"
      // becomes "3" and "12.50" becomes "12.5". A text in exponent form such as "1.0E10" is kept.
      while(ret.indexOf('E') < 0 && ret.endsWith("0")) {
        ret = ret.substring(0, ret.length() - 1);
      }
      if(ret.endsWith(".")) {
        ret = ret.substring(0, ret.length() - 1);
      }
    }
    else
    if(!pure) {
      ret = "-";
    }
    return ret;
  }

  /**
   * return the coordinate raw value, regarding all values
   * (all values (also disabled ones), that means series with clipping or disabled values
   * will have this or other values)
   * @param xCoord the x coordinate
   * @return the double value of the coordinate
   */
  public double getCoordinateRawValue(double xCoord) {
    double ret = Double.NaN;

    if(!Double.isNaN(xCoord)){
      SeriesPointPlain seriesPoint = null;

      for(int i = 0; i < this.allCoordinates.size(); i++) {
        seriesPoint = (SeriesPointPlain)this.allCoordinates.elementAt(i);

        if(xCoord == seriesPoint.xValue) {
          ret = seriesPoint.yValue;
          break;
        }
      }
    }

    return ret;
  }

  /**
   * return the coordinate flag for the x value
   * @param xCoord the x coordinate
   * @return the flag of the coordinate, always 0
   */
  public int getCoordinateFlag(double xCoord) {
    int ret = 0;
      return ret;
  }

  /**
   * check if the series is empty
   * @return true if it is empty, else false.
   */
  public boolean isEmpty() {
    return this.allCoordinates.isEmpty();
  }

  public synchronized double getMinDistance() {
    return this.minDistance;
  }

  private synchronized void sizeMinDistance() {
    double[] xCoord = ((double[][])this.getAllCoordinateValues().getFirst())[0];

    if(xCoord.length > 1) {
      double curValue = -1.0;
      double preValue = -1.0;
      boolean allValuesEqual = true;
      // The x values are expected in ascending order. The span from first to last x is the upper
      // bound for a valid distance.
      double maxPossibleDistance = xCoord[xCoord.length - 1] - xCoord[0];

      this.minDistance = Double.MAX_VALUE;
      preValue = xCoord[0];

      for(int i = 1; i < xCoord.length; i++) {
        curValue = xCoord[i];
        if(curValue != preValue) {
          if(allValuesEqual) {
            allValuesEqual = false;
          }
          // Only neighbouring distinct x values count. With x = 0, 60, 60, 180 the minimum is 60.
          this.minDistance = Math.min(this.minDistance, (curValue - preValue));
        }
        preValue = curValue;
      }

      // Fewer than two points, or all x equal, gives positive infinity. A non-positive or
      // otherwise out-of-range result gives NaN.
      if(allValuesEqual){
        this.minDistance = Double.POSITIVE_INFINITY;
      }
      else
      if(Double.isInfinite(this.minDistance) || this.minDistance <= 0 || this.minDistance > maxPossibleDistance || this.minDistance == Double.MAX_VALUE) {
        this.minDistance = Double.NaN;
      }
      else {
      // round down to a possible axis time stepping
        for(int i = Axis.possibleTimeSteppings.length - 1; i >= 0; i--) {
          if(Axis.possibleTimeSteppings[i] <= this.minDistance || i == 0){
            this.minDistance = Axis.possibleTimeSteppings[i];
            break;
          }
        }
      }

    }
    else
      this.minDistance = Double.POSITIVE_INFINITY;
  }

  public synchronized double getMinYDistance() {
    return this.minYDistance;
  }

  private synchronized void sizeMinYDistance() {
    double[] yCoord = ((double[][])this.getAllCoordinateValues().getFirst())[1];
    if(yCoord.length > 1) {
      double curValue = -1.0;
      double preValue = -1.0;
      boolean allValuesEqual = true;

      this.minYDistance = Double.MAX_VALUE;
      preValue = yCoord[0];

      for(int i = 1; i < yCoord.length; i++) {
        curValue = yCoord[i];
        if(curValue != preValue) {
          if(allValuesEqual){
            allValuesEqual = false;
          }
          // The y distance uses the absolute difference, so the order of the y values does not
          // matter. No rounding to steppings is done.
          this.minYDistance = Math.min(this.minYDistance, Math.abs(curValue - preValue));
        }
        preValue = curValue;
      }

      if(allValuesEqual){
        this.minYDistance = Double.POSITIVE_INFINITY;
      }
      else
      if(Double.isInfinite(this.minYDistance) || this.minYDistance <= 0 || this.minYDistance == Double.MAX_VALUE) {
        this.minYDistance = Double.NaN;
      }
    }
    else
      this.minYDistance = Double.POSITIVE_INFINITY;
  }

  /**
   * Clear the series
   */
  public synchronized void clear() {
    this.allCoordinates.clear();
    // Re-applying the clip to the now empty list empties the visible list too, but keeps the clip
    // settings for later data.
    this.setClip(this.clipType, this.clipV0, this.clipV1, this.axisDataType);
    seriesRangeX = null;
    seriesRangeXAll = null;
    seriesRangeY = null;
    seriesRangeYAll = null;
    this.coordinates.trimToSize();
    this.allCoordinates.trimToSize();
  }

  /**
   * Set all points of the series as visible values.
   */
  public synchronized void clearClip() {
    this.clipType = CLIP_NO_CLIP;
    this.clipV0 = Double.NaN;
    this.clipV1 = Double.NaN;
    this.axisDataType = -1;
    // The visible list becomes a copy of all points. Its ranges equal the all-point ranges, so the
    // cached all ranges are reused.
    this.coordinates = new Vector( this.allCoordinates );
    seriesRangeX = seriesRangeXAll;
    seriesRangeY = seriesRangeYAll;
  }

  /**
   * Set the trim property for the scrolling concept, here the shift.
   */
  public synchronized void setTrim(double beginValueTime) {
    int count = 0;
    double xValue = 0;

    // Leading points with x below beginValueTime are removed from both lists. This assumes
    // ascending x, because counting stops at the first x at or above the limit.
    for(int i = 0; i < this.coordinates.size(); i++){
      xValue = ((SeriesPointPlain)this.coordinates.elementAt(i)).xValue;
      if(xValue >= beginValueTime)
        break;
      count++;
    }
    for(int i = 0; i < count; i++)
      this.coordinates.remove( 0 );

    count = 0;
    for(int i = 0; i < this.allCoordinates.size(); i++){
      xValue = ((SeriesPointPlain)this.allCoordinates.elementAt(i)).xValue;
      if(xValue >= beginValueTime)
        break;
      count++;
    }
    for(int i = 0; i < count; i++)
      this.allCoordinates.remove( 0 );

    seriesRangeX = null;
    seriesRangeXAll = null;
    seriesRangeY = null;
    seriesRangeYAll = null;
    this.coordinates.trimToSize();
    this.allCoordinates.trimToSize();
  }

  /**
   * Set the clip property. Only the absolute clip type restricts the shown values.
   * All values are all the time stored in another list.
   * @param type Iteger clip type.
   * @param v0 Double the start value.
   * @param v1 Double the stop value.
   * @param axisDataType the x axis data type
   * @return CPairHolder with the first and last x value of all values, null if there are none.
   */
  public synchronized CPairHolder setClip(int type, double v0, double v1, int axisDataType) {
    CPairHolder ret = null;

    if(this.allCoordinates.size() > 0){

      // Only CLIP_ABSOLUTE restricts the visible list. Any other type stores no clip and shows
      // every point.
      if(type == Series.CLIP_ABSOLUTE){

        this.clipType = type;
        this.clipV0 = v0;
        this.clipV1 = v1;

        this.axisDataType = axisDataType;

        this.coordinates = new Vector();
        SeriesPointPlain value = null;
        int begin = -1;
        int end = -1;
        int i = 0;

        // begin becomes the index of the first x at or above v0, and end becomes the index of the
        // last x at or below v1. Either stays -1 when no point qualifies.
        do{
          value = (SeriesPointPlain)this.allCoordinates.elementAt(i);
          i++;
        }
        while(value.xValue < v0 && i < this.allCoordinates.size());

        if(value.xValue >= v0)
          begin = i - 1;

        i = this.allCoordinates.size() - 1;
        do{
          value = (SeriesPointPlain)this.allCoordinates.elementAt(i);
          i--;
        }
        while(value.xValue > v1 && i >= 0);

        if(value.xValue <= v1)
          end = i + 1;

        if((begin != -1 || end != -1) && (begin < 0 || end != -1) && (begin != -1 || end < 0)){

          // For axis data types 2 and 3, one point beyond each clip edge is also kept. Example:
          // with x = 0, 10, 20, 30 and a clip from 12 to 25, only 20 remains, or 10, 20 and 30 for
          // those types.
          if(begin > 0 && (axisDataType == 2 || axisDataType == 3))
            this.coordinates.add(this.allCoordinates.elementAt(begin - 1));

          for(int c = begin; c <= end; c++)
            this.coordinates.add(this.allCoordinates.elementAt(c));

          if(end < this.allCoordinates.size()-1 && (axisDataType == 2 || axisDataType == 3))
            this.coordinates.add(this.allCoordinates.elementAt(end + 1));
        }

      }
      else{
        // set no clip
        this.clipType = CLIP_NO_CLIP;
        this.clipV0 = Double.NaN;
        this.clipV1 = Double.NaN;

        this.axisDataType = -1;
        this.coordinates = new Vector();
        for(int i = 0; i < this.allCoordinates.size(); i++){
          this.coordinates.add(this.allCoordinates.elementAt(i));
        }
      }

      // get begin and stop value of the series
      if(this.allCoordinates.size() > 0){
        SeriesPointPlain seriesPointBegin = (SeriesPointPlain)this.allCoordinates.elementAt( 0 );
        SeriesPointPlain seriesPointEnd = (SeriesPointPlain)this.allCoordinates.elementAt( this.allCoordinates.size() - 1 );
        // The returned pair holds the first and last x of all points, not of the clipped ones.
        ret = new CPairHolder(new Double(seriesPointBegin.xValue), new Double(seriesPointEnd.xValue));
      }
    }
    else{
      this.coordinates = new Vector();
    }

    seriesRangeX = null;
    seriesRangeXAll = null;
    seriesRangeY = null;
    seriesRangeYAll = null;
    this.coordinates.trimToSize();
    this.allCoordinates.trimToSize();

    return ret;
  }

  /**
   * Check if the series contains clipped values.
   * @return boolean true when values are clipped.
   */
  public synchronized boolean isCliped(){
    boolean ret = false;
    if(this.clipType != CLIP_NO_CLIP)
      ret = true;

    return ret;
  }

  void footerChanged(String footer) {
    if (actionEmitter != null) {
      actionEmitter.emitAction(null, tSeries, TSeries.SERIES_FOOTER, footer, false);
    }
  }

  void addActionListener(TActionListener actionListener) {
    if (actionEmitter != null) {
      if (actionEmitter.addActionListener(actionListener)) {
        if (tSeries != null) {
          // Only a newly added listener receives the full current state: visibility, render
          // settings for every type, color, emptiness and footer.
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_VISIBILITY, new Boolean(this.isVisible()), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_RENDER_SETTINGS, new Integer(SERIES_TYPE_POINTS), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_RENDER_SETTINGS, new Integer(SERIES_TYPE_LINES), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_RENDER_SETTINGS, new Integer(SERIES_TYPE_BARS), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_RENDER_SETTINGS, new Integer(SERIES_TYPE_LINE_BARS), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_RENDER_SETTINGS, new Integer(SERIES_TYPE_LINE_INTERVAL), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_BASE_COLOR, seriesBaseColor, false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_EMPTY, new Boolean(this.allCoordinates.size() == 0), false);
          actionEmitter.emitAction(actionListener, tSeries, TSeries.SERIES_FOOTER, tSeries.getFooter(), false);
        }
      }
    }
  }

  void removeActionListener(TActionListener actionListener) {
    if (actionEmitter != null) {
      actionEmitter.removeActionListener(actionListener);
    }
  }

  Vector getActionListenerList() {
    Vector ret = null;

    if (actionEmitter != null) {
      ret = actionEmitter.getActionListenerList();
    }

    return ret;
  }
}
