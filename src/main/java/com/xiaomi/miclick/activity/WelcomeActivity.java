/*
 * First-run gate. The first launch stores welcom_had_showed in the default preferences and shows
 * the welcome image full screen, leaving taps to SkipClickListener with an OpenSplashTask; every
 * later launch opens SplashActivity and finishes at once.
 */
package com.xiaomi.miclick.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.miclickbaidu.R;

public class WelcomeActivity extends Activity {
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

    	boolean hasShowed = preferences.getBoolean("welcom_had_showed", false);
    	
    	if (!hasShowed) {
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putBoolean("welcom_had_showed", true);
    		// commit() writes synchronously, so the flag is saved before the image appears, and
    		// the image shows only once even if this launch is killed.
    		editor.commit();
    		ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);    		
    	    imageView.setImageResource(R.drawable.welcome);
    		
    		setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    		OpenSplashTask openSplashRunnable = new OpenSplashTask(this);    		
    		imageView.setOnClickListener(new SkipClickListener(this, imageView, openSplashRunnable));
    	} else {
    		startActivity(new Intent(getApplicationContext(), SplashActivity.class));
    		finish();
    	}
	}
}
