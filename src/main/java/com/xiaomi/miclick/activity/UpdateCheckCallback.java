/*
 * Retrofit callback for MainActivity's version check. If the code is not 0 or the target version
 * is empty, the update banner is cleared and hidden. If the target is newer than the installed
 * version by compareVersions, the banner is shown. When the response also has a description and
 * FileUtil.checkUpdateMarker returns false for that version, a dialog with cancel and go-to-update
 * buttons opens as well. Network failures are only logged.
 */
package com.xiaomi.miclick.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.miclick.remote.VersionResponse;
import com.xiaomi.miclick.util.AppUtils;
import com.xiaomi.miclick.util.FileUtil;
import com.xiaomi.miclickbaidu.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateCheckCallback implements Callback {
    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object response, Response rawResponse) {
        handleVersion((VersionResponse) response, rawResponse);
    }

    public void handleVersion(VersionResponse response, Response rawResponse) {
        // The code is checked first, so getData is read only when the code is 0.
        if (response.getCode() != 0 || TextUtils.isEmpty(response.getData()
                .getToVersion())) {
            ((TextView) activity.mUpdateView)
                    .setText("");
            activity.mUpdateView.setVisibility(View.GONE);
        } else {
            String version = response.getData()
                    .getToVersion();

            // Compared number by number, so "1.10" is newer than "1.9".
            if (compareVersions(version, AppUtils.getAppVersionName()) > 0) {
                ((TextView) activity.mUpdateView)
                        .setText(R.string.update_message);
                activity.mUpdateView.setVisibility(View.VISIBLE);
                String msg = response.getData()
                        .getDescription();
                // With no description, or when the marker check returns true for this version,
                // only the banner is shown and no dialog opens.
                if (msg != null && !FileUtil.checkUpdateMarker(version)) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                    adb.setTitle(R.string.update_message);
                    adb.setMessage(msg);
                    adb.setNegativeButton(R.string.cancel, new DismissListener(this));
                    adb.setPositiveButton(R.string.goto_update, new GotoUpdateListener(this));
                    adb.show();
                }
            }
        }
    }

    // Dot-separated parts; numeric ones compare as numbers, others as text, and a missing part is 0.
    private static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; "1.2" gives ["1", "2"].
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // The shorter version is padded with "0", so "2.0" equals "2", and "2.0.1" is newer
            // than "2.0" because 1 > 0.
            String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
            // A part is compared as a long only when both parts are all digits; otherwise
            // String.compareTo applies, so "0b" > "0a", and "10a" < "9" because '1' < '9'.
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            // The first unequal part decides, and callers use only the sign of the result.
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void failure(RetrofitError error) {
        Log.e(MainActivity.TAG, "fail");
    }
}
