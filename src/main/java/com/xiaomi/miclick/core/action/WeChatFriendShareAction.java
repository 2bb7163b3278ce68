/*
 * Share action aimed at a fixed share activity in another app's package. AbstractShareAction
 * addresses the share through getComponentName, while the icon and description mark this as the
 * friend-share target.
 */
package com.xiaomi.miclick.core.action;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.miclickbaidu.R;

public class WeChatFriendShareAction extends AbstractShareAction {

    public WeChatFriendShareAction(Context ctx) {
        super(ctx);
    }

    @Override
    public ComponentName getComponentName() {
        // Returns a new ComponentName on each call; ShareTargetLauncher reads its package name to
        // check whether that app is installed.
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    @Override
    public Drawable getIcon() {
        return getContext().getResources().getDrawable(R.drawable.wechat_small);
    }

    @Override
    public Drawable getDisabledIcon() {
        return getContext().getResources().getDrawable(R.drawable.wechat_big);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.action_share_to_wechat);
    }
}
