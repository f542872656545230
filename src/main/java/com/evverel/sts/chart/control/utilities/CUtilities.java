package com.evverel.sts.chart.control.utilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Hashtable;
import java.util.Map;

/**
 * Contains a number of useful utilities which could be used generally.<br>
 */
public class CUtilities {
    
    /**
     * Use this method to set the Graphics2D rendering hints to fast drawing.<br>
     * Drawing fast instead of quality.<br>
     */
    public static void setToFastQuality(Graphics g) {
        // Plain Graphics has no hints, so non-Graphics2D objects and null are silently ignored.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }
    
    /**
     * Use this method to get the full quality of Graphics2D.<br>
     * Drawing anti aliasing off, color render quality, fractional metrics off,
     * text anti aliasing off.<br>
     */
    public static void setToHighestQuality(Graphics g) {
        // Both antialiasing flags default to off.
        setToHighestQuality(g, false, false);
    }
    
    /**
     * Use this method to get the full quality of Graphics2D.<br>
     * Anti aliasing on if @param drawAntialiasing true, color render quality, fractional metrics
     * off, text anti aliasing off.<br>
     */
    public static void setToHighestQuality(Graphics g, boolean drawAntialiasing) {
        setToHighestQuality(g, drawAntialiasing, false);
    }
    
    /**
     * Use this method to get the full quality of Graphics2D.<br>
     * Anti aliasing on if @param drawAntialiasing true, color render quality, fractional metrics
     * off, text anti aliasing on if @param textAntialiasing true.<br>
     */
    public static void setToHighestQuality(Graphics g, boolean drawAntialiasing, boolean textAntialiasing) {
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            // Unlike setToFastQuality, interpolation is left unchanged here, so a previous
            // nearest-neighbor setting survives.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, drawAntialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }
    
    /**
     * Copies the Graphics2D RenderingHints from the given Graphics g to a new Hashtable.<br>
     * Only RenderingHints with a non-null value are listed.<br>
     * This could be used to store hints in order to reuse them.<br>
     * @param g Graphics object which RenderingHints one wants to store.<br>
     * @return A Hashtable which contains the RenderingHints or is empty in case the
     *          given g is no object of Graphics2D
     */
    public static Hashtable getRenderingHints(Graphics g) {
        Hashtable ret = new Hashtable();
        if (g instanceof Graphics2D ) {
            RenderingHints.Key[] keys = { RenderingHints.KEY_ALPHA_INTERPOLATION,
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.KEY_COLOR_RENDERING,
                    RenderingHints.KEY_DITHERING,
                    RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.KEY_RENDERING,
                    RenderingHints.KEY_TEXT_ANTIALIASING };
            Object value = null;
            // Hints the Graphics reports as null are skipped, because Hashtable rejects null
            // values.
            for (int i = 0; i < keys.length; i++) {
                value = ((Graphics2D)g).getRenderingHint(keys[i]);
                if (value != null) {
                    ret.put(keys[i], value);
                }
            }
        }
        return ret;
    }
    
    /**
     * Sets the Graphics2D RenderingHints from the given Hashtable renderingHints to the given
     * Graphics g.<br>
     * This could be used to reuse stored hints.<br>
     * @param g is the Graphics object which shall be set with the given renderingHints.
     * @param renderingHints is the Hashtable which contains the RenderingHints.
     */
    public static void setRenderingHints(Graphics g, Hashtable renderingHints) {
        
        if ((g instanceof Graphics2D) && (renderingHints != null)) {
            ((Graphics2D)g).setRenderingHints((Map)renderingHints.clone());
        }
    }
    
    /**
     * Replaces every literal occurrence of chip in text with replacement (no regular expressions).<br>
     * @param text String to be scanned.
     * @param chip String which has to be replaced.
     * @param replacement String to be used instead of chip.
     * @return modified String.
     * @see java.lang.String#replaceAll(java.lang.String, java.lang.String)
     */
    public static String replaceAll(String text, String chip, String replacement) {
        String ret = text;
        // Recurses once per occurrence on the remaining tail, so very many matches can overflow
        // the stack. An empty chip matches at 0 every time and never shrinks the text, recursing
        // until the stack overflows; a null text or chip throws NullPointerException.
        int pos = text.indexOf(chip);
        if (pos > -1) {
            ret = text.substring(0, pos) + replacement + replaceAll(text.substring(pos + chip.length()), chip, replacement);
        }
        return ret;
    }
    
    /**
     * Euclidean distance between the two colors in the Lab representation returned by
     * {@link #rgbToLab(Color)} (lightness scaled to 0..255).
     */
    public static double getDeltaE(Color color0, Color color1) {
        // rgbToLab returns null for a null color, so a null argument throws NullPointerException
        // here.
        int[] lab0 = rgbToLab(color0);
        int[] lab1 = rgbToLab(color1);
        // Products are int; even black vs white gives 255 squared, plus a and b terms, far below
        // int overflow.
        int deltaLSquare = (lab1[0] - lab0[0]) * (lab1[0] - lab0[0]);
        int deltaASquare = (lab1[1] - lab0[1]) * (lab1[1] - lab0[1]);
        int deltaBSquare = (lab1[2] - lab0[2]) * (lab1[2] - lab0[2]);
        return Math.sqrt(deltaLSquare + deltaASquare + deltaBSquare);
    }
    
    /**
     * Calculate CIELAB (D50 reference white) from RGB values.<br>
     * The lightness is scaled to 0..255, a and b are rounded to int.<br>
     * @return L, a, b or null if color is null.
     */
    public static int[] rgbToLab(Color color) {
        
        int[] ret = null;
        
        if (color != null) {        
            // RGB components normalized to 0..1 and linearized (sRGB companding)
            float[] rgb = { (float)color.getRed() / 255.0f, (float)color.getGreen() / 255.0f, (float)color.getBlue() / 255.0f };   
            for (int i = 0; i < rgb.length; i++) {     
                // Threshold and 12.92 slope are the linear toe of sRGB; above it the 2.4 power
                // curve applies, so mid grey 128 (0.502) becomes about 0.216.
                if (rgb[i] <= 0.04045) {          
                    rgb[i] = rgb[i] / 12.92f;      
                } else {          
                    rgb[i] = (float)Math.pow(((rgb[i] + 0.055f) / 1.055f), 2.4f);       
                }
            }

            // linear RGB to XYZ, divided by the D50 reference white
            float[] xyz_r = new float[3];
            // Columns are the sRGB primaries adapted to D50; dividing by the white point's X and Z
            // normalizes white to 1 in every component.
            xyz_r[0] = (0.43605202f * rgb[0] + 0.3850816f * rgb[1] + 0.14308742f *  rgb[2]) / 0.964221f;
            xyz_r[1] = (0.22249159f * rgb[0] + 0.71688604f *  rgb[1] + 0.060621485f *  rgb[2]) / 1.0f;
            xyz_r[2] = (0.013929122f * rgb[0] + 0.097097f * rgb[1] + 0.7141855f *   rgb[2]) / 0.825211f;

            float[] f_xyz = new float[3];
            for (int i = 0; i < f_xyz.length; i++) {
                // Threshold is (6/29)^3; below it the cube root is replaced by a linear segment
                // that meets it, keeping f continuous near black.
                if (xyz_r[i] > 0.008856452f) {
                    f_xyz[i] = (float)Math.pow(xyz_r[i], 1.0f / 3.0f);
                } else {
                    // 903.2963 is (29/3)^3, so this line equals kappa * t / 116 + 16/116 and gives
                    // f = 16/116 for black, making L* zero.
                    f_xyz[i] = (903.2963f * xyz_r[i] + 16.0f) / 116.0f;
                }
            }

            ret = new int[3];
            // L* runs 0..100, so 2.55 scales it to 0..255; white gives f_y = 1, L* = 100, result
            // 255. Adding 0.5 before the int cast rounds only non-negative values to nearest,
            // while negative a and b values truncate toward zero.
            ret[0] = (int)((2.55f * ((116.0f * f_xyz[1]) - 16.0f)) + 0.5f);
            // a is positive toward red and negative toward green; (int)(-3.4 + 0.5) yields -2, so
            // negative results are off by up to one step.
            ret[1] = (int)((500.0f * (f_xyz[0] - f_xyz[1])) + 0.5f);
            ret[2] = (int)((200.0f * (f_xyz[1] - f_xyz[2])) + 0.5f);
        }
        
        return ret;
    }
}
