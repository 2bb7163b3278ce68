package com.miui.barcodescanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.miui.barcodescanner.R;

import java.io.FileNotFoundException;

public class PictureDisplayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_display);

        Intent intent = getIntent();
        // Expects the "img_uri" extra set by CaptureActivity after the image picker returns.
        Uri imgUri = intent.getParcelableExtra("img_uri");
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgUri));
          ImageView img_view = (ImageView) findViewById(R.id.selected_img);
          // Scales to a fixed 1080x1080 square, ignoring the source aspect ratio; a stream that
          // fails to decode leaves bitmap null here.
          img_view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 1080, 1080, false));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
