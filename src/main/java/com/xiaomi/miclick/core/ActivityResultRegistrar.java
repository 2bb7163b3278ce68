/*
 * Lets a component register the handler that receives activity results.
 */
package com.xiaomi.miclick.core;

public interface ActivityResultRegistrar {
	
	void setResultHandler(ActivityResultHandler activityResultHandler);

}
