/*
 * Builds the full-screen lock view from the lock data kept in the application. It shows one
 * wallpaper page per entry and a random sentence, and a time receiver keeps the clock current
 * while the view is attached. Touches on the handle flow through onTouch, clampOffset and
 * onSlideEnd. unlock then starts LockDataService with the earned points, opens
 * DismissKeyguardActivity and starts CoreService. The pages list must stay in step with the
 * pager's views, because onSlideEnd maps the pager position to an entry.
 */
package com.galnerel.lockscreen.floatview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.activity.DismissKeyguardActivity;
import com.galnerel.lockscreen.activity.WebViewOnlineActivity;
import com.galnerel.lockscreen.model.LockDataEntity;
import com.galnerel.lockscreen.model.LockDataEntity.LeftDataEntity;
import com.galnerel.lockscreen.service.CoreService;
import com.galnerel.lockscreen.service.LockDataService;
import com.galnerel.lockscreen.wight.CircleView;
import com.galnerel.lockscreen.wight.LineView;
import com.galnerel.lockscreen.wight.LockScreenBackgroundView;
import com.galnerel.lockscreen.wight.VerticalViewPager;

/**
 * 锁屏界面：竖向翻页的壁纸，其上是时间、日期、电量、信号、Wi-Fi、一句语录和滑动解锁条。
 * 把手右滑到头解锁并领取当前页的积分；左滑到头打开当前页的链接并解锁（无积分）；不到头则弹回。
 */
public class FloatView extends FrameLayout implements View.OnTouchListener {

	/**
	 * Fixed to the China locale, so the weekday name in the date stays Chinese whatever the device
	 * language. The time uses a 24-hour clock.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA);

	/**
	 * Filled in the same order as the page views, so entry i holds the data for pager page i. The
	 * list stays empty when there is no lock data.
	 */
	private final List<LeftDataEntity> pages = new ArrayList<LeftDataEntity>();
	private VerticalViewPager pager;
	private TextView timeView;
	private TextView dateView;
	private View slideBar;
	private CircleView handle;
	private LineView leftLine;
	private LineView rightLine;
	/**
	 * Raw screen x taken at ACTION_DOWN. Move and up offsets are measured from it, so the drag is
	 * relative to where the finger first landed.
	 */
	private float downX;

	/**
	 * Registered only while the view is attached to a window. Each minute tick, clock change or
	 * time zone change redraws the time and date.
	 */
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	public FloatView(Context context) {
		super(context);
		View.inflate(context, R.layout.float_view, this);
		pager = (VerticalViewPager) findViewById(R.id.float_pager);
		timeView = (TextView) findViewById(R.id.float_time);
		dateView = (TextView) findViewById(R.id.float_date);
		slideBar = findViewById(R.id.float_slide_bar);
		handle = (CircleView) findViewById(R.id.float_handle);
		leftLine = (LineView) findViewById(R.id.float_line_left);
		rightLine = (LineView) findViewById(R.id.float_line_right);
		handle.setOnTouchListener(this);

		// The lock data is read once, here. Data stored later only shows up in the next FloatView
		// built.
		ColorsLockScreenApplication app = (ColorsLockScreenApplication) context.getApplicationContext();
		LockDataEntity lockData = app.getLockDataEntity();
		List<View> pageViews = new ArrayList<View>();
		if (lockData != null) {
			for (LeftDataEntity page : lockData.leftDataEntities) {
				pages.add(page);
				pageViews.add(new LockScreenBackgroundView(context, app.getImageLoader(), page.wallpaper).viewLayout);
			}
			// Guarded because nextInt(0) throws. With four sentences, nextInt(4) picks an index
			// from 0 to 3.
			if (!lockData.sentences.isEmpty()) {
				String sentence = lockData.sentences.get(new Random().nextInt(lockData.sentences.size()));
				((TextView) findViewById(R.id.float_sentence)).setText(sentence);
			}
		}
		// Without a data page the pager would be empty, so a single coloured placeholder page is
		// shown instead. pages stays empty, which onSlideEnd reads as no page.
		if (pageViews.isEmpty()) {
			View placeholder = new View(context);
			placeholder.setBackgroundColor(getResources().getColor(R.color.float_placeholder));
			pageViews.add(placeholder);
		}
		pager.setAdapter(new PageAdapter(pageViews));
		updateTime();
	}

