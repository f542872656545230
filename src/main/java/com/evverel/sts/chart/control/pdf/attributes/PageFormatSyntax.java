package com.evverel.sts.chart.control.pdf.attributes;

import java.awt.print.PageFormat;

/**
 * This class encapsulates the page format which is used for a pdf
 * printout.
 */
public class PageFormatSyntax {

  /** page format */
  private PageFormat pageFormat = null;

  /**
   * Creates a new PageFormatSyntax object.
   *
   * @param pf   page format
   */
  protected PageFormatSyntax(PageFormat pf) {
    // The constructor rejects a null format here, so every other method can dereference pageFormat
    // without a check.
    pageFormat = verify(pf);
  }

  /**
   * Verify the given page format.
   *
   * @param pf   page format to verify
   *
   * @return   page format
   */
  private static PageFormat verify(PageFormat pf) {
    if (pf == null) {
      throw new NullPointerException("page format is null");
    }

    return pf;
  }

  /**
   * Return the associated page format.
   *
   * @return   the associated page format
   */
  public PageFormat getPageFormat() {
    return pageFormat;
  }

  /**
   * Return the hash code value for this page format.
   *
   * @return   hash code value for this page format
   */
  public int hashCode() {
    return pageFormat.hashCode();
  }

  /**
   * Returns whether the given object equals this page format.
   *
   * @param object   object to compare
   *
   * @return   <code>true</code> if object equals this page format,<br>
   *           <code>false</code> otherwise
   */
  public boolean equals(Object object) {
    // Equality and hashCode both delegate to the wrapped page format, so two wrappers are equal
    // exactly when their formats are equal.
    if ((object != null) && (object instanceof PageFormatSyntax) &&
      (pageFormat.equals(((PageFormatSyntax)object).pageFormat))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Return the string representation of this page format.
   *
   * @return   string representation of this page format
   */
  public String toString() {
    return pageFormat.toString();
  }
}
