package com.evverel.sts.chart.control.utilities;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * provides tooltip text and location on behalf of another object
 */
public interface CToolTipProxy {

    /**
     * retrieve string used as tooltip
     *
     * @return tooltip string
     */
    String getToolTipProxyText();

    /**
     * retrieve string used as tooltip
     *
     * @param event mouse event at which the tooltip will be shown
     * @return tooltip string
     */
    String getToolTipProxyText(MouseEvent event);

    /**
     * calculate the location for the tooltip
     *
     * @param event mouse event at which the tooltip will be shown
     * @return location for the tooltip
     */
    Point getToolTipProxyLocation(MouseEvent event);

    /**
     * set the tooltip text
     *
     * @param toolTipProxyText - tooltip text
     */
    void setToolTipProxyText(String toolTipProxyText);
}
