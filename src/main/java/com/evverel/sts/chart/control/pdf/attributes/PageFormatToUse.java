package com.evverel.sts.chart.control.pdf.attributes;

import java.awt.print.PageFormat;

import javax.print.attribute.PrintJobAttribute;
import javax.print.attribute.PrintRequestAttribute;

/**
 * This attribute is used to set and access the used pdf paper format.
 */
public class PageFormatToUse
  extends PageFormatSyntax
  implements PrintJobAttribute, PrintRequestAttribute {

  /**
   * Creates a new PageFormatToUse object.
   *
   * @param pageFormat   java.awt.print.PageFormat to use
   */
  public PageFormatToUse(PageFormat pageFormat) {
    // A null page format makes the superclass throw a NullPointerException.
    super(pageFormat);
  }

  /**
   * Overwritten; return attribute category PageFormatToUse.
   *
   * @return   PageFormatToUse
   */
  public Class getCategory() {
    // Every PageFormatToUse instance reports its own class as category, so an attribute set keeps
    // at most one of them.
    return PageFormatToUse.class;
  }

  /**
   * Overwritten; return attribute name.
   *
   * @return   attribute name
   */
  public String getName() {
    return "pdf-attribute-pageformat-to-use";
  }
}
