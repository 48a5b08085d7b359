/*
 * Fixed layout resource ids passed to inflate: dialog_exit_style1 and more build the dialogs, and
 * moreitem builds each list row.
 */
package com.app.moreapps;

public final class LayoutIds {
	public static final int dialog_exit_style1 = 0x7f030020;
	public static final int jifen_activity_main = 0x7f030029;
	public static final int jifen_book_item_adapter = 0x7f03002a;
	public static final int more = 0x7f030032;
	public static final int moreitem = 0x7f030033;
}
