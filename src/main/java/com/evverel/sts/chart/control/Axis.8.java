package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.compatibility.ChartBaseConfigurationInterface;
import com.evverel.sts.chart.control.compatibility.ChartProjectDefInterface;
import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelRenderer;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.utilities.CFontUtil;
import com.evverel.sts.chart.control.utilities.CMathUtilities;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

class Axis
{

    private final static Color GRID_COLOR = new Color(144,144,144,128);

    private class BufferedImageExt extends BufferedImage
    {

        private BufferedImageExt(int width, int height, int imageType)
        {
            super(width, height, imageType);
        }

        private void setBaseline(int baseline)
        {
            this.baseline = baseline;
        }

        private int getBaseline()
        {
            return baseline;
        }

        private int baseline = 0;
    }

    ChartComponent parentChart;

    private Integer axisType;

    private String axisLabel = null;

    private ArrayList bitmaps;

    private ArrayList labels;

    private AxisRange range = null;
    
    private AxisRange visibleRange = null;
    private double visibleStep = Double.NaN;
    
    private AxisRange toDrawRange = null;



    private int maxIconWidth = 0;

    /**
     * Verschiebungswert aus der Formel zur Werteberechnung.
     *
     */
    private double v0 = 0.0;
    /**
     * Streckungswert aus der Formel zur Werteberechnung.
     * Translation f(x) in Pixel.
     *
     */
    private double k0 = 0.0;
    
    private int TOP_MARGIN = 0;
    
    private Rectangle serieLeftIncompleteRect = null;
    private Rectangle serieRightIncompleteRect = null;

