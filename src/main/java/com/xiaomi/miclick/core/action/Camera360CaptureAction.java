package com.xiaomi.miclick.core.action;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.xiaomi.miclick.core.ActionDescriptor;
import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.model.FileUtils;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclickbaidu.R;

/**
 * Asks an external camera app to take a photo into a fresh MediaStore row. It then listens for
 * that app's result broadcast. The receiver is created once per action and registered again on
 * every run, and reset unregisters it and closes the proxy.
 */
public class Camera360CaptureAction extends AbstractAction {
	public static final String TAG = Camera360CaptureAction.class.getName();

	/**
	 * Content URI of the row the camera app is told to write to. It is replaced on every run.
	 */
	private transient Uri outputUri;
	transient BroadcastReceiver resultReceiver;

	/**
	 * File system path behind outputUri, resolved when execute runs.
	 */
	String savedPath;

	public Camera360CaptureAction(Context context) {
		super(context);
	}

	@Override
	public boolean isSingle() {
		// Marks the action as single-instance.
		return true;
	}

	@Override
	public void execute(ActionResult result) {
		super.execute(result);
		try {
			ContentValues cv = new ContentValues();
			// Inserting a row with a timestamp title and a JPEG type reserves a new image entry.
			// Its path is resolved next.
			cv.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
			cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			outputUri = getContext().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
			savedPath = AppUtils.getFilePathFromUri(getContext(), outputUri);

			// Any file already at that path is removed before the camera app writes there.
			FileUtils.deleteFileByPath(savedPath);
			Intent intent = new Intent("com.pinguo.camera360.IMAGE_CAPTURE");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			// params[0] picks the camera facing and defaults to "0". A non-numeric value throws
			// NumberFormatException, the catch below swallows it, and nothing is launched.
			int facing = Integer
					.parseInt(params != null && params.length > 0 ? params[0]
							: "0");
			intent.putExtra("camera_facing", facing);
			ActivityProxy.startProxy(getContext(),
					intent, getClass().hashCode());
			// Registered after the launch. If startProxy throws, no receiver is left registered.
			registerResultReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isVisible() {
		return ActivityProxy.isCallActive(getClass().hashCode());
	}

	@Override
	public Drawable getIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.camera360_small);
	}

	@Override
	public Drawable getDisabledIcon() {
		return getContext().getResources().getDrawable(
				com.xiaomi.miclickbaidu.R.drawable.camera360_big);
	}

	@Override
	public String getDescription() {
		return getContext().getString(
				com.xiaomi.miclickbaidu.R.string.action_open_camera360_capture);
	}
	
	@Override
	public String getSubtitle() {
		// Only "1" means the front camera. Any other first param, or none, shows the back camera
		// label.
		return params != null && params.length > 0 ? (
				params[0].equals("1") ? getContext().getString(R.string.front_camera)
						: getContext().getString(R.string.back_camera))
						: getContext().getString(R.string.back_camera);
	}
	
	private void registerResultReceiver() {
		// The first run creates the receiver. Later runs unregister it before registering again,
		// so it is never registered twice.
		if (resultReceiver == null) {
			resultReceiver = new Camera360CaptureReceiver(this);
		} else {
			getContext().unregisterReceiver(resultReceiver);
		}
		IntentFilter filter = new IntentFilter(
				"com.pinguo.camera360.IMAGE_CAPTURE_RET");
		getContext().registerReceiver(resultReceiver, filter);
	}

	@Override
	public ActionDescriptor getDialogProvider() {
		return new Camera360SelectDialog(this);
	}

	@Override
	public AvailabilityChecker getCheck() {
		return new Camera360CaptureCheck(this);
	}

	@Override
	public void reset() {
		// Unregisters before nulling, so the next run builds a fresh receiver. super.reset is not
		// called here, so running is not cleared.
		if (resultReceiver != null) {
			getContext().unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
		ActivityProxy.closeProxy(getContext());
	}

}
