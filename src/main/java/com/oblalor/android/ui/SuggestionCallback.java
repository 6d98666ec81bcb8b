package com.oblalor.android.ui;

/** 搜索建议回调 */
public interface SuggestionCallback {
    /** 选中某个选项 */
    void onKeywordSelected(String keyword);

    /** 清空历史搜索 */
    void onClearHistory();

    /** 搜索词自动填入输入框 */
    void onSuggestionFilled();

    /** 搜索建议弹出 */
    void onPopupShown();

    /** 搜索建议关闭 */
    void onPopupDismissed();
}
