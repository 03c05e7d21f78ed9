/*
 * Stand-in for Umeng update's dialog listener (set by UmengUpdateAgent.setDialogListener):
 * onClick(status) gets 5 (update), 6 (ignore) or 7 (not now) from the button pressed in the update
 * dialog.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

	void onClick(int status);
}
