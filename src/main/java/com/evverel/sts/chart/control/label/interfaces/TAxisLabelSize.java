/*
 * Computes and caches the geometry of a rotated axis label when it is built: the constructor
 * brings the rotation into 0..359, folds it into one of four 90-degree sections, and from the
 * folded angle derives the label's offset from its axis and its extent toward the drawing area.
 * Alignment factors are then worked out from the stored rotation, and every value is only read
 * back through getters afterwards. The isXAxis flag swaps sine and cosine in each formula, since
 * the angle is measured against the other edge of the box.
 */
package com.evverel.sts.chart.control.label.interfaces;

/**
 * Used to store some specific informations about a label size
 */
public class TAxisLabelSize {

    /**
     * width of the label to be rendered
     */
    private int width = 0;
    /**
     * height of the label to be rendered
     */
    private int height = 0;
    /**
     * section this label is rotated with
     */
    private int section = 0;
    /**
     * rotation of this label in degrees
     */
    private int rotation = 0;
    /**
     * rotated width of the markers label
     */
    private int rotatedWidth = 0;
    /**
     * rotated height of the markers label
     */
    private int rotatedHeight = 0;
    
    
    /**
     * Delta value relative to axis
     */
    private double labelDelta = 0.0;
    /**
     * distance value relative to the rendering area
     */
    private double labelDistance = 0.0;
    /**
     * align of this label relative to its axis
     */
    private double labelAlign = 0.0;
    /**
     * gap of this label relative to its axis
     */
    private double deltaAlign = 0.0;
    
    
    public TAxisLabelSize(
        final int width, final int height, final int rotation,
        final int rotWidth, final int rotHeight, final boolean isXAxis) {

        // Java's % keeps the sign, so a negative rotation such as -30 is moved up by 360 to 330.
        int rot = ((rotation % 360) + 360) % 360;
        
        // Holds the rotation folded into 0..90, the angle between the label and the nearest
        // horizontal; for example 120 gives section 1 with 60, and 300 gives section 3 with 60.
        int sectionrot = 0;
        this.width = width;
        this.height = height;
        this.rotation = rot;
        this.rotatedWidth = rotWidth;
        this.rotatedHeight = rotHeight;
        // After normalization rot is in 0..359, so exactly one branch matches; the boundaries 90,
        // 180 and 270 fall into the lower section.
        if ((rot >= 0) && (rot <= 90)) {
            this.section = 0;
            sectionrot = rot;
        } else if ((rot > 90) && (rot <= 180)) {
            this.section = 1;
            sectionrot = 180 - rot;
        } else if ((rot > 180) && (rot <= 270)) {
            this.section = 2;
            sectionrot = rot - 180;
        } else if ((rot > 270) && (rot < 360)) {
            this.section = 3;
            sectionrot = 360 - rot;
        }
        // For example an x axis label 10 high at a folded angle of 30 degrees gets a delta of 10 *
        // sin(30) = 5.
        this.labelDelta = 
            getLabelDelta(
                height, Math.toRadians(sectionrot), isXAxis);
        this.labelDistance = 
            getLabelDistance(
                width, height, Math.toRadians(sectionrot), isXAxis);
        // These calls must come after this.rotation is set, because both helpers read the field
        // rather than the local rot.
        this.labelAlign = _getLabelAlign(isXAxis);
        this.deltaAlign = _getDeltaAlign(isXAxis);
        
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public int getHeight() {
        return this.height;
    }
     
    public int getSection() {
        return this.section;
    }
    
    public int getRotation() {
        return this.rotation;
    }
    
    public int getRotatedWidth() {
        return this.rotatedWidth;
    }
    
    public int getRotatedHeight() {
        return this.rotatedHeight;
    }
    
    public double getLabelDelta() {
        return this.labelDelta;
    }
    
    public double getLabelDistance() {
        return this.labelDistance;
    }

    /**
     * The part of the label height that lies across the axis at angle beta: sine for an x axis,
     * cosine for a y axis.
     */
    private double getLabelDelta(
        final double h, final double beta, final boolean isXAxis) {
        double ret = 0.0;
        if (isXAxis) {
            ret = h * Math.sin(beta);
        } else {
            ret = h * Math.cos(beta);
        } // if
        return ret;
    }
    
    /**
     * Returns how far a line at angle beta runs through a w by h box before it leaves it; the
     * angle to the box diagonal picks which edge is hit. For an x axis with w 40 and h 30 the
     * diagonal limit is asin(30/50), about 36.9 degrees, so beta 60 gives 30 / sin(60), about
     * 34.6, while beta 0 gives 40.
     */
    private double getLabelDistance(
        final double w, final double h, final double beta, final boolean isXAxis) {
        double ret = w;
        if (isXAxis) {
            // At beta of 90 degrees this branch always wins, since the limit is at most 90, so the
            // result is h and no division by cos(90) happens.
            double betalimit = Math.asin(h / Math.sqrt(w * w + h * h));
            if (beta >= betalimit) {
                ret = h / Math.sin(beta);
            } else {
                ret = w / Math.cos(beta);
            } // if
        } else {
            double betalimit = Math.acos(h / Math.sqrt(w * w + h * h));
            if (beta <= betalimit) {
                ret = h / Math.cos(beta);
            } else {
                ret = w / Math.sin(beta);
            } // if
            
        } // if
                    
        return ret;
    }

    public double getLabelAlign() {
        return this.labelAlign;
    }

    public double getDeltaAlign() {
        return this.deltaAlign;
    }
    
    /**
     * Returns a fraction from 0 to 1 that blends smoothly near the horizontal and vertical
     * rotations by raising a sine to the 1.4th power. For an x axis at 0 degrees it is sin(90)/2 =
     * 0.5, at 15 degrees about 0.31, and at 30 degrees 0; between 270 and 330 it is a flat 1.
     */
    private double _getLabelAlign(final boolean isXAxis) {
        double ret = 0.0;
        if (isXAxis) {
            if ((rotation >= 0) && (rotation <= 30)) {
                ret = Math.pow(Math.sin(Math.toRadians((30.0 - rotation) * 3.0)), 1.4) / 2.0;
            } else if ((rotation > 30) && (rotation <= 90)) {
                ret = 0.0;
            } else if ((rotation > 90) && (rotation < 150)) {
                ret = 0.0;
            } else if ((rotation >= 150) && (rotation <= 180)) {
                ret = Math.pow(Math.sin(Math.toRadians((rotation - 150.0) * 3.0)), 1.4) / 2.0;
            } else if ((rotation > 180) && (rotation <= 210)) {
                ret = Math.pow(Math.sin(Math.toRadians((210.0 - rotation) * 3.0)), 1.4) / 2.0;
            } else if ((rotation > 210) && (rotation <= 270)) {
                ret = 0.0;
            } else if ((rotation > 270) && (rotation < 330)) {
                ret = 1.0;
            } else if ((rotation >= 330) && (rotation < 360)) {
                ret = 1.0 - Math.pow(Math.sin(Math.toRadians((rotation - 330.0) * 3.0)), 1.4) / 2.0;
            }
        } else {
            // The y axis curve peaks at 0.5 at 90 and 270 degrees and falls to 0 thirty degrees
            // either side of them.
            if ((rotation >= 0) && (rotation <= 60)) {
                ret = 0.0;
            } else if ((rotation > 60) && (rotation <= 90)) {
                ret = Math.pow(Math.sin(Math.toRadians((rotation - 60.0) * 3.0)), 1.4) / 2.0;
            } else if ((rotation > 90) && (rotation < 120)) {
                ret = Math.pow(Math.sin(Math.toRadians((120.0 - rotation) * 3.0)), 1.4) / 2.0;
            } else if ((rotation >= 120) && (rotation <= 180)) {
                ret = 0.0;
            } else if ((rotation > 180) && (rotation <= 240)) {
                ret = 0.0;
            } else if ((rotation > 240) && (rotation <= 270)) {
                ret = Math.pow(Math.sin(Math.toRadians((rotation - 240.0) * 3.0)), 1.4) / 2.0;
            } else if ((rotation > 270) && (rotation < 300)) {
                ret = Math.pow(Math.sin(Math.toRadians((300.0 - rotation) * 3.0)), 1.4) / 2.0;
            } else if ((rotation >= 300) && (rotation < 360)) {
                ret = 0.0;
            }
        }
        return ret;
    }
    
    /**
     * Every branch over the 0..359 range yields 0.5, so the result depends neither on the rotation
     * nor on isXAxis.
     */
    private double _getDeltaAlign(final boolean isXAxis) {
        double ret = 0.0;
        if ((rotation >= 0) && (rotation <= 30)) {
            ret = 0.5;
        } else if ((rotation > 30) && (rotation <= 90)) {
            ret = 0.5;
        } else if ((rotation > 90) && (rotation < 150)) {
            ret = 0.5;
        } else if ((rotation >= 150) && (rotation <= 180)) {
            ret = 0.5;
        } else if ((rotation > 180) && (rotation <= 210)) {
            ret = 0.5;
        } else if ((rotation > 210) && (rotation <= 270)) {
            ret = 0.5;
        } else if ((rotation > 270) && (rotation < 300)) {
            ret = 0.5;
        } else if ((rotation >= 300) && (rotation < 360)) {
            ret = 0.5;
        }
        return ret;
    }
}
