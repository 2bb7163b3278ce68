/*
 * Holds dialog settings in public fields and copies them into an MLAlertController through apply.
 * apply sets the title area, the message and up to three buttons. It builds a list when items, an
 * adapter or a cursor is present, then adds a custom view and the cancelable flag. createListView
 * inflates the controller's list layout, picks an adapter from the choice flags and the data
 * source, and hands the adapter, checked item and list view to the controller.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * The default of 0 passes the iconId >= 0 test in apply, so setIcon(int) runs unless this
     * field is set negative.
     */
    public int iconId = 0;
    public Drawable icon;

    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public boolean cancelable;

    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
    public DialogInterface.OnKeyListener keyListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemClickListener;

    public boolean recycleOnMeasure;
    public boolean singleChoice;
    public boolean multiChoice;
    public boolean showTitle;
    public boolean recyclable;
    public String labelColumn;
    public Cursor cursor;
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public String checkedColumn;
    public AlertHandler alertHandler;

    public View view;

    /**
     * The four spacing values are used only when viewSpacingSpecified is true; otherwise apply
     * calls setView without spacing.
     */
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;
    public boolean viewSpacingSpecified = false;
    public int checkedItem = -1;
    public ListPrepareCallback listPrepareHandler;
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public View customView;

    /**
     * recyclable, cancelable and showTitle start true, and the inflater comes from the context's
     * layout inflater service.
     */
    public AlertParams(Context context) {
        this.recyclable = true;
        this.context = context;
        this.cancelable = true;
        this.showTitle = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void apply(MLAlertController dialog) {
        // A custom title view replaces the title and icons: when it is set, title, icon and iconId
        // are not applied.
        if (customView != null) {
            dialog.setCustomTitle(customView);
        } else {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            }
            // This runs after the drawable call, so when both are set the resource id is applied
            // last.
            if (iconId >= 0) {
                dialog.setIcon(iconId);
            }
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        if (positiveText != null) {
            // Each button is added only when its text is non-null; its listener may be null, and
            // no Message is passed.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    positiveListener, null);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    negativeListener, null);
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
                    neutralListener, null);
        }

        if (recycleOnMeasure) {
            dialog.setRecycleOnMeasure(true);
        }

        // For a list, the client can either supply an array of items or an
        // adapter or a cursor
        if ((items != null) || (cursor != null) || (adapter != null)) {
            createListView(dialog);
        }
        if (view != null) {
            if (viewSpacingSpecified) {
                dialog.setView(view, viewSpacingLeft, viewSpacingTop,
                        viewSpacingRight, viewSpacingBottom);
            } else {
                dialog.setView(view);
            }
        }

        dialog.setCancelable(cancelable);
    }

    private void createListView(final MLAlertController dialog) {
        final MLAlertController.RecycleListView listView =
                (MLAlertController.RecycleListView) inflater.inflate(dialog.listLayout, null);
        ListAdapter adapter;

        // In multi-choice mode a supplied adapter is ignored: items feed an array adapter unless a
        // cursor is set.
        if (multiChoice) {
            if (cursor == null) {
                adapter = new MultiChoiceArrayAdapter(this, context,
                        dialog.multiChoiceItemLayout, com.xiaomi.miclickbaidu.R.id.text1, items, listView);
            } else {
                adapter = new MultiChoiceCursorAdapter(this, context, cursor, false, listView, dialog);
            }
        } else {
            int layout = (singleChoice? dialog.singleChoiceItemLayout : dialog.listItemLayout);
            // Otherwise a cursor wins over a supplied adapter, which wins over items. For example,
            // singleChoice with only items gives an ArrayAdapter on singleChoiceItemLayout, with
            // the text in text1.
            if (cursor == null) {
                if (this.adapter != null) {
                    adapter = this.adapter;
                } else {
                    adapter = new ArrayAdapter<CharSequence>(context, layout, com.xiaomi.miclickbaidu.R.id.text1, items);
                }
            } else {
                adapter = new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn}, new int[]{com.xiaomi.miclickbaidu.R.id.text1});
            }
        }

        // The callback gets the list view before the listeners and choice mode below are set, so
        // those calls override any matching settings it makes.
        if (listPrepareHandler != null) {
            listPrepareHandler.onPrepareListView(listView);
        }

        // The adapter and checked item go to the controller, not to the list view.
        dialog.adapter = adapter;
        dialog.checkedItem = checkedItem;

        // At most one item click listener is set, and itemClickListener takes precedence over
        // multiChoiceListener.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(new ItemClickListener(this, dialog));
        } else if (multiChoiceListener != null) {
            listView.setOnItemClickListener(new MultiChoiceItemClickListener(this, listView, dialog));
        }
        if (itemSelectedListener != null) {
            listView.setOnItemSelectedListener(itemSelectedListener);
        }

        // singleChoice is tested first, so it decides the mode if both flags are set; with neither
        // flag set, the choice mode is left unchanged.
        if (singleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (multiChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        listView.recyclable = recyclable;
        dialog.listView = listView;
    }

}