	private void updateTime() {
		Date now = new Date();
		timeView.setText(timeFormat.format(now));
		dateView.setText(dateFormat.format(now));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Must stay paired with the unregister in onDetachedFromWindow, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		getContext().registerReceiver(timeReceiver, filter);
		// Refreshes at once, because the clock may have moved on while the view was detached.
		updateTime();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(timeReceiver);
	}

	/** 把手的拖动：按下停掉提示动画（窗口再次获得焦点时重新播放），移动时把手跟随手指（限制在滑动条内），抬起时判定 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw coordinates are used because the handle moves under the finger, which would
			// shift view-local x values.
			downX = event.getRawX();
			// Stops a running spring-back so that it does not fight the finger.
			handle.animate().cancel();
			handle.isStartAnimation = false;
			leftLine.isStartAnimation = false;
			rightLine.isStartAnimation = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			handle.setTranslationX(clampOffset(event.getRawX() - downX));
			return true;
		case MotionEvent.ACTION_UP:
			// The final clamped position is applied first, so onSlideEnd judges that value.
			handle.setTranslationX(clampOffset(event.getRawX() - downX));
			onSlideEnd(handle.getTranslationX());
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is judged as offset 0, which always takes the spring-back
			// branch.
			onSlideEnd(0);
			return true;
		}
		return false;
	}

	private float clampOffset(float dx) {
		// Limits the translation to the room on either side of the handle, from minus
		// handle.getLeft() to slideBar's width minus handle.getRight(). Example: a 600 px bar with
		// the handle at left 250 and right 350 allows -250 to 250, so a 400 px drag becomes 250.
		return Math.max(-handle.getLeft(), Math.min(dx, slideBar.getWidth() - handle.getRight()));
	}

	/**
	 * 松手时的判定，offset 为把手离开原位的水平距离（像素）：到右端解锁并领取积分，
	 * 到左端打开当前页的链接并解锁，否则弹回原位。
	 */
	void onSlideEnd(float offset) {
		// These are the distances from the handle's resting spot to each end. A distance of 0 or
		// less disables that direction, so a bar that is not yet laid out never unlocks.
		int toLeftEnd = handle.getLeft();
		int toRightEnd = slideBar.getWidth() - handle.getRight();
		// The pager can be on the placeholder page, which has no entry, so an index past the end
		// of pages gives null.
		LeftDataEntity page = pager.getCurrentItem() < pages.size() ? pages.get(pager.getCurrentItem()) : null;
		// The offset reaches toRightEnd only at the clamp limit, so the full distance is required.
		// For example, toRightEnd 250 needs the whole 250 px.
		if (toRightEnd > 0 && offset >= toRightEnd) {
			handle.setTranslationX(0);
			// A missing page or a NaN score pays 0 instead.
			unlock(page == null || Float.isNaN(page.score) ? 0f : page.score);
		} else if (toLeftEnd > 0 && offset <= -toLeftEnd) {
			handle.setTranslationX(0);
			// The link opens only for a page with a non-empty url, but the unlock happens either
			// way.
			if (page != null && !TextUtils.isEmpty(page.url)) {
				// The context here is the service that FloatViewManager passed in, not an
				// activity, so NEW_TASK is needed to start an activity.
				getContext().startActivity(new Intent(getContext(), WebViewOnlineActivity.class)
						.putExtra("loadUrl", page.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			unlock(0f);
		} else {
			// Eases back to the resting spot over 200 ms. ACTION_DOWN cancels this if the handle
			// is grabbed again.
			handle.animate().translationX(0).setDuration(200);
		}
	}

	/** money 为 0 时 LockDataService 只清掉上次的积分、不上报，仍照常刷新锁屏数据 */
	private void unlock(float money) {
		Context context = getContext();
		// These three start requests return at once and are only queued in this order. This method
		// does not remove the view.
		context.startService(new Intent(context, LockDataService.class).putExtra("money", money));
		context.startActivity(new Intent(context, DismissKeyguardActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		context.startService(new Intent(context, CoreService.class).putExtra("action", "action.screen.off"));
	}

	/**
	 * Serves a fixed list of ready-made views. The same object is added on instantiate and removed
	 * on destroy, so isViewFromObject can compare by identity.
	 */
	private static class PageAdapter extends PagerAdapter {
		private final List<View> views;

		PageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// A view cannot be added while it still has a parent. destroyItem removes it first, so
			// a page can be instantiated again later.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
