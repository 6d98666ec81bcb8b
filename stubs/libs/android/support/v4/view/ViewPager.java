// Stand-in for the Android support library's ViewPager (android.support.v4.view): lays its adapter's pages side by side, pages by swipe or call, tells its OnPageChangeListener (nested below).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
	private PagerAdapter mAdapter;
	private OnPageChangeListener mListener;
	private int mCurItem;
	/** instantiated pages by position: the current one and its neighbours */
	private final SparseArray<Object> mItems = new SparseArray<Object>();
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			for (int i = 0; i < mItems.size(); i++) {
				mAdapter.destroyItem(this, mItems.keyAt(i), mItems.valueAt(i));
			}
			mAdapter.finishUpdate(this);
			mItems.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		scrollTo(0, 0);
		populate();
		requestLayout();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setCurrentItem(int item) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean selected = item != mCurItem;
		mCurItem = item;
		populate();
		// The page jumps here at once, without onPageScrolled; the library smooth-scrolls after
		// its first layout and reports the scroll.
		scrollTo(item * getPageWidth(), 0);
		if (selected && mListener != null) {
			mListener.onPageSelected(item);
		}
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	private void populate() {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		for (int i = mItems.size() - 1; i >= 0; i--) {
			int pos = mItems.keyAt(i);
			if (pos >= count || Math.abs(pos - mCurItem) > 1) {
				mAdapter.destroyItem(this, pos, mItems.valueAt(i));
				mItems.removeAt(i);
			}
		}
		for (int pos = Math.max(0, mCurItem - 1); pos <= Math.min(count - 1, mCurItem + 1); pos++) {
			if (mItems.indexOfKey(pos) < 0) {
				mItems.put(pos, mAdapter.instantiateItem(this, pos));
			}
		}
		// Only finishUpdate is called here; the library also calls startUpdate first and
		// setPrimaryItem for the current page.
		mAdapter.finishUpdate(this);
	}

	private int getPageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int positionOf(View child) {
		for (int i = 0; i < mItems.size(); i++) {
			if (mAdapter.isViewFromObject(child, mItems.valueAt(i))) {
				return mItems.keyAt(i);
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getPageWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int pos = positionOf(child);
			if (pos < 0) {
				// not a page of the adapter: kept out of sight
				pos = -1 - mCurItem;
			}
			int left = getPaddingLeft() + pos * w;
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
		}
		if (!mDragging) {
			scrollTo(mCurItem * w, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	/** The whole way from the touch down counts, so a drag of a third of the page turns it. */
	private void startDrag() {
		mDragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mListener != null) {
			mListener.onPageScrollStateChanged(1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		int w = getPageWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag();
			}
			if (mDragging) {
				int max = (mAdapter.getCount() - 1) * w;
				int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
				mLastX = ev.getX();
				scrollTo(x, 0);
				if (mListener != null && w > 0) {
					mListener.onPageScrolled(x / w, (x % w) / (float) w, x % w);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				int offset = getScrollX() - mCurItem * w;
				int target = mCurItem;
				// Only the offset decides here, turning the page once it is past a third of its
				// width; the library also turns it on a fast fling.
				if (offset > w / 3) {
					target++;
				} else if (offset < -w / 3) {
					target--;
				}
				setCurrentItem(target);
				scrollTo(mCurItem * w, 0);
				if (mListener != null) {
					// State goes here from dragging (1) straight to idle (0), without the settling
					// (2) that the library reports while it animates.
					mListener.onPageScrollStateChanged(0);
				}
			}
			return true;
		}
		return true;
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
