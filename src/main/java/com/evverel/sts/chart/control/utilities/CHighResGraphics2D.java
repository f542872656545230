/*
 * Wraps a Graphics2D and passes each abstract Graphics and Graphics2D operation straight to it,
 * adding no state of its own. Colour, font, stroke, transform, clip and hints therefore live only
 * in the wrapped context. A change made through the wrapper is seen by every other holder of that
 * context, and the reverse. Inherited helpers such as drawChars or create(x, y, width, height)
 * reach the wrapped context through these forwarding methods.
 */
package com.evverel.sts.chart.control.utilities;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Graphics2D that forwards every call to the wrapped one. Drawing code tells by instanceof that
 * it draws for print, PDF or image tiles and not for the screen.
 */
public class CHighResGraphics2D extends Graphics2D {

    /**
     * This field is never reassigned and never null-checked, so a null given to the constructor
     * shows up as a NullPointerException on the first forwarded call, not when the wrapper is
     * built.
     */
    private final Graphics2D g2;

    /**
     * The reference is kept without copying, so the caller's context and the wrapper share one
     * state. Disposing either one ends both, so only one of the two should be disposed.
     */
    public CHighResGraphics2D(Graphics2D g2) {
        this.g2 = g2;
    }

    /**
     * the copy is wrapped too, so that child components painted through it still see high
     * resolution graphics
     */
    public Graphics create() {
        // The wrapped create() gives an independent copy with the same state, and wrapping it
        // keeps the marker type. Graphics.create(x, y, width, height) builds on create(), so it
        // also returns a wrapped copy. The cast throws ClassCastException if the wrapped create()
        // returns something other than a Graphics2D. The copy must be disposed on its own, which
        // disposes the inner copy, not the original.
        return (new CHighResGraphics2D((Graphics2D) this.g2.create()));
    }

