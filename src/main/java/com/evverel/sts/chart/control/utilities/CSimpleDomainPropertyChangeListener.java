/*
 * Callback interface that the property change server calls for each event in a domain the listener
 * registered for.
 */
package com.evverel.sts.chart.control.utilities;

import java.util.EventListener;

public interface CSimpleDomainPropertyChangeListener extends EventListener {
    public void propertyChange(CSimpleDomainPropertyChangeEvent event);
}
