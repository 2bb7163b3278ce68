/*
 * Records microphone audio to an AMR file and keeps a notification in step with it.
 * toggleRecording either starts a new MediaRecorder or stops and releases the current one, and
 * each switch calls updateNotification. updateNotification registers RecorderBroadcastReceiver
 * once, shows a running timer with a stop control while recording, and afterwards a play control
 * and the save location. setContext must be called before the first toggle, because notification
 * and receiver setup use the context.
 */
package com.xiaomi.miclick.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.xiaomi.miclick.activity.StartPlayerActivity;
import com.xiaomi.miclickbaidu.R;

import java.io.File;
import java.security.SecureRandom;
import java.util.Timer;

public class SoundRecorder
{
    static final String TAG = SoundRecorder.class.getName();
    
    private MediaRecorder recorder;
    /**
     * Read by NotificationUpdateTask and updateStatusView. Set to true only after the recorder has
     * started.
     */
    boolean recording = false;
    Context context;
    /**
     * Created once and reused across starts and stops, so any text set on it carries into later
     * notifications unless it is overwritten.
     */
    RemoteViews notificationViews;
    private BroadcastReceiver receiver;
    /**
     * Non-null only between a start and the following stop. updateNotification(false) uses it to
     * tell a real stop from a call with nothing running.
     */
    private Timer timer;
    /**
     * Inflated on first use and reused. A non-null parent means it is currently added to the
     * window manager.
     */
    View previewView;
    /**
     * The file of the most recent recording. The play intent and the receiver's action 2 both read
     * it, also after the recorder has been released.
     */
    File outputFile;
    /**
     * Random for each instance. It is put into the stop intent and checked by
     * RecorderBroadcastReceiver.
     */
    final long token = new SecureRandom().nextLong();

    public static SoundRecorder getInstance()
    {
        return SoundRecorderHolder.instance;
    }

    SoundRecorder()
    {
    }
    
    public void setContext(Context context) {
    	this.context = context;
    }
    
    public void toggleRecording() throws Exception
    {
        if (recorder == null)
        {
            // The setters follow the order MediaRecorder requires: source, then format, then
            // encoder, then the output file before prepare.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(2);
            recorder.setAudioSamplingRate(8000);

            String path = FileUtil.buildFilePath("Sound", FileUtil.formatTimestampName("Acme_SOUND_%d%02d%02d_%02d%02d%02d.amr"), true);
            // A null path means storage could not be prepared. The recorder is released and no file
            // is written.
            if (path == null) {
            	recorder.release();
            	recorder = null;
            	throw new Exception();
            }
            outputFile = new File(path);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            try
            {
                recorder.prepare();
                recorder.start();
                updateNotification(true);
                // recording becomes true only after start and the notification have both
                // succeeded, so a failure leaves it false.
                recording = true;
            }
            catch(Exception e)
            {
                // On a failed start the recorder is released and dropped, so the next toggle tries
                // a fresh start.
                recorder.release();
                recorder = null;
                throw e;
            }
        }
        else
        {
            // The finally block always releases the recorder and resets the recording state and the
            // notification, even when stop throws, for example after a very short recording.
            try
            {
                recorder.stop();
            }
            catch(Exception e)
            {
                // The exception from stop is dropped, so callers see a normal return after the
                // cleanup.
                return;
            }
            finally
            {
                recorder.reset(); 
                recorder.release();
                recording = false;
                updateNotification(false);
                recorder = null;
            }
        }
    }
    
