/*
 * Stand-in for Umeng update's dialog listener (set by d.a(b)): a(status) gets 5 (update), 6 (ignore)
 * or 7 (not now) from the button pressed in the update dialog.
 */
package com.umeng.update;

public interface b {

	void a(int status);
}
