/*
 * Stores four margins that are given once to the constructor. With no setters, a PageMargin never
 * changes after it is created, and each value is kept exactly as passed, with no range check.
 */
package com.evverel.sts.chart.control.pdf.pageformat;

/**
 * Page margins in 1/72 inch units.
 */
public class PageMargin {

  private double marginTop = 0;

  private double marginLeft = 0;

  private double marginBottom = 0;

  private double marginRight = 0;

  /**
   * Creates a new PageMargin object.
   */
  public PageMargin(double marginTop, double marginLeft, double marginBottom,
    double marginRight) {
    // The arguments come in the order top, left, bottom, right, the same order as java.awt.Insets.
    this.marginTop = marginTop;
    this.marginLeft = marginLeft;
    this.marginBottom = marginBottom;
    this.marginRight = marginRight;
  }

  public double getMarginTop() {
    return marginTop;
  }

  public double getMarginLeft() {
    return marginLeft;
  }

  public double getMarginBottom() {
    return marginBottom;
  }

  public double getMarginRight() {
    return marginRight;
  }
}
