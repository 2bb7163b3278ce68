/*
 * Base for every action the app can trigger. It stores the shared display fields, the parameter
 * arrays and a running flag. A run begins when a subclass calls super.execute, which sets running.
 * It ends when notifyResult reports to the StepCallback and clears the flag. copy rebuilds an
 * action by reflection and moves each field across through its public getter and setter pair.
 * Several setters write a field whose name differs from the setter's, so a maintainer must always
 * read the pairs together.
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
	String description;
	String subtitle;
	String tag;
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
	public void setId(int id) {
		// setId writes order, the field that getOrder returns. copy relies on that pairing.
		this.order = id;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setOrder(int order) {
		// setOrder writes level, the field that getLevel returns, and does not touch order.
		this.level = order;
	}

	@Override
	public String getCategory() {
		return this.subtitle;
	}

	@Override
	public void setTitle(String title) {
		this.subtitle = title;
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
	public void setSummary(String summary) {
		this.name = summary;
	}

	@Override
	public String getDescription() {
		return this.tag;
	}

	@Override
	public void setPackageName(String packageName) {
		this.tag = packageName;
	}

	@Override
	public String getSubtitle() {
		return this.description;
	}

	@Override
	public void setCategory(String category) {
		this.description = category;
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
	public boolean isRequired() {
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
			// Each getter feeds its matching setter: getName to setSummary, getOrder to setId,
			// getLevel to setOrder. That carries every stored field over to the same field in the
			// copy. Subclass getter overrides, such as resource icons, are stored as plain values.
			action.setSummary(this.getName());
			action.setId(this.getOrder());
			action.setOrder(this.getLevel());
			action.setTitle(this.getCategory());
			action.setPackageName(this.getDescription());
			action.setCategory(this.getSubtitle());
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
	public String[] getArgs() {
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
