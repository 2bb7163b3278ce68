/*
 * Converts action settings kept in the default SharedPreferences into ActionItem objects and hands
 * them to ActionStore. The constructor maps each stored action name to an ActionFactory that
 * builds the class named there; several stored names map to differently named classes, and "0"
 * maps to EmptyAction. loadActions reads up to ten button entries and one toolbar entry, each a
 * comma-separated list parsed by parseActions. ToolboxActionFactory calls back into parseActions
 * and reads context for nested toolbox entries.
 */
package com.xiaomi.miclick.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.miclick.core.action.AudioRecorderAction;
import com.xiaomi.miclick.core.action.CallAction;
import com.xiaomi.miclick.core.action.Camera360CaptureAction;
import com.xiaomi.miclick.core.action.Camera360EditAction;
import com.xiaomi.miclick.core.action.CapturePhotoAction;
import com.xiaomi.miclick.core.action.CapturePhotoInstantAction;
import com.xiaomi.miclick.core.action.ClearMemoryAction;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.HomeAction;
import com.xiaomi.miclick.core.action.LockScreenAction;
import com.xiaomi.miclick.core.action.MiliaoComposeShareAction;
import com.xiaomi.miclick.core.action.MiliaoWallShareAction;
import com.xiaomi.miclick.core.action.MuteAction;
import com.xiaomi.miclick.core.action.OpenAppAction;
import com.xiaomi.miclick.core.action.QrcodeAction;
import com.xiaomi.miclick.core.action.SMSAction;
import com.xiaomi.miclick.core.action.ScreenRotateAction;
import com.xiaomi.miclick.core.action.ScreenShotAction;
import com.xiaomi.miclick.core.action.ToolbarAction;
import com.xiaomi.miclick.core.action.ToolboxAction;
import com.xiaomi.miclick.core.action.TorchAction;
import com.xiaomi.miclick.core.action.VideoRecorderAction;
import com.xiaomi.miclick.core.action.WeChatFriendShareAction;
import com.xiaomi.miclick.core.action.WeChatTimeLineShareAction;
import com.xiaomi.miclick.core.action.WeiboShareAction;
import com.xiaomi.miclick.core.action.ActionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ActionConfig {
    /**
     * Read by ToolboxActionFactory to reach the same preferences.
     */
    Context context;
    /**
     * Keyed by the name as written in the stored string, leading dot included; a name absent here
     * is logged and skipped during parsing.
     */
    HashMap<String, ActionFactory> factories;

    public ActionConfig(Context context) {
        this.context = context;
        factories = new HashMap<String, ActionFactory>();
        // The toolbox entry uses a subclass that also loads its sub-actions from a separate
        // preference.
        factories.put(".ToolboxAction", new ToolboxActionFactory(this, ToolboxAction.class.getName()));
        factories.put(".AudioRecorderAction", new ActionFactory(this, AudioRecorderAction.class.getName()));
        factories.put(".AudioSilentAction", new ActionFactory(this, MuteAction.class.getName()));
        factories.put(".CallAction", new ActionFactory(this, CallAction.class.getName()));
        factories.put(".Camera360CaptureAction", new ActionFactory(this, Camera360CaptureAction.class.getName()));
        factories.put(".Camera360EditAction", new ActionFactory(this, Camera360EditAction.class.getName()));
        factories.put(".CapturePhotoAction", new ActionFactory(this, CapturePhotoAction.class.getName()));
        factories.put(".CapturePhotoInstantAction", new ActionFactory(this, CapturePhotoInstantAction.class.getName()));
        factories.put(".CleanMemoryAction", new ActionFactory(this, ClearMemoryAction.class.getName()));
        factories.put(".FlashlightAction", new ActionFactory(this, TorchAction.class.getName()));
        factories.put(".HomeAction", new ActionFactory(this, HomeAction.class.getName()));
        factories.put(".LockScreenAction", new ActionFactory(this, LockScreenAction.class.getName()));
        factories.put(".MiliaoComposeShareAction", new ActionFactory(this, MiliaoComposeShareAction.class.getName()));
        factories.put(".MiliaoWallShareAction", new ActionFactory(this, MiliaoWallShareAction.class.getName()));
        factories.put(".QRCodeAction", new ActionFactory(this, QrcodeAction.class.getName()));
        factories.put(".ScreenShotAction", new ActionFactory(this, ScreenShotAction.class.getName()));
        factories.put(".SMSAction", new ActionFactory(this, SMSAction.class.getName()));
        factories.put(".ToolbarAction", new ActionFactory(this, ToolbarAction.class.getName()));
        factories.put(".TurnOnOrOffAutoMotionAction", new ActionFactory(this, ScreenRotateAction.class.getName()));
        factories.put(".VideoRecorderAction", new ActionFactory(this, VideoRecorderAction.class.getName()));
        factories.put(".WeChatFriendShareAction", new ActionFactory(this, WeChatFriendShareAction.class.getName()));
        factories.put(".WeChatTimeLineShareAction", new ActionFactory(this, WeChatTimeLineShareAction.class.getName()));
        factories.put(".WeiboShareAction", new ActionFactory(this, WeiboShareAction.class.getName()));
        factories.put(".OpenAppAction", new ActionFactory(this, OpenAppAction.class.getName()));
        factories.put("0", new ActionFactory(this, EmptyAction.class.getName()));
    }

    public void loadActions() {
        //还原button action map
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        TreeMap<Integer, ActionItem> actionMap = new TreeMap<Integer, ActionItem>();

        // Keys key_1 through key_10 are read; each non-empty one becomes a GroupAction holding its
        // parsed actions, stored under the same number.
        for (int i = 1; i <= 10; i++) {
            String actionString = p.getString("key_" + i, "");
            if (!TextUtils.isEmpty(actionString)) {
                GroupAction groupAction = new GroupAction(context);
                groupAction.setActions(parseActions(i, actionString));
                // The TreeMap keeps entries ordered by button number.
                actionMap.put(i, groupAction);
            }
        }

        // ActionStore is called only when at least one button entry was found.
        if (!actionMap.isEmpty()) {
            ActionStore.saveActionMap(actionMap);
        }

        //工具栏
        String actionString = p.getString("toolbar_key", "");
        if(!TextUtils.isEmpty(actionString)) {
            // Toolbar actions are parsed with id 0 and placed slot by slot from index 0 upward, so
            // slots beyond the parsed count are not passed to ActionStore here.
            List<ActionItem> actions = parseActions(0, actionString);
            int N = actions.size();
            for (int index = 0; index < N; index++) {
                ActionStore.replaceToolbarAction(context, index, actions.get(index));
            }
        }
    }

    /**
     * Splits on commas into entries, and each entry on '!' into a name and an optional parameter:
     * ".CallAction!123,.HomeAction" gives a CallAction with param "123" and a HomeAction with
     * null. Text after a second '!' is ignored. Each factory receives the caller's id, which is
     * the button number, or 0 for the toolbar. An empty string yields one empty name, which is
     * logged and skipped, so the result is an empty list.
     */
    final List<ActionItem> parseActions(int id, String actionString) {
        List<ActionItem> actions = new ArrayList<ActionItem>();
        String[] actionNames = actionString.split(",");
        for (String s : actionNames) {
            String[] tokens = s.split("!");
            String name = tokens[0];
            String param = tokens.length > 1 ? tokens[1] : null;
            if (factories.containsKey(name)) {
                ActionFactory factory = factories.get(name);
                actions.add(factory.create(id, param));
            } else {
                Log.e("DB", "cannot find old action : " + name);
            }
        }
        return actions;
    }
}
