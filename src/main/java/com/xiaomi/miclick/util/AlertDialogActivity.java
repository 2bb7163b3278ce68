/*
 * Shows a dialog-style activity pinned to the bottom of the screen, configured from intent extras
 * for its title, icon, message, up to three buttons, and whether a touch above the panel closes
 * it. onCreate reads the subclass hooks and the extras, builds the optional list, and then
 * inflates the alert layout. setupPanels fills the message first, then the buttons, the title and
 * the custom view, and finally picks the panel backgrounds. Button clicks and list events come
 * back through small listener classes into the protected on*Click and onList* hooks, which
 * subclasses override; the default button hooks just finish the activity.
 */
package com.xiaomi.miclick.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.miclickbaidu.R;

public class AlertDialogActivity extends Activity
{
    /**
     * Used as the custom panel's checked flag when setupBackgrounds picks backgrounds.
     */
    private boolean buttonPanelFocus;

    private int selectLayoutId;

    /**
     * When non-null, setupPanels adds it to the custom frame; otherwise the custom panel is
     * hidden.
     */
    private View customView;

    private int paddingLeft;

    private int paddingTop;

    private int paddingRight;

    private int paddingBottom;

    /**
     * The four padding fields are applied to the custom frame only when this is true.
     */
    private boolean customPaddingSet = false;

    private Button positiveButton;

    private CharSequence positiveText;

    private Button neutralButton;

    private CharSequence neutralText;

    private Button negativeButton;

    private CharSequence negativeText;

    /**
     * A value of -1 means no resource. setupTitle treats any value above 0 as a resource and
     * exactly 0 as a request to hide the icon. onCreate overwrites it from the intent.
     */
    private int iconResId = -1;

    private Drawable iconDrawable;

    /**
     * When non-null, setupTitle shows this view in place of the built-in title template.
     */
    private View customTitleView;

    private CharSequence title;

    private CharSequence message;

    private ListView listView;

    /**
     * Stored in onCreate. onAttachedToWindow and every setup method read it, so they depend on
     * onCreate having run first.
     */
    private Window window;

    public Context context;

    /**
     * Assigned in setupPanels and measured by onTouchEvent to find the panel's top edge.
     */
    private LinearLayout parentPanel;

    private int alertLayoutId;

    /**
     * Comes from createAdapter. When it is non-null, a list is built and the adapter is attached
     * to it in setupBackgrounds.
     */
    private ListAdapter adapter;

