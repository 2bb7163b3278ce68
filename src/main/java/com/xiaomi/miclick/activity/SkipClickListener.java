/*
 * Click listener that lets the user skip a delayed step: it removes the pending runnable from the
 * image view's queue and runs it at once.
 */
package com.xiaomi.miclick.activity;

import android.view.View;
import android.widget.ImageView;

class SkipClickListener implements View.OnClickListener {

    private final Runnable skipAction;
    private final ImageView imageView;
    final WelcomeActivity owner;

    /**
     * skipAction must be the same Runnable object posted on imageView, because removeCallbacks
     * matches by identity.
     */
    SkipClickListener(WelcomeActivity welcomeActivity, ImageView imageView, Runnable skipAction) {
        this.owner = welcomeActivity;
        this.imageView = imageView;
        this.skipAction = skipAction;

    }

    @Override
    public void onClick(View view) {
        // cancel the pending delayed run
        imageView.removeCallbacks(skipAction);

        // immediately run command
        skipAction.run();
    }
}
