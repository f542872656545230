package com.evverel.sts.chart.control;
import com.evverel.sts.chart.control.axis.interfaces.TAxisLabel;
import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

class Axis
{
   private static final Color GRID_COLOR = new Color(144,144,144,128);

   ChartComponent           parentChart;

   private Integer              axisType;
   private String               axisLabel      = null;

   private ArrayList            labels;             // alle anzuzeigenden Labels

   private AxisRange            range          = null;

   /*
    * Description of the visibleRange field:
    * 
    * This field will be set by drawAxisLabels() or drawAxisStringLabels().
    * It describes which labels will be drawn right now.
    * 
    * It represents a subrange of the range field. While scrolling the chart,
    * the start point of this subrange increases and decreases.
    */
   private AxisRange            visibleRange      = null;

   /*
    * Description of the visibleStep field:
    *
    * This field will be set by drawAxisLabels() or drawAxisStringLabels().
    * It contains the distance of the labels on the axis.
    */
   private double               visibleStep     = Double.NaN;

   private AxisRange            toDrawRange          = null; // enthält bereich der aktuell im chart angezeigt wird inkl. scrollen

   private int                  maxLabelWidth       = 0;
   private int                  maxLabelHeight      = 0;
   private int                  e0                   = 0;
   private double               v0                   = 0.0;
   private double               k0                   = 0.0;
   private int                  TOP_MARGIN           = 0;
   private Rectangle            serieLeftIncompleteRect     = null; // Bereich in dem die Serie links unvollstaendig ist (Scrollpfeil)
   private Rectangle            serieRightIncompleteRect    = null; // Bereich in dem die Serie rechts unvollstaendig ist (Scrollpfeil)

   private double[]             markerValues = null;
   private int[]                markerPositions = null;
   Vector               axisLabels = new Vector();
   Hashtable            axisLabelsHash = new Hashtable();
   /**
    * Helperclass to hold a BufferedImage that contains additional informations raised by the getStringImage method.
    * Does not need a complete implementation and so only provides the needed method.
    *
    */
   private class BufferedImageExt extends java.awt.image.BufferedImage{
      /**
       * Vertical position of the text's lower edge inside the image, set by getStringImage.
       */
      private  int baseline = 0;
      private BufferedImageExt(int width, int height, int imageType){
         super(width,height,imageType);
      }
      private void setBaseline(int baseline){
         this.baseline = baseline;
      }
      private int getBaseline(){
         return this.baseline;
      }
   }

   /**
    * return the used space that must be added to the label position
    * 
    * @param g2d
    *           graphics to use
    * @return offset
    */
   int getXLabelOffset( Graphics2D g2d )
   {
      // With line bars no marker image is drawn, so no extra space is needed.
      int ret = 0;
      if( !ChartBaseConfigurationInterface.getInstance().useLineBars() ){
         ret = getGapHalfLabelToMoreDataWidth( g2d )
            +   getMoreDataRWidth( g2d )
            +   getGapMoreDataToUnitWidth( g2d );
      }
      return ret;
   }

   /**
    * add a axis label specified by the axisLabelKey
    * 
    * @param axisLabelKey
    *           the key of the label
    * @param axisLabel
    *           the label itself
    */
   void addAxisLabel( Object axisLabelKey, Object axisLabel )
   {
      // Keys must be unique; a repeat throws before anything is added. Hashtable also rejects null
      // keys and values.
      if( axisLabelsHash.containsKey( axisLabelKey ) ) {
         throw new RuntimeException( "duplicate axis label" ); //$NON-NLS-1$
      }
      // The label's index is its insertion position, and drawAxisLabels uses that position as the
      // value index.
      TAxisLabel axisLabelObject = new TAxisLabel( axisLabels.size(), axisLabel );
      axisLabels.add( axisLabelObject );
      axisLabelsHash.put( axisLabelKey, axisLabelObject );
   }

