/*
 * Runs the app's exit flow. prepareDirs creates the image folders and starts two background
 * fetchers that fill the synchronized lists moreApps and exitApps. showExitDialog and
 * showMoreDialog read those lists on the UI thread, so they only show entries once the fetchers
 * have finished. When the needed list is empty, either show method finishes the activity and ends
 * the process instead. Click listeners in the package hold this manager and act through its
 * context, exitDialog field and rateApp.
 */
package com.app.moreapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExitDialogManager {
	/**
	 * The click listeners append this to non-market entry URLs before opening the link; being
	 * static, one value serves every manager.
	 */
	public static String marketQuery = "";

	/**
	 * Written by fetcher threads and read on the UI thread, hence the synchronized wrappers; the
	 * entries are AppInfo objects.
	 */
	List moreApps = Collections.synchronizedList(new ArrayList());
	List exitApps = Collections.synchronizedList(new ArrayList());
	Context context;
	Dialog exitDialog;
	File tempDir;
	File tempShowDir;
	/**
	 * prefs and its editor hold the last exit-list JSON for ExitListFetcher to fall back on.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * The context must be an Activity, since the show methods cast it in order to finish it.
	 */
	public ExitDialogManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("crazyit", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * Starts an AsyncTask that downloads url into tempDir and then sets the file on the view; if
	 * the download fails, the view keeps its current image.
	 */
	private void loadIcon(ImageView iconImageView, String url) {
		ImageFileDownloader downloader = new ImageFileDownloader();
		ImageLoadTask imageLoadTask = new ImageLoadTask(this, downloader,
				iconImageView);
		imageLoadTask.execute(url);
	}

	/**
	 * Must run before the show methods: it assigns tempDir, which loadIcon uses, and starts the
	 * fetchers that fill both lists. mkdir creates only the last folder level.
	 */
	public void prepareDirs() {
		tempDir = new File(Environment.getExternalStorageDirectory()
				+ "/Temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		MoreListFetcher moreListFetcher = new MoreListFetcher(this);
		moreListFetcher.start();

		tempShowDir = new File(Environment.getExternalStorageDirectory()
				+ "/Temp_show/");
		if (!tempShowDir.exists()) {
			tempShowDir.mkdir();
		}
		ExitListFetcher exitListFetcher = new ExitListFetcher(this);
		exitListFetcher.start();
	}

	public void showMoreDialog() {
		if (!moreApps.isEmpty()) {
			View moreView = LayoutInflater.from(context).inflate(
					LayoutIds.more, null);
			ListView listView = (ListView) moreView
					.findViewById(ViewIds.gridViewExit);
			// Row clicks go to MoreItemClickListener, which indexes moreApps directly rather than
			// the adapter.
			listView.setOnItemClickListener(new MoreItemClickListener(this));
			MoreAppAdapter moreAppAdapter = new MoreAppAdapter(context,
					listView);
			listView.setAdapter(moreAppAdapter);
			moreAppAdapter.clearItems();
			int size = moreApps.size();
			for (int i = 0; i < size; i++) {
				// Arguments go to addItem(name, image, type, url) in this order, so the adapter
				// stores desc in image, the image URL in type and the points in url; getView loads
				// icons from type.
				moreAppAdapter.addItem(((AppInfo) moreApps.get(i)).getName(),
						((AppInfo) moreApps.get(i)).getDesc(),
						((AppInfo) moreApps.get(i)).getImage(),
						((AppInfo) moreApps.get(i)).getPoints());
			}
			moreAppAdapter.notifyDataSetChanged();
			// Replaces exitDialog, so when opened from the exit dialog, the cancel listener then
			// dismisses this dialog rather than the exit one.
			exitDialog = new Dialog(context, StyleIds.processDialog);
			// The pair of setCancelable calls leaves the dialog cancelable by the back key.
			exitDialog.setCancelable(false);
			exitDialog.setContentView(moreView);
			exitDialog.setCancelable(true);
			exitDialog.show();
		} else {
			((Activity) context).finish();
			// Ends the whole process, not just the activity.
			System.exit(0);
		}
	}

	public void showExitDialog() {
		if (exitApps.isEmpty()) {
			((Activity) context).finish();
			System.exit(0);
		} else {
			View exitView = LayoutInflater.from(context).inflate(
					LayoutIds.dialog_exit_style1, null);
			ImageView splashImageView = (ImageView) exitView
					.findViewById(ViewIds.splash);
			// Only the first exit entry is shown, as a splash image whose click opens that entry's
			// link.
			loadIcon(splashImageView, ((AppInfo) exitApps.get(0)).getImage());
			splashImageView.setOnClickListener(new ExitMarketClickListener(
					this));
			exitDialog = new Dialog(context, StyleIds.processDialog);

			Button yesButton = (Button) exitView.findViewById(ViewIds.yes);
			yesButton.setOnClickListener(new ExitYesClickListener(this));

			Button moreButton = (Button) exitView.findViewById(ViewIds.more);
			moreButton.setOnClickListener(new ExitMoreClickListener(this));

			Button noButton = (Button) exitView.findViewById(ViewIds.no);
			// The no button offers rating until rateApp has stored RATE in the "data" preferences;
			// after that it just closes the dialog.
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"data", Context.MODE_PRIVATE);
			if (sharedPreferences.getBoolean("RATE", false)) {
				noButton.setOnClickListener(new ExitCancelClickListener(this));
			} else {
				noButton.setOnClickListener(new ExitRateClickListener(this));
			}
			exitDialog.setCancelable(false);
			exitDialog.setContentView(exitView);
			exitDialog.setCancelable(true);
			exitDialog.show();
		}
	}

	/**
	 * Opens this app's store details page through a market URI in a fixed store activity, then
	 * records RATE so later exit dialogs stop offering it.
	 */
	public void rateApp() {
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		SharedPreferences.Editor editor = context.getSharedPreferences("data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("RATE", true);
		// commit writes the flag synchronously before returning.
		editor.commit();
	}
}
