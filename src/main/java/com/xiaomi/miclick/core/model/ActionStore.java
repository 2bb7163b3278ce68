/*
 * Keeps the map from button keys to actions, the bundled catalogue of supported actions and the
 * toolbar, as JSON. Each one is read from its saved file under ActionFilePaths when that file
 * exists, and otherwise from a raw resource. All state is static: the supported-action and toolbar
 * caches are filled on first use and then reused, while the action map is reread from storage on
 * every call. Writers load the map, check the unreadable flag set by that load, write the full map
 * back and then notify the registered listeners with it. actionToJson builds the stored form of an
 * item, with its name, params and nested subActions.
 */
package com.xiaomi.miclick.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.ActionFilePaths;
import com.xiaomi.miclick.core.ActionParser;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclickbaidu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionStore {
    public final static String TAG = ActionStore.class.getSimpleName();

    /**
     * Holds the raw JSON of every supported action, keyed by ActionParser.parseName; a later entry
     * with the same name replaces an earlier one. Null until the first loadSupportActions call.
     */
    private static HashMap<String, JSONObject> supportCache;
    /**
     * Holds the toolbar array after its first successful load and is never reread;
     * replaceToolbarAction edits this same array before writing it out.
     */
    private static JSONArray toolbarCache;
    /**
     * A set, so registering the same listener twice keeps one entry; created lazily on the first
     * add.
     */
    private static HashSet<ActionMapListener> listeners;
    /**
     * Reset by every loadActionMap and set only when reading failed with an IOException; as a
     * single static flag it describes only the most recent load.
     */
    private static boolean mapUnreadable;

    /**
     * Reads the stored version (0 when none was saved) and, when it is below 2, runs migrate and
     * records 2 only if migrate returns true. For example, a fresh install at 0 runs both
     * migration steps and stores 2, and later calls skip migration because 2 is not greater than
     * 2.
     */
    public static void upgradeDatabase(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int version = prefs.getInt("AtionDB_Version", 0);
        int newVersion = 2;
        if (newVersion > version && migrate(context, version, newVersion)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("AtionDB_Version", newVersion);
            editor.apply();
        }
    }

    /**
     * Steps the stored data up from the given version to version 2.
     *
     * @param oldVersion the version that is in currently
     * @param newVersion the version that code required
     * @return always true
     */
    public static boolean migrate(Context context, int oldVersion, int newVersion) {
        // From 0 both steps run in order: actions are loaded, the version becomes 1, and the loop
        // continues into the file migration, which ends the loop at 2.
        while (oldVersion < 2) {
            if (oldVersion == 0) {
                new ActionConfig(context).loadActions();
                oldVersion = 1;
                continue;
            }
            // Only a negative version reaches this point, and it leaves the loop without running
            // any step.
            if (oldVersion != 1) {
                break;
            }
            // migrate the xml settings to files
            new LegacyFileMigrator(context).migrateLegacyFiles();
            oldVersion = 2;
        }
        return true;
    }

    /**
     * A null listener is ignored.
     */
    public static void addListener(ActionMapListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new HashSet<>();
            }
            listeners.add(listener);
        }
    }

    public static void removeListener(ActionMapListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Every registered listener receives the same map instance that was just saved, in no defined
     * order.
     */
    private static void notifyActionMapChanged(TreeMap<Integer, ActionItem> actionMap) {
        Log.d(TAG, "notify ActionMap Changed");
        if (listeners == null) {
            return;
        }
        for (ActionMapListener listener : listeners) {
            listener.onActionMapChanged(actionMap);
        }
    }

    /**
     * Parses every supported action and keeps only those whose isDefault is true, keyed by name.
     * The order follows the cache's HashMap iteration, not the order of the resource, and two
     * items with the same name keep the later one.
     */
    public static LinkedHashMap<String, ActionItem> getActions(Context context) {
        LinkedHashMap<String, ActionItem> actions = new LinkedHashMap<>();
        HashMap<String, JSONObject> supportActions = loadSupportActions(context);
        for (Map.Entry<String, JSONObject> entry : supportActions.entrySet()) {
            ActionItem action = ActionParser.parseAction(entry.getValue());
            if (action.isDefault()) {
                actions.put(action.getName(), action);
            }
        }
        return actions;
    }

    /**
     * Failures are only logged. Because the cache is created before reading starts, it stays
     * non-null, and later calls return whatever it holds without reading the resource again.
     */
    private static HashMap<String, JSONObject> loadSupportActions(Context context) {
        try {
            if (supportCache == null) {
                supportCache = new HashMap<>();
                String content = FileUtils.readStream(context.getResources().openRawResource(R.raw.support));
                JSONArray sourceArray = new JSONArray(content);
                int count = sourceArray.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject json = sourceArray.optJSONObject(i);
                    String name = ActionParser.parseName(json);
                    supportCache.put(name, json);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return supportCache;
    }

    /**
     * Parses a new item from the cached JSON on every call; returns null for a name not in the
     * catalogue.
     */
    public static ActionItem getSupportAction(Context context, String name) {
        HashMap<String, JSONObject> actionSources = loadSupportActions(context);
        JSONObject source = actionSources.get(name);
        if (source != null) {
            return ActionParser.parseAction(source);
        }
        return null;
    }

    /**
     * Nothing is cached here, so every caller sees the current file. The flag is cleared first so
     * that an earlier failure does not block later writes.
     */
    public static TreeMap<Integer, ActionItem> loadActionMap(Context context) {
        TreeMap<Integer, ActionItem> map = new TreeMap<>();
        mapUnreadable = false;
        try {
            InputStream in;
            // A saved map file wins over the bundled default. When reading or parsing fails, the
            // empty map created above is returned; a read failure also sets mapUnreadable.
            if (FileUtils.fileExists(ActionFilePaths.getMapPath(context))) {
                in = new FileInputStream(new File(ActionFilePaths.getMapPath(context)));
            } else {
                in = context.getResources().openRawResource(R.raw.map);
            }
            String serialized = FileUtils.readStream(in);
            map = ActionParser.parseActionMap(new JSONObject(serialized));
        } catch (IOException e) {
            mapUnreadable = true;
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads and parses the whole map for each lookup; returns null when the key is absent or the
     * map could not be loaded.
     */
    public static ActionItem getAction(Context context, int key) {
        TreeMap<Integer, ActionItem> map = loadActionMap(context);
        return map.get(key);
    }

    /**
     * Groups the default actions by a PriorityLabel built from level and category. The TreeMap
     * orders the groups and finds existing keys through PriorityLabel's ordering, and each group's
     * list is then sorted by ActionItem's natural order. For example, three items at level 1 in
     * one category and one at level 2 give two groups, holding three items and one item.
     */
    public static TreeMap<PriorityLabel, ArrayList<ActionItem>> getGroupedActions(Context context) {
        TreeMap<PriorityLabel, ArrayList<ActionItem>> actionMap = new TreeMap<>();
        LinkedHashMap<String, ActionItem> actions = getActions(context);
        for (Map.Entry<String, ActionItem> entry : actions.entrySet()) {
            ActionItem item = entry.getValue();
            PriorityLabel key = new PriorityLabel(item.getLevel(), item.getCategory());
            if (actionMap.containsKey(key)) {
                actionMap.get(key).add(item);

            } else {
                ArrayList<ActionItem> list = new ArrayList<>();
                list.add(item);
                actionMap.put(key, list);
            }
        }
        for (Map.Entry<PriorityLabel, ArrayList<ActionItem>> entry : actionMap.entrySet()) {
            Collections.sort(entry.getValue());
        }
        return actionMap;
    }

    /**
     * Always reads the bundled default, never a saved file. getJSONObject throws on an entry that
     * is not an object, which ends the loop and returns the items parsed so far.
     */
    public static List<ActionItem> loadDefaultToolbox(Context context) {
        List<ActionItem> toolbox = new ArrayList<>();
        try {
            InputStream in = context.getResources().openRawResource(R.raw.toolbox_default);
            String raw = FileUtils.readStream(in);
            JSONArray array = new JSONArray(raw);
            final int count = array.length();
            for (int i = 0; i < count; ++i) {
                toolbox.add(ActionParser.parseAction(array.getJSONObject(i)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toolbox;
    }

    /**
     * Returns null when the first load fails; the cache then stays null, so the next call tries to
     * read again.
     */
    private static JSONArray loadToolbar(Context context) {
        if (toolbarCache == null) {
            try {
                InputStream in;
                if (FileUtils.fileExists(ActionFilePaths.getToolbarPath(context))) {
                    in = new FileInputStream(new File(ActionFilePaths.getToolbarPath(context)));
                } else {
                    in = context.getResources().openRawResource(R.raw.toolbar_default);
                }
                String raw = FileUtils.readStream(in);
                toolbarCache = new JSONArray(raw);
            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return toolbarCache;
    }

    /**
     * Returns an empty list when no toolbar array could be loaded.
     */
    public static List<ActionItem> getToolbar(Context context) {
        List<ActionItem> toolbar = new ArrayList<>();
        JSONArray array = loadToolbar(context);
        if (array != null) {
            final int count = array.length();
            for (int i = 0; i < count; ++i) {
                toolbar.add(ActionParser.parseAction(array.optJSONObject(i)));
            }
        }
        return toolbar;
    }

    /**
     * JSONArray.put pads with nulls when the index is past the end, so on a 4-item toolbar, index
     * 5 leaves index 4 null; a negative index throws JSONException. The whole array is rewritten
     * after each change. A null array from loadToolbar fails with an exception that the
     * RuntimeException catch logs.
     */
    public static void replaceToolbarAction(Context context, int index, ActionItem action) {
        JSONArray array = loadToolbar(context);
        try {
            array.put(index, actionToJson(action));
            FileUtils.writeText(array.toString(), ActionFilePaths.getToolbarPath(MiClickApp.getInstance()), false);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void putAction(Context context, int key, ActionItem item) {
        // Keys of 0 or below are ignored, as is a null item. Each call reloads the map from
        // storage before writing, so the stored file is the source of truth rather than any
        // in-memory copy; a map file that could not be read is left as it is rather than
        // overwritten.
        if (key > 0 && item != null) {
            TreeMap<Integer, ActionItem> actionMap = loadActionMap(context);
            if (mapUnreadable) {
                return;
            }
            actionMap.put(key, item);
            saveActionMap(actionMap);
            notifyActionMapChanged(actionMap);
        }
    }

    /**
     * Removing a key that is not present still rewrites the file and notifies the listeners.
     */
    public static void removeAction(Context context, int key) {
        if (key > 0) {
            TreeMap<Integer, ActionItem> actionMap = loadActionMap(context);
            if (mapUnreadable) {
                return;
            }
            actionMap.remove(key);
            saveActionMap(actionMap);
            notifyActionMapChanged(actionMap);
        }
    }

    /**
     * Keys are stored as decimal strings (button 3 becomes "3"), and an entry that fails to
     * convert is logged and skipped. Returns false only when writeText throws a RuntimeException.
     * The path comes from the application instance, not a caller's context.
     */
    protected static boolean saveActionMap(TreeMap<Integer, ActionItem> actionMap) {
        JSONObject object = new JSONObject();
        for (int button : actionMap.keySet()) {
            ActionItem item = actionMap.get(button);
            try {
                object.put(String.valueOf(button), actionToJson(item));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        boolean success = true;
        try {
            FileUtils.writeText(object.toString(), ActionFilePaths.getMapPath(MiClickApp.getInstance()), false);

        } catch (RuntimeException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * params is written only when it is non-empty, and subActions only for a GroupAction with at
     * least one child, each child converted by recursion. A group with two children becomes a name
     * plus a two-element subActions array.
     */
    private static JSONObject actionToJson(ActionItem action) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", action.getName());
            String[] params = action.getParams();
            if (params != null && params.length > 0) {
                object.put("params", new JSONArray(Arrays.asList(params)));
            }
            List<ActionItem> subActions;
            if (action instanceof GroupAction) {
                subActions = ((GroupAction) action).getActions();
            } else {
                subActions = null;
            }
            if (subActions != null && subActions.size() > 0) {
                JSONArray array = new JSONArray();
                for (ActionItem subAction : subActions) {
                    array.put(actionToJson(subAction));
                }
                object.put("subActions", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
