package com.xiaomi.miclick.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.miclickbaidu.R;

/**
 * Holds what AlertParams.apply sets and lays it into R.layout.ml_alert_dialog when the dialog is
 * created: title, message or list, custom view and up to three buttons, with AlertDialogActivity's
 * title, message and button styling. Button 1 is positive, button 2 negative, button 3 neutral; a
 * click sends the button's message to the handler and then dismisses the dialog.
 */
public class MLAlertController {

    /**
     * The list of ml_select_dialog; recyclable is what ListView asks through recycleOnMeasure.
     */
    public static class RecycleListView extends ListView {
        public boolean recyclable = true;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean recycleOnMeasure() {
            return recyclable;
        }
    }

    public int listLayout = R.layout.ml_select_dialog;
    public int multiChoiceItemLayout = R.layout.ml_select_dialog_item;
    public int singleChoiceItemLayout = R.layout.ml_select_dialog_item;
    public int listItemLayout = R.layout.ml_select_dialog_item;

    public ListAdapter adapter;
    /**
     * -1 means no item is checked.
     */
    public int checkedItem = -1;
    public ListView listView;

    final Dialog dialog;
    private final Window window;
    final Handler handler;

    Button firstButton;
    Button secondButton;
    Button thirdButton;
    Message firstButtonMessage;
    Message secondButtonMessage;
    Message thirdButtonMessage;
    /**
     * Every button click dismisses the dialog after its own message.
     */
    boolean postClickMessage = true;

    private CharSequence firstButtonText;
    private CharSequence secondButtonText;
    private CharSequence thirdButtonText;

    private View customTitleView;
    private CharSequence title;
    private CharSequence message;
    private Drawable icon;
    /**
     * -1: none given; 0 hides the icon when no drawable is given either.
     */
    private int iconId = -1;

    View view;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private boolean viewSpacingSpecified = false;

    private boolean recycleOnMeasure;

    public MLAlertController(Context context, Dialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
        handler = new AlertHandler(dialog);
    }

    /**
     * Called from the dialog's onCreate, after AlertParams.apply.
     */
    public void installContent() {
        // requestFeature must run before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.ml_alert_dialog);
        setupView();
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        iconId = resId;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * With no message given, a listener is wrapped into a message for the handler, whose what is
     * the button.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener,
            Message msg) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(which, listener);
        }
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                firstButtonText = text;
                firstButtonMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                secondButtonText = text;
                secondButtonMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                thirdButtonText = text;
                thirdButtonMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setRecycleOnMeasure(boolean recycleOnMeasure) {
        this.recycleOnMeasure = recycleOnMeasure;
    }

    public void setView(View view) {
        this.view = view;
        viewSpacingSpecified = false;
    }

    public void setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        viewSpacingSpecified = true;
        viewSpacingLeft = left;
        viewSpacingTop = top;
        viewSpacingRight = right;
        viewSpacingBottom = bottom;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    private void setupView() {
        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
        AlertDialogActivity.setupMessage(window, contentPanel, message, listView);

        boolean hasButtons = setupButtons();

        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
        AlertDialogActivity.setupTitle(window, topPanel, customTitleView, title, iconId, icon);

        if (!hasButtons) {
            window.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
        }

        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
        if (view != null) {
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                        viewSpacingBottom);
            }
            // The list keeps the space; the custom view gets only what it needs.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // The spacer above the buttons is hidden only when both the title and the message are empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            window.findViewById(R.id.empty_view).setVisibility(View.GONE);
        }

        if (listView != null && adapter != null) {
            if (recycleOnMeasure && listView instanceof RecycleListView) {
                ((RecycleListView) listView).recyclable = true;
            }
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }

    /**
     * A button without text is hidden; a single shown button is centred. Returns false when no
     * button is shown.
     */
    private boolean setupButtons() {
        View.OnClickListener clickListener = new AlertClickListener(this);

        firstButton = (Button) window.findViewById(R.id.button1);
        secondButton = (Button) window.findViewById(R.id.button2);
        thirdButton = (Button) window.findViewById(R.id.button3);

        // Bit mask of shown buttons: 1 first, 2 second, 4 third.
        int whichButtons = 0;
        if (setupButton(firstButton, firstButtonText, clickListener)) {
            whichButtons |= 1;
        }
        if (setupButton(secondButton, secondButtonText, clickListener)) {
            whichButtons |= 2;
        }
        if (setupButton(thirdButton, thirdButtonText, clickListener)) {
            whichButtons |= 4;
        }

        if (whichButtons == 1) {
            AlertDialogActivity.styleButton(firstButton);
        } else if (whichButtons == 2) {
            AlertDialogActivity.styleButton(secondButton);
        } else if (whichButtons == 4) {
            AlertDialogActivity.styleButton(thirdButton);
        }
        return whichButtons != 0;
    }

    private static boolean setupButton(Button button, CharSequence text,
            View.OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return true;
    }
}
