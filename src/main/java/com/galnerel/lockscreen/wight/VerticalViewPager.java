/*
 * Pages a PagerAdapter vertically: each page is one content height h tall and sits at position·h,
 * and scrollY chooses what is visible, so page n rests at scrollY n·h. populate keeps records only
 * for the current page and its neighbours and creates or destroys pages inside the adapter's
 * startUpdate/finishUpdate bracket. Touches move scrollY directly. On release targetPage picks a
 * page, and setCurrentItemInternal either jumps there or starts the Scroller, which settleStep
 * drives frame by frame until completeScroll. isDecor children are not pages and stay over the
 * visible area.
 */
package com.galnerel.lockscreen.wight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖向翻页容器：每页与容器同大，上下叠放，拖动、快速滑动后停在整页上。
 * 只保留当前页及其上下各一页。
 */
public class VerticalViewPager extends ViewGroup {

	/**
	 * Only setScrollState writes the state; SETTLING lets a new touch catch a moving page.
	 */
	static final int SCROLL_STATE_IDLE = 0;
	static final int SCROLL_STATE_DRAGGING = 1;
	static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * Caps every animated settle, whatever the distance or speed.
	 */
	private static final int MAX_SETTLE_DURATION = 600; // ms
	/**
	 * These dp values are turned into pixels in init from the screen density.
	 */
	private static final int MIN_FLING_VELOCITY = 400; // dp/s
	private static final int MIN_FLING_DISTANCE = 25; // dp

	PagerAdapter adapter;
	/**
	 * Clamped to 0..count−1 by setCurrentItemInternal, and 0 for an empty adapter.
	 */
	int currentItem;