    private void drawAxisAutoTimeLabels(Graphics2D g2d, int componentWidth, int componentHeight, boolean grid) {
        // Only the X axis gets time labels; any other axis type leaves this method without drawing
        // or changing state. The cast to TAxis assumes that every X axis instance is a TAxis.
        if (this.axisType.intValue() == com.evverel.sts.chart.control.TAxis.AC_X.intValue()) {
            boolean bMirrored = ((com.evverel.sts.chart.control.TAxis) this).getChart().isExceptionalCaseMirroredXAxis();


            // Allgemeine Berechnung des Timestepping aus der Achsenbreite:
            int dimension = componentWidth - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;

            SteppingInfo tsInfo = null;
            
            // When the chart is clipped, stepping is derived from the range to be drawn. Otherwise
            // it is derived from the full range, and both the range and the draw range are reset
            // to it.
            if(this.parentChart.isCliped())
                tsInfo = getPossibleTimeStepping(toDrawRange.getMinValue(), toDrawRange.getMaxValue(), dimension, g2d);
            else
            {    
                tsInfo = getPossibleTimeStepping(range.getMinValue(), range.getMaxValue(), dimension, g2d);
    
                {
                    double minimumValue =  range.getMinValue();
                    double maximumValue =  range.getMaxValue();
                    // Range and draw range are rebuilt from the same limits, so they match again
                    // whenever the chart is not clipped.
                    setRangeInternal(new AxisRange(minimumValue, maximumValue, -1));
                    setToDrawRange(new AxisRange(minimumValue,  maximumValue, -1));
                }
            }

            Vector labels = new Vector();

            double minimumValue = 0;
            double maximumValue = 0;
            
            // A degenerate span forces step to 1 and draws only the centre label. The two buffer
            // labels exist only to widen the scale.
            if(tsInfo.minimum == tsInfo.maximum)
            {
                tsInfo.step = 1;
                ChartLabel clMin = new ChartLabel();
                // When the time span has zero width, a buffer of 60 steps is placed on both sides.
                // This keeps maximumValue - minimumValue from being zero in the k0 division
                // further down. With step 1 and minimum 1000, the hidden labels sit at 940 and
                // 1060.
                clMin.value = tsInfo.minimum - (tsInfo.step * 60); // puffer
                clMin.drawLabel = false;
                minimumValue = clMin.value;
                labels.add(clMin);
                
                ChartLabel clx = new ChartLabel();
                clx.value = tsInfo.minimum;
                clx.drawLabel = true;
                labels.add(clx);
                
                ChartLabel clMax = new ChartLabel();
                clMax.value = tsInfo.maximum + (tsInfo.step * 60); // puffer
                clMax.drawLabel = false;
                maximumValue = clMax.value;
                labels.add(clMax);
            }
            else if(Double.isInfinite(tsInfo.step) || tsInfo.step <= 0)
            {
                ChartLabel clMin = new ChartLabel();
                clMin.value = tsInfo.minimum;
                clMin.drawLabel = true;
                minimumValue = clMin.value;
                labels.add(clMin);
                
                ChartLabel clMax = new ChartLabel();
                clMax.value = tsInfo.maximum;
                clMax.drawLabel = true;
                maximumValue = clMax.value;
                labels.add(clMax);
            }
            else
            {   
                ChartLabel clMin = new ChartLabel();
                clMin.value = tsInfo.minimum;
                clMin.drawLabel = true;
                minimumValue = clMin.value;
                labels.add(clMin);    

                ChartLabel cl = null;
                
                // Intermediate labels are added only while they stay strictly below the maximum.
                // The maximum is then appended once as the closing label, so it never appears
                // twice.
                double nextTime = getNextTime(tsInfo.minimum, tsInfo.step, false);
                while(nextTime < tsInfo.maximum)
                {
                    //zeichen ein label anhand der verwendeten stepping
                    cl = new ChartLabel();
                    cl.value = nextTime;
                    cl.drawLabel = true;
                    labels.add(cl);
                    
                    //nächste delta hinsetzen
                    nextTime = getNextTime(nextTime, tsInfo.step, false);
                }
                
                ChartLabel clMax = new ChartLabel();
                clMax.value = tsInfo.maximum;
                clMax.drawLabel = true;
                maximumValue = clMax.value;
                labels.add(clMax);
            }

            // The visible range and step must be set before the end markers are drawn. Those
            // markers compare visibleRange against range to decide whether "more data" is shown.
            visibleRange.setMinValue(minimumValue);
            visibleRange.setMaxValue(maximumValue);
            visibleStep = tsInfo.step;

            this.v0 = minimumValue;
            // k0 is pixels per value unit. With a width of 600 px and a span of 0 to 3600, k0 is
            // 1/6, so 360 lands at 60 px. A zero span here would give an infinite k0, which is why
            // the equal-ends case widens the range first.
            this.k0 = dimension / (maximumValue - minimumValue);

            int labelWidth = getLabelWidth(g2d);

            boolean leftToRightTimeline = ChartBaseConfigurationInterface.getInstance().isTimeAxisFixedAtLeftToRight();
            boolean leftToRightAxisLabel = true;

            ChartLabel cl = null;
            
            // The drawable labels are counted first, because the renderer takes the total count
            // together with the running index.
            int drawLabelCounter = 0;
            for (int i = 0; i < labels.size(); i++) {
                cl = (ChartLabel) labels.elementAt(i);
                if(cl.drawLabel)
                    drawLabelCounter++;
            }
            
            int labelCounter = 0;
            for (int i = 0; i < labels.size(); i++) {

                cl = (ChartLabel) labels.elementAt(i);
                
                if(cl.drawLabel)
                {
                    double label = cl.value;

                    // The label pixel is computed over the width reduced by areaOffsetHorizontal
                    // on both sides. k0, however, was computed from the full dimension.
                    int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(label, this.v0, this.k0, dimension - 2 * this.parentChart.areaOffsetHorizontal, bMirrored), 0L);

                    int xPos = 0;
                    if (leftToRightTimeline) {
                        xPos = this.parentChart.LEFT_MARGIN + coord;
                    } else {
                        int drawableWidth = this.parentChart.getWidth() - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;

                        xPos = this.parentChart.LEFT_MARGIN + drawableWidth - coord;
                    }

                    boolean deliverDate = false;
                    // Date text is requested only for the first and last label, and only under
                    // that project definition. In every other case deliverDate stays false.
                    if (ChartProjectDefInterface.getInstance().isProjectDef(ChartProjectDefInterface.getInstance().getProjectIdPMSKiew())) {
                        deliverDate = (i == 0) || (i == (labels.size() - 1));
                    }

                    TAxisLabelRenderer axisLabelRenderer = this.parentChart.getAxisLabelRenderer();
                    if (ChartBaseConfigurationInterface.getInstance().isStandalone() && (axisLabelRenderer != null)) {
                        // labelCounter is passed but never incremented in this loop, so every
                        // renderer call gets 0.
                        TRenderableComponent renderer = axisLabelRenderer.getLabel(this.parentChart.getAxis(com.evverel.sts.chart.control.TAxis.AC_X), cl.value, Double.NaN, drawLabelCounter, labelCounter);
                        renderer.setParentContainer(this.parentChart);

                        int rX = xPos - (renderer.getPreferredSize().width / 2);
                        int rY = componentHeight - this.parentChart.BOTTOM_MARGIN + 2;

                        renderComponent(g2d, renderer, rX, rY);

                    } else {

                        String[] labelsStr = toTimeLabels(label, tsInfo.step, deliverDate);

                        String firstRowStr = null;
                        String secondRowStr = null;

                        boolean firstRowIsDate = false;
                        // An empty first string means there is only one row, and that row holds
                        // the date. It is drawn in red on the first row.
                        if (labelsStr[0].length() == 0) {
                            firstRowStr = labelsStr[1];
                            firstRowIsDate = true;
                        } else {
                            firstRowStr = labelsStr[0];
                            // A second row is drawn only when both parts are non-empty. It goes
                            // one font height lower, also in red.
                            if (labelsStr[1].length() > 0) {    // Zwei Zeilen, falls noetig
                                secondRowStr = labelsStr[1];
                            }
                        }

                        if (firstRowIsDate) {
                            // The previous colour is saved and restored, so later strokes are not
                            // drawn in red.
                            Color tmp = g2d.getColor();
                            g2d.setColor(Color.RED);
                            g2d.drawString(firstRowStr,
                                    xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
                                    componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2);
                            g2d.setColor(tmp);
                        } else {
                            g2d.drawString(firstRowStr,
                                    xPos - (CFontUtil.getWidth(firstRowStr, g2d) >> 1),
                                    componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2);
                        }

                        if (secondRowStr != null) {
                            Color tmp = g2d.getColor();
                            g2d.setColor(Color.RED);
                            g2d.drawString(secondRowStr,
                                    xPos - (CFontUtil.getWidth(secondRowStr, g2d) >> 1),
                                    componentHeight - this.parentChart.BOTTOM_MARGIN + (2 * CFontUtil.getHeight(null, g2d)) + 2);
                            g2d.setColor(tmp);
                        }
                        
                    }
                    g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN + 2, xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 2);
                if (grid) {
                    // Grid-Linien
                    if ((xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y0))
                            && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y1))
                            && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y2))
                            && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y3))) {
                        g2d.setColor(GRID_COLOR);
                        g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 3, xPos, this.TOP_MARGIN);
                        // After a grid line the colour is reset to black, not to the previous
                        // colour.
                        g2d.setColor(Color.black);
                    }
                }
                }

                // The first and last passes run even for labels that are not drawn. That lets the
                // end markers depend on the label list itself rather than on the drawn labels.
                if (i == 0) { // first
                    boolean imageDrawed = false;
                    // The left "more data" marker appears only when visible data starts after the
                    // full range. When labelWidth is Integer.MIN_VALUE, both markers and the unit
                    // label are skipped.
                    if (this.visibleRange.getMinValue() > this.range.getMinValue()) {
                        if (labelWidth != Integer.MIN_VALUE) {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                this.parentChart.setEnableBegin();
                            } else { // Cursor
                                // The marker text is rotated by 180 or 0 degrees so that it points
                                // outward. The direction flips with the timeline orientation.
                                BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRightTimeline) ? 180 : 0);
                                if (siImage != null) {
                                    int xImagePos = 0;
                                    if (leftToRightTimeline) {
                                        xImagePos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                    } else {
                                        xImagePos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
                                    }
                                    // The image is shifted up by its baseline so that its text
                                    // sits on the same baseline as the first label row.
                                    int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                    g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                    // This rectangle records where the marker was drawn. It is set
                                    // to null whenever no marker is drawn, so a stale area never
                                    // remains.
                                    serieLeftIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                    imageDrawed = true;

                                    siImage.flush();
                                }
                            }
                        }
                    }
                    if (!imageDrawed) {
                        serieLeftIncompleteRect = null;
                    }
                }

                if (i == (labels.size() - 1)) { // last
                    boolean imageDrawed = false;
                    if (this.visibleRange.getMaxValue() < this.range.getMaxValue()) {
                        if (labelWidth != Integer.MIN_VALUE) {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                this.parentChart.setEnableEnd();
                            } else { // Cursor
                                BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRightTimeline) ? 0 : 180);
                                if (siImage != null) {
                                    int xImagePos = 0;
                                    if (leftToRightTimeline) {
                                        xImagePos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
                                    } else {
                                        xImagePos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                    }
                                    int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                    g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                    serieRightIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                    imageDrawed = true;

                                    siImage.flush();
                                }
                            }
                        }
                    }
                    if (!imageDrawed) {
                        serieRightIncompleteRect = null;
                    }
                    // The unit label is placed after the last label, beyond the marker area when
                    // markers are in use. In right-to-left layouts it is shifted left by its own
                    // width.
                    if (labelWidth != Integer.MIN_VALUE) { // UnitLabel
                        String axisLabel = this.parentChart.getAxisLabel(this.axisType, null, false);
                        int endXPos = 0;
                        if (leftToRightAxisLabel) {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                endXPos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0);
                            } else { // Cursor
                                endXPos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d) + getGapMoreDataToUnitWidth(g2d);
                            }
                        } else {
                            if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                endXPos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - CFontUtil.getWidth(axisLabel, g2d);
                            } else { // Cursor
                                endXPos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - getMoreDataRWidth(g2d) - getGapMoreDataToUnitWidth(g2d) - CFontUtil.getWidth(axisLabel, g2d);
                            }
                        }
                        int endYPos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2;
                        g2d.drawString(axisLabel, endXPos, endYPos);
                    }
                }
            }
        }
    }
    
       private void drawAxisBitmapLabels(Graphics2D g2d, int componentWidth, int componentHeight, boolean grid) {

        if (this.axisType.intValue() == com.evverel.sts.chart.control.TAxis.AC_X.intValue()) {
            boolean bMirrored = ((com.evverel.sts.chart.control.TAxis) this).getChart().isExceptionalCaseMirroredXAxis();

            int areaOffset = this.parentChart.areaOffsetHorizontal;
            // Bitmaps are stored as flat pairs: an even index holds the key (a Double position)
            // and the next index holds the Image. An empty or odd-sized list draws nothing.
            if ((this.bitmaps.size() > 0) && ((this.bitmaps.size() % 2) == 0)) {
                int dimension = componentWidth - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN - (2 * areaOffset);
                int bitmapDimension = (int) (maxIconWidth * 1.2);
                TreeMap hash = new TreeMap();

                // offset is the number of leading pairs skipped, taken as the whole-number
                // difference between the draw start and the range start. Any positive offset marks
                // the chart as clipped.
                int offset = (int) (this.toDrawRange.getMinValue() - this.range.getMinValue());

                this.parentChart.setCliped(offset > 0);

                // The count is capped by how many icons fit and by how many pairs remain after the
                // offset. The fit is the width divided by 1.2 × the widest icon, minus one. For
                // 600 px and 50 px icons that gives 600/60 − 1 = 9.
                int bitmapCount = Math.min(((dimension / bitmapDimension) - 1), ((this.bitmaps.size() / 2) - offset));

                int lastBitmapX = -1;
                for (int i = offset; i < (offset + bitmapCount); i++) {
                    // A TreeMap orders the pairs by key, so keys[0] and the last key are the
                    // visible minimum and maximum. Pairs with a duplicate key keep only the last
                    // image.
                    hash.put(bitmaps.get(i * 2), bitmaps.get((i * 2) + 1));
                }
                Object[] keys = hash.keySet().toArray();
                Object[] vals = hash.values().toArray();
                if (keys.length > 0) {

                    // Without a bar distance the padding step is 1. One step is added on each
                    // side, so the outermost icons are not drawn on the edges.
                    double step = ((!Double.isNaN(getBarDistance()) ? getBarDistance() : 1));
                    this.visibleRange.setMinValue((Double) keys[0]);
                    this.visibleRange.setMaxValue((Double) keys[keys.length - 1]);
                    double minimumValue = this.visibleRange.getMinValue() - step;
                    double maximumValue = this.visibleRange.getMaxValue() + step;

                    this.v0 = minimumValue;
                    this.k0 = dimension / (maximumValue - minimumValue);
                    this.visibleStep = step;

                    int labelWidth = getLabelWidth(g2d);


                    boolean leftToRight = true;

                    // This loop runs to bitmapCount, not keys.length. If duplicate keys shrink the
                    // map below bitmapCount, indexing past its end fails.
                    for (int i = 0; i < bitmapCount; i++) {
                        double pos = (Double) keys[i];
                        int coord = (int) CMathUtilities.round(CMathUtilities.getPosition(pos, this.v0, this.k0, dimension, bMirrored), 0L);

                        Image bitmap = (Image) vals[i];

                        int xPos = 0;

                        if (leftToRight) {
                            xPos = this.parentChart.LEFT_MARGIN + areaOffset + coord;
                            // lastBitmapX tracks the outer edge of the latest icon. The right
                            // marker and unit label are then kept clear of an icon that reaches
                            // past the margin.
                            lastBitmapX = xPos + (bitmap.getWidth(this.parentChart) >> 1);
                        } else {
                            int drawableWidth = this.parentChart.getWidth() - this.parentChart.LEFT_MARGIN - this.parentChart.RIGHT_MARGIN;

                            xPos = this.parentChart.LEFT_MARGIN + drawableWidth - coord;
                            lastBitmapX = xPos - (bitmap.getWidth(this.parentChart) >> 1);
                        }
                        // Each icon is centred on its position and placed 10 px below the axis
                        // line.
                        g2d.drawImage(bitmap, xPos - (bitmap.getWidth(this.parentChart) >> 1), componentHeight - this.parentChart.BOTTOM_MARGIN + 10, this.parentChart);

                        if (i == 0) { // first
                            boolean imageDrawed = false;
                            if (this.visibleRange.getMinValue() > this.range.getMinValue()) {
                                if (labelWidth != Integer.MIN_VALUE) {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        this.parentChart.setEnableBegin();
                                    } else { // Cursor
                                        BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRight) ? 180 : 0);
                                        if (siImage != null) {
                                            int xImagePos = 0;
                                            if (leftToRight) {
                                                xImagePos = this.parentChart.LEFT_MARGIN - (int) Math.ceil(labelWidth / 2.0) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                            } else {
                                                xImagePos = componentWidth - this.parentChart.RIGHT_MARGIN + (int) Math.ceil(labelWidth / 2.0) + getGapHalfLabelToMoreDataWidth(g2d);
                                            }
                                            int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                            g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                            serieLeftIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                            imageDrawed = true;

                                            siImage.flush();
                                        }
                                    }
                                }
                            }
                            if (!imageDrawed) {
                                serieLeftIncompleteRect = null;
                            }
                        }

                        if (i == (bitmapCount - 1)) { // last
                            boolean imageDrawed = false;
                            if (this.visibleRange.getMaxValue() < this.range.getMaxValue()) {
                                if (labelWidth != Integer.MIN_VALUE) {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        this.parentChart.setEnableEnd();
                                    } else { // Cursor
                                        BufferedImageExt siImage = getStringImage(ChartResourcesInterface.getInstance().getText("client/chart/more_data"), g2d, (leftToRight) ? 0 : 180);
                                        if (siImage != null) {
                                            int xImagePos = 0;
                                            if (leftToRight) {
                                                // The marker starts at whichever is further out: the
                                                // right margin or the last icon's edge.
                                                xImagePos = Math.max(componentWidth - this.parentChart.RIGHT_MARGIN, lastBitmapX) + getGapHalfLabelToMoreDataWidth(g2d);
                                            } else {
                                                xImagePos = Math.min(this.parentChart.LEFT_MARGIN, lastBitmapX) - getGapHalfLabelToMoreDataWidth(g2d) - siImage.getWidth();
                                            }
                                            int yImagePos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2 - siImage.getBaseline();
                                            g2d.drawImage(siImage, xImagePos, yImagePos, null);
                                            serieRightIncompleteRect = new Rectangle(xImagePos, yImagePos, siImage.getWidth(), siImage.getHeight());

                                            imageDrawed = true;

                                            siImage.flush();
                                        }
                                    }
                                }
                            }
                            if (!imageDrawed) {
                                serieRightIncompleteRect = null;
                            }
                            if (labelWidth != Integer.MIN_VALUE) { // UnitLabel
                                String axisLabel = this.parentChart.getAxisLabel(this.axisType, null, false);
                                int endXPos = 0;
                                if (leftToRight) {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        endXPos = Math.max(componentWidth - this.parentChart.RIGHT_MARGIN, lastBitmapX);
                                    } else { // Cursor
                                        endXPos = Math.max(componentWidth - this.parentChart.RIGHT_MARGIN, lastBitmapX) + getGapHalfLabelToMoreDataWidth(g2d) + getMoreDataRWidth(g2d) + getGapMoreDataToUnitWidth(g2d);
                                    }
                                } else {
                                    if (ChartBaseConfigurationInterface.getInstance().useLineBars()) { // Bars
                                        endXPos = Math.min(this.parentChart.LEFT_MARGIN, lastBitmapX) - CFontUtil.getWidth(axisLabel, g2d);
                                    } else { // Cursor
                                        endXPos = Math.min(this.parentChart.LEFT_MARGIN, lastBitmapX) - getGapHalfLabelToMoreDataWidth(g2d) - getMoreDataRWidth(g2d) - getGapMoreDataToUnitWidth(g2d) - CFontUtil.getWidth(axisLabel, g2d);
                                    }
                                }
                                int endYPos = componentHeight - this.parentChart.BOTTOM_MARGIN + CFontUtil.getHeight(null, g2d) + 2;
                                g2d.drawString(axisLabel, endXPos, endYPos);
                            }
                        }
                        g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN + 2, xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 2);

                        if (grid) {
                            // Grid-Linien
                            if ((xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y0))
                                    && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y1))
                                    && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y2))
                                    && (xPos != this.parentChart.getAxisLinePos(com.evverel.sts.chart.control.TAxis.AC_Y3))) {
                                g2d.setColor(GRID_COLOR);
                                g2d.drawLine(xPos, componentHeight - this.parentChart.BOTTOM_MARGIN - 3, xPos, this.TOP_MARGIN);
                                g2d.setColor(Color.black);
                            }
                        }

                    }
                }
            }
        }
    }

}
