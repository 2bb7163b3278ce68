/*
 * Shows an image stretched to the full screen width, with its height scaled to keep the aspect
 * ratio of the baiduconf_closed drawable. setupImageSize reads only that drawable's bounds, scales
 * them to the display width and applies the result as layout params on the image view.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.miclickbaidu.R;

public class BaiduConferenceActivity extends Activity {
    private ImageView imageView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.baidu_conference);
        setupImageSize();

    }

    @SuppressWarnings("deprecation")
    private void setupImageSize() {
        imageView = (ImageView)this.findViewById(R.id.baiduconf_open_view);
        if (imageView != null) {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            BitmapFactory.Options opt = new BitmapFactory.Options(); 
            // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight without
            // allocating the bitmap.
            opt.inJustDecodeBounds = true; 
            BitmapFactory.decodeResource(this.getResources(), R.drawable.baiduconf_closed, opt);
            long widthPixels = dm.widthPixels;
            // Height scales by the same factor as width. A 400x200 drawable on a 1080-pixel-wide
            // screen gets 1080*200/400 = 540.
            long heightPixels = opt.outHeight * widthPixels / opt.outWidth;
            // FILL_PARENT is deprecated, which is why the warning is suppressed; both dimensions
            // are overwritten on the next lines.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = (int) widthPixels;
            params.height = (int) heightPixels;
            imageView.setLayoutParams(params);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        long widthPixels = imageView.getWidth();
        long heightPixels = imageView.getHeight();
    }
}
