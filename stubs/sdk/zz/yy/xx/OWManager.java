/*
 * Stand-in for the Youmi offer wall (an ad service that is not here): init and release have nothing
 * to do; showOfferWallActivity opens a plain dialog naming the wall, on the context last passed to
 * getInstance.
 */
package zz.yy.xx;

import android.app.AlertDialog;
import android.content.Context;

public class OWManager {

	private static final OWManager INSTANCE = new OWManager();

	private Context context;

	public static OWManager getInstance(Context context) {
		INSTANCE.context = context;
		return INSTANCE;
	}

	public void initOfferWall() {
	}

	public void releaseOfferWall() {
	}

	public void showOfferWallActivity() {
		new AlertDialog.Builder(context).setTitle("有米积分墙").setMessage("暂无可做的任务")
				.setPositiveButton("确定", null).show();
	}
}
