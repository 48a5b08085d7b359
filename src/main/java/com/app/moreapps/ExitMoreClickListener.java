/*
 * Opens the more-apps list dialog over the exit dialog, which stays open; an empty list exits the
 * app instead.
 */
package com.app.moreapps;

import android.view.View;

class ExitMoreClickListener implements View.OnClickListener {
	ExitMoreClickListener(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	final ExitDialogManager outer;

	public void onClick(View view) {
		outer.showMoreDialog();
	}
}
