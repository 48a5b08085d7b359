/*
 * Tests the exit-dialog library under Robolectric against an in-process HTTP server. The
 * http.proxyHost and http.proxyPort properties route every catalog.example request to that server.
 * Each test builds an activity and runs fetch(), which starts the list fetchers and joins them.
 * The test then opens dialogs and pumps the main looper with until() so that posted image work
 * lands on views. The served map is rebuilt in @Before, so a test may add or remove entries before
 * fetching.
 */
package com.app.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogManagerTest {
	/**
	 * The cid query selects the list. Responses are looked up by the exact URL string, so these
	 * must match the library's request URLs character for character.
	 */
	static final String EXIT_LIST = "http://catalog.example/api/i.php?cid=006002";
	static final String MORE_LIST = "http://catalog.example/api/i.php?cid=006003";
	static final String EXIT_JSON = "[" + app("A", "market://details?id=com.test.a", "market", "a.png") + "]";
	/**
	 * C's gone.png is never served, so its image request gets a 404 and that row keeps the
	 * placeholder.
	 */
	static final String MORE_JSON = "[" + app("B", "market://details?id=com.test.b", "market", "b.png") + ","
			+ app("C", "http://catalog.example/get?id=com.test.c", "web", "gone.png") + "]";

	/**
	 * Maps an absolute URL to its response body. Proxied requests carry the absolute URL in the
	 * request line, so getRequestURI().toString() matches these keys.
	 */
	final Map<String, byte[]> served = new HashMap<>();
	HttpServer server;

	static String app(String name, String url, String type, String img) {
		return "{\"url\":\"" + url + "\",\"name\":\"" + name + "\",\"img\":\"http://catalog.example/img/" + img
				+ "\",\"type\":\"" + type + "\",\"jifen\":\"5\",\"desc\":\"about " + name + "\"}";
	}

	@Before
	public void startCatalog() throws Exception {
		// Serves the placeholder PNG as every image so that downloads decode. The relative path
		// means the tests must run from the module root.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/jifen_rc_item_exit.png"));
		served.put(EXIT_LIST, EXIT_JSON.getBytes("UTF-8"));
		served.put(MORE_LIST, MORE_JSON.getBytes("UTF-8"));
		served.put("http://catalog.example/img/a.png", png);
		served.put("http://catalog.example/img/b.png", png);
		// Port 0 lets the system pick a free port, which is read back for http.proxyPort.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().toString());
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			// For cut.png, a length of 0 starts a chunked body. Only half the bytes are written
			// before throwing, so the client sees the connection drop mid-download. The body is
			// null unless a test has put cut.png.
			if (exchange.getRequestURI().getPath().endsWith("/cut.png")) {
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(body, 0, body.length / 2);
				exchange.getResponseBody().flush();
				throw new IOException("connection lost");
			}
			// A length of -1 tells HttpServer that a 404 has no body at all.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		// These are JVM-wide properties, so @After clears them to keep other tests off this proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Tests expect the Temp folders under external storage, which need a mounted state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopCatalog() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The order matters: prepareDirs starts the fetcher threads, and awaitFetch must come after it
	 * to find them.
	 */
	static ExitDialogManager fetch(Activity activity) throws InterruptedException {
		ExitDialogManager manager = new ExitDialogManager(activity);
		manager.prepareDirs();
		awaitFetch();
		return manager;
	}

	/** Waits for the list fetchers that prepareDirs() started. */
	static void awaitFetch() throws InterruptedException {
		// Finds the fetchers among all live threads and gives each up to ten seconds. A fetcher
		// that has already finished is absent from the map and is skipped.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof MoreListFetcher || thread instanceof ExitListFetcher) {
				thread.join(10000);
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static boolean until(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms is about ten seconds. Each round runs queued main-looper
		// tasks, such as posted image updates, before checking again.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Returns the last check instead of throwing, so callers decide whether a timeout fails.
		return condition.getAsBoolean();
	}

	static Dialog showExit(ExitDialogManager manager) {
		manager.showExitDialog();
		// Runs the main-looper work that showExitDialog queued before the dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static ListView showMore(ExitDialogManager manager) throws InterruptedException {
		manager.showMoreDialog();
		ListView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.gridViewExit);
		// Two rows match MORE_JSON, whose B and C are both listed when nothing is installed.
		assertTrue(until(() -> list.getChildCount() == 2));
		return list;
	}

	@Test
	public void catalogFetchFillsBothListsAndKeepsTheExitList() throws Exception {
		ExitDialogManager manager = fetch(activity());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp").isDirectory());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp_show").isDirectory());
		assertEquals(1, manager.exitApps.size());
		AppInfo a = (AppInfo) manager.exitApps.get(0);
		assertEquals("A", a.getName());
		assertEquals("market://details?id=com.test.a", a.getUrl());
		assertEquals("http://catalog.example/img/a.png", a.getImage());
		assertEquals("market", a.getType());
		assertEquals("5", a.getPoints());
		assertEquals("about A", a.getDesc());
		assertEquals(2, manager.moreApps.size());
		assertEquals("C", ((AppInfo) manager.moreApps.get(1)).getName());
		// The raw exit JSON is kept in preferences "crazyit" under URLEXITT, byte for byte as
		// served.
		assertEquals(EXIT_JSON, manager.context.getSharedPreferences("crazyit", 0).getString("URLEXITT", null));
	}

	@Test
	public void installedAppIsLeftOut() throws Exception {
		Activity activity = activity();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.test.b";
		// With com.test.b installed, B drops out of the more list and only C remains.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		ExitDialogManager manager = fetch(activity);
		assertEquals(1, manager.moreApps.size());
		assertEquals("C", ((AppInfo) manager.moreApps.get(0)).getName());
	}

	@Test
	public void keptExitListServesWhenCatalogFails() throws Exception {
		// Without EXIT_LIST the catalog answers 404, so the exit list must come from the JSON
		// stored under URLEXITT.
		served.remove(EXIT_LIST);
		Activity activity = activity();
		activity.getSharedPreferences("crazyit", 0).edit().putString("URLEXITT", EXIT_JSON).commit();
		ExitDialogManager manager = fetch(activity);
		assertEquals("A", ((AppInfo) manager.exitApps.get(0)).getName());
	}

	@Test
	public void exitDialogShowsFirstExitAppImage() throws Exception {
		ExitDialogManager manager = fetch(activity());
		Dialog dialog = showExit(manager);
		assertTrue(dialog.isShowing());
		ImageView splash = dialog.findViewById(ViewIds.splash);
		assertTrue(until(() -> splash.getDrawable() != null));
		String image = "http://catalog.example/img/a.png";
		// The splash image is cached in tempDir under the URL's hash plus ".png".
		assertTrue(new File(manager.tempDir, UrlHasher.hash(image) + ".png").isFile());
		assertNotNull(dialog.findViewById(ViewIds.yes));
		assertNotNull(dialog.findViewById(ViewIds.more));
		assertNotNull(dialog.findViewById(ViewIds.no));
	}

	@Test
	public void existingImageFileIsNotDownloadedAgain() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		String url = "http://catalog.example/img/kept.png";
		File kept = new File(dir, UrlHasher.hash(url) + ".png");
		assertTrue(kept.createNewFile());
		// A file already at the hash name comes back as its Uri without a request. new.png is not
		// served, so its download yields null.
		assertEquals(Uri.fromFile(kept), new ImageFileDownloader().download(url, dir));
		assertNull(new ImageFileDownloader().download("http://catalog.example/img/new.png", dir));
	}

	@Test
	public void tappingSplashOpensExitAppInStore() throws Exception {
		ExitDialogManager manager = fetch(activity());
		Dialog dialog = showExit(manager);
		dialog.findViewById(ViewIds.splash).performClick();
		// A market-type app opens through the com.android.vending package, with
		// FLAG_ACTIVITY_NEW_TASK as its only flag.
		Intent intent = shadowOf((Activity) manager.context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.test.a", intent.getDataString());
		assertEquals("com.android.vending", intent.getComponent().getPackageName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	@Test
	public void yesDismissesAndFinishes() throws Exception {
		ExitDialogManager manager = fetch(activity());
		Dialog dialog = showExit(manager);
		dialog.findViewById(ViewIds.yes).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(((Activity) manager.context).isFinishing());
	}

	@Test
	public void noRatesOnceThenOnlyDismisses() throws Exception {
		ExitDialogManager manager = fetch(activity());
		Activity activity = (Activity) manager.context;
		showExit(manager).findViewById(ViewIds.no).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The first "no" opens the store page for the host package and sets RATE in preferences
		// "data". After that, "no" only dismisses and starts nothing.
		assertEquals("market://details?id=com.app.moreapps", intent.getDataString());
		assertEquals("com.android.vending", intent.getComponent().getPackageName());
		assertTrue(activity.getSharedPreferences("data", 0).getBoolean("RATE", false));
		Dialog dialog = showExit(manager);
		dialog.findViewById(ViewIds.no).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void moreListShowsIconsOrPlaceholder() throws Exception {
		ExitDialogManager manager = fetch(activity());
		showExit(manager).findViewById(ViewIds.more).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = dialog.findViewById(ViewIds.gridViewExit);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(until(() -> list.getChildCount() == 2));
		ImageView icon = list.findViewWithTag(0).findViewById(ViewIds.imageView);
		// Row 0 is B, whose b.png is served, so its background leaves the placeholder once the
		// download lands.
		assertTrue(until(() -> shadowOf(icon.getBackground()).getCreatedFromResId() != DrawableRes.jifen_rc_item_exit));
		ImageView missing = list.findViewWithTag(1).findViewById(ViewIds.imageView);
		// Row 1 is C, whose image gets a 404, so it keeps the placeholder resource.
		assertEquals(DrawableRes.jifen_rc_item_exit, shadowOf(missing.getBackground()).getCreatedFromResId());
	}

	@Test
	public void scrollingPausesLoaderAndIdleResumesVisibleRows() throws Exception {
		ExitDialogManager manager = fetch(activity());
		ListView list = showMore(manager);
		MoreAppAdapter adapter = (MoreAppAdapter) list.getAdapter();
		// A fling sets ready to false. Going idle sets it back to true and sets rangeEnd to the
		// last visible position, which is 1 for rows 0 and 1.
		adapter.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertFalse(adapter.imageLoader.ready);
		adapter.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(adapter.imageLoader.ready);
		assertEquals(1, adapter.imageLoader.rangeEnd);
	}

	@Test
	public void tappingRowOpensThatApp() throws Exception {
		ExitDialogManager manager = fetch(activity());
		ListView list = showMore(manager);
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf((Activity) manager.context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// A web-type app opens its own URL with marketQuery appended and no explicit component.
		assertEquals("http://catalog.example/get?id=com.test.c" + ExitDialogManager.marketQuery, intent.getDataString());
		assertNull(intent.getComponent());
	}

	@Test
	public void imageIsReadStraightFromUrlWithoutStorage() throws Exception {
		// With storage removed, loadDrawable still returns an image, and nothing is written under
		// Temp.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNotNull(ImageLoader.loadDrawable("http://catalog.example/img/b.png"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Temp/b.png").exists());
	}

	@Test
	public void brokenImageDownloadLeavesNoFile() throws Exception {
		File temp = new File(Environment.getExternalStorageDirectory(), "Temp");
		// Temp exists beforehand, so any partial file from the cut download would be visible
		// there.
		assertTrue(temp.mkdir());
		served.put("http://catalog.example/img/cut.png", served.get("http://catalog.example/img/a.png"));
		try {
			ImageLoader.loadDrawable("http://catalog.example/img/cut.png");
			fail();
		} catch (IOException expected) {
		}
		// The dropped connection raises IOException and must leave no cut.png behind.
		assertFalse(new File(temp, "cut.png").exists());
	}
}
