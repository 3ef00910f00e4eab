package com.solralor.mobile.dgkft2014.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A FrameLayout that scrolls its one child both horizontally and vertically: dragging moves the
 * content, a fast drag flings it. The scroll position is kept inside the child's bounds.
 */
public class TwoDScrollView extends FrameLayout {

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private boolean mIsBeingDragged = false;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;

	public TwoDScrollView(Context context) {
		super(context);
		initTwoDScrollView();
	}

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTwoDScrollView();
	}

	private void initTwoDScrollView() {
		mScroller = new Scroller(getContext());
		setFocusable(true);
		// ViewGroups skip their own drawing by default; this turns it on.
		setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * The child may be larger than this view in both directions: a fixed size in its layout
	 * params is kept, otherwise it takes the size it wants.
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Margins and the parent's specs are ignored. A fixed size is exact, for example width 800
		// stays 800 inside a 400 px view. match_parent and wrap_content are negative and measure
		// unbounded.
		child.measure(childSpec(lp.width), childSpec(lp.height));
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		final ViewGroup.LayoutParams lp = child.getLayoutParams();
		child.measure(childSpec(lp.width), childSpec(lp.height));
	}

	private static int childSpec(int size) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// a position set before the first layout is clamped now that the sizes are known
		scrollTo(getScrollX(), getScrollY());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Once a drag is running, every further move is taken from the child without checking
		// coordinates.
		if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			// a touch during a fling catches the content
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// The slop is tested per axis: with slop 8, a 10 px sideways move starts a drag. The
			// reset makes the first scroll start here instead of jumping by the slop.
			if (Math.abs(x - mLastMotionX) > mTouchSlop || Math.abs(y - mLastMotionY) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = x;
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture to onTouchEvent, and the child gets a
		// cancel.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a child there is nothing to scroll; returning false passes the touch on.
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Truncated toward zero: last 100.0 and x 97.4 give delta 2.
			final int deltaX = (int) (mLastMotionX - x);
			final int deltaY = (int) (mLastMotionY - y);
			// the fraction not scrolled stays for the next move
			mLastMotionX -= deltaX;
			mLastMotionY -= deltaY;
			mIsBeingDragged = true;
			scrollBy(deltaX, deltaY);
			break;
		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second, capped at the maximum fling velocity.
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			final int velocityX = (int) mVelocityTracker.getXVelocity();
			final int velocityY = (int) mVelocityTracker.getYVelocity();
			if (Math.abs(velocityX) > mMinimumVelocity || Math.abs(velocityY) > mMinimumVelocity) {
				// Negated because the content follows the finger. A finger moving right at 2000
				// px/s flings scrollX toward smaller values.
				fling(-velocityX, -velocityY);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Both ends of a gesture release the tracker; the next touch obtains a new one.
			mIsBeingDragged = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	private void fling(int velocityX, int velocityY) {
		if (getChildCount() > 0) {
			final View child = getChildAt(0);
			// The largest scroll offset. A child 1200 wide in a 500 wide view with 10 + 10 padding
			// gives 720; a child that fits gives 0.
			final int maxX = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
			final int maxY = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
			mScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, maxX, 0, maxY);
			// The redraw calls computeScroll, which advances the fling step by step.
			postInvalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each step passes through the clamping in scrollTo.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps frames coming until the scroller is finished.
			postInvalidate();
		}
	}

	/**
	 * Keeps the position inside the child. Before the first layout the sizes are unknown and the
	 * position is taken as it is; onLayout clamps it afterwards.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// Width and height are 0 before the first layout, so no clamping happens then.
		if (getChildCount() > 0 && getWidth() > 0 && getHeight() > 0) {
			final View child = getChildAt(0);
			x = clamp(x, getWidth() - getPaddingLeft() - getPaddingRight(), child.getWidth());
			y = clamp(y, getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight());
		}
		// An unchanged position skips the scroll and its redraw.
		if (x != getScrollX() || y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	/**
	 * my is the visible size inside the padding and child is the content size. With my 480 and
	 * child 1200: n 800 gives 720, n -5 gives 0 and n 300 stays 300. A child that fits always
	 * gives 0.
	 */
	private static int clamp(int n, int my, int child) {
		if (my >= child || n < 0) {
			return 0;
		}
		if ((my + n) > child) {
			return child - my;
		}
		return n;
	}
}
