/*
 * Base class for factories that build a task's view for TasksActivity from a press event and also
 * handle activity results.
 */
package com.xiaomi.miclick.core;

import android.view.View;

import com.xiaomi.miclick.activity.TasksActivity;
import com.xiaomi.miclick.core.model.PressEvent;

public abstract class TaskViewFactory implements ActivityResultHandler {
	public abstract View createView(TasksActivity activity, ActivityResultRegistrar registrar, PressEvent event);

}
