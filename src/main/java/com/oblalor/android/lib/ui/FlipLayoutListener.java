package com.oblalor.android.lib.ui;

/**
 * 左右翻页布局的回调。方向：1 翻到下一页，-1 翻到上一页，0 未翻页
 */
public interface FlipLayoutListener {

	/** 手指按下 */
	void onDown();

	/** 是否允许向direction方向拖动 */
	boolean onMove(int direction);

	void onFlipStarted();

	/** 松手后翻页结束，direction为0表示回到原页 */
	void onFlipCompleted(int direction);
}
