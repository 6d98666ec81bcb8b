/*
 * The owner supplies the header view and its title view, then calls onFirstVisibleItemChanged on
 * every scroll, which asks the SectionListener for the title of the first data row. The header is
 * measured and laid out by hand to the list's width. dispatchDraw draws it after the rows, so it
 * covers the top of the list.
 */
package com.oblalor.android.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分组列表：顶部固定显示当前第一项所在组的标题，滚动时由onFirstVisibleItemChanged更新
 */
public class PinnedHeaderListView extends ListView {

	private View headerView;
	private TextView headerTitle;
	/**
	 * True only while the first visible row belongs to a section; onLayout and dispatchDraw skip
	 * the header otherwise.
	 */
	private boolean headerVisible;
	private SectionListener sectionListener;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View header, TextView title) {
		headerView = header;
		headerTitle = title;
		requestLayout();
	}

	public void setSectionListener(SectionListener listener) {
		sectionListener = listener;
	}

	public void onFirstVisibleItemChanged(int firstVisibleItem) {
		String title = null;
		// List header views are subtracted so positions match the section data. For example, with
		// 1 header and first visible item 5 the lookup uses 4, while item 0 gives -1 and hides the
		// header.
		int position = firstVisibleItem - getHeaderViewsCount();
		if (headerView != null && sectionListener != null && position >= 0) {
			title = sectionListener.getTitleForPosition(position);
		}
		headerVisible = title != null;
		if (headerVisible) {
			headerTitle.setText(title);
			// Re-laid out on every title change, because the new text can change the header's
			// height.
			layoutHeader();
		}
		invalidate();
	}

	private void layoutHeader() {
		// Exactly the list's width, with whatever height the header asks for.
		headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null && headerVisible) {
			layoutHeader();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
