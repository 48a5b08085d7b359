/*
 * Closes the exit dialog and finishes the activity; unlike the empty-list paths, it does not call
 * System.exit.
 */
package com.app.moreapps;

import android.app.Activity;
import android.view.View;

class ExitYesClickListener implements View.OnClickListener {
	ExitYesClickListener(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	final ExitDialogManager outer;

	public void onClick(View view) {
		outer.exitDialog.dismiss();
		((Activity) outer.context).finish();
	}
}
