/*
 * Chains several actions into one. Icons, subtitle and config come from the first child, while the
 * title, search match and string form combine all children. execute cancels whatever CoreManager
 * is running and posts an ActionStepRunner starting at index 0. The child list can be changed
 * through setAction, removeAction and setActions, and copy deep-copies each child. A group reports
 * running only through a parent item given by setParent.
 */
package com.xiaomi.miclick.core.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.xiaomi.miclick.core.CoreManager;
import com.xiaomi.miclick.core.TaskViewFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupAction extends AbstractAction {
    /**
     * setActions may replace this list, including with null, which size, execute, reset and
     * toString check for.
     */
    protected List<ActionItem> actions = new ArrayList<ActionItem>();
    /**
     * Not serialized; isVisible returns false until setParent supplies a parent.
     */
    private transient ActionItem parent;

    public GroupAction(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon() {
        return !actions.isEmpty() ? actions.get(0).getIcon() : null;
    }
    
    @Override
    public Drawable getBanner() {
        return !actions.isEmpty() ? actions.get(0).getBanner() : null;
    }
 
    @Override
    public Drawable getDisabledIcon() {
        return !actions.isEmpty() ? actions.get(0).getDisabledIcon() : null;
    }

    @Override
    public String getSubtitle() {
        // A subtitle is shown only when there is exactly one child; two or more give null.
        return !actions.isEmpty() && actions.size() == 1 ? actions.get(0).getSubtitle() : null;
    }

    @Override
    public String getDescription() {
        if (!actions.isEmpty()) {
            StringBuilder title = new StringBuilder();
            for (ActionItem action : actions) {
                if (action != null) {
                    // Null children are skipped and "+" goes only between titles, so children
                    // titled A and B give "A+B".
                    if (title.length() > 0) {
                        title.append("+");
                    }
                    title.append(action.getDescription());
                }
            }
            return title.toString();
        } else {
            return null;
        }
    }

    public ActionItem getAction(int index) {
        // An out-of-range index returns a new EmptyAction instead of throwing.
        return ((index >= 0) && (index < size())) ? actions.get(index) : new EmptyAction(
                getContext());
    }

    public int size() {
        return (actions == null) ? 0 : actions.size();
    }

    @Override
    public void execute(ActionResult actionResult) {
        super.execute(actionResult);
        if (actions != null && !actions.isEmpty()) {

            // cancel action which is already running, if any
            CoreManager.getInstance(getContext()).cancelAll();

            // start chaining from first one
            CoreManager.getInstance(getContext()).postInput(
                    new ActionStepRunner(this, 0, null));
        }
    }

    @Override
    public void reset() {
        if (actions != null && !actions.isEmpty()) {
            for (ActionItem action : actions) {
                if (action != null) {
                    action.reset();
                }
            }
        }
    }

    @Override
    public boolean isVisible() {
        return parent != null && parent.isVisible();
    }

    public boolean removeAction(int index) {
        if (index >= 0 && index < actions.size()) {
            actions.remove(index);
            return true;
        }
        return false;
    }

    public List<ActionItem> getActions() {
        return actions;
    }

    public void setActions(List<ActionItem> actions) {
        this.actions = actions;
    }

    public void setAction(int index, ActionItem action) {
        // Removes everything from index onward and then adds the one action, so with children [a0,
        // a1, a2], setAction(1, x) leaves [a0, x]. index may equal size() to append; indexes
        // outside 0..size() are ignored.
        if (index >= 0 && index <= size()) {
            while (index < size()) {
                actions.remove(index);
            }
            actions.add(index, action);
        }
    }

    public void setParent(ActionItem parent) {
        this.parent = parent;
    }
    
    @Override
    public TaskViewFactory getOption() {
        return size() > 0 ? getAction(0).getOption() : null;
    }

    @Override
    public ActionItem copy() {
        // The cast below needs super.copy() to return a GroupAction. Each child is then copied, so
        // the new group shares no child objects with this one.
        ActionItem group = super.copy();

        if (actions != null && !actions.isEmpty()) {
            List<ActionItem> actionsCopy = new ArrayList<ActionItem>();
            for (ActionItem action : actions) {
                actionsCopy.add(action.copy());
            }
            ((GroupAction) group).setActions(actionsCopy);
        }

        return group;
    }

    public boolean containsId(String id) {
        if (actions != null && !actions.isEmpty()) {
            for (ActionItem action : actions) {
                if (action != null) {
                    // The id is matched against each child's getName(); it must be non-null
                    // because equals is called on it.
                    if (id.equals(action.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isNested() {
        return false;
    }

    @Override
    public boolean matches(String query) {
        // A null or empty query never matches; otherwise one matching child is enough.
        if (actions != null && actions.size()>0 && !TextUtils.isEmpty(query)) {
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i).matches(query)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public String toString() {
        // Children's string forms are joined with commas, so two EmptyAction children give "0,0";
        // an empty group falls back to the base string form.
        if (actions != null && !actions.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ActionItem item : actions) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.toString());
            }
            return builder.toString();
        }
        return super.toString();
    }
}