   /**
    * reset the axis labels
    */
   void clearAxisLabels()
   {
      // Clears both collections together, since the hash entries point into the vector.
      axisLabels.clear();
      axisLabelsHash.clear();
   }


   private void drawAxisLabels( Graphics2D g2d, int componentWidth, 
      int componentHeight, boolean grid )
   {
      // Allow extra axis labels for x axis only.
      if( !( axisType.intValue() == TAxis.AC_X.intValue() && axisLabels.size() > 0 ) ) {
         return;
      }

      // Whether the axis is mirrored is read once per call and passed to every position
      // calculation below, so all tick positions in one pass use the same direction.
      boolean bMirrored = (((TAxis)this).getChart()).isExceptionalCaseMirroredXAxis();

      // Defaults to the full range; only a valid toDrawRange narrows it. Its minimum is rounded up
      // and its maximum truncated to whole label indices, so 2.3..7.8 becomes 3..7.
      double toDrawMin = this.range.getMinValue();
      double toDrawMax = this.range.getMaxValue();
      if( toDrawRange.valid() ){
         toDrawMin = toDrawRange.getMinValue();
         if( toDrawMin != (int)toDrawMin ){
            toDrawMin = (int)toDrawMin + 1;
         }
         toDrawMax = toDrawRange.getMaxValue();
         if( toDrawMax != (int)toDrawMax ){
            toDrawMax = (int)toDrawMax;
         }
      }

      int areaOffset = this.parentChart.areaOffsetHorizontal;

      TAxisLabelRenderer axisLabelRenderer = this.parentChart.getAxisLabelRenderer();
      TAxisLabelSize axisLabelSize = axisLabelRenderer.getMaximumLabelSize( (TAxis)this );

      // Usable width inside both margins and the area offset on each side. Every position below is
      // measured from LEFT_MARGIN + areaOffset.
      int dimension = componentWidth-this.parentChart.LEFT_MARGIN-this.parentChart.RIGHT_MARGIN-2*areaOffset;
      int xValueExtent = this.parentChart.getSeriesXExtent();
      int xValueOffset = 0;
      // Half the series extent plus one pixel is kept free at each end so the outer series values
      // are not cut off. For example, an extent of 20 gives an offset of 11.
      if( xValueExtent > 0 ){
         xValueOffset = xValueExtent / 2 + 1;
      }

      //Berechnen welche Labels wo angezeigt werden sollen
      boolean wasCliped = false;

      // Each label slot gets at least one series extent, or more if the widest label needs it.
      int labelDimension =
         Math.max(
            xValueExtent,              // at least one xValueExtent
            (int)Math.ceil(axisLabelSize.getLabelDistance())   // label need more space
         );

      // Offset is the index of the first drawn label relative to the start of the full range. It
      // is also used directly as the index into axisLabels.
      int offset = (int)(toDrawMin - this.range.getMinValue());
      // The minus one leaves room for the half slots at the ends. For example, dimension 600,
      // offset 11 and slot width 40 give (600-22)/40-1 = 13 labels. The count is also capped by
      // the labels that remain after the offset.
      int labelCount = Math.min(
         ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
         axisLabels.size() - offset );

      // When the zoomed range holds more labels than fit, the range is replaced by the previously
      // visible range. Scrolling therefore keeps its position instead of jumping.
      if( this.parentChart.isCliped() &&                  // wenn gezoomte darstellung
          ( (int)(toDrawMax-toDrawMin) + 1 ) > labelCount  // wenn es nicht vollstaendig dargestellt werden kann, dann verschieben
      ){
         wasCliped = true;
         toDrawRange.setMinValue( this.visibleRange.getMinValue() );
         toDrawMin = toDrawRange.getMinValue();
         toDrawRange.setMaxValue( this.visibleRange.getMaxValue() );
         toDrawMax = toDrawRange.getMaxValue();
         offset = (int)(toDrawMin - this.range.getMinValue());
         labelCount = Math.min(
            ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
            axisLabels.size() - offset );
      }
      // The count never exceeds the number of whole indices in the range being drawn.
      labelCount = Math.min( labelCount, (int)(toDrawMax-toDrawMin) + 1 );

      // Forces at least two labels, so maximumValue > minimumValue here and the k0 division below
      // has a non-zero divisor.
      if( labelCount <= 1 ){
         labelCount = 2; // frustrierende Widerspaenstigkeit abfangen
      }

      // The chart counts as clipped whenever drawing does not start at the first label.
      this.parentChart.setCliped( ( offset > 0 ) ); // flag setzen wenn gezoomt ist

      // v0 wird jetzt auf den Bezugspunkt des Darstellbaren Zeit-Zeitraums gelegt
      // wohingend die visibleRange den dargestellten zeitraum angibt
      this.visibleRange.setMinValue( offset );
      this.visibleRange.setMaxValue( offset + labelCount - 1 );

      double step = 1.0;
      visibleStep = step;
      double minimumValue = this.visibleRange.getMinValue();
      double maximumValue = this.visibleRange.getMaxValue();
      // This branch applies only when labelCount is 1, which the second pass allows when
      // axisLabels holds one entry. Adding one step keeps the scale divisor non-zero.
      if( labelCount == 1 ){
         maximumValue += step;
      }

      // recalculate once with the reduced series extent
      if( xValueOffset > 0 && maximumValue > minimumValue ){
         double k0Tmp = ( dimension - 2*xValueOffset )
            /
            ( maximumValue - minimumValue );

         int distance = (int)Math.floor( visibleStep * k0Tmp ) - 1;

         double labels = (double)( dimension - 2*xValueOffset ) / (double)distance + 1.0;

         int newDistance = (int)Math.floor( (double)(dimension - 2*xValueOffset) / labels * 0.8 );

         xValueOffset = newDistance / 2 + 1;

         // Writes the reduced extent back to the chart, so later series drawing and later calls
         // use it.
         this.parentChart.setSeriesXExtent( newDistance );
         labelCount = Math.min(
            ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
            axisLabels.size() - offset );

         if( wasCliped &&
             ( (int)(toDrawMax-toDrawMin) + 1 ) > labelCount  // wenn es nicht vollstaendig dargestellt werden kann, dann verschieben
         ){
            toDrawRange.setMinValue( this.visibleRange.getMinValue() );
            toDrawMin = toDrawRange.getMinValue();
            toDrawRange.setMaxValue( this.visibleRange.getMaxValue() );
            toDrawMax = toDrawRange.getMaxValue();
            offset = (int)(toDrawMin - this.range.getMinValue());
            labelCount = Math.min(
               ( dimension - 2*xValueOffset ) / labelDimension - 1, // dargestellter teil der Werte
               axisLabels.size() - offset );
         }
         labelCount = Math.min( labelCount, (int)(toDrawMax-toDrawMin) + 1 );

         if( labelCount <= 1 ){
            // Unlike the first pass, this one caps at the available label count, so a single label
            // stays one.
            labelCount = Math.min( 2, axisLabels.size() ); // frustrierende Widerspaenstigkeit abfangen
         }

         this.parentChart.setCliped( ( offset > 0 ) ); // flag setzen wenn gezoomt ist

         // v0 wird jetzt auf den Bezugspunkt des Darstellbaren Zeit-Zeitraumes gelegt
         // wohingegend die visibleRange den dargestellten Zeitraum angibt
         this.visibleRange.setMinValue( offset );
         this.visibleRange.setMaxValue( offset + labelCount - 1 );

         step = 1.0;
         visibleStep = step;
         minimumValue = this.visibleRange.getMinValue();
         maximumValue = this.visibleRange.getMaxValue();
         if( labelCount == 1 ){
            maximumValue += step;
         }
      }

      // A single label is centred. Otherwise values are placed from xValueOffset onward.
      this.e0 = 0;
      if( labelCount == 1 ){
         this.e0 = dimension / 2;
      }
      else{
         this.e0 = xValueOffset;
      }
      // v0 and k0 are the value origin and the pixels per value used by getPosition. For example,
      // 578 pixels over 0..12 gives k0 of about 48.2.
      this.v0 = minimumValue;
      this.k0 = ( dimension - 2*xValueOffset )
                            /
                            ( maximumValue - minimumValue );

      // End of Calculation section

      Vector markerValues = new Vector();
      Vector markerPositions = new Vector();

      for( int i = offset; i < ( offset + labelCount ); i++ ){       // loop through all values
         double value = i;
         int coord = (int)CMathUtilities.round( CMathUtilities.getPosition( value, this.v0, this.k0, dimension, bMirrored ), 0L );
         int xPos = this.parentChart.LEFT_MARGIN + areaOffset + this.e0 + coord;
         int yPos = componentHeight-this.parentChart.BOTTOM_MARGIN; // Anfang der Achsenlabelbeschriftung

         // Marker merken
         markerValues.add( new Double( value ) );
         markerPositions.add( new Integer( xPos ) );

         // Ticks
         axisLabelRenderer.renderTickMark( (TAxis)this, g2d, xPos, yPos, true );

         // Labels
         TRenderableComponent renderer = axisLabelRenderer.getLabel( (TAxis)this, i, Double.NaN, labelCount, i-offset );
         renderer.setParentContainer( this.parentChart );

         renderAxisLabel( axisLabelRenderer, (TAxis)this, g2d, xPos, yPos, renderer, axisLabelSize );
      }

      this.markerValues = new double[ markerValues.size() ];
      for( int i=0; i<markerValues.size(); i++ ){
         this.markerValues[i] = ((Double)markerValues.elementAt(i)).doubleValue();
      }

      this.markerPositions = new int[ markerPositions.size() ];
      for( int i=0; i<markerPositions.size(); i++ ){
         this.markerPositions[i] = ((Integer)markerPositions.elementAt(i)).intValue();
      }
   }

