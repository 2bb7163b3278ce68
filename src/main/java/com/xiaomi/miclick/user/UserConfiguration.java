/*
 * Holds the app's user settings and daily click statistics, all kept in the default
 * SharedPreferences, behind the single instance returned by getInstance. updateClickCount adds to
 * the overall, per-key and per-hour counters, resets them when the stored day of month differs
 * from today, notifies registered listeners and records a stat entry. getClickCount applies the
 * same day reset before it reads. Simple flags and values (earphone, silent, feedback, focus, keep
 * alive, click speed) are read and written directly with synchronous commits. generateSettingModel
 * builds the settings list by reflection from a string array of class names, and
 * generateSettingListModel turns each entry into one or two cached list rows.
 */
package com.xiaomi.miclick.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.setting.SettingInfo;
import com.xiaomi.miclick.core.setting.SettingItem;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.util.StatLogger;
import com.xiaomi.miclickbaidu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 用户配置文件
 */
public class UserConfiguration {

	private static final String TIME_PREFIX = "time_";
	public static final String KEY_PREFIX = "key_";
	/**
	 * The leading dot becomes the package separator; for example ".Vibrate" is tried under the
	 * first namespace and then under the second.
	 */
	private static final String SETTING_EXPAND_STRING_PREFIX = "."; // 以此开头的类名会依次在SETTING_NAMESPACES下查找

	/**
	 * File in the app's private files directory holding the last seen versionName, compared by
	 * isNewInstall.
	 */
	private static final String VERSION_FILE = ".version";

	private static final String USER_UUID_KEY = "user_uuid";
	private static final String STATE_KEY = "state_key";

	/**
	 * Values stored under SILENT_ENABLE_MODE_KEY; getSilentMode falls back to SILENT_DUST_CAP when
	 * none was saved.
	 */
	public static final int SILENT_DEFAULT = 1;
	public static final int SILENT_DUST_CAP = 2;
	private static final String SILENT_MODE_KEY = "silent_mode_key";
	private static final String SILENT_ENABLE_MODE_KEY = "silent_mode_key_multi";
	private static final String SPEED_KEY = "speed";
	private static final String DEFAULT_TOOLBOX_ITEM = MiClickApp.getInstance().getString(R.string.default_toolbox_items);
	public static final String TOOLBOX_VALUE_KEY = "toolbox_key";

	public static boolean forceHandleStickyEvent = false;

	/**
	 * Filled on the first call to the two generate methods and then returned as is for the life of
	 * the process.
	 */
	private static ArrayList<SettingInfo> cachedSettingInfoModel;
	private static ArrayList<SettingItem> cachedSettingListModel;

	public static final String TOOLBOX_ITEM_PLACEHOLDER = "0";
	/**
	 * stopUploadClickCount does nothing while this is null.
	 */
	private ScheduledThreadPoolExecutor uploadExecutor;
	/**
	 * Each listener is told the new total after every updateClickCount; access is synchronized on
	 * the list itself.
	 */
	private ArrayList<UserConfiguration.ClickCountChangeListener> clickListeners = new ArrayList<UserConfiguration.ClickCountChangeListener>();
	private static final int INTERVAL_TIME = 120;
	private static final int INIT_THREAD_SIZE = 1;
	private static final int INIT_DELAY_TIME = 60;
	private Context context;
	/**
	 * Highest hour of the day; hourly counters use the keys time_0 through time_23.
	 */
	private static final int DATE_HOURS = 23;
	/**
	 * Preference key for the day's total; updateClickCount adds the key value per click rather
	 * than 1.
	 */
	private static final String COUNT_KEY = "all_count";
	/**
	 * Per-key counters are press_count_N; resetCounters and getStatData cover only N from 1 to 10.
	 */
	private static final String COUNT_KEY_TYPE_PREFIX = "press_count_";
	/**
	 * Day of the month (1 to 31) of the last counter update, read as -1 when never written.
	 */
	private static final String UPDATE_DATE = "update_date";
	private static final String POST_KEY = "post_count";
	/**
	 * Stat names take the form "miclick_" + key + "_" + action text, for example miclick_3_
	 * followed by the ActionItem's toString.
	 */
	private static final String STAT_BANNER = "_";
	private static final String STAT_KEY_PREFIX = "miclick_";
	private static final String APP_DOWNLOAD = "app_download_";

