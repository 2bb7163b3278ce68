/*
 * Base for every action the app can trigger. It stores the shared display fields, the parameter
 * arrays and a running flag. A run begins when a subclass calls super.execute, which sets running.
 * It ends when notifyResult reports to the StepCallback and clears the flag. copy rebuilds an
 * action by reflection and moves each field across through its public getter and setter pair.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.TaskViewFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbstractAction implements ActionItem {
	int level;
	int order;
	boolean enabled = true;
	boolean running = false;
	String name;
	String subtitle;
	String category;
	String description;
	Drawable bigIcon;
	Drawable icon;
	/**
	 * Receives onStepFinished from notifyResult. Like context, it is transient, so serializers
	 * that honour the modifier skip it.
	 */
	transient StepCallback listener;

	private transient Context context;
	public final String simpleName = getClass().getSimpleName();
	String[] params;
	String[] types;
	String[] extras;

	public AbstractAction(Context context) {
		super();
		this.context = context;
	}

	public Context getContext() {
		// An action built with a null Context falls back to the application singleton, so later
		// getContext calls never see null here.
		return context == null ? MiClickApp.getInstance() : context;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public String getCategory() {
		return this.category;
	}

	@Override
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public Drawable getIcon() {
		return this.icon;
	}

	@Override
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	@Override
	public Drawable getDisabledIcon() {
		// With no separate disabled icon set, the normal icon is used. Subclasses that override
		// getIcon change this fallback too.
		return this.bigIcon == null ? getIcon() : this.bigIcon;
	}

	@Override
	public void setDisabledIcon(Drawable icon) {
		this.bigIcon = icon;
	}

	@Override
	public Drawable getBanner() {
		return getIcon();
	}

	@Override
	public String getName() {
		// An empty or null name falls back to the fully qualified class name, so the result is
		// never empty.
		return TextUtils.isEmpty(name) ? getClass().getName() : name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getSubtitle() {
		return this.subtitle;
	}

	@Override
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public TaskViewFactory getOption() {
		return null;
	}

	@Override
	public void execute(ActionResult result) {
		// The base run only arms the running flag. Subclasses call it first so that a later
		// notifyResult will fire the callback.
		this.running = true;
	}

	@Override
	public boolean isSingle() {
		return false;
	}

	@Override
	public void reset() {
		this.running = false;
	}

	@Override
	public boolean isVisible() {
		// Visibility here is the running flag, so it turns true on execute and false again on
		// reset or notifyResult.
		return this.running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void setFinishCallback(StepCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	@Override
	public AvailabilityChecker getCheck() {
		return null;
	}

	/**
	 * The callback fires only while running is true. running is then always cleared, so a second
	 * notify for the same run is dropped.
	 */
	public void notifyResult(ActionResult result) {
		if (listener != null && running) {
			listener.onStepFinished(this, result);
		}
		running = false;
	}

	@Override
	public void setParams(String[] params) {
		this.params = params;
	}

	@Override
	public String[] getParams() {
		return params;
	}

	@Override
	public ActionItem copy() {
		ActionItem action = null;
		try {
			// Needs a public constructor taking one Context. Without it, NoSuchMethodException is
			// printed and copy returns null.
			Constructor<? extends ActionItem> c = getClass()
					.getConstructor(Context.class);
			action = c.newInstance(getContext());
			// Each getter feeds its matching setter. That carries every stored field over to the
			// same field in the copy. Subclass getter overrides, such as resource icons, are stored
			// as plain values.
			action.setName(this.getName());
			action.setOrder(this.getOrder());
			action.setLevel(this.getLevel());
			action.setCategory(this.getCategory());
			action.setDescription(this.getDescription());
			action.setSubtitle(this.getSubtitle());
			action.setIcon(this.getIcon());
			action.setDisabledIcon(this.getDisabledIcon());
			// The same params array reference is handed over. extras, types, enabled and running
			// are not carried into the copy.
			action.setParams(this.getParams());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return action;
	}

	@Override
	public void setExtras(String[] extras) {
		this.extras = extras;
	}

	@Override
	public String[] getExtras() {
		return extras;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public int compareOrder(ActionItem another) {
		// Ascending by order: order 3 against order 5 gives -2, so the first sorts earlier.
		return getOrder() - another.getOrder();
	}

	@Override
	public String toString() {
		return "." + this.getClass().getSimpleName();
	}

	@Override
	public int compareTo(ActionItem another) {
		return compareOrder(another);
	}

	@Override
	public boolean isDefault() {
		return true;
	}

	@Override
	public void setOptions(String[] options) {
		this.types = options;
	}

	@Override
	public boolean matches(String type) {

		// A null or empty types array, or an empty type, always returns false. Otherwise the match
		// is an exact, case-sensitive equals against each entry.
		if (types == null || types.length <= 0 || TextUtils.isEmpty(type)) {
			return false;
		}

		for (int i = 0; i < types.length; i++) {
			if (type.equals(types[i])) {
				return true;
			}
		}

		return false;
	}

	@Override
	public ActionDescriptor getDialogProvider() {
		return null;
	}

}