   /**
    * Method that draw labels that are string instead of double.
    *
    * @param componentWidth - The width of the drawing area.
    * @param componentHeight - The height of the drawing area.
    * @param grid - Boolean indicating whether or not a grid has to be created.
    */
   private void drawAxisStringLabels( Graphics2D g2d, int componentWidth, int componentHeight, boolean grid ){
      if( !(this.axisType.intValue() == TAxis.AC_X.intValue())){
         return;
      }

      int areaOffset = this.parentChart.areaOffsetHorizontal;

      if( this.labels.size() > 1 ){

         if( this.labels.size()%2 == 0 ){

            boolean bMirrored = (((TAxis)this).getChart()).isExceptionalCaseMirroredXAxis();

            calculateMaxLabelDimensions( this.labels, g2d );


            // Berechnen welche Labels wo angezeigt werden sollen
            int dimension = componentWidth-this.parentChart.LEFT_MARGIN-this.parentChart.RIGHT_MARGIN-2*areaOffset;
            // Each string label gets one and a half times the widest label width.
            int labelDimension = (int)(this.maxLabelWidth*1.5);

            // The TreeMap orders the pairs by key, so keys[0] and keys[length-1] are the lowest
            // and highest visible positions. An equal key replaces the earlier text.
            TreeMap hash = new TreeMap();
            // labels alternates keys and strings: entry 2i is the Double position and entry 2i+1
            // the text. That is why the size must be even and greater than one.
            int offset = (int)(this.toDrawRange.getMinValue() - this.range.getMinValue());
            this.parentChart.setCliped( ( offset > 0 ) ); // flag setzen wenn gezoomt ist
            // The count is scaled by the axis occupancy rate, minus one slot, and capped by the
            // pairs remaining after the offset.
            int labelCount = Math.min(
                  (int)( dimension * ((TAxis)this).getOccupancyRate() ) / labelDimension - 1, // dargestellter teil der Werte
                  (this.labels.size()/2) - offset );

            // Fill hash with complete labels
            for( int i=offset; i<offset+labelCount; i++ ){
               hash.put( this.labels.get(i*2), this.labels.get(i*2+1) );
            }

            /*
             * Berechnen wert am Anfang und Ende:
             */
            Object[] keys = hash.keySet().toArray();
            Object[] vals = hash.values().toArray();
            if( keys.length > 0 ){
               // Falls back to one when the bar distance is NaN.
               double step = !Double.isNaN( this.getBarDistance() ) ? this.getBarDistance() : 1;
               this.visibleRange.setMinValue( (Double)keys[0] );
               this.visibleRange.setMaxValue( (Double)keys[keys.length-1] );
               // The scale is padded by one step on each side, so the first and last labels sit
               // one step inside the edges. For example, keys 0..10 with step 1 over 600 pixels
               // give v0 = -1 and k0 = 50.
               double minimumValue = this.visibleRange.getMinValue() - step;
               double maximumValue = this.visibleRange.getMaxValue() + step;

               this.v0 = minimumValue;
               this.k0 = dimension / ( maximumValue - minimumValue );
               this.visibleStep = step;

               int labelWidth = getLabelWidth(g2d);

               boolean leftToRight = true;
               for( int i=0; i<labelCount; i++ ){
                  double pos = (Double)keys[i];

                  int coord = (int)CMathUtilities.round( CMathUtilities.getPosition(pos, this.v0, this.k0, dimension, bMirrored), 0L );

                  int xPos = 0;

                  if( leftToRight ){
                     xPos = this.parentChart.LEFT_MARGIN + areaOffset + coord;
                  }
                  else{
                     int drawableWidth = this.parentChart.getWidth() - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;
                     xPos = this.parentChart.LEFT_MARGIN + drawableWidth - coord;
                  }

                  String label = (String)vals[i];

                  // Draw labels
                  g2d.drawString(label,
                        xPos - ( CFontUtil.getWidth(label, g2d) >> 1 ),
                        componentHeight - this.parentChart.BOTTOM_MARGIN  + this.maxLabelHeight + 2 );

                  // Draw arrow if the first label scroll more data
                  if( i == 0){
                     boolean imageDrawed = false;

                     // The left marker is shown only when data exists before the visible start.
                     // Both markers and the view label are skipped when labelWidth is
                     // Integer.MIN_VALUE.
                     if( this.visibleRange.getMinValue() > this.range.getMinValue() && labelWidth != Integer.MIN_VALUE ){
                        // With line bars the chart is only told to enable its begin control, and
                        // no image is drawn.
                        if(ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                           this.parentChart.setEnableBegin();
                        }
                        else{

                           /*
                            * Show more data image on the left site
                            */
                           BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"),g2d,leftToRight ? 180 : 0);
                           if( siImage != null ){
                              int xImagePos = 0;
                              if( leftToRight ){
                                 // The image ends left of the plot: half a label width plus a gap
                                 // before LEFT_MARGIN.
                                 xImagePos = this.parentChart.LEFT_MARGIN
                                          -(int)Math.ceil( labelWidth / 2.0 )
                                          -getGapHalfLabelToMoreDataWidth(g2d)
                                          -siImage.getWidth();
                              }
                              else{
                                 xImagePos = componentWidth
                                       -this.parentChart.RIGHT_MARGIN
                                       +(int)Math.ceil( labelWidth / 2.0 )
                                       +getGapHalfLabelToMoreDataWidth(g2d);
                              }
                              // The baseline stored in the image aligns the rotated text with the
                              // label text line.
                              int yImagePos =  componentHeight - this.parentChart.BOTTOM_MARGIN
                                       +CFontUtil.getHeight(null,g2d)
                                       +2
                                       -siImage.getBaseline();

                              g2d.drawImage(siImage, xImagePos, yImagePos,null);
                              // Records the image bounds. The field is reset to null whenever no
                              // image is drawn, so a stale area never remains.
                              this.serieLeftIncompleteRect =  new Rectangle( xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
                              imageDrawed = true;
                              siImage.flush();
                           }
                        }
                     }

                     if( !imageDrawed ){
                        // nothing drawed
                        this.serieLeftIncompleteRect = null;
                     }
                  }

                  // Draw arrow if the last label scroll more data
                  if( i == labelCount-1 ){

                     boolean imageDrawed = false;

                     // Mirrors the left case: data beyond the visible maximum shows the marker
                     // after the last label.
                     if( this.visibleRange.getMaxValue() < this.range.getMaxValue() && labelWidth != Integer.MIN_VALUE ){
                        if( ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                           this.parentChart.setEnableEnd();
                        }
                        else{
                           /*
                            * Show more data image on the right side
                            */
                           BufferedImageExt siImage = getStringImage( ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, leftToRight ? 0: 180 );
                           if( siImage != null ){
                              int xImagePos = 0;
                              if( leftToRight ){
                                 xImagePos = (componentWidth
                                          -this.parentChart.RIGHT_MARGIN
                                          +(int)Math.ceil(labelWidth/2.0)
                                          +getGapHalfLabelToMoreDataWidth(g2d));
                              }
                              else{
                                 xImagePos = (this.parentChart.LEFT_MARGIN
                                          -(int)Math.ceil(labelWidth/2.0)
                                          -getGapHalfLabelToMoreDataWidth(g2d));
                              }
                              int yImagePos = (componentHeight - this.parentChart.BOTTOM_MARGIN
                                       +CFontUtil.getHeight(null,g2d)
                                       +2
                                       -siImage.getBaseline());
                              g2d.drawImage(siImage, xImagePos, yImagePos, null);
                              this.serieRightIncompleteRect =  new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());
                              imageDrawed = true;
                              siImage.flush();
                           }
                        }
                     }

                     if( !imageDrawed ){
                        //nothing drawed
                        this.serieRightIncompleteRect = null;
                     }

                     /*
                      * Draw the view label (like day view)
                      * Draw the view label if the label width is valid
                      */
                     if( labelWidth != Integer.MIN_VALUE ){

                        String axisLabel = parentChart.getAxisLabel(axisType, null, false);
                        int endXPos = 0;

                        /*
                         * Specify right and left positions
                         */
                        if( leftToRight ){
                           if( ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                              endXPos = (componentWidth - this.parentChart.RIGHT_MARGIN +(int) Math.ceil(labelWidth/2.0));
                           }
                           else{
                              // The view label starts after the right marker's gap, width and unit
                              // gap. getXLabelOffset returns the same sum.
                              endXPos = (componentWidth - this.parentChart.RIGHT_MARGIN +(int) Math.ceil(labelWidth/2.0)+ getGapHalfLabelToMoreDataWidth(g2d)+getMoreDataRWidth(g2d)+getGapMoreDataToUnitWidth(g2d));
                           }
                        }
                        else {
                           if( ChartBaseConfigurationInterface.getInstance().useLineBars() ){
                              endXPos = (this.parentChart.LEFT_MARGIN -(int) Math.ceil(labelWidth/2.0));
                           }
                           else{
                              endXPos = (this.parentChart.LEFT_MARGIN -(int) Math.ceil(labelWidth/2.0)-getGapHalfLabelToMoreDataWidth(g2d)-getMoreDataRWidth(g2d)-getGapMoreDataToUnitWidth(g2d));
                           }
                        }

                        int endYPos = (componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2);
                        g2d.drawString(axisLabel, endXPos, endYPos);
                     }
                  }

                  // Draw point
                  g2d.drawLine(xPos , componentHeight-this.parentChart.BOTTOM_MARGIN+2, xPos , componentHeight- this.parentChart.BOTTOM_MARGIN-2);

                  if( grid ){
                     // Grid lines are skipped where they would coincide with any Y axis line.
                     if( ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y0 ) )
                         &&
                         ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y1 ) )
                         &&
                         ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y2 ) )
                         &&
                         ( xPos != this.parentChart.getAxisLinePos( TAxis.AC_Y3 ) )
                     ){
                        // X-Achsen-Grid nur wenn nicht gleichzeitig Y-Achse!
                        g2d.setColor( GRID_COLOR );
                        g2d.drawLine( xPos, componentHeight-this.parentChart.BOTTOM_MARGIN-3, xPos, this.TOP_MARGIN );
                        g2d.setColor( Color.black );
                     }
                  }
               }
            }
         }
      }
   }


   /**
    * Method that returns an image of a given string. The string is writed with
    * a bold font and it is rotated by a given angle.
    * @param string The string to be drawed.
    * @param g2d the graphics to use
    * @param rotation The rotation angle.
    * @return A BufferedImage containing the rotated string.
    */
   private BufferedImageExt getStringImage( String string, Graphics2D g2d, int rotation ){


      BufferedImageExt stringImage = null;

      if( string != null && g2d != null ){

         Graphics2D gMLI = null;

         // calculate the bounds of the new image.
         int diagonal = 0;
         Font strFont = null;
         double strWidth = Double.NaN;
         double strHeight = Double.NaN;

         try{
            // Bold at 1.2 times the current size. getStringImageSize must use the same font for
            // its size to match.
            strFont = g2d.getFont().deriveFont( Font.BOLD,g2d.getFont().getSize2D() * 1.2f);
            TextLayout tl = new TextLayout(string,strFont ,g2d.getFontRenderContext());
            Rectangle2D r2d = tl.getBounds();

            strWidth = r2d.getWidth();
            strHeight = r2d.getHeight();

            // A square as wide as the text diagonal holds the text at any rotation about its
            // centre.
            diagonal = (int)Math.ceil(Math.sqrt(Math.pow(strWidth, 2) + Math.pow(strHeight, 2)));
         } catch (Throwable e){}

         if( diagonal > 0 && strFont != null ){

            BufferedImage tmpImage = null;
            try{

               /*
                * 1. Create image for get the bounds of the drawed string
                */
               tmpImage = new BufferedImage( diagonal, diagonal, BufferedImage.TYPE_3BYTE_BGR);

               gMLI = (Graphics2D)tmpImage.getGraphics();

               gMLI.setFont(strFont);

               // Text is drawn in red on black so its pixels can be found exactly in step 2.
               gMLI.setColor(Color.BLACK);
               gMLI.fillRect(0, 0, diagonal, diagonal);

               gMLI.setColor(Color.RED);
               int halfDiagonal = (int)Math.round(diagonal / 2.0);

               // Rotates about the square's centre so the text stays inside it.
               gMLI.translate(halfDiagonal, halfDiagonal);
               gMLI.rotate(Math.toRadians(rotation));
               gMLI.translate( -halfDiagonal, - halfDiagonal);

               int xPos = (int)Math.round(halfDiagonal - strWidth/2.0);
               int yPos = (int)Math.round(halfDiagonal + strHeight/2.0);

               gMLI.drawString(string, xPos, yPos);

            } catch( Throwable t ) {
               try{
                  if( tmpImage != null ){
                     tmpImage.flush();
                  }
               } catch( Throwable t1 ) {}
               tmpImage = null;
            } finally {

               try{
                  if( gMLI != null ){
                     gMLI.dispose();
                  }
               }
               catch( Throwable t ){}

               gMLI = null;
            }

            BufferedImage minImage = null;
            if( tmpImage != null ){
               try{
                  /*
                   * 2. Calculate the minimal area that contains a red pixel.
                   */
                  int xMin = Integer.MAX_VALUE;
                  int xMax = Integer.MIN_VALUE;
                  int yMin = Integer.MAX_VALUE;
                  int yMax = Integer.MIN_VALUE;

                  for (int y = 0; y < tmpImage.getHeight(); y++) {
                     for (int x = 0; x < tmpImage.getWidth(); x++) {
                        // Only pixels exactly equal to red count as text. Blended edge pixels are
                        // replaced with the chart background.
                        if(tmpImage.getRGB(x, y)==Color.RED.getRGB()){
                           xMin = Math.min( x, xMin );
                           xMax = Math.max( x, xMax );
                           yMin = Math.min( y, yMin );
                           yMax = Math.max( y, yMax );
                        }
                        else{
                           // replace every other pixel with the background color of the chart control
                           tmpImage.setRGB( x, y, this.parentChart.getBackground().getRGB());
                        }
                     }
                  }

                  // check that result lies within the given ranges
                  if( xMin <= xMax && yMin <= yMax &&
                        xMin >= 0 && xMax < tmpImage.getWidth() &&
                        yMin >= 0 && yMax <  tmpImage.getHeight())
                  {
                     minImage = tmpImage.getSubimage(xMin, yMin,xMax-xMin+1,yMax-yMin+1);
                  }
               }
               catch( Throwable t ){
                  //ignore
               }
            }

            // Any failure while building the result image yields null rather than a partial image.
            if( minImage != null ) {
               try{
                  /*
                   * 3. Create image and draw the minimal image centered into it
                   */
                  stringImage = new BufferedImageExt(diagonal, diagonal, BufferedImage.TYPE_3BYTE_BGR);

                  gMLI = (Graphics2D)stringImage.getGraphics();

                  gMLI.setColor(this.parentChart.getBackground());
                  gMLI.fillRect(0, 0, diagonal, diagonal);

                  int xPos = (diagonal-minImage.getWidth())/2;
                  int yPos = (diagonal-minImage.getHeight())/2;
                  // The baseline is the bottom row of the text's tight box within the centred
                  // square.
                  stringImage.setBaseline(yPos+minImage.getHeight());
                  gMLI.drawImage(minImage, xPos, yPos, null);

               } catch( Throwable t ) {
                  try{
                     if( stringImage != null ){
                        stringImage.flush();
                     }
                  } catch( Throwable t1 ) {}
                  stringImage = null;
               } finally {
                  try{
                     if( gMLI != null ){
                        gMLI.dispose();
                     }
                  }catch( Throwable t ){}
                  gMLI = null;
               }
            }

            /*
             * 4. Release resources
             */
            try{
               if( minImage != null ){
                  minImage.flush();
               }
            } catch( Throwable t ) {}
            minImage = null;

            try{
               if( tmpImage != null ){
                  tmpImage.flush();
               }
            } catch( Throwable t ) {}
            tmpImage = null;
         }
      }
      return stringImage;
   }


   /**
    * Method that returns the needed dimension for an image containing giving string. The
    * string will be drawn with a bold font and will be rotated. The parameter shall return
    * the size of an image which will contains that rotated string (width always = height).
    * @param string
    *            The string that will be represented in the image.
    * @param g2d
    *            need a graphics that provides a font metrics
    * @return The dimension of the image
    */
   private Dimension getStringImageSize(String string, Graphics2D g2d){
      Dimension ret = new Dimension(0,0);

      if( string != null && g2d != null ){

         try{
            Font strFont = g2d.getFont().deriveFont( Font.BOLD,g2d.getFont().getSize2D() * 1.2f);
            TextLayout tl = new TextLayout(string,strFont ,g2d.getFontRenderContext());
            Rectangle2D r2d = tl.getBounds();

            // Width and height are rounded up before the diagonal is taken, so the result can be a
            // pixel larger than getStringImage's square. For example, 30.2 by 10.1 gives 33 here
            // but 32 there.
            int strWidth = (int)Math.ceil(r2d.getWidth());
            int strHeight = (int)Math.ceil(r2d.getHeight());

            int diagonal = (int)Math.ceil(Math.sqrt(Math.pow(strWidth, 2) + Math.pow(strHeight, 2)));

            ret.setSize(diagonal, diagonal);
         } catch (Throwable e){}
      }

      return ret;
   }



}
