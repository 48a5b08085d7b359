/*
 * On click, dismisses the dialog that ExitDialogManager.exitDialog holds at that moment; the
 * activity keeps running.
 */
package com.app.moreapps;

import android.view.View;

class ExitCancelClickListener implements View.OnClickListener {

	final ExitDialogManager outer;

	ExitCancelClickListener(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	public void onClick(View view) {
		outer.exitDialog.dismiss();
	}
}
