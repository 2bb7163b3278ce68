/*
 * Click listener that ends its BaseActionBarActivity by calling finish(); it backs the custom
 * action bar's back area.
 */
package com.xiaomi.miclick.activity;

import android.view.View;
import android.view.View.OnClickListener;

class BackButtonClickListener implements OnClickListener {
	
	final BaseActionBarActivity owner;

	BackButtonClickListener(BaseActionBarActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.finish();		
	}

}
