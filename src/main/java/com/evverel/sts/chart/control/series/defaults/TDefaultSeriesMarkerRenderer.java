/*
 * Draws one marker symbol centred on a pixel position, using the fill and outline settings that
 * the series holds for the given series type. Graphics state is saved into a TGraphicsSettings
 * object kept by the renderer and restored after drawing. When a chart area is given, the clip is
 * narrowed to it and put back afterwards. Each call returns a TEllipseShape of radius increment
 * around the position, even when an unknown type draws nothing.
 */
package com.evverel.sts.chart.control.series.defaults;

import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesMarkerRenderer;
import com.evverel.sts.chart.control.series.interfaces.TSeriesRenderSettings;
import com.evverel.sts.chart.control.tooltip.defaults.TEllipseShape;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Default series marker renderer.
 *
 * @see   com.evverel.sts.chart.control.series.interfaces.TSeriesMarkerRenderer
 */
public class TDefaultSeriesMarkerRenderer
  implements TSeriesMarkerRenderer {

  /** no symbol */
  public static final int M_NONE = -1;

  /** square symbol */
  public static final int M_SQUARE = 0;

  /** rhomb symbol */
  public static final int M_RHOMB = 1;

  /** triangle symbol */
  public static final int M_TRIANGLE = 2;

  /** circle symbol */
  public static final int M_CIRCLE = 3;

  /** hexagon symbol */
  public static final int M_HEXAGON = 4;

  /** trapezium symbol */
  public static final int M_TRAPEZIUM = 5;

  /** cross symbol */
  public static final int M_CROSS = 6;

  /** star symbol */
  public static final int M_STAR = 7;

  /** plus symbol */
  public static final int M_PLUS = 8;

  /** symbol type */
  private int type = M_SQUARE;

  /** symbol size */
  private int size = 0;

  /** graphics settings */
  private TGraphicsSettings graphicsSettings = null;

  /**
   * Creates a new TDefaultSeriesMarkerRenderer object.
   *
   * @param type   symbol type
   * @param size   symbol size
   */
  public TDefaultSeriesMarkerRenderer(int type, int size) {
    // The type is not checked here; any value without a case falls to the default branch and draws
    // nothing.
    this.type = type;
    this.size = size;
  }

  /**
   * Renders a series marker into the given graphics context.
   *
   * @param series     series calling this function
   * @param seriesType series type whose render settings are used
   * @param xPos       xPos
   * @param yPos       yPos
   * @param chartArea  chart area
   * @param graphics   graphics context to use
   *
   * @return   shape of symbol area
   */
  public Shape renderSeriesMarker(TSeries series, int seriesType,
    int xPos, int yPos, Rectangle chartArea, Graphics2D graphics) {
    // Each symbol branch takes its fill and outline settings from these series render settings.
    TSeriesRenderSettings alternativeRenderSettings =
      series.getSeriesRenderSettings(seriesType);

    /* save graphics */
    if (this.graphicsSettings == null) {
      // The first call creates the saved-state object, and later calls refill that same object, so
      // each save is paired with the restore at the end of this method.
      this.graphicsSettings = TSeriesRenderSettings.saveGraphics(graphics,
        null);
    } else {
      TSeriesRenderSettings.saveGraphics(graphics, this.graphicsSettings);
    }

    /* increment */
    int increment = size / 2;

    // The old clip is kept only when a chart area is given, so it is restored only under the same
    // condition below; parts of a marker outside the area are cut off.
    Shape saveClip = null;
    if(chartArea != null) {
      saveClip = graphics.getClip();
      graphics.setClip(chartArea);
    }

    /* render symbol */
    switch(type) {
      // The shape is filled first and then outlined, so the outline lies on top. With size 7,
      // increment is 3 and the box runs from xPos-3 to xPos+4, because integer halving puts the
      // odd pixel on the right and bottom.
      case M_SQUARE:
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        graphics.fillRect(xPos - increment, yPos - increment, size, size);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawRect(xPos - increment, yPos - increment, size, size);
        break;
      case M_CIRCLE:
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        graphics.fillOval(xPos - increment, yPos - increment, size, size);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawOval(xPos - increment, yPos - increment, size, size);
        break;
      case M_CROSS:
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawLine(xPos - increment, yPos - increment,
          xPos + (size - increment), yPos + (size - increment));
        graphics.drawLine(xPos - increment, yPos + (size - increment),
          xPos + (size - increment), yPos - increment);
        break;
      case M_PLUS:
        // The plus uses size + 2 and overwrites increment, which also enlarges the returned shape.
        // With size 6, increment becomes 4 and the arms run from xPos-4 to xPos+4.
        increment = (size + 2) / 2;
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawLine(xPos - increment, yPos,
          xPos + ((size + 2) - increment), yPos);
        graphics.drawLine(xPos, yPos - increment,
          xPos, yPos + ((size + 2) - increment));
        break;
      // The star draws the plus lines at normal size plus the two cross diagonals, all within the
      // same box.
      case M_STAR:
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawLine(xPos - increment, yPos,
          xPos + (size - increment), yPos);
        graphics.drawLine(xPos, yPos - increment,
          xPos, yPos + (size - increment));
        graphics.drawLine(xPos - increment, yPos - increment,
          xPos + (size - increment), yPos + (size - increment));
        graphics.drawLine(xPos - increment, yPos + (size - increment),
          xPos + (size - increment), yPos - increment);
        break;
      // The apex is at the top (yPos - increment) and the base at yPos + (size - increment), since
      // y grows downward.
      case M_TRIANGLE:
        Polygon polygon = new Polygon();
        polygon.addPoint(xPos, yPos - increment);
        polygon.addPoint(xPos + (size - increment), yPos + (size - increment));
        polygon.addPoint(xPos - increment, yPos + (size - increment));
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        graphics.fillPolygon(polygon);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawPolygon(polygon);
        break;
      case M_RHOMB:
        // The square is drawn around the origin of a translated and rotated space, and the rotate
        // and translate are then undone in reverse order. The rotated corners reach about 0.71 *
        // size from the centre, which is beyond increment.
        graphics.translate(xPos, yPos);
        graphics.rotate(Math.toRadians(45));
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        graphics.fillRect(-increment, -increment, size, size);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawRect(-increment, -increment, size, size);
        graphics.rotate(-Math.toRadians(45));
        graphics.translate(-xPos, -yPos);
        break;
      case M_TRAPEZIUM:
        // The bottom edge is wider than the top edge. With size 6, increment is 3 and upper =
        // round(5.01) = 5, so the top spans xPos±3 and the bottom spans xPos±5.
        int upper = (int) Math.round(increment * 1.67);
        Polygon trapezium = new Polygon();
        trapezium.addPoint(xPos - increment, yPos - increment);
        trapezium.addPoint(xPos + increment, yPos - increment);
        trapezium.addPoint(xPos + upper, yPos + increment);
        trapezium.addPoint(xPos - upper, yPos + increment);
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        graphics.fillPolygon(trapezium);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawPolygon(trapezium);
        break;
      case M_HEXAGON:
        // The hexagon is sized from size, not increment. With size 8, sym is 5.0 and sym2 is
        // round(2.5) = 3, so the points span xPos±6 and yPos±6.
        double sym = ((double)size / 2) * 1.25;
        int sym2 = (int) Math.round(sym / 2d);
        Polygon hexagon = new Polygon();
        hexagon.addPoint(xPos - (2 * sym2), yPos);
        hexagon.addPoint(xPos - sym2, yPos - (2 * sym2));
        hexagon.addPoint(xPos + sym2, yPos - (2 * sym2));
        hexagon.addPoint(xPos + (2 * sym2), yPos);
        hexagon.addPoint(xPos + sym2, yPos + (2 * sym2));
        hexagon.addPoint(xPos - sym2, yPos + (2 * sym2));
        alternativeRenderSettings.getFillSettings().setupGraphics(graphics);
        graphics.fillPolygon(hexagon);
        alternativeRenderSettings.getOutlineSettings().setupGraphics(graphics);
        graphics.drawPolygon(hexagon);
        break;
      default:
        /* nothing to do */
        break;
    }

    // The clip is restored before the graphics settings so that the saved chart-wide clip comes
    // back.
    if(chartArea != null) {
      graphics.setClip(saveClip);
    }

    /* restore graphics */
    TSeriesRenderSettings.restoreGraphics(graphics, this.graphicsSettings);

    // The radius is the current increment, which the plus branch has changed. The hexagon and
    // rhomb can draw beyond this radius.
    return new TEllipseShape(xPos, yPos, increment);
  }
}
