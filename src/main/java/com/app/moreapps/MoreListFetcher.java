/*
 * Background thread that downloads the more-apps list as a JSON array and fills
 * ExitDialogManager.moreApps with the entries that AppRecordStore does not report as recorded.
 */
package com.app.moreapps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoreListFetcher extends Thread {

	final ExitDialogManager outer;

	MoreListFetcher(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	public void run() {
		try {
			sleep(50L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		// moreApps stays empty from here until parsing adds entries, and a showMoreDialog call in
		// that gap exits the app.
		if (!outer.moreApps.isEmpty()) {
			outer.moreApps.clear();
		}
		String json = new HttpFetcher(
				"http://catalog.example/api/i.php?cid=006003").fetch();
		// Unlike ExitListFetcher, there is no stored fallback, so a failed fetch leaves moreApps
		// empty.
		if (json != null) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				int size = jsonArray.length();
				AppRecordStore recordStore = new AppRecordStore();
				// A missing key throws JSONException, ending the loop; earlier entries stay.
				for (int i = 0; i < size; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String url = jsonObject.getString("url");
					// The token is the text after the last '=', or the whole url if there is none.
					String token = url.substring(url.lastIndexOf("=") + 1,
							url.length());
					boolean isRecorded = recordStore.isRecorded(token,
							outer.context);
					if (!isRecorded) {
						AppInfo appInfo = new AppInfo();
						appInfo.setName(jsonObject.getString("name"));
						appInfo.setImage(jsonObject.getString("img"));
						appInfo.setType(jsonObject.getString("type"));
						appInfo.setUrl(jsonObject.getString("url"));
						appInfo.setPoints(jsonObject.getString("jifen"));
						appInfo.setDesc(jsonObject.getString("desc"));
						outer.moreApps.add(appInfo);
						System.out.println(token);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