	/**
	 * One record per created page, sorted by position after populate and never more than three, so
	 * the linear lookups below stay cheap.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final ItemPositionComparator itemComparator = new ItemPositionComparator();
	private final ViewPositionComparator viewComparator = new ViewPositionComparator();
	/**
	 * Cached child order for getChildDrawingOrder, rebuilt by sortChildDrawingOrder.
	 */
	private final ArrayList<View> drawingOrder = new ArrayList<View>();
	private final Runnable endScrollRunnable = new ScrollEndRunnable(this);
	/**
	 * Runs once per animation frame: it advances the Scroller, scrolls to its position and reposts
	 * itself until the Scroller finishes, then hands off to completeScroll. If computeScrollOffset
	 * reports nothing left, the scroll ends at once.
	 */
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				if (!scroller.isFinished()) {
					ViewCompat.postOnAnimation(VerticalViewPager.this, this);
					return;
				}
			}
			completeScroll();
		}
	};
	private Scroller scroller;
	private AdapterDataObserver observer;
	private OnAdapterChangeListener adapterChangeListener;
	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * Holds a state restored before any adapter was set; -1 means nothing is waiting.
	 */
	private int restoredCurItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredClassLoader;

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int flingDistance;
	private VelocityTracker velocityTracker;
	private boolean isBeingDragged;
	/**
	 * Marks a gesture already judged horizontal, so later moves are left to the children until UP
	 * or CANCEL.
	 */
	private boolean isUnableToDrag;
	private int activePointerId = -1;
	private float initialMotionX;
	private float initialMotionY;
	/**
	 * Last finger Y used by performDrag; it can carry a fractional part.
	 */
	private float lastMotionY;

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Scales the dp thresholds by density, so at density 2 a fling needs more than 800 px/s and 50
	 * px of travel. The custom drawing order is switched on so getChildDrawingOrder is consulted.
	 */
	private void init() {
		setChildrenDrawingOrderEnabled(true);
		scroller = new Scroller(getContext(), new QuinticEaseOutInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		float density = getResources().getDisplayMetrics().density;
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) (MIN_FLING_DISTANCE * density);
		ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
	}

	public void setAdapter(PagerAdapter newAdapter) {
		PagerAdapter oldAdapter = adapter;
		if (adapter != null) {
			// Unregistering first stops the old adapter's change callbacks from reaching this view
			// while its pages are torn down.
			adapter.unregisterDataSetObserver(observer);
			adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.data);
			}
			adapter.finishUpdate(this);
			items.clear();
			// Counting down keeps indexes valid while removeViewAt shifts later children; decor
			// children survive an adapter change.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				if (!((LayoutParams) getChildAt(i).getLayoutParams()).isDecor) {
					removeViewAt(i);
				}
			}
			currentItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			if (observer == null) {
				observer = new AdapterDataObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			// A state that arrived through onRestoreInstanceState before this adapter is applied
			// once and then cleared; otherwise pages around currentItem are created.
			if (restoredCurItem >= 0) {
				adapter.restoreState(restoredAdapterState, restoredClassLoader);
				setCurrentItemInternal(restoredCurItem, false, 0);
				restoredCurItem = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			} else {
				populate();
			}
		}
		// Fires only on an actual change, including to or from null.
		if (adapterChangeListener != null && oldAdapter != newAdapter) {
			adapterChangeListener.onAdapterChanged(oldAdapter, newAdapter);
		}
	}

	void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
		adapterChangeListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 平滑翻到 item 页（未布局时直接跳过去） */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, true, 0);
	}

	/**
	 * Clamps the index and then populates before scrolling, so the target page exists. Examples:
	 * with 5 pages item 7 gives 4, item −2 gives 0, and an empty adapter gives 0. Before layout
	 * pageHeight is 0, so even a smooth request jumps, and onSizeChanged later puts scrollY on the
	 * page.
	 */
	private void setCurrentItemInternal(int item, boolean smooth, int velocity) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		currentItem = Math.max(0, Math.min(item, count - 1));
		populate();
		int destY = currentItem * pageHeight();
		if (smooth && pageHeight() > 0) {
			smoothScrollTo(destY, velocity);
		} else {
			abortSettle();
			scrollTo(0, destY);
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Only records the state; nothing is notified.
	 */
	void setScrollState(int newState) {
		scrollState = newState;
	}

	/** direction > 0：能否翻到下一页；direction < 0：能否翻到上一页 */
	boolean internalCanScrollVertically(int direction) {
		if (adapter == null) {
			return false;
		}
		// Example: with 3 pages, item 0 can only go forward, item 2 can only go back, and a single
		// page can go neither way.
		return direction < 0 ? currentItem > 0 : direction > 0 && currentItem < adapter.getCount() - 1;
	}

	/** 适配器数据变化：按 getItemPosition 移动或销毁已有页，再按新的页数重新填充 */
	void dataSetChanged() {
		int count = adapter.getCount();
		int newCurrentItem = currentItem;
		boolean updating = false;
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			int newPos = adapter.getItemPosition(ii.data);
			if (newPos == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			if (newPos == PagerAdapter.POSITION_NONE) {
				it.remove();
				if (!updating) {
					adapter.startUpdate(this);
					updating = true;
				}
				adapter.destroyItem(this, ii.position, ii.data);
				if (ii.position == currentItem) {
					newCurrentItem = Math.max(0, Math.min(currentItem, count - 1));
				}
			} else if (ii.position != newPos) {
				if (ii.position == currentItem) {
					newCurrentItem = newPos;
				}
				ii.position = newPos;
			}
		}
		if (updating) {
			adapter.finishUpdate(this);
		}
		setCurrentItemInternal(newCurrentItem, false, 0);
		requestLayout();
	}

	/** 保证当前页及上下各一页已由适配器创建，其余的销毁 */
	void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int start = Math.max(0, currentItem - 1);
		int end = Math.min(count - 1, currentItem + 1);
		adapter.startUpdate(this);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position < start || ii.position > end) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.data);
			}
		}
		for (int pos = start; pos <= end; pos++) {
			if (infoForPosition(pos) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = pos;
				ii.data = adapter.instantiateItem(this, pos);
				items.add(ii);
			}
		}
		Collections.sort(items, itemComparator);
		ItemInfo current = null;
		for (ItemInfo ii : items) {
			// Offset equals position, so onLayout places each page at position·h.
			ii.offset = ii.position;
			ii.selected = ii.position == currentItem;
			if (ii.selected) {
				current = ii;
			}
		}
		// The current data is null when its page has no record, for example with an empty adapter.
		adapter.setPrimaryItem(this, currentItem, current == null ? null : current.data);
		adapter.finishUpdate(this);
		// Children are matched to records through isViewFromObject to copy each page's position
		// into its LayoutParams; decor children are skipped.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			ItemInfo ii = lp.isDecor ? null : infoForChild(child);
			if (ii != null) {
				lp.position = ii.position;
			}
		}
		sortChildDrawingOrder();
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.data)) {
				return ii;
			}
		}
		return null;
	}

	private void sortChildDrawingOrder() {
		drawingOrder.clear();
		for (int i = 0; i < getChildCount(); i++) {
			drawingOrder.add(getChildAt(i));
		}
		Collections.sort(drawingOrder, viewComparator);
	}

	/**
	 * Reuses the cached order while its size matches the child count and each cached view is still
	 * a child; otherwise, after a child was added or removed, the order is rebuilt before
	 * answering.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int index = drawingOrder.size() == childCount ? indexOfChild(drawingOrder.get(i)) : -1;
		if (index < 0) {
			sortChildDrawingOrder();
			index = indexOfChild(drawingOrder.get(i));
		}
		return index;
	}

	/**
	 * Content height without padding; it is 0 before the first layout, and the callers check for
	 * that before dividing or animating.
	 */
	private int pageHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Every visible child, page or decor, is measured at exactly the content size and its own
	 * LayoutParams sizes are ignored, so pages tile without gaps.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(ws, hs);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A height change moves scrollY to the same page at the new size: on page 2, going from
		// 800 to 1000 px moves scrollY from 1600 to 2000. Any running settle is dropped.
		if (h != oldh) {
			abortSettle();
			scrollTo(0, currentItem * pageHeight());
		}
	}

	/**
	 * Pages go at offset·h below the top padding, and decor children go at the current scrollY, so
	 * they sit in the visible area. Children that match no record are not laid out again.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int h = pageHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childTop;
			if (lp.isDecor) {
				childTop = top + getScrollY();
			} else {
				ItemInfo ii = infoForChild(child);
				if (ii == null) {
					continue;
				}
				childTop = top + (int) (ii.offset * h);
			}
			child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
	}

	/**
	 * Decor children are shifted by the scroll delta, so they stay over the visible area between
	 * layouts.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).isDecor) {
				child.offsetTopAndBottom(t - oldt);
			}
		}
	}

	/**
	 * A settle still running when the view leaves its window is finished at once at its target
	 * page, and any pending end callback is dropped.
	 */
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(endScrollRunnable);
		if (scrollState == SCROLL_STATE_SETTLING) {
			abortSettle();
			scrollTo(0, currentItem * pageHeight());
			setScrollState(SCROLL_STATE_IDLE);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Callers guarantee a positive page height. With a fling speed the duration is 4·|dy|/speed,
	 * so 400 px at 4000 px/s gives 400 ms. Without one it is (1 + |dy|/h)·200, so one page gives
	 * 400 ms and two give 600. All durations are capped at 600 ms, and a zero distance ends at
	 * once through completeScroll.
	 */
	private void smoothScrollTo(int y, int velocity) {
		abortSettle();
		int sy = getScrollY();
		int dy = y - sy;
		if (dy == 0) {
			completeScroll();
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		int h = pageHeight();
		velocity = Math.abs(velocity);
		int duration = velocity > 0 ? 4 * Math.round(1000f * Math.abs(dy) / velocity)
				: (int) ((1f + Math.abs(dy) / (float) h) * 200);
		scroller.startScroll(0, sy, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
		ViewCompat.postOnAnimation(this, settleStep);
	}

	/**
	 * Stops the animation where it is, without moving scrollY or changing the scroll state.
	 */
	private void abortSettle() {
		removeCallbacks(settleStep);
		scroller.forceFinished(true);
	}

	/** 滚动停稳：交给 ScrollEndRunnable 置为空闲并重新填充 */
	private void completeScroll() {
		// Removing first keeps at most one end callback queued.
		removeCallbacks(endScrollRunnable);
		post(endScrollRunnable);
	}

	/**
	 * Once a drag has begun every later event is taken; once the gesture is judged horizontal none
	 * are, until UP or CANCEL resets both flags. A DOWN during a settle stops the animation and
	 * starts a drag at once. Velocity is tracked even while children get the events, so a drag
	 * that starts late still has a history.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN) {
			if (isBeingDragged) {
				return true;
			}
			if (isUnableToDrag) {
				return false;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			isUnableToDrag = false;
			if (scrollState == SCROLL_STATE_SETTLING) {
				abortSettle();
				startDrag();
			} else {
				isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		trackVelocity(ev);
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true for every event once there are pages, so the rest of the gesture keeps
		// arriving.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			abortSettle();
			startTouch(ev);
			// abortSettle above does not reset the state, so a touch during a settle still becomes
			// a drag here.
			if (scrollState == SCROLL_STATE_SETTLING) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				checkStartDrag(ev);
			}
			if (isBeingDragged) {
				int index = ev.findPointerIndex(activePointerId);
				if (index >= 0) {
					performDrag(ev.getY(index));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				// Velocity is in px per second, clamped to the system maximum; deltaY is the
				// finger's travel since DOWN, not since the drag began.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity(activePointerId);
				int index = ev.findPointerIndex(activePointerId);
				float y = index >= 0 ? ev.getY(index) : lastMotionY;
				setCurrentItemInternal(targetPage(velocity, (int) (y - initialMotionY)), true, velocity);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				// A cancelled drag settles back on currentItem, which a drag never changes.
				setCurrentItemInternal(currentItem, true, 0);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The new finger becomes the active one, and resetting lastMotionY to it keeps the
			// page from jumping by the gap between fingers.
			int index = ev.getActionIndex();
			lastMotionY = ev.getY(index);
			activePointerId = ev.getPointerId(index);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		return true;
	}

	private void startTouch(MotionEvent ev) {
		// X is kept only so checkStartDrag can judge the gesture's direction.
		initialMotionX = ev.getX();
		initialMotionY = lastMotionY = ev.getY();
		activePointerId = ev.getPointerId(0);
	}

	private void startDrag() {
		isBeingDragged = true;
		setScrollState(SCROLL_STATE_DRAGGING);
		// Ancestors are asked not to intercept, so a scrolling parent cannot take over in
		// mid-drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/** 竖向移动超过 touchSlop 且明显大于横向移动时开始拖动；横向为主则交给子视图 */
	private void checkStartDrag(MotionEvent ev) {
		// Example with touchSlop 16: yDiff 30 and xDiff 10 start a drag because 15 > 10, while
		// xDiff 20 does not, and since 20 > 16 the gesture is then marked horizontal. lastMotionY
		// is set to the slop boundary, so a finger 30 px below its start first moves the page 14
		// px, not 30.
		int index = ev.findPointerIndex(activePointerId);
		if (index < 0) {
			return;
		}
		float y = ev.getY(index);
		float yDiff = Math.abs(y - initialMotionY);
		float xDiff = Math.abs(ev.getX(index) - initialMotionX);
		if (yDiff > touchSlop && yDiff * 0.5f > xDiff) {
			startDrag();
			lastMotionY = y > initialMotionY ? initialMotionY + touchSlop : initialMotionY - touchSlop;
		} else if (xDiff > touchSlop) {
			isUnableToDrag = true;
		}
	}

	/** 跟随手指滚动，限制在已创建的首末页之间 */
	private void performDrag(float y) {
		// dy is positive when the finger moves up, which raises scrollY toward later pages, and
		// the limits let one drag reach at most one page each way. scrollTo takes whole pixels,
		// and the dropped fraction goes back into lastMotionY: a target of 100.6 scrolls to 100,
		// and the 0.6 is added to the next move.
		float dy = lastMotionY - y;
		lastMotionY = y;
		int h = pageHeight();
		if (items.isEmpty() || h == 0) {
			return;
		}
		float top = items.get(0).offset * h;
		float bottom = items.get(items.size() - 1).offset * h;
		float scrollY = Math.max(top, Math.min(getScrollY() + dy, bottom));
		lastMotionY += scrollY - (int) scrollY;
		scrollTo(0, (int) scrollY);
	}

	/** 松手后停靠的页：足够快且足够远的滑动翻向滑动方向，否则停在过半的那一页 */
	private int targetPage(int velocity, int deltaY) {
		// Example with page height 800: scrollY 1000 gives offset 1.25 and floor 1. A fling needs
		// both distance and speed; positive velocity (finger moving down) then picks page 1, and
		// negative picks page 2. Otherwise rounding picks 1, while scrollY 1300 (1.625) would pick
		// 2. setCurrentItemInternal clamps the result.
		int h = pageHeight();
		if (h == 0) {
			return currentItem;
		}
		float pageOffset = getScrollY() / (float) h;
		int page = (int) Math.floor(pageOffset);
		if (Math.abs(deltaY) > flingDistance && Math.abs(velocity) > minFlingVelocity) {
			return velocity > 0 ? page : page + 1;
		}
		return Math.round(pageOffset);
	}

	private void trackVelocity(MotionEvent ev) {
		// Created lazily and released in endDrag, so each gesture starts with fresh samples.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int index = ev.getActionIndex();
		// When the active finger lifts, pointer index 1 takes over if index 0 lifted, and index 0
		// otherwise; the tracker is cleared so the switch does not show up as a sudden speed.
		if (ev.getPointerId(index) == activePointerId) {
			int newIndex = index == 0 ? 1 : 0;
			lastMotionY = ev.getY(newIndex);
			activePointerId = ev.getPointerId(newIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	private void endDrag() {
		// scrollState is left alone here; the settle that the caller starts sets it.
		isBeingDragged = false;
		isUnableToDrag = false;
		activePointerId = -1;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		// Only the page index and the adapter's own state are saved; scrollY is rebuilt from the
		// index.
		ss.position = currentItem;
		if (adapter != null) {
			ss.adapterState = adapter.saveState();
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// If no adapter is set yet, the values wait in the restored fields for setAdapter;
		// otherwise they apply at once, as a jump.
		if (adapter != null) {
			adapter.restoreState(ss.adapterState, ss.loader);
			setCurrentItemInternal(ss.position, false, 0);
		} else {
			restoredCurItem = ss.position;
			restoredAdapterState = ss.adapterState;
			restoredClassLoader = ss.loader;
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// The given params are discarded, so every such child gets MATCH_PARENT params with
		// isDecor false.
		return generateDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * isDecor 的子视图不是页，铺满可见区域、不随翻页移动；position 为页的序号。
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Set in code only; params built from XML attributes leave it false.
		 */
		public boolean isDecor;
		/**
		 * Copied from the page's record on every populate.
		 */
		public int position;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	/** 保存当前页序号与适配器状态 */
	public static class SavedState extends AbsSavedState {
		/**
		 * Built through ParcelableCompat, so the class loader reaches the Parcel constructor.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat
				.newCreator(new SavedStateCreator());

		int position;
		Parcelable adapterState;
		ClassLoader loader;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
			// With no loader given, this class's own loader reads the adapter state. The loader is
			// not written to the parcel; it is only kept in memory for restoreState.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Must follow the Parcel constructor's reading order: position first, then the adapter
			// state.
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
