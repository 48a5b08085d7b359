/*
 * Drives the example host activity end to end. Its onCreate starts the catalog fetch, and the test
 * waits for the fetcher threads. It then presses back for the exit dialog, waits for the splash
 * image, opens the more list and waits for every row icon. The waits reuse ExitDialogManagerTest's
 * bounded helpers, so a slow catalog shows up in the printed lines instead of failing the test.
 */
package com.app.moreapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.moreapps.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the example host app as a device would, against the catalog that
 * http.proxyHost/http.proxyPort lead to, and prints what the user sees.
 * Not part of the default test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		// Storage must read as mounted before setup(), because onCreate calls prepareDirs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		ExitDialogManagerTest.awaitFetch();
		activity.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		ImageView splash = exit.findViewById(ViewIds.splash);
		boolean arrived = ExitDialogManagerTest.until(() -> splash.getDrawable() != null);
		System.out.println("Exit dialog showing: " + exit.isShowing());
		AppInfo first = (AppInfo) activity.exitDialogManager.exitApps.get(0);
		System.out.println("  first exit app: " + first.getName() + ", image arrived: " + arrived);
		exit.findViewById(ViewIds.more).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.gridViewExit);
		// The waits below need this many rows laid out before findViewWithTag can reach each one.
		int rows = list.getAdapter().getCount();
		ExitDialogManagerTest.until(() -> list.getChildCount() == rows);
		ExitDialogManagerTest.until(() -> {
			for (int i = 0; i < rows; i++) {
				if (!iconArrived(list, i)) {
					return false;
				}
			}
			return true;
		});
		System.out.println("More list: " + rows + " rows");
		for (int i = 0; i < rows; i++) {
			AppInfo app = (AppInfo) activity.exitDialogManager.moreApps.get(i);
			System.out.println("  row " + i + ": " + app.getName() + " (" + app.getType() + "), icon arrived: "
					+ iconArrived(list, i));
		}
	}

	/**
	 * True once the row's icon background no longer comes from the placeholder resource. Rows are
	 * found by their Integer position tag.
	 */
	static boolean iconArrived(ListView list, int row) {
		ImageView icon = list.findViewWithTag(row).findViewById(ViewIds.imageView);
		return shadowOf(icon.getBackground()).getCreatedFromResId() != DrawableRes.jifen_rc_item_exit;
	}
}
