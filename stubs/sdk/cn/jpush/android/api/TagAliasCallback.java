/*
 * Stand-in for the JPush client's alias/tags result callback: gotResult(0 for success, alias, tags).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
