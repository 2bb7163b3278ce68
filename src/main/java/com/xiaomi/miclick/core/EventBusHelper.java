/*
 * Static wrappers over the default EventBus; only register catches and prints exceptions, while
 * unregister and post let them propagate.
 */
package com.xiaomi.miclick.core;

import de.greenrobot.event.EventBus;

public class EventBusHelper {
	public static final void register(Object subscriber) {
		try {
			EventBus.getDefault().register(subscriber);
		} catch( Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}
	
	public static final void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
