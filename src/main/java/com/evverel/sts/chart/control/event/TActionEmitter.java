/*
 * Keeps a duplicate-free list of TActionListener objects and delivers TActionEvent objects to them
 * on the Swing event dispatch thread. Registration, removal and copying all lock on the list
 * itself. emitAction takes a snapshot of its recipients under that lock. Depending on the wait
 * flag, it then queues delivery with invokeLater, runs it inline when already on the dispatch
 * thread, or blocks in invokeAndWait. A listener that throws only has its stack trace printed, and
 * the remaining listeners still receive the event.
 */
package com.evverel.sts.chart.control.event;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class TActionEmitter {

	private Vector actionListenerList = new Vector();
	
	public TActionEmitter() {
		super();
	}

	/**
	 * Returns true only when the listener was newly added; a listener already present, judged by
	 * equals, is left in place and false is returned.
	 */
	public boolean addActionListener(TActionListener actionListener) {
		synchronized(actionListenerList) {
			boolean ret = false;
			if (! actionListenerList.contains(actionListener)) {
				actionListenerList.add(actionListener);
				ret = true;
			}
			return ret;
		}
	}

	public boolean removeActionListener(TActionListener actionListener) {
		synchronized(actionListenerList) {
			boolean ret = false;
			if (actionListenerList.contains(actionListener)) {
				actionListenerList.remove(actionListener);
				ret = true;
			}
			return ret;
		}
	}
	
	/**
	 * The clone is taken under the lock, so callers can iterate it while other threads add or
	 * remove listeners.
	 */
	public Vector getActionListenerList() {
		synchronized(actionListenerList) {
			return (Vector) actionListenerList.clone();
		}
	}
	
	public boolean hasReceivers() {
		if (actionListenerList.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A non-null actionListener receives the event alone, while null broadcasts to every
	 * registered listener. Delivery runs over a copy, so listeners that register or unregister
	 * during delivery do not change this round.
	 */
	public void emitAction(TActionListener actionListener, Object source, int action, Object value, boolean wait) {
		final Vector fActionListenerListCopy = new Vector();
		if (actionListener == null) {
			synchronized (actionListenerList) {
				for(int i = 0; i < actionListenerList.size(); i++) {
					fActionListenerListCopy.add(actionListenerList.elementAt(i));
				}
			}
		}
		else {
			fActionListenerListCopy.add(actionListener);
		}

		final TActionEvent fActionEvent = new TActionEvent(source, action, value);
		if (! wait) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for(int i = 0; i < fActionListenerListCopy.size(); i++) {
						try {
							((TActionListener)fActionListenerListCopy.elementAt(i)).actionPerformed(fActionEvent);
						}
						catch(Throwable t) {
							t.printStackTrace();
						}
					}
				}
			});
		}
		else {
			// Inline delivery is needed on the dispatch thread because invokeAndWait throws an
			// Error when called from it.
			if (SwingUtilities.isEventDispatchThread()) {
				for(int i = 0; i < fActionListenerListCopy.size(); i++) {
					try {
						((TActionListener)fActionListenerListCopy.elementAt(i)).actionPerformed(fActionEvent);
					}
					catch(Throwable t) {
						t.printStackTrace();
					}
				}
			}
			else {
				try {
					SwingUtilities.invokeAndWait(
						new Runnable() {
							public void run() {
								for(int i = 0; i < fActionListenerListCopy.size(); i++) {
									try {
										((TActionListener)fActionListenerListCopy.elementAt(i)).actionPerformed(fActionEvent);
									}
									catch(Throwable t) {
										t.printStackTrace();
									}
								}
							}
						}
					);
				}
				catch(Throwable t) {
					// an interrupted wait keeps the thread's interrupt status for the caller
					if (t instanceof InterruptedException) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}
	}

}