    /**
     * Filled in onCreate. Only heightPixels is used, to locate the bottom-anchored panel on
     * screen.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    private boolean touchOutsideFinish = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The window sits at the bottom, so the panel covers the last parentPanel-height rows of
        // the screen. For example, with a 1920 px screen and a 600 px panel, a touch with raw Y
        // below 1320 lies above the panel and closes the activity.
        if (touchOutsideFinish && event.getRawY() < (dm.heightPixels - parentPanel.getHeight()))
        {
            finish();
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	
		// Anchors the window to the bottom edge at full width, with its height wrapping the
		// content. The touch test in onTouchEvent relies on this placement.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The metrics are read before any layout so that onTouchEvent has the screen height.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        window = getWindow();
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setupLayout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        context = this;

        // The subclass hooks run before the extras are read. The adapter decides in setupListView
        // whether a list exists at all.
        adapter = createAdapter();
        iconDrawable = createIconDrawable();
        
        // The -1 default keeps the meaning of no icon resource when the extra is absent.
        iconResId = getIntent().getIntExtra("extra_set_title_icon_id", -1);
        title = getIntent().getCharSequenceExtra("extra_set_title_string");
        message = getIntent().getCharSequenceExtra("extra_set_message_string");
        // Defaults to true, so touches above the panel close the dialog unless the caller sends
        // false.
        touchOutsideFinish = getIntent().getBooleanExtra("extra_set_touch_other_area_finish", true);
        positiveText = getIntent().getCharSequenceExtra("extra_set_positive_button_string");
        negativeText = getIntent().getCharSequenceExtra("extra_set_negative_button_string");
        neutralText = getIntent().getCharSequenceExtra("extra_set_neutral_button_string");

        alertLayoutId = R.layout.ml_alert_dialog;
        selectLayoutId = R.layout.ml_select_dialog;
        
        // The list has to exist before setupLayout, because setupMessage and setupBackgrounds both
        // read listView.
        setupListView();
        setupLayout();
    }

    private void setupLayout()
    {
        window.setContentView(alertLayoutId);
        setupPanels();
    }

    /**
     * Returns false when neither a custom view nor a non-empty title is present. In that case the
     * whole top panel is hidden. MLAlertController lays out its title with this too.
     */
    static boolean setupTitle(Window window, LinearLayout topPanel, View customTitleView, CharSequence title,
            int iconResId, Drawable iconDrawable) {
        boolean hasTitle = true;
        if (customTitleView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // Inserted at index 0 so it sits above the built-in title template, which is then
            // hidden.
            topPanel.addView(customTitleView, 0, lp);

            View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            final boolean hasTextTitle = !TextUtils.isEmpty(title);

            ImageView iconView = (ImageView)window.findViewById(R.id.icon);
            if (hasTextTitle) {
                TextView titleView = (TextView)window.findViewById(R.id.alertTitle);
                titleView.setText(title);
                // Icon order: a positive resource id wins, then the drawable. With neither, only
                // an id of exactly 0 hides the icon and moves its padding to the title; the
                // default -1 leaves the icon view as the layout defines it.
                if (iconResId > 0) {
                    iconView.setImageResource(iconResId);
                } else if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                } else if (iconResId == 0) {
                    // Apply the padding from the icon to ensure the title is
                    // aligned correctly.
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // With no text title and no custom view, the template, the icon and the whole top
                // panel are hidden.
                View titleTemplate = window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);

                hasTitle = false;
            }
        }
        return hasTitle;
    }

    /**
     * Finds the three buttons, shows each one only when its text is non-empty, and returns whether
     * any button is shown. For example, positive and neutral text alone give a mask of 1 | 4 = 5,
     * which is two buttons, so no single-button styling is applied.
     */
    private boolean setupButtons() {
        boolean hasButtons = true;
        positiveButton = (Button)window.findViewById(R.id.button1);
        // Listeners are attached even to buttons that end up hidden.
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        
        // Bit mask of visible buttons: 1 positive, 2 negative, 4 neutral
        int whichButtons = 0;
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | 1;
        }

        negativeButton = (Button)window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(new NegativeClickListener(this));

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | 2;
        }

        neutralButton = (Button)window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(new NeutralClickListener(this));

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | 4;
        }

        // A lone button is restyled to be centred, with weight 0.5 and the common button
        // background.
        if (isSingleButton(whichButtons)) {
        	if (whichButtons == 1) {
        		styleButton(positiveButton);
        	} else if (whichButtons == 2) {
        		styleButton(negativeButton);
        	} else if (whichButtons == 4) {
        		styleButton(neutralButton);
        	}
        }
        
        if (whichButtons == 0) {
            hasButtons = false;
        }
        return hasButtons;
    }

    // True when exactly one button is shown
    private static boolean isSingleButton(int whichButtons) {
        return (whichButtons == 1)
                || (whichButtons == 2)
                || (whichButtons == 4);
    }

    static void styleButton(TextView button) {
    	// The cast requires the button's parent to be a LinearLayout.
    	LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)button.getLayoutParams();
    	
        p.gravity = Gravity.CENTER_HORIZONTAL;
        p.weight = 0.5f;
        button.setLayoutParams(p);
        button.setBackgroundResource(R.drawable.common_button);
    }

    /**
     * Subclass hook. A non-null adapter makes setupListView inflate a list. The default null means
     * the dialog has no list.
     */
    protected ListAdapter createAdapter()
    {
        return null;
    }

    /**
     * Subclass hook. setupTitle uses the drawable only when iconResId is not positive.
     */
    protected Drawable createIconDrawable()
    {
        return null;
    }

    /**
     * Reached through ListItemSelectedListener. Empty by default.
     */
    protected void onListItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
    }

    protected void onListNothingSelected(AdapterView<?> adapterView)
    {
    }

    /**
     * Reached through ListItemClickListener. Empty by default, so clicking a list item does
     * nothing unless a subclass overrides it.
     */
    protected void onListItemClicked(AdapterView<?> adapterView, View view, int position, long id)
    {
    }

    /**
     * Reached through PositiveClickListener. An override that calls super closes the dialog, as do
     * the two hooks below.
     */
    protected void onPositiveClick(View view)
    {
        finish();
    }

    protected void onNegativeClick(View view)
    {
        finish();
    }

    protected void onNeutralClick(View view)
    {
        finish();
    }

    private void setupPanels()
    {
        // Stored in a field because onTouchEvent measures this panel after layout.
        parentPanel = (LinearLayout)window.findViewById(R.id.parentPanel);
        LinearLayout contentPanel = (LinearLayout)window.findViewById(R.id.contentPanel);
        // setupMessage runs first because it may hide the content panel, and setupBackgrounds
        // later skips hidden panels.
        setupMessage(window, contentPanel, message, listView);

        boolean hasButtons = setupButtons();

        LinearLayout topPanel = (LinearLayout)window.findViewById(R.id.topPanel);

        boolean hasTitle = setupTitle(window, topPanel, customTitleView, title, iconResId, iconDrawable);
        View buttonPanel = window.findViewById(R.id.buttonPanel);

        if (!hasButtons)
        {
            buttonPanel.setVisibility(View.GONE);
        }

        FrameLayout customPanel = null;
        if (customView != null)
        {
            customPanel = (FrameLayout)window.findViewById(R.id.customPanel);
            FrameLayout custom = (FrameLayout)window.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (customPaddingSet)
            {
                custom.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            // With a list present, the custom panel's weight is set to 0, so leftover height goes
            // to the weighted content panel that holds the list.
            if (listView != null)
            {
                ((LinearLayout.LayoutParams)customPanel.getLayoutParams()).weight = 0;
            }
        }
        else
        {
            View customPanelView = window.findViewById(R.id.customPanel);
            customPanelView.setVisibility(View.GONE);
        }

        setupBackgrounds(topPanel, contentPanel, customPanel, hasButtons, hasTitle, buttonPanel);

        // When there is neither title nor message text, the view with id empty_view is hidden as
        // well.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
        	View emptyView = window.findViewById(R.id.empty_view);
        	emptyView.setVisibility(View.GONE);
        }
    }

    private void setupBackgrounds(
            LinearLayout topPanel, LinearLayout contentPanel, View customPanel, boolean hasButtons,
            boolean hasTitle, View buttonPanel)
    {
        // Each of the nine colour values is read from android.R.color.transparent. Position alone
        // decides which variable a panel receives.
        int colorSingleChecked = context.getResources().getColor(android.R.color.transparent);
        int colorTopChecked = context.getResources().getColor(android.R.color.transparent);
        int colorMiddleChecked = context.getResources().getColor(android.R.color.transparent);
        int colorBottomChecked = context.getResources().getColor(android.R.color.transparent);
        int colorBottomCheckedNoButtons = context.getResources().getColor(android.R.color.transparent);
        int colorSingle = context.getResources().getColor(android.R.color.transparent);
        int colorTopPlain = context.getResources().getColor(android.R.color.transparent);
        int colorMiddlePlain = context.getResources().getColor(android.R.color.transparent);
        int colorBottomPlain = context.getResources().getColor(android.R.color.transparent);

        // Holds up to four panels in display order: title, content, custom, buttons. The flags
        // mark panels that take the checked variant.
        final View[] children = new View[4];
        final boolean[] panelChecked = new boolean[4];
        int lastChild = 0;

        if (hasTitle)
        {
            children[lastChild] = topPanel;
            panelChecked[lastChild++] = false;
        }

        // The content slot is always used, but holds null when the panel is hidden, so the loop
        // skips it.
        children[lastChild] = contentPanel.getVisibility() == View.GONE ? null : contentPanel;
        panelChecked[lastChild++] = listView != null;

        if (customPanel != null)
        {
            children[lastChild] = customPanel;
            panelChecked[lastChild++] = buttonPanelFocus;
        }

        if (hasButtons)
        {
            children[lastChild] = buttonPanel;
            // No increment here, because the button panel is always the last slot.
            panelChecked[lastChild] = true;
        }

        boolean setView = false;
        View previousChild = null;
        boolean previousChecked = false;
        // A panel's background is set only once a later visible panel is found. The first one gets
        // the top value, those after it get the middle value, and the last is handled after the
        // loop. For example, title, content and buttons get top, middle and bottom.
        for (int i = 0; i < children.length; i++)
        {
            View child = children[i];
            if (child == null)
            {
                continue;
            }

            if (previousChild != null)
            {
                if (!setView)
                {
                    previousChild.setBackgroundResource(
                            previousChecked ? colorTopChecked : colorTopPlain);
                }
                else
                {
                    previousChild.setBackgroundResource(
                            previousChecked ? colorMiddleChecked : colorMiddlePlain);
                }
                setView = true;
            }
            previousChecked = panelChecked[i];
            previousChild = child;
        }
        // A single visible panel gets the single value. Otherwise the last one gets a bottom
        // value, using a separate value when it is checked and there are no buttons.
        if (previousChild != null)
        {
            if (setView)
            {
                previousChild.setBackgroundResource(previousChecked
                                                    ? (hasButtons
                                                            ? colorBottomChecked
                                                            : colorBottomCheckedNoButtons)
                                                    : colorBottomPlain);
            }
            else
            {
                previousChild
                        .setBackgroundResource(previousChecked ? colorSingleChecked : colorSingle);
            }
        }

        // The adapter is attached only after the list has been placed in the layout.
        if (listView != null && adapter != null)
        {
            listView.setAdapter(adapter);
        }
    }

    /**
     * With a null message, the scroll view is swapped for the list so that the list fills the
     * panel. With no list either, the content panel is hidden. An empty but non-null message is
     * still shown. MLAlertController lays out its message with this too.
     */
    static void setupMessage(Window window, LinearLayout contentPanel, CharSequence message, ListView listView) {
    	ScrollView scrollView = (ScrollView) window.findViewById(R.id.scrollView);
    	scrollView.setFocusable(false);
        
        TextView messageView = (TextView)window.findViewById(R.id.message);
        // If the layout has no message view, all message handling is skipped and the panel stays
        // as it is.
        if (messageView != null) {
	        if (message != null) {
	            messageView.setText(message);
	        } else {
	        	messageView.setVisibility(View.GONE);
	            scrollView.removeView(messageView);
	            if (listView != null) {
	            	contentPanel.removeView(window.findViewById(R.id.scrollView));
	            	contentPanel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	            	// Zero height with weight 1 makes the content panel fill the remaining
	            	// vertical space for the list.
	            	contentPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
	            } else {
	            	contentPanel.setVisibility(View.GONE);
	            }
	        }
        }
    }

    /**
     * Runs only when createAdapter returned an adapter. The select layout's root must be a
     * RecycleListView for the cast to succeed. Item clicks and selections are routed to the onList
     * hooks.
     */
    private void setupListView()
    {
        if (adapter != null)
        {
            LayoutInflater inflater =
                    (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = (MLAlertController.RecycleListView)inflater.
                            inflate(selectLayoutId, null);
            listView.setOnItemClickListener(new ListItemClickListener(this));
            listView.setOnItemSelectedListener(new ListItemSelectedListener(this));
        }
    }
}
