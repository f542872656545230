package com.evverel.sts.chart.control.pdf.pageformat;

import com.lowagie.text.Rectangle;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * The PdfPageFormat describes the size and orientation of the pdf file.
 */
public class PdfPageFormat extends PageFormat {

  /** pdf paper */
  private PdfPaper pdfPaper = null;

  /** page orientation */
  private int orientation = PageFormat.PORTRAIT;

  /**
   * Creates a new PdfPageFormat object.
   */
  private PdfPageFormat() {}

  /**
   * Creates a new PdfPageFormat object.
   *
   * @param paperSize   paper size
   * @param margin      pdf page margin
   * @param orientation page orientation
   */
  public PdfPageFormat(Rectangle paperSize, PageMargin margin,
    int orientation) {
    // setPaper stores a clone of this paper, so the local instance is not shared with the format.
    PdfPaper pdfPaper = new PdfPaper(paperSize, margin);
    setPaper(pdfPaper);
    setOrientation(orientation);
  }

  /**
   * Overwritten function.
   *
   * @return   page width in 1/72 inch units.
   */
  public double getWidth() {
    // In portrait the paper width is returned; landscape and reverse landscape swap width and
    // height.
    double ret = Double.NaN;
    if (orientation == PageFormat.PORTRAIT) {
      ret = pdfPaper.getWidth();
    } else {
      ret = pdfPaper.getHeight();
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   page height in 1/72 inch units.
   */
  public double getHeight() {
    double ret = Double.NaN;
    if (orientation == PageFormat.PORTRAIT) {
      ret = pdfPaper.getHeight();
    } else {
      ret = pdfPaper.getWidth();
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   upper left corner of the imagable area in 1/72 inch units.
   */
  public double getImageableX() {
    double ret = Double.NaN;
    switch (orientation) {
      case PageFormat.LANDSCAPE:
        // Landscape turns the paper so the imageable area's bottom edge lies on the left. Example:
        // 842 high paper, y 36, area height 770 gives x = 842 - 806 = 36.
        ret = pdfPaper.getHeight() -
          (pdfPaper.getImageableY() + pdfPaper.getImageableHeight());
        break;
      case PageFormat.PORTRAIT:
        ret = pdfPaper.getImageableX();
        break;
      case PageFormat.REVERSE_LANDSCAPE:
        ret = pdfPaper.getImageableY();
        break;
      default:
        throw new InternalError("unrecognized orientation");
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   upper left corner of the imagable area in 1/72 inch units.
   */
  public double getImageableY() {
    double ret = Double.NaN;
    switch (orientation) {
      case PageFormat.PORTRAIT:
        ret = pdfPaper.getImageableY();
        break;
      case PageFormat.REVERSE_LANDSCAPE:
        // Reverse landscape turns the paper so the imageable area's right edge lies on top,
        // measured from the paper width.
        ret = pdfPaper.getWidth() -
          (pdfPaper.getImageableX() + pdfPaper.getImageableWidth());
        break;
      case PageFormat.LANDSCAPE:
        ret = pdfPaper.getImageableX();
        break;
      default:
        throw new InternalError("unrecognized orientation");
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   imagable area width in 1/72 inch units.
   */
  public double getImageableWidth() {
    double ret = Double.NaN;
    if (orientation == PageFormat.PORTRAIT) {
      ret = pdfPaper.getImageableWidth();
    } else {
      ret = pdfPaper.getImageableHeight();
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   imagable area height in 1/72 inch units.
   */
  public double getImageableHeight() {
    double ret = Double.NaN;
    if (orientation == PageFormat.PORTRAIT) {
      ret = pdfPaper.getImageableHeight();
    } else {
      ret = pdfPaper.getImageableWidth();
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   page orientation
   */
  public int getOrientation() {
    return orientation;
  }

  /**
   * Overwritten function; set page orientation.
   *
   * @param orientation page orientation
   *
   * @exception IllegalArgumentException if the orientation is unknown
   */
  public void setOrientation(int orientation)
    throws IllegalArgumentException {
    // The range check relies on LANDSCAPE, PORTRAIT and REVERSE_LANDSCAPE being consecutive int
    // constants; any other value throws.
    if ((orientation >= PageFormat.LANDSCAPE) &&
      (orientation <= PageFormat.REVERSE_LANDSCAPE)) {
      this.orientation = orientation;
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Overwritten function.
   *
   * @return   java.awt.print.Paper object
   */
  public Paper getPaper() {
    // A clone is returned so callers cannot change the paper this format uses.
    return (PdfPaper)pdfPaper.clone();
  }

  /**
   * Overwritten function; set java.awt.print.Paper to use.
   *
   * @param paper   java.awt.print.Paper object to use;
   *                must be of type PdfPaper
   *
   * @exception InternalError if the paper is not a PdfPaper
   */
  public void setPaper(Paper paper) {
    // A null paper passes this check and then fails on the clone call below.
    if ((paper != null) && !(paper instanceof PdfPaper)) {
      throw new InternalError("unrecognized paper class");
    }
    pdfPaper = (PdfPaper)paper.clone();
  }

  /**
   * Overwritten function.
   *
   * @return   transformation matrix for the page orientation
   */
  public double[] getMatrix() {
    // The six entries are an affine matrix in the order used by AffineTransform(double[]);
    // landscape translates by the paper height, reverse landscape by the paper width.
    double[] ret = new double[6];
    switch (orientation) {
      case PageFormat.PORTRAIT:
        ret[0] = 1;
        ret[1] = 0;
        ret[2] = 0;
        ret[3] = 1;
        ret[4] = 0;
        ret[5] = 0;
        break;
      case PageFormat.REVERSE_LANDSCAPE:
        ret[0] = 0;
        ret[1] = 1;
        ret[2] = -1;
        ret[3] = 0;
        ret[4] = pdfPaper.getWidth();
        ret[5] = 0;
        break;
      case PageFormat.LANDSCAPE:
        ret[0] = 0;
        ret[1] = -1;
        ret[2] = 1;
        ret[3] = 0;
        ret[4] = 0;
        ret[5] = pdfPaper.getHeight();
        break;
      default:
        throw new IllegalArgumentException();
    }

    return ret;
  }

  /**
   * Overwritten function.
   *
   * @return   a clone of this class
   */
  public Object clone() {
    // The clone shares the paper instance with this format; setPaper always replaces the field, so
    // the shared instance is not changed through this class.
    PdfPageFormat ret = new PdfPageFormat();
    ret.pdfPaper = this.pdfPaper;
    ret.orientation = this.orientation;

    return ret;
  }
}
