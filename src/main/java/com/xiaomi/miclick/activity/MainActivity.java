/*
 * Home screen: a ListView of press-count gestures loaded from ActionStore, with a header that
 * shows the total click count and gradient-tinted icons whose colors change by usage level, and a
 * footer for adding gestures. onCreate inflates a stat card that stays detached until the header
 * bubble is tapped. toggleStatCard then fills the card with per-event counts and a rank request
 * and attaches it to the header; tapping the card or finishing detaches it. Registrations with
 * ActionStore and UserConfiguration made in onCreate are removed in onDestroy, and change events
 * from both redraw the list or the counts. onStart overlays a silent-mode panel while silent mode
 * is on.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.miclick.adapter.ActionListAdapter;
import com.xiaomi.miclick.adapter.ActionViewHolder;
import com.xiaomi.miclick.application.MiClickApp;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.model.ActionMapListener;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.remote.RemoteService;
import com.xiaomi.miclick.remote.RemoteService.Rank;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.user.UserConfiguration.ClickCountChangeListener;
import com.xiaomi.miclick.util.AlertDialogBuilder;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclick.util.ConstantReader;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclick.util.ImageUtils;
import com.xiaomi.miclickbaidu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Main activity.
 * 
 */
public class MainActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionMapListener,
        ClickCountChangeListener {

    static String TAG = MainActivity.class.getName();

    /**
     * Five start and end gradient colors indexed by the level from countToLevel. Each pair tints
     * the plug, button and bubble images for that level, and the array's length sizes the three
     * bitmap caches.
     */
    private static final int[][] colorPairs = new int[][] { new int[] { 0xFF008CFF, 0xFF00D9FF },
            new int[] { 0xFF6A00D3, 0xFFCD77D3 }, new int[] { 0xFF9400A6, 0xFFFF638D },
            new int[] { 0xFFDC0048, 0xFFFF9448 }, new int[] { 0xFF38006C, 0xFFDC0048 } };

    /**
     * UI components.
     */
    private View mExpConfirmLabel;
    private TextView mClickCount;
    TextView mRank;
    private ActionListAdapter mGestureAdapter;
    /**
     * Container inside the stat card that holds one TextView row per press event with clicks;
     * recycleStatViews expects every child to be a TextView.
     */
    private View mClassData;
    /**
     * Stat card root, inflated in onCreate but attached to the header only while shown. Whether it
     * has a parent is how toggleStatCard and finish tell if the card is open.
     */
    private View mStatFloat;
    private ImageView mPlugIcon;
    private ImageView mButtonIcon;
    private View mBubble;
    private ImageView mStatGraph;
    private TextView mStatAllCount;
    private RelativeLayout.LayoutParams mStatFloatLayoutParams;
    /**
     * Pool of stat rows detached by recycleStatViews and reused by obtainTextView; it is created
     * on the first obtainTextView call.
     */
    private ArrayList<TextView> mRecycleTextViews;
    private View mShareButton;
    /**
     * The header view, which is the parent of the stat card while the card is shown.
     */
    private ViewGroup mTopCountParent;

    /**
     * Press counts that already have actions, passed on to the add gesture page.
     */
    private ArrayList<Integer> mPressedEventList;

    private View mAboutView;
    private View mSettingsView;
    private View mFooterView;

    private View mSilentView;

    View mUpdateView;

    /**
     * This array and the two below cache tinted bitmaps per level. refreshGestures fills them
     * lazily, so each level's image is built at most once per activity.
     */
    private Bitmap[] mBubbleBitmaps;

    private Bitmap[] mButtonBitmaps;

    private Bitmap[] mPlugBitmaps;
    
    /**
     * Number font loaded from assets on each onCreate and kept in a static field; it is applied to
     * the count, total and rank texts.
     */
    public static Typeface mTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        mAboutView = findViewById(R.id.about);
        mAboutView.setOnClickListener(this);
        
        mUpdateView = findViewById(R.id.update);
        mUpdateView.setOnClickListener(this);
        mPressedEventList = new ArrayList<Integer>();
        mBubbleBitmaps = new Bitmap[colorPairs.length];
        mButtonBitmaps = new Bitmap[colorPairs.length];
        mPlugBitmaps = new Bitmap[colorPairs.length];
        
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/V5_Number.ttf");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the stat card stays off screen until toggleStatCard adds it
        // to the header.
        View sharedView = inflater.inflate(R.layout.stat_card, null, false);
        mStatAllCount = (TextView) sharedView.findViewById(R.id.stat_all_count);
        mStatAllCount.setTypeface(mTypeface);

        mStatFloat = sharedView.findViewById(R.id.stat_float);

        mStatGraph = (ImageView) mStatFloat.findViewById(R.id.stat_graph);

        mClassData = mStatFloat.findViewById(R.id.class_data_container);
        mShareButton = mStatFloat.findViewById(R.id.stat_share_bound);

        mRank = (TextView) mStatFloat.findViewById(R.id.rank);
        mRank.setTypeface(mTypeface);
        
        mShareButton.setOnClickListener(this);
        mStatFloat.setOnClickListener(this);

        /**
         * Bind click count change listener.
         */
        UserConfiguration.getInstance().addClickCountChangeListener(this);

        // Creates mClickCount and the other header views that later callbacks and clicks write to.
        refreshGestures();

        // From here on, any action-map change calls onActionMapChanged, which reruns
        // refreshGestures against the existing adapter.
        ActionStore.addListener(this);
    }

    @Override
    public void onClickCountChangeListener(long times) {
        // Both the header count and the stat card total mirror the new value, whether or not the
        // card is attached.
        mClickCount.setText("" + times);

        mStatAllCount.setText("" + times);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate, so the static store and the configuration
        // singleton stop calling into this destroyed activity.
        ActionStore.removeListener(this);
        UserConfiguration.getInstance().removeClickCountChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Checked on every start, so returning from the silent-mode settings page adds or removes
        // the overlay to match.
        if (UserConfiguration.getInstance().isSilent()) {
            showSilentPanel(true);
        } else {
            showSilentPanel(false);
        }

        // check version.
        RemoteService.Version.checkVersion("1.2.0", new UpdateCheckCallback(MainActivity.this));

        super.onStart();
    }

    /**
     * Adds a full-screen silent-mode overlay to the content view or removes it. The overlay is
     * inflated once and reused, its two rows open the silent and toolbar settings pages, and
     * ConsumeTouchListener is set on it for touches. Adding checks for a parent first, so calling
     * with true twice adds it only once, and removing before any overlay exists does nothing.
     */
    private void showSilentPanel(boolean show) {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        if (show) {
            if (mSilentView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mSilentView = inflater.inflate(R.layout.main_silent, null, false);
                View settingsItem = mSilentView.findViewById(R.id.setting_basic);
                TextView settingsText = (TextView) settingsItem.findViewById(R.id.setting_text);
                settingsText.setText(R.string.settings);
                ImageView settingsIcon = (ImageView) settingsItem.findViewById(R.id.setting_icon);
                settingsIcon.setImageResource(R.drawable.setting_icon_click);
                // Rows reuse the setting-item layout, so the switch is hidden and the expand arrow
                // is shown to make each row act as a link.
                settingsItem.findViewById(R.id.setting_switch).setVisibility(View.INVISIBLE);
                settingsItem.findViewById(R.id.expand_icon).setVisibility(View.VISIBLE);
                ImageView dividerView = (ImageView) settingsItem.findViewById(R.id.divider_bottom);
                dividerView.setImageResource(R.drawable.divider_line_long);
                dividerView.setVisibility(View.VISIBLE);
                settingsItem.setOnClickListener(new OpenSilentSettingListener(this));

                View toolbarItem = mSilentView.findViewById(R.id.setting_toolbar);
                TextView toolbarText = (TextView) toolbarItem.findViewById(R.id.setting_text);
                toolbarText.setText(R.string.setting_toolbar);
                ImageView toolbarIcon = (ImageView) toolbarItem.findViewById(R.id.setting_icon);
                toolbarIcon.setImageResource(R.drawable.toolbar_icon);
                toolbarItem.findViewById(R.id.setting_switch).setVisibility(View.INVISIBLE);
                toolbarItem.findViewById(R.id.expand_icon).setVisibility(View.VISIBLE);
                ImageView toolbarDivider = (ImageView) toolbarItem.findViewById(R.id.divider_bottom);
                toolbarDivider.setImageResource(R.drawable.divider);
                toolbarDivider.setVisibility(View.VISIBLE);
                toolbarItem.setOnClickListener(new OpenToolbarSettingListener(this));

                mSilentView.setOnTouchListener(new ConsumeTouchListener(this));
            }
            if (mSilentView.getParent() == null) {
                parent.addView(mSilentView);
            }
        } else {
            if (mSilentView != null && mSilentView.getParent() != null) {
                parent.removeView(mSilentView);
            }
        }
    }

    /**
     * Builds the gesture list on first call, otherwise refreshes its data;
     * then updates the header for the current click count.
     */
    private void refreshGestures() {

        ListView gesturesList = (ListView) findViewById(R.id.gestures);

        // Reloaded from ActionStore on every call; the TreeMap keys are press counts in ascending
        // order.
        TreeMap<Integer, ActionItem> actionMap = ActionStore.loadActionMap(getApplicationContext());
        // On the first call the header and footer are added before setAdapter, which ListView
        // requires on older platform versions. Later calls only swap the adapter data, so the
        // header, footer and listeners are set up once.
        if (mGestureAdapter == null) {
            mGestureAdapter = new ActionListAdapter(getApplicationContext(), actionMap);

            // Footer
            View footer = getLayoutInflater().inflate(R.layout.main_footer, null, false);
            gesturesList.addFooterView(footer);
            mFooterView = footer.findViewById(R.id.footer_root);

            footer.findViewById(R.id.add_icon).setOnClickListener(this);

            // Header.
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.main_top, null,
                    false);

            mTopCountParent = header;

            mClickCount = (TextView) header.findViewById(R.id.top_count_text);
            mClickCount.setTypeface(mTypeface);
            mButtonIcon = (ImageView) header.findViewById(R.id.mi_button);
            mBubble = header.findViewById(R.id.bubble);
            mPlugIcon = (ImageView) header.findViewById(R.id.mi_plug);
            mExpConfirmLabel = header.findViewById(R.id.hand_set);

            gesturesList.addHeaderView(header);

            mBubble.setOnClickListener(this);

            // Add adapter for gesture list.
            gesturesList.setAdapter(mGestureAdapter);

            // Click listener.
            gesturesList.setOnItemClickListener(this);

            // Long touch listener (for deleting gesture).
            gesturesList.setOnItemLongClickListener(this);

        } else { // Refresh gesture list adapter.
            mGestureAdapter.updateData(actionMap);
        }

        // Update pressed event list.
        mPressedEventList.clear();
        // Rebuilt from scratch so that removed gestures drop out; the order follows the ascending
        // TreeMap keys.
        for (Integer eventNumber : actionMap.keySet()) {
            mPressedEventList.add(eventNumber);
        }

        /**
         * Once 10 or more press events have actions, hide the "add a gesture" footer.
         */
        mFooterView.setVisibility(mPressedEventList.size() >= 10 ? View.GONE : View.VISIBLE);

        // Event 0 is read as the total count, as in refreshStatCard. Example: 75 clicks gives
        // level 2, so the three icons use colorPairs[2], and they are tinted only if that level's
        // cache slot is still empty.
        long count = UserConfiguration.getInstance().getClickCount(this, 0);
        int level = countToLevel(count);
        if (mPlugBitmaps[level] == null) {
            mPlugBitmaps[level] = ImageUtils.tintBitmapWithGradient(this, R.drawable.plug,
                    colorPairs[level]);
        }
        if (mButtonBitmaps[level] == null) {
            mButtonBitmaps[level] = ImageUtils.tintBitmapWithGradient(this, R.drawable.mibutton,
                    colorPairs[level]);
        }
        if (mBubbleBitmaps[level] == null) {
            mBubbleBitmaps[level] = ImageUtils.tintBitmapWithGradient(this, R.drawable.bubble,
                    colorPairs[level]);
        }
        // A new drawable wraps the cached bitmap on each call; the bitmap itself is shared.
        BitmapDrawable drawable = new BitmapDrawable(mBubbleBitmaps[level]);
        mBubble.setBackground(drawable);
        mButtonIcon.setImageBitmap(mButtonBitmaps[level]);
        mPlugIcon.setImageBitmap(mPlugBitmaps[level]);
        mClickCount.setText("" + count);
    }

    /**
     * Maps the total click count to a level from 0 to 4, with bounds at 20, 60, 120 and 200: 19
     * gives 0, 20 gives 1, 199 gives 3, and 200 or more gives 4. The level indexes colorPairs, the
     * bitmap caches and the bkg_stat_ background names, so it must stay below colorPairs.length.
     */
    private int countToLevel(long count) {
        if (count < 20) {
            return 0;
        } else if (count < 60) {
            return 1;
        } else if (count < 120) {
            return 2;
        } else if (count < 200) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        Adapter adapter = parent.getAdapter();

        // The row item is used as a press count, unboxed from Integer. The header and the footer
        // have no item, so their long press is not handled.
        Integer item = (Integer) adapter.getItem(position);
        if (item == null) {
            return false;
        }
        // Unboxed only after the null check, which avoids a NullPointerException on header or
        // footer rows.
        final int pressCount = item;

        String[] items = new String[] { getString(R.string.delete), getString(R.string.cancel) };

        // Remove dialog.
        new AlertDialogBuilder(this).setItems(items,
                new RemoveConfirmListener(this, pressCount)).show();

        // Returning true consumes the long press, so onItemClick does not also fire for this row.
        return true;
    }

    /**
     * UI-triggered events.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows carry no ActionViewHolder tag, and rows without an action are
        // skipped, so only configured gestures open the edit page.
        ActionViewHolder holder = (ActionViewHolder) view.getTag();

        if (holder == null || holder.action == null) {
            return;
        }

        // Open gesture edit page.
        TasksActivity.start(this, holder.event, -1);
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity, in this order. Anything not matched by the earlier
        // checks ends in the last else, which is where the footer's add icon lands.
        if (v == mShareButton) {
            // Captures the whole content view, including an open stat card; if no image Uri comes
            // back, nothing is shared.
            Uri screenShot = ImageUtils.saveViewScreenshot(findViewById(android.R.id.content));
            if (screenShot != null) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenShot);
                startActivity(sharingIntent);
            }
            return;
        }

        if (v == mStatFloat) {
            toggleStatCard(false);
            return;
        }

        if (v == mBubble) {
            toggleStatCard(true);
            return;
        }

        // Opens the silent settings page when silent mode is on, and the normal settings page
        // otherwise.
        if (v == mAboutView || v == mSettingsView) {
            if (UserConfiguration.getInstance().isSilent()) {
                startActivity(new Intent(this, SilentSettingActivity.class));
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        } else if (v == mUpdateView) {
            // default to market.
            AppUtils.openMarketDetail(MiClickApp.getInstance(), getPackageName());
        } else {
            openAddGesture();
        }
    }

    private void openAddGesture() {
        Intent intent = new Intent(this, AddGesturesActivity.class);
        // Passes the press counts that already have actions as a serializable ArrayList under
        // extra_press_count.
        intent.putExtra("extra_press_count", mPressedEventList);
        startActivity(intent);
    }

    /**
     * @return a recycled or newly created TextView.
     */
    private TextView obtainTextView() {
        // Takes the most recently recycled view. Only when the pool is empty is a new one built,
        // styled white at 18sp.
        if (mRecycleTextViews == null) {
            mRecycleTextViews = new ArrayList<TextView>(3);
        }
        int size = mRecycleTextViews.size();
        TextView textView = null;
        if (size > 0) {
            textView = mRecycleTextViews.remove(size - 1);
        }
        if (textView == null) {
            textView = new TextView(this);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(18);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The density is cast to int before multiplying, so density 1.5 gives 9 px and 3.0
            // gives 27 px.
            param.bottomMargin = (int) getResources().getDisplayMetrics().density * 9;
            textView.setLayoutParams(param);
        }
        return textView;
    }

    /**
     * Moves every current row into the recycle pool and detaches it, so the next refresh reuses
     * rows through obtainTextView instead of building new TextViews.
     */
    private void recycleStatViews() {
        ViewGroup parent = (ViewGroup) mClassData;
        final int len = parent.getChildCount();
        TextView textView = null;
        // Add all views to recycle list.
        for (int ii = 0; ii < len; ii++) {
            textView = (TextView) parent.getChildAt(ii);
            mRecycleTextViews.add(textView);
        }
        parent.removeAllViews();
    }

    /**
     * Row text joins three parts: the label from the string resource named short_click_ plus the
     * event number, the count, and the times string. Event 3 with 42 clicks gives that label, then
     * ": 42", then the times text.
     */
    private void addStatRow(int pressEvent, long clickCount) {
        TextView row = obtainTextView();
        String text = "%s: %d%s";
        text = String.format(text, getString(ConstantReader.readStringId("short_click_"
                + pressEvent)), clickCount, getString(R.string.times));
        row.setText(text);

        // Add to class count data panel.
        ((ViewGroup) mClassData).addView(row);
    }

    /**
     * Rebuilds the card. It recycles the old rows, sets the level background and totals, and adds
     * a row for each event from 1 to 10 with a non-zero count. It then requests the rank for this
     * device and total through RankCallback and redraws the chart.
     */
    private void refreshStatCard() {
        UserConfiguration config = UserConfiguration.getInstance();

        // Recall all exist row views to recycle so that we could reduce the number of
        // [new TextView]s.
        recycleStatViews();

        // Refresh view.
        // Count amount.
        long count = config.getClickCount(this, 0);
        int level = countToLevel(count);
        // The background drawable is looked up by name, so a bkg_stat_ drawable must exist for
        // each level from 0 to 4.
        mStatFloat.setBackgroundResource(ConstantReader.readDrawableId("bkg_stat_" + level));

        mStatAllCount.setText("" + count);
        // Also keeps the header count in sync.
        mClickCount.setText(count + "");

        // Row.
        long classClickCount = 0;
        // Press events with zero clicks get no row.
        for (int pressEvent = 1; pressEvent <= 10; pressEvent++) {
            classClickCount = config.getClickCount(this, pressEvent);
            if (classClickCount != 0) {
                addStatRow(pressEvent, classClickCount);
            }
        }

        // Rank.
        Rank.getRank(DeviceUtils.getDeviceId(this), count, new RankCallback(this));
        mStatGraph.setImageBitmap(ImageUtils.drawClickChart(mStatGraph));
    }

    /**
     * Shows or hides the stat card in the header; each branch acts only if the card's attachment
     * state differs, so repeated calls do nothing. The hand_set label is hidden while the card
     * covers the header, and the card is refreshed before it is attached.
     */
    private void toggleStatCard(boolean show) {
        if (show) {
            if (mStatFloat.getParent() == null) {
                mExpConfirmLabel.setVisibility(View.INVISIBLE);
                refreshStatCard();
                mTopCountParent.addView(mStatFloat, getStatLayoutParams());
            }
        } else {
            if (mStatFloat.getParent() != null) {
                mExpConfirmLabel.setVisibility(View.VISIBLE);
                mTopCountParent.removeView(mStatFloat);
            }
        }
    }

    /**
     * @return layout params of the stat card inside the header.
     */
    private RelativeLayout.LayoutParams getStatLayoutParams() {
        // Built once and then reused: the width comes from width_stat, the height fills the
        // parent, and the left margin comes from offset_left_top_count.
        if (mStatFloatLayoutParams == null) {
            Resources resources = getResources();
            int statWidth = resources.getDimensionPixelSize(R.dimen.width_stat);
            mStatFloatLayoutParams = new RelativeLayout.LayoutParams(statWidth,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mStatFloatLayoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.offset_left_top_count);
        }
        return mStatFloatLayoutParams;
    }

    @Override
    public void finish() {
        // A back press or other finish first closes an open stat card and keeps the activity; only
        // a second call finishes it.
        if (mStatFloat.getParent() != null) {
            toggleStatCard(false);
        } else {
            super.finish();
        }
    }

    @Override
    public void onActionMapChanged(TreeMap<Integer, ActionItem> actionMap) {
        // Reloads the map from ActionStore through refreshGestures instead of using the passed
        // map.
        refreshGestures();
    }

}
