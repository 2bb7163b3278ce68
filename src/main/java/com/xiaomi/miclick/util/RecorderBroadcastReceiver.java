/*
 * Handles broadcasts from the recorder notification. Action 2 opens the recorded file in a viewer
 * for AMR audio, and action 1 toggles recording. An intent without an action extra gets 0 and
 * matches neither branch.
 */
package com.xiaomi.miclick.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class RecorderBroadcastReceiver extends BroadcastReceiver {
    final SoundRecorder recorder;

    RecorderBroadcastReceiver(SoundRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int action = intent.getIntExtra("action", 0);
        if (action == 2) {
            try
            {
                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                playIntent.setDataAndType(Uri.fromFile(recorder.outputFile), "audio/amr");
                playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The new-task flag is needed because the stored context may not be an activity.
                recorder.context.startActivity(playIntent);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else if (action == 1) {
        	// A toggle request must carry the recorder's random token. Intents with a missing or
        	// different token are ignored, so only intents built with that value start or stop
        	// recording.
        	if (!intent.hasExtra("token") || intent.getLongExtra("token", 0) != recorder.token) {
        		return;
        	}
        	try {
	            recorder.toggleRecording();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }
}
