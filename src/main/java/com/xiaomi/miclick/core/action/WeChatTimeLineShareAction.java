/*
 * Share action aimed at the timeline share activity of the same package used by
 * WeChatFriendShareAction. It differs from that class only in the component and its resources.
 */
package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclickbaidu.R;

public class WeChatTimeLineShareAction extends AbstractShareAction {

    public WeChatTimeLineShareAction(Context ctx) {
        super(ctx);
    }

    @Override
    public ComponentName getComponentName() {
        // The package matches the friend-share action, so the installed-app check is identical;
        // only the activity that receives the share differs.
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_share_to_moment);
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.moment_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.moment_big);
    }
}
