package com.xiaomi.miclick.core.model;

import android.content.Context;

import com.xiaomi.miclick.core.action.ActionItem;

import java.lang.reflect.Constructor;

/**
 * Makes one action class of the legacy preference map by reflection, with the owner's Context.
 * The class needs a public constructor taking a Context; when it cannot be made, the failure is
 * printed and create returns null.
 */
class ActionFactory {
    final ActionConfig config;
    final String className;

    public ActionFactory(ActionConfig owner, String className) {
        this.config = owner;
        this.className = className;
    }

    /**
     * id is the button the action was stored for; param, when not null, becomes the only param.
     */
    public ActionItem create(int id, String param) {
        try {
            Constructor<?> c = Class.forName(className).getConstructor(Context.class);
            ActionItem action = (ActionItem) c.newInstance(config.context);
            if (param != null) {
                action.setParams(new String[]{param});
            }
            return action;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
