/*
 * Callback that TActionEmitter calls with each TActionEvent it delivers.
 */
package com.evverel.sts.chart.control.event;

import java.util.EventListener;

public interface TActionListener extends EventListener {

	public void	actionPerformed(TActionEvent action);
	
}
