/*
 * Process-wide publish/subscribe hub that groups listeners by a domain string. Listeners register
 * and unregister per domain under the instance lock. A propertyChange call wraps the value in an
 * event with a CSettingValue type code and delivers it synchronously on the caller's thread. Each
 * listener of that domain is called in order of registration.
 */
package com.evverel.sts.chart.control.utilities;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

public class CSimpleDomainPropertyChangeServer {

    /**
     * The single instance is created eagerly when the class loads, and the constructor is private,
     * so getInstance is the only way in.
     */
    private static final CSimpleDomainPropertyChangeServer instance = new CSimpleDomainPropertyChangeServer();
    /**
     * Maps each domain string to a Vector of listeners. An entry exists only while its list is
     * non-empty, because remove drops a domain once its list is empty.
     */
    private final Hashtable domainHash = new Hashtable();

    private CSimpleDomainPropertyChangeServer() {
    }

    public static final CSimpleDomainPropertyChangeServer getInstance() {
        return instance;
    }

    public synchronized void addPropertyChangeListener(String domain, CSimpleDomainPropertyChangeListener listener) {

        if ((domain == null) || (listener == null)) {
            throw new IllegalArgumentException("domain and/or listener null");
        }

        Vector domainListenerList = (Vector) this.domainHash.get(domain);
        if (domainListenerList == null) {
            domainListenerList = new Vector();
            this.domainHash.put(domain, domainListenerList);
        }
        // Duplicates are found with equals, so registering the same listener twice still gives one
        // delivery per event.
        if (!domainListenerList.contains(listener)) {
            domainListenerList.add(listener);
        }
    }

    public synchronized void removePropertyChangeListener(String domain, CSimpleDomainPropertyChangeListener listener) {

        if ((domain == null) || (listener == null)) {
            throw new IllegalArgumentException("domain and/or listener null");
        }

        Vector domainListenerList = (Vector) this.domainHash.get(domain);
        if (domainListenerList != null) {
            // Removing a listener that was never registered has no effect. When the last listener
            // leaves, the whole domain entry is deleted.
            domainListenerList.remove(listener);
            if (domainListenerList.size() <= 0) {
                this.domainHash.remove(domain);
            }
        }
    }

    /**
     * These overloads box the primitive or wrap the AWT value and attach the matching type code,
     * for example an int is sent as Integer with VALUE_TYPE_INT.
     */
    public void propertyChange(Object source, String domain, String propertyName, boolean newValue) {
        propertyChange(source, domain, propertyName, new Boolean(newValue), CSettingValue.VALUE_TYPE_BOOLEAN);
    }

    public void propertyChange(Object source, String domain, String propertyName, byte newValue) {
        propertyChange(source, domain, propertyName, new Byte(newValue), CSettingValue.VALUE_TYPE_BYTE);
    }

    public void propertyChange(Object source, String domain, String propertyName, short newValue) {
        propertyChange(source, domain, propertyName, new Short(newValue), CSettingValue.VALUE_TYPE_SHORT);
    }

    public void propertyChange(Object source, String domain, String propertyName, int newValue) {
        propertyChange(source, domain, propertyName, new Integer(newValue), CSettingValue.VALUE_TYPE_INT);
    }

    public void propertyChange(Object source, String domain, String propertyName, long newValue) {
        propertyChange(source, domain, propertyName, new Long(newValue), CSettingValue.VALUE_TYPE_LONG);
    }

    public void propertyChange(Object source, String domain, String propertyName, float newValue) {
        propertyChange(source, domain, propertyName, new Float(newValue), CSettingValue.VALUE_TYPE_FLOAT);
    }

    public void propertyChange(Object source, String domain, String propertyName, double newValue) {
        propertyChange(source, domain, propertyName, new Double(newValue), CSettingValue.VALUE_TYPE_DOUBLE);
    }

    public void propertyChange(Object source, String domain, String propertyName, char newValue) {
        propertyChange(source, domain, propertyName, new Character(newValue), CSettingValue.VALUE_TYPE_CHAR);
    }

    public void propertyChange(Object source, String domain, String propertyName, Font newValue) {
        propertyChange(source, domain, propertyName, newValue, CSettingValue.VALUE_TYPE_FONT);
    }

    public void propertyChange(Object source, String domain, String propertyName, Color newValue) {
        propertyChange(source, domain, propertyName, newValue, CSettingValue.VALUE_TYPE_COLOR);
    }

    /**
     * Validates the arguments and then delivers to listeners. A null newValue is allowed. A domain
     * with no listeners creates no event at all.
     */
    public void propertyChange(Object source, String domain, String propertyName, Object newValue, final int valueType) {
        if ((source == null) || (domain == null) || (propertyName == null)) {
            throw new IllegalArgumentException("source and/or domain and/or propertyName null");
        }

        final Vector domainListenerList = (Vector) this.domainHash.get(domain);
        if ((domainListenerList != null) && (domainListenerList.size() > 0)) {
            final CSimpleDomainPropertyChangeEvent event = new CSimpleDomainPropertyChangeEvent(source, domain, propertyName, newValue, valueType);
            Vector tmp = null;
            CSimpleDomainPropertyChangeListener listener = null;

            synchronized (this) {
                // Listeners are called on a copy taken under the lock. A listener that adds or
                // removes listeners while handling the event therefore changes only later
                // deliveries, not the current loop.
                tmp = new Vector(domainListenerList);
            }

            for (int i = 0; i < tmp.size(); ++i) {
                listener = (CSimpleDomainPropertyChangeListener) tmp.elementAt(i);
                // A Throwable from one listener is printed and swallowed, so the remaining
                // listeners still get the event.
                try {
                    listener.propertyChange(event);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }
}
