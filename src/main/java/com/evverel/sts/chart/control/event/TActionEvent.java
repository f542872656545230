/*
 * Carries an event source, an integer action code and an optional value, all fixed at
 * construction; isAction compares codes such as EVENT_START.
 */
package com.evverel.sts.chart.control.event;

import java.util.EventObject;

public class TActionEvent extends EventObject {

	// Action Events START		2000
	public static final int EVENT_START									= 2000;						// start event

	private int action = -1;
	
	private Object value = null;
	
	public TActionEvent(Object source, int action, Object value) {
		super(source);
		this.action = action;
		this.value = value;
	}
	
	public int getAction() {
		return action;
	}
	
	public Object getValue() {
		return value;
	}
	
	/**
	 * For example, an event built with action 2000 gives isAction(EVENT_START) == true.
	 */
	public boolean isAction(int action) {
		if (this.action == action) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