	private final static String WANT_FEEDBACK_KEY = "want_feedback";
	private static boolean DEFAULT_WANT_FEEDBACK = true;
	private final static String WANT_FOCUS_KEY = "want_focus";
	private static boolean DEFAULT_WANT_FOCUS = true;
	public final static String WANT_KEEP_ALIVE_KEY = "want_keepalive";
	private static boolean DEFAULT_WANT_KEEPALIVE = false;

	/**
	 * getSettingClass searches these in this order, and the first namespace holding a matching
	 * class wins.
	 */
	private static final String[] SETTING_NAMESPACES = new String[] {"com.xiaomi.miclick.user", "com.xiaomi.miclick.dispatcher.action"};

	UserConfiguration() {
	}

	public static UserConfiguration getInstance() {
		return UserConfigHolder.configuration;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public interface ClickCountChangeListener {
		void onClickCountChangeListener(long count);
	}

	/**
	 * prepareHolder receives a row root and its list type, 1 for a main row and 2 for a
	 * description row, and returns the holder that initView (type 1) or initDescView (type 2)
	 * fills.
	 */
	public interface SettingHandler {
		SettingViewHolder prepareHolder(View view, int type);

		void initView(SettingViewHolder holder);

		void initDescView(SettingViewHolder holder);

		// icon图片容器
		static final String ICON_KEY = "icon";
		// 描述文字区域
		static final String DESC_KEY = "desc";
		// switch开关
		static final String SWITCH_KEY = "switch";
		// seekbar滑动条
		static final String SEEK_KEY = "seek";
		// 文字区域
		static final String TEXT_KEY = "text";
		// 展开图标
		static final String EXPAND_KEY = "expand";
		// 分割线
		static final String DIVIDER_KEY = "divider";
	}

	// 所有的view都是从这个容器里面拿出来的, 容器由prepareHolder创建
	public interface SettingViewHolder {
		/**
		 * Views are looked up by the *_KEY strings declared in SettingHandler.
		 */
		View getView(String targetKey);
		void setView(String targetKey, View view);

		ImageView getImageView(String targetKey);
		TextView getTextView(String targetKey);
	}

	/**
	 * Returns a map with each non-zero press_count_N and each non-empty key_N for N from 1 to 10.
	 * For example, with only press_count_3 = 5 stored, the map is {press_count_3=5}. It returns
	 * null only when no preferences object is available.
	 */
	public HashMap<String, String> getStatData(Context context) {
		HashMap<String, String> stats = new HashMap<String, String>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs == null) {
			return null;
		}
		// 点击次数和对应key (最多20个key值)
		for (int i = 1; i <= 10; i++) {
			// 获取点击次数
			long count = prefs.getLong(COUNT_KEY_TYPE_PREFIX + i, 0);
			if (count != 0) {
				stats.put(COUNT_KEY_TYPE_PREFIX + i, String.valueOf(count));
			}

			String res = prefs.getString(KEY_PREFIX + i, "");
			if (res.length() != 0) {
				stats.put(KEY_PREFIX + i, res);
			}
		}

		return stats;
	}

	/**
	 * Silent mode forces this to true whatever STATE_KEY holds; otherwise the stored flag is
	 * returned, defaulting to false.
	 */
	public boolean isEarphoneMode() {
		return isSilent() ? true : PreferenceManager.getDefaultSharedPreferences(MiClickApp.getInstance()).getBoolean(
				STATE_KEY, false);
	}

