/*
 * Splash screen that starts MiClickService and registers itself as the DeviceUtils head-state
 * listener. On every start, a returning install goes directly to MainActivity, while a new install
 * plays the hand and plug animations and posts a FinishSplashTask for three seconds later. A head
 * state of 1 also jumps to MainActivity. navigateToMain cancels the posted task first, and
 * finish() clears the listener.
 */
package com.xiaomi.miclick.activity;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.miclick.service.MiClickService;
import com.xiaomi.miclick.user.UserConfiguration;
import com.xiaomi.miclick.util.DeviceUtils;
import com.xiaomi.miclick.util.HeadStateListener;
import com.xiaomi.miclickbaidu.R;

public class SplashActivity extends Activity implements HeadStateListener {
	private Runnable hideRunnable;
	private View handView;
	private View plugView;
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		handView = findViewById(R.id.splash_hand);
		plugView = findViewById(R.id.splash_plug);
		rootView = findViewById(R.id.splash_root);
		
		// The listener slot is static, which is why finish() sets it back to null.
		DeviceUtils.listener = this;
		startService(new Intent(this, MiClickService.class));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (!UserConfiguration.getInstance().isNewInstall(this)) {
			navigateToMain();
		} else {
			startAnimations();
		}
	}
	
	private void startAnimations() {
		AnimatorSet handAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.splash_hand);
		handAnimator.setTarget(handView);
		
		AnimatorSet plugAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.splash_plug);
		plugAnimator.setTarget(plugView);
		
		// Both sets are added with play() alone and no ordering, so they start together.
		AnimatorSet animatorSet = new AnimatorSet();				
		animatorSet.play(handAnimator);
		animatorSet.play(plugAnimator);
		animatorSet.start();
		
		if (hideRunnable == null) {
			hideRunnable = new FinishSplashTask(this);
		}
		handView.postDelayed(hideRunnable, 3000);
	}
	
	final void navigateToMain() {
		// Without this removal, the delayed task would still fire after MainActivity has been
		// started.
		if (null != hideRunnable) {
			handView.removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
		
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onHeadStateChanged(int state) {			
		// Other state values are ignored.
		if (state == 1) {
			navigateToMain();
		}
	}
	
	@Override
	public void finish() {
		DeviceUtils.listener = null;
		super.finish();
	}
}
