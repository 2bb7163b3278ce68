/*
 * Contract for a serializable, sortable action that groups run as steps. A step runner reads
 * isSingle, installs a finish callback on single steps, then calls execute with the previous
 * step's result. The remaining members carry display data, params and extras, order, level,
 * enabled state, a dialog provider and an availability check.
 */
package com.xiaomi.miclick.core.action;

import android.graphics.drawable.Drawable;

import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.TaskViewFactory;

import java.io.Serializable;

public interface ActionItem extends Serializable, Comparable<ActionItem> {

    void setFinishCallback(StepCallback callback);

    String getName();

    Drawable getIcon();

    Drawable getDisabledIcon();

    void setIcon(Drawable icon);

    void setDisabledIcon(Drawable icon);

    String[] getExtras();

    boolean isVisible();

    /**
     * ActionStepRunner waits for a single step's finish callback before running the next index,
     * and queues the next index at once for any other step.
     */
    boolean isSingle();

    void execute(ActionResult result);

    void setParams(String[] params);

    void setExtras(String[] extras);

    boolean isDefault();

    void reset();

    String[] getParams();

    Drawable getBanner();

    TaskViewFactory getOption();

    ActionDescriptor getDialogProvider();

    String getDescription();

    void setOptions(String[] options);

    void setCategory(String category);

    void setName(String name);

    void setDescription(String description);

    boolean isEnabled();

    void setOrder(int order);

    String getSubtitle();

    AvailabilityChecker getCheck();

    boolean matches(String query);

    ActionItem copy();

    String getCategory();

    void setSubtitle(String subtitle);

    void setEnabled(boolean enabled);

    int getLevel();

    void setLevel(int level);

    int getOrder();
}