	public void setEarphoneMode(boolean earphoneMode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MiClickApp.getInstance());
		Editor editor = prefs.edit();
		editor.putBoolean(STATE_KEY, earphoneMode);
		editor.commit();
	}

	public void setSilent(boolean isSilent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MiClickApp.getInstance());
		Editor editor = prefs.edit();
		editor.putBoolean(SILENT_MODE_KEY, isSilent);
		editor.commit();
	}

	public boolean isSilent() {
		return PreferenceManager.getDefaultSharedPreferences(MiClickApp.getInstance()).getBoolean(SILENT_MODE_KEY,
				false);
	}

	/**
	 * Defaults to SILENT_DUST_CAP (2) when nothing was stored.
	 */
	public int getSilentMode() {
		return PreferenceManager.getDefaultSharedPreferences(MiClickApp.getInstance()).getInt(SILENT_ENABLE_MODE_KEY,
				SILENT_DUST_CAP);
	}

	public void setSilentMode(int enableMode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MiClickApp.getInstance());
		Editor editor = prefs.edit();
		editor.putInt(SILENT_ENABLE_MODE_KEY, enableMode);
		editor.commit();
	}
    
	/**
	 * Compares the app's versionName with the one saved in VERSION_FILE. When the file is absent
	 * or holds a different value, it writes the current version and returns true, so each
	 * installed version reports true once. Any exception, such as failing package lookup or I/O,
	 * yields false.
	 */
	public boolean isNewInstall(Context context) {
		try {
			PackageManager pManager = context.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String version = pInfo.versionName;
			boolean newInstall = false;

			File dir = context.getFilesDir();
			File file = new File(dir, VERSION_FILE);
			if (file.exists()) {
				FileInputStream input = new FileInputStream(file);
				// At most 1024 bytes of the stored version are read.
				byte[] data = new byte[1024];
				int length = input.read(data);
				String oldVersion = new String(data, 0, length);
				input.close();
				if (!oldVersion.equals(version)) {
					// Append mode false replaces the old version string instead of adding to it.
					FileOutputStream output = new FileOutputStream(file, false);
					output.write(version.getBytes());
					output.close();
					newInstall = true;
				}
			} else {
				// The file did not exist, so append mode still writes it from the start.
				FileOutputStream output = new FileOutputStream(file, true);
				output.write(version.getBytes());
				output.close();
				newInstall = true;
			}

			return newInstall;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Once shut down, the executor accepts no new tasks.
	 */
	public void stopUploadClickCount() {
		if (uploadExecutor != null) {
			uploadExecutor.shutdown();
		}
	}

	/**
	 * Called when a day change is detected, before the new day's counts are written.
	 */
	private static void uploadAndCleanLocalLog(Context context) {
		StatLogger.uploadLogs(context);
		StatLogger.clearLogs(context);
	}

	/**
	 * Records one click for an action key. The total, the current hour's counter and post_count
	 * grow by key, while press_count_key grows by 1. Example: on the same day at hour 14 with
	 * all_count 6, press_count_3 2 and time_14 3, key 3 stores all_count 9, press_count_3 3 and
	 * time_14 6. Listeners then receive 9, and a stat entry is recorded when an action matches.
	 */
	public void updateClickCount(Context context, long key) {
		synchronized (this) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			Date date = new Date();
			// Day of the month in local time; the day check below compares only this number.
			int today = date.getDate();
			int hours = date.getHours();
			long countAll = preferences.getLong(COUNT_KEY, 0);
			long currentCount = preferences.getLong(COUNT_KEY_TYPE_PREFIX + key, 0);
			long currentHoursCount = preferences.getLong(TIME_PREFIX + hours, 0);
			int updateDate = preferences.getInt(UPDATE_DATE, -1);
			long sendCount = preferences.getLong(POST_KEY, 0);
			Editor editor = preferences.edit();

			// 判断是不是同一天
			if (updateDate != today) {
				// The values already read are zeroed, and resetCounters queues zeroes on the same
				// editor without committing, so the single commit below writes both the reset and
				// this click.
				countAll = 0;
				currentCount = 0;
				currentHoursCount = 0;
				resetCounters(context, editor, false);
				uploadAndCleanLocalLog(context);
				Log.d(TAG, "Date is expired, clear data in update click count");
			}

			editor.putLong(COUNT_KEY, countAll + key);
			editor.putLong(COUNT_KEY_TYPE_PREFIX + key, currentCount + 1);
			editor.putLong(TIME_PREFIX + hours, currentHoursCount + key);
			editor.putInt(UPDATE_DATE, today);
			// post_count is not touched by the day reset, so it keeps growing across days.
			editor.putLong(POST_KEY, sendCount + key);
			editor.commit();

			// Listeners are called on the caller's thread while this monitor and the list's own lock
			// are held, so another thread cannot add or remove one during the loop; adding or
			// removing a listener from inside a callback would still break it.
			synchronized (clickListeners) {
				for (ClickCountChangeListener l : clickListeners) {
					l.onClickCountChangeListener(countAll + key);
				}
			}
			
			// The key is narrowed to int for ActionStore; no stat entry is written when no action
			// matches.
			ActionItem item = ActionStore.getAction(context, (int) key);
			if (item != null) {
				StatLogger.recordCount(context, STAT_KEY_PREFIX + key + STAT_BANNER + item.toString(), 1);
			}
		}
	}
	
	public void increaseToolbarClickCount(Context context, String name) {
		// Counted by 1 under the name miclick_toolbar_<name>.
		StatLogger.recordCount(context, STAT_KEY_PREFIX + "toolbar" + STAT_BANNER + name, 1);
	}
	
	public void increaseKuaidiDownloadCount(Context context) {
		// Each of these download counters adds 1 under a fixed app_download_ stat name.
		StatLogger.recordCount(context, STAT_KEY_PREFIX + APP_DOWNLOAD + "kuaidi", 1);
	}

	public void increaseBaiduSearchDownloadCount(Context context) {
		StatLogger.recordCount(context, STAT_KEY_PREFIX + APP_DOWNLOAD + "baidusearch", 1);
	}

	/**
	 * The same listener can be added more than once and is then called once per entry.
	 */
	public void addClickCountChangeListener(ClickCountChangeListener l) {
		synchronized (clickListeners) {
			clickListeners.add(l);
		}
	}

	public void removeClickCountChangeListener(ClickCountChangeListener l) {
		synchronized (clickListeners) {
			// Removes a single occurrence; a listener that is not registered is ignored.
			if (clickListeners.contains(l)) {
				clickListeners.remove(l);
			}
		}
	}

	/**
	 * Queues zeroes for press counts 1 to 10, hours 0 to 23 and the total. It commits only when
	 * asked, so callers can fold the reset into their own commit. Counters for keys above 10, the
	 * update date and post_count are left as they are.
	 */
	private void resetCounters(Context context, Editor editor, boolean commit) {
		for (int i = 1; i <= 10; i++) {
			editor.putLong(COUNT_KEY_TYPE_PREFIX + i, 0);
		}
		for (int i = 0; i <= DATE_HOURS; i++) {
			editor.putLong(TIME_PREFIX + i, 0);
		}
		editor.putLong(COUNT_KEY, 0);
		if (commit) {
			editor.commit();
		}
	}

	private static final String TAG = UserConfiguration.class.getName();

	/**
	 * These accessors lock the same monitor as the click counters, so they do not run during an
	 * update.
	 */
	public synchronized boolean wantFeedback(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WANT_FEEDBACK_KEY, DEFAULT_WANT_FEEDBACK);
	}

	public synchronized void setWantFeedback(Context context, boolean want) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(WANT_FEEDBACK_KEY, want);
		editor.commit();
	}
	
	public synchronized boolean wantFocus(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WANT_FOCUS_KEY, DEFAULT_WANT_FOCUS);
	}
	
	public synchronized void setWantFocus(Context context, boolean want) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(WANT_FOCUS_KEY, want);
		editor.commit();
	}
	
	public synchronized void setClickSpeed(Context context, long speedTime) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putLong(SPEED_KEY, speedTime);
		editor.commit();
	}

	public synchronized long getClickSpeed(Context context) {
		// Defaults to 400 when no speed was saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(SPEED_KEY, 400);
	}
	
	public synchronized boolean wantKeepAlive(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WANT_KEEP_ALIVE_KEY, DEFAULT_WANT_KEEPALIVE);
	}
	
	public synchronized void setWantKeepAlive(Context context, boolean want) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(WANT_KEEP_ALIVE_KEY, want);
		editor.commit();
	}

	public long getClickCountForTime(Context context, int hours) {
		synchronized (this) {
			long currentHoursCount = 0;
			// Hours below 0 or above 23 return 0 without reading preferences; no day check is
			// applied here.
			if (hours > DATE_HOURS || hours < 0) {
			} else {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				currentHoursCount = preferences.getLong(TIME_PREFIX + hours, 0);
			}

			return currentHoursCount;
		}
	}

	/**
	 * Applies the day reset first, then returns the total for key 0 and press_count_key otherwise.
	 * Example: with a stored date of 4 and today 5, the counters are zeroed, the date is set to 5,
	 * logs are uploaded, and 0 is returned.
	 */
	public long getClickCount(Context context, int key) {
		synchronized (this) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			int updateDate = preferences.getInt(UPDATE_DATE, -1);
			int today = new Date().getDate();
			if (updateDate != today) {
				Editor editor = preferences.edit();
				editor.putLong(COUNT_KEY, 0);
				resetCounters(context, editor, false);
				editor.putInt(UPDATE_DATE, today);
				editor.commit();
				uploadAndCleanLocalLog(context);
				Log.d(TAG, "Date is expired, clear data in get click count");
			}

			long result = 0;
			if (key == 0) {
				result = preferences.getLong(COUNT_KEY, 0);
			} else {
				result = preferences.getLong(COUNT_KEY_TYPE_PREFIX + key, 0);
			}

			return result;
		}
	}

	public static String getUserUUID(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Null when no UUID has been stored yet.
		return prefs.getString(USER_UUID_KEY, null);
	}

	public static void putUserUUID(Context context, String uuid) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = prefs.edit();
		edit.putString(USER_UUID_KEY, uuid);
		edit.commit();
	}
	
	/*
	 * 设置项类通过反射调用以下静态方法:
	 *    settingLayout()   // 项目的layout, 为0表示没有此项
	 *    settingDesc()     // 描述的string资源, 为0表示没有此项
	 *    settingHandler()  // 返回该项的SettingHandler
	 */

	public static ArrayList<SettingItem> generateSettingListModel() {
		// Built once from generateSettingModel. Each setting gives a type 1 row when it has a
		// layout, followed by a type 2 row when it has a description, so Vibrate yields two rows.
		// Later calls return the same list.
		if (cachedSettingListModel == null) {
			ArrayList<SettingInfo> models = generateSettingModel();
			cachedSettingListModel = new ArrayList<SettingItem>();
			for (SettingInfo settingInfo : models) {
				if (settingInfo.layoutRes != 0) {
					SettingItem settingItem = new SettingItem();
					settingItem.type = 1;
					settingItem.info = settingInfo;
					cachedSettingListModel.add(settingItem);
				}
				if (settingInfo.descRes != 0) {
					SettingItem settingItem = new SettingItem();
					settingItem.info = settingInfo;
					settingItem.type = 2;
					cachedSettingListModel.add(settingItem);
				}
			}
		}
		return cachedSettingListModel;
	}

	public static ArrayList<SettingInfo> generateSettingModel() {
		// Reads R.array.setting_infos in order, resolves each name to a class and calls its three
		// static methods. A class that fails to load, lacks any of the methods or throws is
		// skipped, so the list can be shorter than the array.
		if (cachedSettingInfoModel == null) {
			cachedSettingInfoModel = new ArrayList<SettingInfo>();
			String[] infos = MiClickApp.getInstance().getResources().getStringArray(R.array.setting_infos);
			for (String info : infos) {
				Class<?> settingClass = getSettingClass(info);
				if (settingClass != null) {
					try {
						// getDeclaredMethod finds only methods declared on that class itself, not
						// inherited ones.
						Method handlerMethod = settingClass.getDeclaredMethod(METHOD_SETTING_HANDLER);
						Method layoutMethod = settingClass.getDeclaredMethod(METHOD_SETTING_LAYOUT);
						Method descMethod = settingClass.getDeclaredMethod(METHOD_SETTING_DESC);
						// invoke(null) works because these methods are static; the int results are
						// unboxed from Integer.
						SettingHandler handler = (SettingHandler) handlerMethod.invoke(null);
						int layoutRes = (Integer) layoutMethod.invoke(null);
						int descRes = (Integer) descMethod.invoke(null);
						SettingInfo settingInfo = new SettingInfo();
						settingInfo.descRes = descRes;
						settingInfo.handler = handler;
						settingInfo.layoutRes = layoutRes;
						cachedSettingInfoModel.add(settingInfo);
					} catch (Exception e) {
					}
				}
			}
		}
		return cachedSettingInfoModel;
	}

	private static final String METHOD_SETTING_DESC = "settingDesc";
	private static final String METHOD_SETTING_LAYOUT = "settingLayout";
	private static final String METHOD_SETTING_HANDLER = "settingHandler";

	/**
	 * Names starting with a dot are tried under each namespace in turn, and other names are loaded
	 * as given; it returns null when nothing loads.
	 */
	private static Class<?> getSettingClass(String name) {
		Class<?> cls = null;
		if (name.startsWith(SETTING_EXPAND_STRING_PREFIX)) {
			for (String namespace : SETTING_NAMESPACES) {
				try {
					String fullName = namespace + name;
					cls = Class.forName(fullName);
					// Reached only when forName succeeded, since a miss jumps to the catch and
					// moves on to the next namespace.
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					continue;
				}
			}
		} else {
			try {
				cls = Class.forName(name);
			} catch (ClassNotFoundException e) {
			}
		}
		return cls;
	}
}
