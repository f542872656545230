package com.evverel.sts.chart.control.pdf.pageformat;

import com.lowagie.text.Rectangle;

import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

/**
 * Class represents a printing paper instance for a pdf output.
 */
public class PdfPaper extends Paper {

  /** page width in 1/72 inch units */
  private double width = Double.NaN;

  /** page height in 1/72 inch units */
  private double height = Double.NaN;

  /** printable area of the page */
  private Rectangle2D imageableArea = null;

  /**
   * Creates a new PdfPaper object.
   */
  private PdfPaper() {}

  /**
   * Creates a new PdfPaper object.
   *
   * @param paperSize   paper size
   * @param pageMargin  pdf page margins
   */
  public PdfPaper(Rectangle paperSize, PageMargin pageMargin) {
    // Margins are subtracted from the paper size, so the imageable area starts at the left and top
    // margins. Example: width 595 with 36 left and right margins leaves 523.
    width = paperSize.getWidth();
    height = paperSize.getHeight();
    double marginTop = pageMargin.getMarginTop();
    double marginLeft = pageMargin.getMarginLeft();
    double marginBottom = pageMargin.getMarginBottom();
    double marginRight = pageMargin.getMarginRight();
    imageableArea = new Rectangle2D.Double(marginLeft, marginTop,
      width - marginLeft - marginRight, height - marginTop - marginBottom);
  }

  /**
   * Overwritten function.
   *
   * @return   page width
   */
  public double getWidth() {
    return width;
  }

  /**
   * Overwritten function.
   *
   * @return   page height
   */
  public double getHeight() {
    return height;
  }

  /**
   * Overwritten function.
   *
   * @return   x value of the printable page area
   */
  public double getImageableX() {
    return imageableArea.getX();
  }

  /**
   * Overwritten function.
   *
   * @return   y value of the printable page area
   */
  public double getImageableY() {
    return imageableArea.getY();
  }

  /**
   * Overwritten function.
   *
   * @return   width of the printable page area
   */
  public double getImageableWidth() {
    return imageableArea.getWidth();
  }

  /**
   * Overwritten function.
   *
   * @return   height of the printable page area
   */
  public double getImageableHeight() {
    return imageableArea.getHeight();
  }

  /**
   * Overwritten function.
   *
   * @param width    the paper width
   * @param height   the paper height
   */
  public void setSize(double width, double height) {
    // Only the page size changes; the imageable area keeps its previous bounds.
    this.width = width;
    this.height = height;
  }

  /**
   * Overwritten function.
   *
   * @param x        upper left x value of the printable area
   * @param y        upper left y value of the printable area
   * @param width    printable area width
   * @param height   printable area height
   */
  public void setImageableArea(double x, double y, double width, double height) {
    imageableArea = new Rectangle2D.Double(x, y, width, height);
  }

  /**
   * Overwritten function.
   *
   * @return   a copy of this paper
   */
  public Object clone() {
    // The imageable rectangle is copied, so changing the clone's area never affects this paper.
    PdfPaper ret = new PdfPaper();
    ret.width = this.width;
    ret.height = this.height;
    ret.imageableArea = new Rectangle2D.Double(imageableArea.getX(),
      imageableArea.getY(), imageableArea.getWidth(),
      imageableArea.getHeight());

    return ret;
  }
}
