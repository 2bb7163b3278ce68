/*
 * Runnable posted by ToolbarAction that executes one toolbar entry with a null result, then
 * increments that entry's click count, keyed by its toString.
 */
package com.xiaomi.miclick.core.action;

import com.xiaomi.miclick.user.UserConfiguration;

class ToolbarClickTask implements Runnable {

	final ToolbarAction action;
	private final ActionItem item;
	
	ToolbarClickTask(ToolbarAction action, ActionItem item) {
		this.action = action;
		this.item = item;
	}
	
	@Override
	public void run() {
		 // Any exception from the entry or from the counter is printed and swallowed, so nothing
		 // is thrown back into the main-thread handler.
		 try {
			 item.execute(null);
			 
			 //log
			 UserConfiguration.getInstance().increaseToolbarClickCount(action.getContext(), item.toString());
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
}
