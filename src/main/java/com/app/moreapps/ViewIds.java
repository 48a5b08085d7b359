/*
 * Fixed view ids looked up in inflated layouts: splash, yes, more and no in the exit dialog,
 * gridViewExit for the more-apps list, and imageView for each row's icon.
 */
package com.app.moreapps;

public final class ViewIds {
	public static final int ImageView01 = 0x7f0700a2;
	public static final int gridViewExit = 0x7f0700a0;
	public static final int gridview = 0x7f07000b;
	public static final int icon = 0x7f070073;
	public static final int imageView = 0x7f0700a4;
	public static final int imageView2 = 0x7f0700a1;
	public static final int layout = 0x7f0700a3;
	public static final int menu_settings = 0x7f0700ad;
	public static final int more = 0x7f070075;
	public static final int no = 0x7f070076;
	public static final int sItemIcon = 0x7f070086;
	public static final int splash = 0x7f070072;
	public static final int yes = 0x7f070074;
}
