/*
 * Wraps an AdapterView or ScrollView between a pull header, added as the first child at
 * construction, and a footer appended after inflation, turning drags at either edge into refresh
 * requests. All movement comes from the header's top margin: -headerHeight hides it, 0 shows it
 * fully, and -(headerHeight + footerHeight) pushes content up to reveal the footer.
 * onInterceptTouchEvent claims a drag through canPull, which records pullDirection; onTouchEvent
 * then moves the margin and, on release, refreshes or snaps back. canPull refuses while either
 * side is REFRESHING, so resetHeader or resetFooter must end each refresh.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {
	private static final String TAG = "PullToRefreshView";

	private View headerView;
	private ImageView headerArrow;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * Measured once in initHeader; every margin threshold in the class is expressed in it.
	 */
	private int headerHeight;

	private View footerView;
	private ImageView footerArrow;
	private TextView footerText;
	private ProgressBar footerProgress;
	private int footerHeight;

	private int headerState;
	private int footerState;

	private RotateAnimation headerRotateUp;
	private RotateAnimation headerRotateDown;

	// 位移处理比例基数
	private float moveRatio = 0.3F;
	
	private LayoutInflater inflater;
	private int lastY;
	private AdapterView adapterView;
	private ScrollView scrollView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean touchLocked;
	/**
	 * 1 for a downward pull at the top edge, 0 for an upward pull at the bottom; set by canPull
	 * and read for the rest of the gesture.
	 */
	private int pullDirection;
	private boolean footerRefreshEnabled = true;
	private boolean headRefreshEnabled = true;

	public PullToRefreshView(Context context) {
		super(context);
		initAnimations();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	/**
	 * The header and footer are measured before any layout pass so their heights are known when
	 * their layout params are built.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int heightSpec = layoutParams.height;
		// Only a fixed positive height is measured exactly; MATCH_PARENT and WRAP_CONTENT are
		// negative constants, so they fall through and the view measures its content without a
		// bound.
		if (heightSpec > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
		} else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}

	/**
	 * Decides whether a drag of deltaY should be taken from the child and, as a side effect,
	 * records pullDirection; it returns false while either side is refreshing.
	 */
	private boolean canPull(int deltaY) {
		boolean result = false;
		if ((headerState != REFRESHING) && (footerState != REFRESHING)) {
			if (adapterView != null) {
				if (deltaY > 0) {
					View firstChild = adapterView.getChildAt(0);
					// An empty adapter view has no first child, so nothing can be pulled.
					if (firstChild == null)
						return false;
					if ((adapterView.getFirstVisiblePosition() == 0)
							&& (firstChild.getTop() == 0)) {
						pullDirection = 1;
						return true;
					}
					int firstChildTop = firstChild.getTop();
					int listPaddingTop = adapterView.getPaddingTop();
					// With top padding the first row never sits at 0, so a first row within 8 px
					// of the padding also counts as scrolled to the top.
					if ((adapterView.getFirstVisiblePosition() == 0)
							&& (Math.abs(firstChildTop - listPaddingTop) <= 8)) {
						pullDirection = 1;
						return true;
					}
				} else if (deltaY < 0) {
					View lastChild = adapterView
							.getChildAt(adapterView.getChildCount() - 1);
					if (lastChild == null)
						return false;
					// An upward pull needs the last item on screen with its bottom not past this
					// layout's bottom edge.
					if ((lastChild.getBottom() <= getHeight())
							&& (adapterView.getLastVisiblePosition() == adapterView
									.getCount() - 1)) {
						pullDirection = 0;
						return true;
					}
				}
			}
			// When the adapter view checks did not return, a ScrollView child, if present, decides
			// instead; otherwise the result stays false.
			if (scrollView != null) {
				View scrollChild = scrollView.getChildAt(0);
				// Down needs the scroll view at its top; up needs the content height to fit within
				// this layout's height plus the current scroll offset.
				if (deltaY > 0 && scrollView.getScrollY() == 0) {
					pullDirection = 1;
					result = true;
				} else if (deltaY < 0
						&& scrollChild.getMeasuredHeight() <= getHeight()
								+ scrollView.getScrollY()) {
					pullDirection = 0;
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	private void moveHeader(int deltaY) {
		// A margin at or above 0 means the header is fully shown; the state check stops the arrow
		// from restarting its turn on every move once in the release state.
		int topMargin = computeTopMargin(deltaY);
		if ((topMargin >= 0) && (headerState != RELEASE_TO_REFRESH)) {
			headerText.setText(com.galnerel.lockscreen.R.string.plv_release_refresh);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(headerRotateUp);
			headerState = RELEASE_TO_REFRESH;
		} else if ((topMargin < 0) && (topMargin > -headerHeight)) {
			headerArrow.clearAnimation();
			headerArrow.startAnimation(headerRotateUp);
			headerText.setText(com.galnerel.lockscreen.R.string.plv_pull_refresh);
			headerState = PULL_TO_REFRESH;
		}
	}

	private void initAnimations() {
		// Both rotations turn the arrow about its center over 250 ms and keep the end angle after
		// finishing.
		headerRotateUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		headerRotateUp.setInterpolator(new LinearInterpolator());
		headerRotateUp.setDuration(250L);
		headerRotateUp.setFillAfter(true);
		headerRotateDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		headerRotateDown.setInterpolator(new LinearInterpolator());
		headerRotateDown.setDuration(250L);
		headerRotateDown.setFillAfter(true);
		// The inflater must exist before initHeader runs, so this order is required.
		inflater = LayoutInflater.from(getContext());
		initHeader();
	}

	private void moveFooter(int deltaY) {
		int topMargin = computeTopMargin(deltaY);
		// Example: with headerHeight 100 and footerHeight 80, a margin of -180 or lower shows the
		// whole footer and switches to the release state.
		if ((Math.abs(topMargin) >= headerHeight + footerHeight)
				&& (footerState != RELEASE_TO_REFRESH)) {
			footerText.setText(com.galnerel.lockscreen.R.string.plv_release_refresh);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(headerRotateUp);
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(topMargin) < headerHeight + footerHeight) {
			footerArrow.clearAnimation();
			footerArrow.startAnimation(headerRotateUp);
			footerText.setText(com.galnerel.lockscreen.R.string.plv_pull_up_refresh);
			footerState = PULL_TO_REFRESH;
		}
	}

	private int computeTopMargin(int deltaY) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		// Each pixel of finger movement moves the margin by moveRatio. Example: margin -100 and a
		// 50 px move down give (int)(15 - 100) = -85; the cast truncates toward zero.
		int newTopMargin = (int) (deltaY * moveRatio + layoutParams.topMargin);
		// Once the margin is back at the hidden position or above, downward movement during an
		// upward pull is ignored and the margin is held.
		if ((deltaY > 0) && (pullDirection == 0)
				&& (Math.abs(layoutParams.topMargin) <= headerHeight)) {
			newTopMargin = layoutParams.topMargin;
		} else if ((deltaY < 0) && (pullDirection == 1)
				&& (Math.abs(layoutParams.topMargin) >= headerHeight)) {
			// Likewise, upward movement during a downward pull cannot push the margin below the
			// hidden position.
			newTopMargin = layoutParams.topMargin;
		} else {
			// Only this branch writes the new margin back; the held branches return the old margin
			// without a relayout.
			layoutParams.topMargin = newTopMargin;
			headerView.setLayoutParams(layoutParams);
			invalidate();
		}
		return newTopMargin;
	}

	private void initHeader() {
		// Inflating with this as root but not attaching gives the view layout params from its XML,
		// which measureView reads before they are replaced in addView.
		headerView = inflater.inflate(com.galnerel.lockscreen.R.layout.pull_to_refresh_header,
				this, false);
		headerArrow = ((ImageView) headerView
				.findViewById(com.galnerel.lockscreen.R.id.pull_to_refresh_header_arrow));
		headerText = ((TextView) headerView
				.findViewById(com.galnerel.lockscreen.R.id.pull_to_refresh_head_text));
		headerProgress = ((ProgressBar) headerView
				.findViewById(com.galnerel.lockscreen.R.id.pull_to_refresh_header_progress));
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the header's height hides it above the content until a pull
		// raises the margin.
		layoutParams.topMargin = -headerHeight;
		addView(headerView, layoutParams);
	}

	private void initFooter() {
		footerView = inflater.inflate(com.galnerel.lockscreen.R.layout.pull_to_refresh_footer,
				this, false);
		footerArrow = ((ImageView) footerView
				.findViewById(com.galnerel.lockscreen.R.id.pull_to_refresh_footer_arrow));
		footerText = ((TextView) footerView
				.findViewById(com.galnerel.lockscreen.R.id.pull_to_refresh_footer_text));
		footerProgress = ((ProgressBar) footerView
				.findViewById(com.galnerel.lockscreen.R.id.pull_to_refresh_footer_progress));
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		// The footer gets no negative margin; it comes into view when the header margin drops and
		// shifts everything above it upward.
		addView(footerView, layoutParams);
	}
	
	private void findScrollChildren() {
		int childCount = getChildCount();
		// Header, content and footer make at least three children. The scan skips the last child,
		// the footer just appended, and if several match a type, the later one wins.
		if (childCount < 3)
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		for (int j = 0; j < childCount - 1; j++) {
			View child = getChildAt(j);
			if ((child instanceof AdapterView)) {
				adapterView = (AdapterView) child;
			}
			if ((child instanceof ScrollView)) {
				scrollView = (ScrollView) child;
			}
		}
		if ((adapterView == null) && (scrollView == null))
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
	}

	private void triggerHeaderRefresh() {
		headerState = REFRESHING;
		// Margin 0 holds the header fully open while refreshing; the listener runs synchronously
		// from the release event.
		setHeaderTopMargin(0);
		headerArrow.setVisibility(View.GONE);
		headerArrow.clearAnimation();
		headerArrow.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(com.galnerel.lockscreen.R.string.plv_refreshing);
		if (headerListener != null)
			headerListener.onHeaderRefresh(this);
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void triggerFooterRefresh() {
		footerState = REFRESHING;
		// Holds the content shifted up by both heights so the footer stays visible while
		// refreshing.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(com.galnerel.lockscreen.R.string.plv_refreshing);
		if (footerListener != null)
			footerListener.onFooterRefresh(this);
	}

	private void setHeaderTopMargin(int topMargin) {
		Log.i(TAG, "topMargin=" + topMargin);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		layoutParams.topMargin = topMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	public void setFooterRefresh(boolean enabled) {
		footerRefreshEnabled = enabled;
	}

	public void setHeadRefresh(boolean enabled) {
		headRefreshEnabled = enabled;
	}

	public void setLastUpdated(CharSequence lastUpdated) {

	}

	public void resetHeader() {
		setHeaderTopMargin(-headerHeight);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(com.galnerel.lockscreen.R.drawable.pull_to_refresh_arrow);
		headerText.setText(com.galnerel.lockscreen.R.string.plv_pull_refresh);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}

	public void resetFooter() {
		// Both resets return to the same resting margin, -headerHeight, which also undoes the
		// footer's upward shift.
		setHeaderTopMargin(-headerHeight);
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(com.galnerel.lockscreen.R.drawable.pull_to_refresh_arrow);
		footerText.setText(com.galnerel.lockscreen.R.string.plv_pull_up_refresh);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initFooter();
		findScrollChildren();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		// lastY is recorded here because onTouchEvent only receives events after interception.
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is not updated on moves here, so deltaY is measured from the down point until
			// the drag is claimed.
			int deltaY = y - lastY;
			Log.i(TAG, "deltaY=" + deltaY);
			// 移动超过3像素才判断是否可拉动
			boolean moved = (deltaY >= 3) | (deltaY <= -3);
			// Returning true claims the rest of the gesture, so later events go to onTouchEvent.
			if (moved && (canPull(deltaY)))
				return true;
			break;
		default:
			break;
		}

		return intercepted;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean handled = true;
		if (!touchLocked) {
			int y = (int) event.getRawY();
			int deltaY;
			switch(event.getAction()){
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int topMargin = getHeaderTopMargin();
				// On release, a downward pull refreshes if the header is fully open and otherwise
				// snaps back to hidden.
				if((pullDirection == 1) && (headRefreshEnabled)){
					if(topMargin >= 0)
						triggerHeaderRefresh();
					else
						setHeaderTopMargin(-headerHeight);
				}else if((pullDirection == 0) && (footerRefreshEnabled)){
					// An upward pull refreshes only once the margin has reached -(headerHeight +
					// footerHeight).
					if(Math.abs(topMargin) >= headerHeight + footerHeight)
						triggerFooterRefresh();
					else
						setHeaderTopMargin(-headerHeight);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The first move after the claim still measures from the down point, so the
				// distance already travelled is applied at once; later moves are incremental
				// because lastY is updated below.
				deltaY = y - lastY;
				if((pullDirection == 1) && (headRefreshEnabled)){
					Log.i(TAG, " pull down!parent view move!");
					moveHeader(deltaY);
				}else if((pullDirection == 0) && (footerRefreshEnabled)){
					Log.i(TAG, "pull up!parent view move!");
					moveFooter(deltaY);
				}
				lastY = y;
				break;
			}
			// The base handling still runs, and its result is what this method returns.
			handled = super.onTouchEvent(event);
		}
		return handled;
	}



	public void setOnFooterRefreshListener(
			OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	/**
	 * Values for headerState and footerState; none is 0, so a fresh view starts in none of these
	 * states until a move or reset assigns one.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
}
