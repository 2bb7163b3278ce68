package com.xiaomi.miclick.core.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.provider.MediaStore;

import com.xiaomi.miclick.util.ThreadManager;

/**
 * Opens the device's still-image camera directly, not through ActivityProxy. It then listens for
 * new-picture broadcasts on a named background handler, so the receiver runs off the main thread.
 * reset unregisters that receiver and clears the running flag.
 */
public class CapturePhotoAction extends AbstractAction {

	private transient BroadcastReceiver newPictureReceiver;

	public CapturePhotoAction(Context context) {
		super(context);
	}

	@Override
	public void execute(ActionResult result) {
		super.execute(result);
		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			// NO_HISTORY and MULTIPLE_TASK keep the camera in a separate task that is not kept on
			// the back stack. NEW_TASK allows a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// Extras ask camera apps to start in secure mode, capture on launch, show over the
			// lock screen and use facing 0. Apps that do not read them ignore them.
			intent.putExtra("secure_camera", true);
			intent.putExtra("captureAfterLaunch", true);
			intent.putExtra("ShowCameraWhenLocked", true);
			intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_BACK);
			getContext().startActivity(intent);

			registerNewPictureReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSingle() {
		return true;
	}

	@Override
	public String getDescription() {
		return getContext().getResources().getString(
				com.xiaomi.miclickbaidu.R.string.action_open_camera);
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.camera_small);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.camera_big);
	}

	private void registerNewPictureReceiver() {
		// Creates the receiver once. On later runs it unregisters it before registering again, so
		// it is never registered twice.
		if (newPictureReceiver == null) {
			newPictureReceiver = new CapturePhotoReceiver(this);
		} else {
			getContext().unregisterReceiver(newPictureReceiver);
		}
		IntentFilter filter = new IntentFilter(
				"android.hardware.action.NEW_PICTURE");
		filter.addAction("com.android.camera.NEW_PICTURE");
		try {
			filter.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
		// Broadcasts are delivered on the handler of the named thread from ThreadManager rather
		// than on the main thread.
		Handler handler = ThreadManager.getInstance().getHandler(
				"com.xiaomi.thread.receiver");
		getContext().registerReceiver(newPictureReceiver, filter, null, handler);
	}

	@Override
	public void reset() {
		// Unregisters before nulling, so the next execute creates a fresh receiver. super.reset
		// then clears running.
		if (newPictureReceiver != null) {
			getContext().unregisterReceiver(newPictureReceiver);
			newPictureReceiver = null;
		}
		super.reset();
	}
}
