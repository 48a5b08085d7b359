package com.app.moreapps.example;

import android.app.Activity;
import android.os.Bundle;

import com.app.moreapps.ExitDialogManager;

/** A host app: fetches the catalog when it starts and shows the exit dialog on back. */
public class ExampleActivity extends Activity {
	public ExitDialogManager exitDialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitDialogManager = new ExitDialogManager(this);
		exitDialogManager.prepareDirs();
	}

	@Override
	public void onBackPressed() {
		exitDialogManager.showExitDialog();
	}
}
