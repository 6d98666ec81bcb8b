/*
 * Shows a full-screen popup below an anchor view, with an indicator that slides horizontally to
 * point at the anchor it was last shown for. The constructor calls init, which inflates the
 * content and looks up the progress bar, indicator and list container that subclasses fill. init
 * also wires a click on the content root to dismiss the popup and a dismiss listener that stamps
 * dismissTime. showAtAnchor may be called again while the popup is showing; it then only moves the
 * indicator.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oblalor.android.broker.R;

public class AnchoredPopupWindow extends PopupWindow {
	protected Context context;
	protected View progressBar;
	protected View indicator;
	protected ViewGroup listContainer;
	protected int indicatorWidth;
	protected int horizontalMargin;
	protected int bottomMargin;
	/**
	 * Set by PopupDismissTimeListener to the elapsed-realtime clock in milliseconds; it stays zero
	 * until the first dismiss.
	 */
	protected long dismissTime;
	private View anchorView;
	/**
	 * Indicator x from the previous showAtAnchor, or -1 for no previous position, so the next
	 * animation starts and ends at the same place.
	 */
	protected int lastAnchorX = -1;

	public AnchoredPopupWindow(Context context) {
		super(context);
		this.context = context;
		this.init();
	}

	/**
	 * Runs from the constructor, so an override here runs before a subclass's own field
	 * initializers.
	 */
	protected void init() {
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.PopupWindow2);
		this.indicatorWidth = (int) context.getResources().getDimension(R.dimen.indicatorWidth);
		this.horizontalMargin = (int) context.getResources().getDimension(R.dimen.filterPopupMarginLeft);
		this.bottomMargin = (int) context.getResources().getDimension(R.dimen.filterPopupMarginBottom);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.filter_popup_container, null);
		layout.setOnClickListener(new PopupDismissClickListener(this));
		this.progressBar = layout.findViewById(R.id.progressbar);
		this.indicator = layout.findViewById(R.id.indicator);
		this.listContainer = (ViewGroup) layout.findViewById(R.id.list_container);
		this.setContentView(layout);
		this.setOnDismissListener(new PopupDismissTimeListener(this));
	}

	public final void showProgress() {
		this.progressBar.setVisibility(View.VISIBLE);
	}

	public void showAtAnchor(View anchorView) {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Centers the indicator under the anchor: an anchor at 100 px with width 200,
		// indicatorWidth 20 and margin 10 gives 100 + 100 - 10 - 10 = 180.
		location[0] = location[0] + anchorView.getWidth() / 2 - this.indicatorWidth / 2 - this.horizontalMargin;
		TranslateAnimation translateAnimation = new TranslateAnimation(this.lastAnchorX == -1 ? (float) location[0] : (float) this.lastAnchorX, (float) location[0], 0.0F, 0.0F);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200L);
		this.indicator.startAnimation(translateAnimation);
		this.lastAnchorX = location[0];
		if (!this.isShowing()) {
			this.showAsDropDown(anchorView);
		}

		this.anchorView = anchorView;
	}

	public final View getAnchorView() {
		return this.anchorView;
	}

	public final long getDismissTime() {
		return this.dismissTime;
	}
}
