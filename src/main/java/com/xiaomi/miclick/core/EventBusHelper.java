package com.xiaomi.miclick.core;

/**
 * Static wrapper around a single event bus instance. Only register catches exceptions.
 */
public class EventBusHelper {
	public static final void register(Object subscriber) {
		try {
			a.a.a.c.a().a(subscriber);
		} catch( Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void unregister(Object subscriber) {
		a.a.a.c.a().b(subscriber);
	}
	
	public static final void post(Object event) {
		a.a.a.c.a().c(event);
	}
}
