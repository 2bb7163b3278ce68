package com.xiaomi.miclick.core.action;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.miclick.core.AvailabilityChecker;
import com.xiaomi.miclick.core.model.FileUtils;
import com.xiaomi.miclick.core.ui.ActivityProxy;
import com.xiaomi.miclick.util.AppUtils;

/**
 * Sends an existing image to an external camera app's editor, with a new MediaStore row as the
 * output. It listens for the editor's result broadcast. Unlike the capture action, reset also
 * clears the running flag through super.reset.
 */
public class Camera360EditAction extends AbstractAction {
	public static final String TAG = Camera360EditAction.class.getSimpleName();

	transient BroadcastReceiver resultReceiver;

	/**
	 * Source and destination paths of the current edit. Both are overwritten on each run.
	 */
	String inputPath;
	String outputPath;

	public Camera360EditAction(Context context) {
		super(context);
	}

	@Override
	public boolean isSingle() {
		return true;
	}

	@Override
	public void execute(ActionResult result) {
		// running is set before the input check, so an empty input leaves the action marked
		// running with nothing launched.
		super.execute(result);
		try {
			if (result != null && !TextUtils.isEmpty(result.filePath)) {
				inputPath = result.filePath;
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.Images.Media.TITLE,
						System.currentTimeMillis());
				cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				Uri uri = getContext()
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								cv);
				// The output path comes from a newly inserted JPEG row. Any existing file there is
				// deleted so the editor writes a fresh one.
				outputPath = AppUtils.getFilePathFromUri(getContext(), uri);

				FileUtils.deleteFileByPath(outputPath);
				Intent intent = new Intent("com.pinguo.camera360.IMAGE_EDIT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("input", inputPath);
				intent.putExtra("output", outputPath);
				ActivityProxy.startProxy(getContext(),
						intent, getClass().hashCode());
				registerResultReceiver();
			} else {
				// With no file path in the result, the run only logs and returns.
				Log.d(TAG, "input is empty!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// As when the editor writes nothing: code 2 with the original path ends the run.
			notifyResult(new ActionResult(2, inputPath));
		}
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
				com.xiaomi.miclickbaidu.R.string.action_open_camera360_edit);
	}

	private void registerResultReceiver() {
		// First use creates the receiver. Repeat runs unregister it before registering again, so
		// the filter is never registered twice.
		if (resultReceiver == null) {
			resultReceiver = new Camera360EditReceiver(this);
		} else {
			getContext().unregisterReceiver(resultReceiver);
		}
		IntentFilter filter = new IntentFilter(
				"com.pinguo.camera360.IMAGE_EDIT_RET");
		getContext().registerReceiver(resultReceiver, filter);
	}

	@Override
	public AvailabilityChecker getCheck() {
		return new Camera360EditCheck(this);
	}

	@Override
	public void reset() {
		// Unregisters the result receiver before clearing running through the base reset.
		if (resultReceiver != null) {
			getContext().unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
		super.reset();
	}

}
