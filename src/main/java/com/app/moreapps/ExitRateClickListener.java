/*
 * Sends the user to this app's store page through rateApp, leaving the exit dialog open.
 */
package com.app.moreapps;

import android.view.View;

class ExitRateClickListener implements View.OnClickListener {

	final ExitDialogManager outer;

	ExitRateClickListener(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	public void onClick(View view) {
		outer.rateApp();
	}
}
