/*
 * Builds ActionItem objects from JSON. parseActionMap reads an object whose keys are integer press
 * codes. It first turns each value into an ActionConfig tree, then into an item, and reuses an
 * item from ActionStore where one exists. parseAction builds one fully described item directly.
 * Both paths create classes from a fully qualified name through a public constructor that takes a
 * Context, and nested sub-actions are attached only when the item is a GroupAction.
 */
package com.xiaomi.miclick.core;

import android.content.Context;
import android.util.Log;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.model.ActionStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionParser {
    public static final String TAG = ActionParser.class.getSimpleName();

    public static String parseName(JSONObject jsonObject) {
        // A missing key gives "" rather than null.
        return jsonObject.optString("name");
    }

    public static TreeMap<Integer, ActionItem> parseActionMap(JSONObject jsonObject) {
        // The TreeMap keeps entries in ascending numeric order of code, whatever the order of the
        // JSON keys.
        final TreeMap<Integer, ActionItem> map = new TreeMap<Integer, ActionItem>();
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final JSONObject object = jsonObject.optJSONObject(key);
            final ActionConfig actionConfig = parseActionConfig(object);
            final ActionItem actionItem = buildAction(actionConfig);
            // Integer.parseInt throws NumberFormatException for a non-numeric key such as "a",
            // which ends the whole parse; a key whose action cannot be built is still put, with a
            // null value.
            map.put(Integer.parseInt(key), actionItem);
        }
        return map;
    }

    /**
     * Fields are stored under different names: sortId goes to order, title to description, desc to
     * subtitle, groupId to level, and groupName to category. A missing int field reads as 0, and a
     * missing string field as "".
     */
    public static ActionItem parseAction(JSONObject object) {
        final String name = object.optString("name");
        final int sortId = object.optInt("sortId");
        final String title = object.optString("title");
        final String desc = object.optString("desc");
        final int groupId = object.optInt("groupId");
        final String groupName = object.optString("groupName");
        final String[] params = parseParams(object);

        final JSONArray array = object.optJSONArray("subActions");
        // subActions stays null until at least one child builds, so an empty or all-failing array
        // never reaches setActions.
        List<ActionItem> subActions = null;
        if (array != null) {
            final int count = array.length();
            for (int i = 0; i < count; i++) {
                final JSONObject subObject = array.optJSONObject(i);
                final ActionItem subAction = parseAction(subObject);
                if (subActions == null && subAction != null) {
                    subActions = new ArrayList<ActionItem>();
                }
                if (subAction != null) {
                    subActions.add(subAction);
                }
            }
        }

        final JSONArray dependence = object.optJSONArray("dependence");
        String[] extras = null;
        if (dependence != null) {
            // extras and options keep the JSON order and length; a missing array leaves them null
            // rather than empty.
            extras = new String[dependence.length()];
            final int count = dependence.length();
            for (int i = 0; i < count; i++) {
                extras[i] = dependence.optString(i);
            }
        }

        final JSONArray mutex = object.optJSONArray("mutex");
        String[] options = null;
        if (mutex != null) {
            options = new String[mutex.length()];
            final int count = mutex.length();
            for (int i = 0; i < count; i++) {
                options[i] = mutex.optString(i);
            }
        }

        // The item is created only after every field has been read; if the name cannot be
        // instantiated, those values are dropped and null is returned.
        final ActionItem action = createAction(MiClickApp.getInstance(), name);
        if (action != null) {
            action.setParams(params);
            action.setOrder(sortId);
            action.setName(name);
            action.setDescription(title);
            action.setSubtitle(desc);
            action.setLevel(groupId);
            action.setCategory(groupName);
            action.setExtras(extras);
            action.setOptions(options);
            // Sub-actions are attached only to a GroupAction; for other types they are dropped.
            if (action instanceof GroupAction && subActions != null) {
                ((GroupAction) action).setActions(subActions);
            }
        }
        return action;
    }

    private static String[] parseParams(JSONObject jsonObject) {
        String[] params = null;
        final JSONArray array = jsonObject.optJSONArray("params");
        if (array != null) {
            // Each element is read with optString, so the number 3 becomes "3"; a missing params
            // array returns null.
            params = new String[array.length()];
            final int count = array.length();
            for (int i = 0; i < count; i++) {
                params[i] = array.optString(i);
            }
        }
        return params;
    }

    private static ActionItem createAction(Context context, String name) {
        try {
            // name must be a fully qualified class name that Class.forName can load.
            final Class<?> clazz = Class.forName(name);
            // Only a public constructor with exactly one Context parameter is found.
            final Constructor<?> c = clazz.getConstructor(Context.class);
            // A class that is not an ActionItem throws ClassCastException here, and none of the
            // catch blocks handles it.
            return (ActionItem) (c.newInstance(MiClickApp.getInstance()));
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {

            e.printStackTrace();
        }
        // Each reflection failure is printed and ends in null, which callers take to mean an
        // unknown action.
        return null;
    }

    private static ActionConfig parseActionConfig(JSONObject jsonObject) {
        final String name = parseName(jsonObject);
        final String[] params = parseParams(jsonObject);
        final JSONArray array = jsonObject.optJSONArray("subActions");
        List<ActionConfig> subActions = null;
        if (array != null) {
            final int count = array.length();
            for (int i = 0; i < count; i++) {
                final JSONObject subObject = array.optJSONObject(i);
                final ActionConfig actionConfig = parseActionConfig(subObject);
                if (subActions == null && actionConfig != null) {
                    subActions = new ArrayList<ActionConfig>();
                }
                if (actionConfig != null) {
                    subActions.add(actionConfig);
                }
            }
        }
        // Unlike parseAction, only the name, params and sub-actions are kept.
        return new ActionConfig(name, params, subActions);
    }

    private static ActionItem buildAction(ActionConfig actionConfig) {
        if (actionConfig == null || actionConfig.name == null) {
            return null;
        }
        // ActionStore is asked first for an existing item with this name; reflection is used only
        // when it returns null.
        ActionItem actionItem = ActionStore.getSupportAction(MiClickApp.getInstance(), actionConfig.name);
        /**
         * do not need create new instance
         */
        if (actionItem == null) {
            actionItem = createAction(MiClickApp.getInstance(), actionConfig.name);
        }
        if (actionItem != null) {
            actionItem.setParams(actionConfig.params);
        } else {
            Log.e(TAG, "cannot find action map entry : " + actionConfig.name);
            return null;
        }
        // A null or empty sub-action list returns the item as it is, even for a group.
        if (actionConfig.subActions == null || actionConfig.subActions.isEmpty()) {
            return actionItem;
        }
        // Sub-configs are built recursively, in order, into a new list; an item that is not a
        // group ignores them.
        if (actionItem instanceof GroupAction) {
            final List<ActionItem> actions = new ArrayList<ActionItem>();
            for (final ActionConfig config : actionConfig.subActions) {
                final ActionItem subActionItem = buildAction(config);
                actions.add(subActionItem);
            }
            ((GroupAction) actionItem).setActions(actions);
        }
        return actionItem;
    }
}
