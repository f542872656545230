/*
 * Event that carries one property change within a named domain. It holds the new value as an
 * Object together with a CSettingValue type code that tells listeners how to read it, and it stays
 * fixed once constructed.
 */
package com.evverel.sts.chart.control.utilities;

import java.util.EventObject;

public class CSimpleDomainPropertyChangeEvent extends EventObject {

    private String domain = null;
    private String propertyName = null;
    private Object newValue = null;
    /**
     * The default is always overwritten by the constructor, so the stored code is whatever the
     * sender passed.
     */
    private int valueType = CSettingValue.VALUE_TYPE_OTHER;

    public CSimpleDomainPropertyChangeEvent(Object source, final String domain, final String propertyName, final Object newValue, final int valueType) {
        super(source);
        this.domain = domain;
        this.propertyName = propertyName;
        this.newValue = newValue;
        this.valueType = valueType;
    }

    public String getDomain() {
        return domain;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getNewValue() {
        return newValue;
    }

    public int getValueType() {
        return valueType;
    }
}
