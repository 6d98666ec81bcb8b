/*
 * Vertical container that puts a header, the content and a footer in a column and turns vertical
 * drags at the content's ends into pull-to-refresh. onInterceptTouchEvent sets the direction in
 * pulling once a drag passes the touch slop at the top or bottom; onTouchEvent then resizes the
 * matching LoadingLayout and moves between pull and release. Releasing past threshold enters
 * REFRESHING and calls a listener, and the caller must call onRefreshComplete to collapse both
 * ends and accept new pulls. setState keeps both layouts and the event listener in step with
 * state.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器：包住布局中的一个子View（或子类给的View），在它滚到顶时下拉、滚到底时上拉，
 * 拉过一定距离松开即进入刷新状态并通知监听者，刷新完成后调用onRefreshComplete()收起
 */
public class PullToRefreshCustom extends LinearLayout implements PullToRefreshBase {

	/**
	 * Finger travel is halved: a 300px drag sets the header to 150px.
	 */
	private static final float FRICTION = 2f;

	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private View refreshableView;
	private PullRefreshMode mode = PullRefreshMode.BOTH;
	private PullState state = PullState.PULL_TO_REFRESH;
	private int scrollDuration = 300;
	private final int touchSlop;
	/**
	 * 60dp in pixels, used both as the release distance and as the height kept while refreshing;
	 * at density 2 it is 120px.
	 */
	private final int threshold;
	private float downY;
	/** 1 下拉头部，-1 上拉底部，0 没有在拉 */
	private int pulling;
	private PullRefreshListener refreshListener;
	private PullRefreshListener pullDownListener;
	private PullRefreshListener pullUpListener;
	private OnPullEventListener pullEventListener;

	public PullToRefreshCustom(Context context) {
		this(context, null);
	}

	public PullToRefreshCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Takes only the first XML child and removes it first, because addView fails on a view
		// that still has a parent.
		if (refreshableView == null && getChildCount() > 0) {
			View child = getChildAt(0);
			removeView(child);
			setRefreshableView(child);
		}
	}

	/** 放入要刷新的View，上面加头部，下面加底部 */
	protected final void setRefreshableView(View view) {
		refreshableView = view;
		// Header and footer start at height 0, and the content gets weight 1 so it fills the space
		// they leave. A second call would add the same header again, which addView rejects, so
		// this runs once.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public View getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	public LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	public void setHeaderText(CharSequence text) {
		headerLayout.setText(text);
	}

	public void setFooterText(CharSequence text) {
		footerLayout.setText(text);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setText(label);
	}

	public void setMode(PullRefreshMode mode) {
		this.mode = mode;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		setMode(enabled ? PullRefreshMode.BOTH : PullRefreshMode.DISABLED);
	}

	/** 是否显示头部和底部的状态文字 */
	public void setShowIndicator(boolean show) {
		headerLayout.showLabel(show);
		footerLayout.showLabel(show);
	}

	/** 松开后头部/底部收起或停到刷新位置的动画时长（毫秒） */
	public void setScrollDuration(int duration) {
		scrollDuration = duration;
	}

	public PullState getState() {
		return state;
	}

	/** 下拉和上拉共用的刷新监听；单独设置了下拉或上拉监听时那个方向用单独的 */
	public void setOnRefreshListener(PullRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullDownListener(PullRefreshListener listener) {
		pullDownListener = listener;
	}

	public void setPullUpListener(PullRefreshListener listener) {
		pullUpListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener listener) {
		pullEventListener = listener;
	}

	@Override
	public void onRefreshComplete() {
		setState(PullState.PULL_TO_REFRESH);
		animateTo(headerLayout, 0);
		animateTo(footerLayout, 0);
		pulling = 0;
	}

	private boolean atTop() {
		// True when the content cannot scroll up any further; with no content there is no pull.
		return refreshableView != null && !refreshableView.canScrollVertically(-1);
	}

	private boolean atBottom() {
		return refreshableView != null && !refreshableView.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, touches go to the content and no new pull starts.
		if (mode == PullRefreshMode.DISABLED || state == PullState.REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			// downY is kept from ACTION_DOWN, so the slop counts in the later distance: with a
			// 16px slop, a 20px drag starts with a 10px header.
			if (dy > touchSlop && atTop()) {
				pulling = 1;
			} else if (dy < -touchSlop && atBottom()) {
				pulling = -1;
			}
			break;
		default:
			break;
		}
		// Once a direction is set, the rest of the gesture goes to onTouchEvent.
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0) {
			return super.onTouchEvent(event);
		}
		LoadingLayout layout = pulling == 1 ? headerLayout : footerLayout;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Multiplying by pulling makes an upward drag positive for the footer; dragging back
			// past the start clamps to 0.
			int distance = Math.max(0, (int) ((event.getY() - downY) * pulling / FRICTION));
			setHeight(layout, distance);
			// With a 120px threshold, 240px of finger travel reaches release.
			setState(distance >= threshold ? PullState.RELEASE_TO_REFRESH : PullState.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PullState.RELEASE_TO_REFRESH) {
				setState(PullState.REFRESHING);
				// The layout stays at threshold height and pulling stays set until
				// onRefreshComplete.
				animateTo(layout, threshold);
				PullRefreshListener listener = pulling == 1 ? pullDownListener : pullUpListener;
				if (listener == null) {
					listener = refreshListener;
				}
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				// Released short of threshold: collapse and end the pull.
				animateTo(layout, 0);
				pulling = 0;
			}
			return true;
		default:
			return true;
		}
	}

	private void setState(PullState newState) {
		// Repeated MOVE events that keep the same state do not notify again.
		if (state == newState) {
			return;
		}
		state = newState;
		headerLayout.setState(newState);
		footerLayout.setState(newState);
		if (pullEventListener != null) {
			pullEventListener.onPullEvent(newState);
		}
	}

	private static void setHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	private void animateTo(final View view, int height) {
		// Starts from the current layout height, wherever the drag left it; equal heights skip the
		// animator.
		int from = view.getLayoutParams().height;
		if (from == height) {
			return;
		}
		ValueAnimator animator = ValueAnimator.ofInt(from, height);
		animator.setDuration(scrollDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeight(view, (Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}
}
