/*
 * List adapter for the more-apps dialog. It keeps AppInfo rows in a Vector, shows a placeholder
 * icon for each row and asks its own ImageLoader to fetch the real one. AdapterScrollListener
 * pauses that loader during scrolling, and loadVisibleImages resumes it for the rows on screen.
 * AdapterImageCallback writes the results back into rows found by their position tag.
 */
package com.app.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Vector;

public class MoreAppAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private Vector items = new Vector();
	ImageLoader imageLoader;
	/**
	 * Both helpers get this adapter and read its listView and imageLoader fields, which are set in
	 * the constructor.
	 */
	LoadCallback imageCallback = new AdapterImageCallback(this);
	ListView listView;
	AbsListView.OnScrollListener scrollListener = new AdapterScrollListener(
			this);

	public MoreAppAdapter(Context context, ListView listView) {
		inflater = LayoutInflater.from(context);
		// One loader per adapter, created on the constructing thread so that its handler posts
		// there.
		imageLoader = new ImageLoader();
		this.context = context;
		this.listView = listView;
		this.listView.setOnScrollListener(scrollListener);

	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * Stores its arguments in the AppInfo fields of the same names, in parameter order;
	 * showMoreDialog's call puts the image URL in type.
	 */
	public void addItem(String name, String image, String type, String url) {
		AppInfo item = new AppInfo();
		item.name = name;
		item.image = image;
		item.type = type;
		item.url = url;
		items.add(item);
	}

	public void loadVisibleImages() {
		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		// Clamps to the last item: start 3 with last visible 12 and 10 items gives end 9. With no
		// items, end is -1, and setVisibleRange ignores the range when start exceeds it.
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		imageLoader.setVisibleRange(start, end);
		imageLoader.resume();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Positions past the end return null rather than throwing.
		if (position >= getCount()) {
			return null;
		}
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.moreitem, null);

		}

		AppInfo entity = (AppInfo) items.get(position);
		// The tag lets AdapterImageCallback find this row later. A reused view gets the new
		// position, so results for its old position miss it.
		convertView.setTag(position);

		ImageView icon = (ImageView) convertView
				.findViewById(ViewIds.imageView);
		icon.setBackgroundResource(DrawableRes.jifen_rc_item_exit);

		// For rows added by showMoreDialog, type holds the image URL. A load request starts on
		// every getView call, including rebinds.
		imageLoader.load(position, entity.type, imageCallback);

		return convertView;
	}
}
