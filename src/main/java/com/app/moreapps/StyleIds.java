/*
 * Fixed style resource ids; processDialog styles both dialogs that ExitDialogManager builds.
 */
package com.app.moreapps;

public final class StyleIds {
	public static final int AppBaseTheme = 0x7f0d005b;
	public static final int AppTheme = 0x7f0d0059;
	public static final int processDialog = 0x7f0d005a;
}