    /**
     * Does nothing until setContext has supplied a context. The overlay is added only when it is
     * asked for, not already attached, and a recording is running. Any other call removes it if it
     * is attached, including a call with shown true while no recording runs.
     */
    public void updateStatusView(boolean shown) {
    	if (context != null) {
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (previewView == null) {
	            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            previewView = inflater.inflate(R.layout.status_notification, null, false);
            }
            
            if (shown && previewView.getParent() == null && recording) {
            	Point screenSize = new Point();
            	windowManager.getDefaultDisplay().getSize(screenSize);
            	int statusBarHeight = ImageUtils.getStatusBarHeight();
            	
                // Full screen width and status-bar height, placed at the top. The flags keep the
                // overlay from taking focus or touches, so input reaches what lies beneath it.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                        screenSize.x,
                        statusBarHeight,
                        WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        , PixelFormat.TRANSLUCENT);
                
                layoutParams.gravity = Gravity.TOP;
                
                windowManager.addView(previewView, layoutParams);
            } else if (previewView.getParent() != null) {
            	windowManager.removeView(previewView);
            }
    	}
    }
    
    private void updateNotification(boolean isOpen)
    {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The receiver is registered once for the instance's lifetime and delivers on the dispatch
        // thread's handler, so toggles from the notification run on that thread.
        if (receiver == null)
        {
            receiver = new RecorderBroadcastReceiver(this);
            context.registerReceiver(receiver,
                                     new IntentFilter("com.xiaomi.miclick.action_recorder"),
                                     null,
                                     ThreadManager.getInstance().getHandler("com.xiaomi.thread.dispatch"));
        }

        if (notificationViews == null)
        {
            notificationViews = new RemoteViews(context.getPackageName(), R.layout.notification_sound_recorder);
        }

        // Cancelling id 16 first means every start and every stop posts a fresh notification.
        notificationManager.cancel(16);
        if (isOpen)
        {
        	Log.d(TAG, "isOpen");
            
            // 更新内容
            notificationViews.setImageViewResource(R.id.notification_icon, R.drawable.recorder_notification);
            // The display starts at 00:00:00, and the first timer tick replaces it after one
            // second.
            notificationViews.setTextViewText(R.id.notification_text, "00:00:00");
            notificationViews.setTextViewText(R.id.notification_control, context.getString(R.string.notification_control_stop));
            notificationViews.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 24);

            // 更新PendingIntent
            Intent intent = new Intent("com.xiaomi.miclick.action_recorder");
            // The package limits delivery to this app, and the token must pass
            // RecorderBroadcastReceiver's check.
            intent.setPackage(context.getPackageName());
            intent.putExtra("action", 1);
            intent.putExtra("token", token);
            // FLAG_UPDATE_CURRENT replaces the extras of any earlier matching pending intent,
            // which keeps the token current.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 32, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationViews.setOnClickPendingIntent(R.id.notification_control, pendingIntent);

            // 实例化通知，并发出通知
            Notification.Builder notificationBuilder =
                new Notification.Builder(context)
                                .setSmallIcon(R.drawable.status_small_icon)
                                .setOngoing(true)
                                .setTicker(context.getString(R.string.notification_recorder_start))
                                .setWhen(System.currentTimeMillis())
                                .setContent(notificationViews);
            // The same builder is passed to the timer task and built again on every tick with the
            // updated views.
            notificationManager.notify(16, notificationBuilder.build());

            // 设定时器
            timer = new Timer("updateTime", false);
            long startTime = System.currentTimeMillis();

            // The first tick comes after 1000 ms and later ticks every 1000 ms at a fixed rate, so
            // the schedule stays tied to the start time.
            timer.scheduleAtFixedRate(new RecordingTimerTask(this, startTime, notificationManager, notificationBuilder),
                    1000L, 
                    1000L);
        }
        else
        {

        	Log.d(TAG, "isClose1");
            // Only a stop that follows a start has a timer, so only this branch posts the finished
            // notification.
            if (timer != null)
            {
            	Log.d(TAG, "isClose2");
                // 停止计时器
                timer.purge();
                timer.cancel();
                timer = null;

                // 更新内容
                notificationViews.setTextViewText(R.id.notification_control, context.getString(R.string.notification_control_play));

                // 更新PendingIntent
                Intent intent = new Intent(context, StartPlayerActivity.class);
                
                // These flags open the player in its own task from the notification without
                // leaving it in the history.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.setDataAndType(Uri.fromFile(outputFile), "audio/amr");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 32, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationViews.setOnClickPendingIntent(R.id.notification_control, pendingIntent);

                String delimiter = context.getString(R.string.file_delimiter);
                // The location text is built from string resources and fixed folder names, not
                // from outputFile's actual path.
                String filePath = context.getString(R.string.notification_recorder_file_location) + 
                		"\n" + 
                		context.getString(R.string.sdcard) + 
                		delimiter + 
                		"MiClick" + 
                		delimiter + 
                		"Sound";
                
                // 更新内容
                notificationViews.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 12);
                // The size drops from the 24 sp used by the timer to 12 sp for the longer two-line
                // location text.
                notificationViews.setTextViewText(R.id.notification_text, filePath);

                // 实例化通知，并发出通知
                Notification.Builder notificationBuilder =
                    new Notification.Builder(context)
                                    .setSmallIcon(R.drawable.status_small_icon)
                                    .setOngoing(false)
                                    .setTicker(context.getString(R.string.close_recorder))
                                    .setWhen(System.currentTimeMillis())
                                    .setContent(notificationViews);

                // Posted as not ongoing, so the user can dismiss it.
                notificationManager.notify(16, notificationBuilder.build());
            }
        }
    }
}
