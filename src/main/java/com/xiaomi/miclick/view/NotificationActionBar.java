/*
 * Builds the custom layout for an ongoing, top-priority notification that shows up to six toolbar
 * action buttons, and posts or removes that notification. The constructor wires each button slot
 * to a broadcast carrying its slot index, then fills the slot images from the toolbar list stored
 * by ActionStore. showNotification posts a fresh bar under notification id 99 and
 * cancelNotification removes that same id, so redrawing the bar after the stored toolbar changes
 * means calling showNotification again.
 */
package com.xiaomi.miclick.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.xiaomi.miclick.activity.SettingToolbarActivity;
import com.xiaomi.miclick.core.action.ActionItem;
import com.xiaomi.miclick.core.action.EmptyAction;
import com.xiaomi.miclick.core.model.ActionStore;
import com.xiaomi.miclick.util.ImageUtils;
import com.xiaomi.miclickbaidu.R;

import java.util.List;

public class NotificationActionBar extends RemoteViews {
    private final Context context;

    public NotificationActionBar(Context context) {
        super(context.getPackageName(), R.layout.notification_toolbar);
        this.context = context;
        // All six broadcasts share one action string and differ only in the action_index extra;
        // extras do not make PendingIntents distinct, so the separate request codes 100 to 105 are
        // what keep six separate PendingIntents, otherwise FLAG_UPDATE_CURRENT would leave every
        // slot sending index 5.
        Intent intent0 = new Intent("com.miclick.action.notify");
        intent0.putExtra("action_index", 0);
        setOnClickPendingIntent(R.id.action_0, PendingIntent.getBroadcast(this.context, 100, intent0, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent1 = new Intent("com.miclick.action.notify");
        intent1.putExtra("action_index", 1);
        setOnClickPendingIntent(R.id.action_1, PendingIntent.getBroadcast(this.context, 101, intent1, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent2 = new Intent("com.miclick.action.notify");
        intent2.putExtra("action_index", 2);
        setOnClickPendingIntent(R.id.action_2, PendingIntent.getBroadcast(this.context, 102, intent2, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent3 = new Intent("com.miclick.action.notify");
        intent3.putExtra("action_index", 3);
        setOnClickPendingIntent(R.id.action_3, PendingIntent.getBroadcast(this.context, 103, intent3, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent4 = new Intent("com.miclick.action.notify");
        intent4.putExtra("action_index", 4);
        setOnClickPendingIntent(R.id.action_4, PendingIntent.getBroadcast(this.context, 104, intent4, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent5 = new Intent("com.miclick.action.notify");
        intent5.putExtra("action_index", 5);
        setOnClickPendingIntent(R.id.action_5, PendingIntent.getBroadcast(this.context, 105, intent5, PendingIntent.FLAG_UPDATE_CURRENT));
        // Images are set only for as many slots as the stored toolbar has items, matched by
        // position; an item that is the EmptyAction placeholder shows the add icon, any other
        // shows the bitmap loaded from its banner.
        List<ActionItem> toolbar = ActionStore.getToolbar(context);
        int total = toolbar.size();
        for (int i = 0; i < total; i++) {
            ActionItem item = toolbar.get(i);
            if (EmptyAction.class.getName().equals(item.getName())) {
                setImageViewResource(SettingToolbarActivity.viewIdForIndex(i), R.drawable.toolbar_notification_add);
            } else {
                Bitmap bitmap = ImageUtils.loadBitmap(item.getBanner());
                setImageViewBitmap(SettingToolbarActivity.viewIdForIndex(i), bitmap);
            }
        }
    }

    public static void showNotification(Context context) {
        // Tapping the notification body opens SettingToolbarActivity; SINGLE_TOP reuses that
        // activity when it is already on top instead of stacking a second copy.
        Intent notificationIntent = new Intent(new Intent(context, SettingToolbarActivity.class));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent =
                PendingIntent.getActivity(context, R.string.app_name,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setOngoing(true);
        builder.setContent(new NotificationActionBar(context));
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentIntent(intent);
        Notification notification = builder.build();
        // Posting again under id 99 replaces any existing notification with that id, which is how
        // a changed toolbar gets redrawn.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(99, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(99);
    }

}