    /**
     * Outlines use the wrapped context's current stroke, paint, composite, transform and clip. The
     * fill method below uses all of these except the stroke.
     */
    public void draw(Shape s) { this.g2.draw(s); }
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) { return (this.g2.drawImage(img, xform, obs)); }
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) { this.g2.drawImage(img, op, x, y); }
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) { this.g2.drawRenderedImage(img, xform); }
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) { this.g2.drawRenderableImage(img, xform); }
    public void drawString(String str, int x, int y) { this.g2.drawString(str, x, y); }
    public void drawString(String str, float x, float y) { this.g2.drawString(str, x, y); }
    public void drawString(AttributedCharacterIterator iterator, int x, int y) { this.g2.drawString(iterator, x, y); }
    public void drawString(AttributedCharacterIterator iterator, float x, float y) { this.g2.drawString(iterator, x, y); }
    public void drawGlyphVector(GlyphVector g, float x, float y) { this.g2.drawGlyphVector(g, x, y); }
    public void fill(Shape s) { this.g2.fill(s); }
    /**
     * Hit testing is answered in the wrapped context's device space, with its transform, stroke
     * and clip, so it matches what a draw call here would render.
     */
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return (this.g2.hit(rect, s, onStroke)); }
    public GraphicsConfiguration getDeviceConfiguration() { return (this.g2.getDeviceConfiguration()); }
    public void setComposite(Composite comp) { this.g2.setComposite(comp); }
    public void setPaint(Paint paint) { this.g2.setPaint(paint); }
    public void setStroke(Stroke s) { this.g2.setStroke(s); }
    /**
     * Hints set here change the wrapped context for all later drawing, so code that changes
     * antialiasing for one element has to set the previous value back afterwards.
     */
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) { this.g2.setRenderingHint(hintKey, hintValue); }
    public Object getRenderingHint(RenderingHints.Key hintKey) { return (this.g2.getRenderingHint(hintKey)); }
    public void setRenderingHints(Map<?, ?> hints) { this.g2.setRenderingHints(hints); }
    public void addRenderingHints(Map<?, ?> hints) { this.g2.addRenderingHints(hints); }
    public RenderingHints getRenderingHints() { return (this.g2.getRenderingHints()); }
    /**
     * Translate, rotate, scale, shear and transform concatenate onto the wrapped transform and
     * stay in effect for later calls and for other holders of that context. Undo them, or draw
     * through a create() copy, when the change is meant to stay local.
     */
    public void translate(int x, int y) { this.g2.translate(x, y); }
    public void translate(double tx, double ty) { this.g2.translate(tx, ty); }
    public void rotate(double theta) { this.g2.rotate(theta); }
    public void rotate(double theta, double x, double y) { this.g2.rotate(theta, x, y); }
    public void scale(double sx, double sy) { this.g2.scale(sx, sy); }
    public void shear(double shx, double shy) { this.g2.shear(shx, shy); }
    public void transform(AffineTransform tx) { this.g2.transform(tx); }
    /**
     * This replaces the wrapped transform as a whole, which drops any device scaling the context
     * started with, such as a printer's. Read getTransform() first and set that value back
     * afterwards.
     */
    public void setTransform(AffineTransform tx) { this.g2.setTransform(tx); }
    public AffineTransform getTransform() { return (this.g2.getTransform()); }
    public Paint getPaint() { return (this.g2.getPaint()); }
    public Composite getComposite() { return (this.g2.getComposite()); }
    public void setBackground(Color color) { this.g2.setBackground(color); }
    public Color getBackground() { return (this.g2.getBackground()); }
    public Stroke getStroke() { return (this.g2.getStroke()); }
    /**
     * This intersects with the current clip, so it can only shrink it. setClip replaces the clip
     * instead, and setClip(null) removes it.
     */
    public void clip(Shape s) { this.g2.clip(s); }
    public FontRenderContext getFontRenderContext() { return (this.g2.getFontRenderContext()); }
    public Color getColor() { return (this.g2.getColor()); }
    public void setColor(Color c) { this.g2.setColor(c); }
    public void setPaintMode() { this.g2.setPaintMode(); }
    public void setXORMode(Color c1) { this.g2.setXORMode(c1); }
    public Font getFont() { return (this.g2.getFont()); }
    public void setFont(Font font) { this.g2.setFont(font); }
    /**
     * The inherited getFontMetrics() without an argument calls this method with getFont(), so both
     * answer for the wrapped context's font render context.
     */
    public FontMetrics getFontMetrics(Font f) { return (this.g2.getFontMetrics(f)); }
    public Rectangle getClipBounds() { return (this.g2.getClipBounds()); }
    public void clipRect(int x, int y, int width, int height) { this.g2.clipRect(x, y, width, height); }
    public void setClip(int x, int y, int width, int height) { this.g2.setClip(x, y, width, height); }
    public Shape getClip() { return (this.g2.getClip()); }
    public void setClip(Shape clip) { this.g2.setClip(clip); }
    public void copyArea(int x, int y, int width, int height, int dx, int dy) { this.g2.copyArea(x, y, width, height, dx, dy); }
    public void drawLine(int x1, int y1, int x2, int y2) { this.g2.drawLine(x1, y1, x2, y2); }
    public void drawRect(int x, int y, int width, int height) { this.g2.drawRect(x, y, width, height); }
    public void fillRect(int x, int y, int width, int height) { this.g2.fillRect(x, y, width, height); }
    public void clearRect(int x, int y, int width, int height) { this.g2.clearRect(x, y, width, height); }
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { this.g2.drawRoundRect(x, y, width, height, arcWidth, arcHeight); }
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { this.g2.fillRoundRect(x, y, width, height, arcWidth, arcHeight); }
    public void drawOval(int x, int y, int width, int height) { this.g2.drawOval(x, y, width, height); }
    public void fillOval(int x, int y, int width, int height) { this.g2.fillOval(x, y, width, height); }
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) { this.g2.drawArc(x, y, width, height, startAngle, arcAngle); }
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) { this.g2.fillArc(x, y, width, height, startAngle, arcAngle); }
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) { this.g2.drawPolyline(xPoints, yPoints, nPoints); }
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) { this.g2.drawPolygon(xPoints, yPoints, nPoints); }
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) { this.g2.fillPolygon(xPoints, yPoints, nPoints); }
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) { return (this.g2.drawImage(img, x, y, observer)); }
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) { return (this.g2.drawImage(img, x, y, width, height, observer)); }
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) { return (this.g2.drawImage(img, x, y, bgcolor, observer)); }
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) { return (this.g2.drawImage(img, x, y, width, height, bgcolor, observer)); }
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) { return (this.g2.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer)); }
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) { return (this.g2.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer)); }
    /**
     * This releases the wrapped context itself, not only the wrapper. After the call neither may
     * be used, and the caller that passed g2 in must not dispose it again.
     */
    public void dispose() { this.g2.dispose(); }
}
