package com.xiaomi.miclick.core.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.xiaomi.miclick.core.ActionFilePaths;
import com.xiaomi.miclick.core.action.CallAction;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.action.GroupAction;
import com.xiaomi.miclick.core.action.HomeAction;
import com.xiaomi.miclick.core.action.MuteAction;
import com.xiaomi.miclick.core.action.SMSAction;
import com.xiaomi.miclick.core.action.ToolboxAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.TreeMap;

/** Job 25 and the stored map the chains come from. */
@RunWith(RobolectricTestRunner.class)
public class ActionStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void job25_theLegacyPreferenceMapBecomesTheStoredMap() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("AtionDB_Version", 0)
                .putString("key_2", ".CallAction!10086,.AudioSilentAction,.NoSuchAction")
                .putString("key_3", ".ToolboxAction")
                .putString("toolbox_key3", ".HomeAction")
                .putString("toolbar_key", ".SMSAction!10086")
                .commit();

        ActionStore.upgradeDatabase(app);

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("AtionDB_Version", 0));
        TreeMap<Integer, com.xiaomi.miclick.core.action.ActionItem> map = ActionStore.loadActionMap(app);
        GroupAction two = (GroupAction) map.get(2);
        assertEquals(2, two.size()); // the unknown name is dropped
        assertTrue(two.getAction(0) instanceof CallAction);
        assertArrayEquals(new String[]{"10086"}, two.getAction(0).getParams());
        assertTrue(two.getAction(1) instanceof MuteAction);
        ToolboxAction toolbox = (ToolboxAction) ((GroupAction) map.get(3)).getAction(0);
        assertEquals(4, toolbox.size()); // padded to the 2x2 grid
        assertTrue(toolbox.getAction(0) instanceof HomeAction);
        assertTrue(toolbox.getAction(3) instanceof EmptyAction);
        assertTrue(new File(ActionFilePaths.getToolbarPath(app)).exists());
        assertTrue(ActionStore.getToolbar(app).get(0) instanceof SMSAction);
    }

    @Test
    public void storedChainsSurviveARestartAndCanBeRemoved() {
        GroupAction chain = new GroupAction(app);
        CallAction call = new CallAction(app);
        call.setParams(new String[]{"10010"});
        chain.setAction(0, call);
        chain.setAction(1, new HomeAction(app));
        ActionStore.putAction(app, 4, chain);
        ActionStore.putAction(app, 0, chain); // not a press count: ignored

        TreeMap<Integer, com.xiaomi.miclick.core.action.ActionItem> map = ActionStore.loadActionMap(app);
        assertFalse(map.containsKey(0));
        GroupAction loaded = (GroupAction) map.get(4);
        assertEquals("10010", loaded.getAction(0).getSubtitle());
        assertTrue(loaded.getAction(1) instanceof HomeAction);

        ActionStore.removeAction(app, 4);
        assertNull(ActionStore.getAction(app, 4));
    }

    @Test
    public void aLegacyMapThatCannotBeCopiedLeavesNoTarget() throws Exception {
        FileUtils.writeText("{\"2\":", app.getCacheDir() + "/map.json", false);
        new LegacyFileMigrator(app).migrateFile("map.json", app.getCacheDir() + "/", app.getFilesDir() + "/none/");
        assertFalse(new File(app.getFilesDir(), "none/map.json").exists());
    }
}
