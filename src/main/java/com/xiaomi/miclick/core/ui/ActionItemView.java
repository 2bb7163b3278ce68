/*
 * Inflates the action_item layout and fills it from an ActionItem. createView inflates the layout
 * and stores its child views, and bind then sets the title, icon, enabled look and divider. bind
 * can be called again on the same instance to show another item without inflating again.
 */
package com.xiaomi.miclick.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclickbaidu.R;

public class ActionItemView {
    private View rootView;
    private TextView titleView;
    private TextView descView;
    private TextView recommendView;
    private ImageView iconView;
    private ImageView dividerView;
    private View disableMask;
    private Context context;

    public ActionItemView(Context context) {
        this.context = context;
    }

    /**
     * Inflating with a null parent means the root's layout attributes in the XML are not turned
     * into LayoutParams here; the caller attaches the returned view.
     */
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.action_item, null, false);
        descView = (TextView) rootView.findViewById(R.id.action_desc);
        iconView = (ImageView) rootView.findViewById(R.id.action_icon);
        recommendView = (TextView) rootView.findViewById(R.id.action_recommend);
        titleView = (TextView) rootView.findViewById(R.id.action_title);
        dividerView = (ImageView) rootView.findViewById(R.id.divider);
        disableMask = rootView.findViewById(R.id.disable_mask);
        return rootView;
    }

    /**
     * createView must be called first, because every view field is assigned there. Disabled
     * actions get a white background and a visible disabled mask, while enabled ones use the item
     * background.
     */
    public void bind(ViewGroup parent, ActionItem action, boolean isTail) {
        titleView.setText(action.getDescription());
        // The disabled-state icon is set whether or not the action is enabled.
        iconView.setImageDrawable(action.getDisabledIcon());
        if (action.isEnabled()) {
            rootView.setBackgroundResource(R.drawable.item_bkg);
            disableMask.setVisibility(View.INVISIBLE);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
            disableMask.setVisibility(View.VISIBLE);
        }
        // The last item in a list hides its divider; INVISIBLE keeps the divider's space, so every
        // row keeps the same height.
        if (isTail) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
