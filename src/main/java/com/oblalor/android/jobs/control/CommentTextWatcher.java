/*
 * Tracks edits to the comment field. beforeTextChanged stores the text before each edit.
 * afterTextChanged then copies the new text into the activity's commentContent and shows the count
 * as "n/1000". When the stored pre-edit text is longer than 1000 characters, it also removes the
 * characters just before the cursor and puts the cursor back.
 */
package com.oblalor.android.jobs.control;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听评论内容输入，主要用于：
 * .输入限制到最大1000个字
 * .显示输入了多少字
 */
final class CommentTextWatcher implements TextWatcher {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;
    
    /**
     * 缓存前一个EditText输入的字，用于1000 字超出限制后的处理。
     */
    private CharSequence previousText;
    
    /**
     * 光标位置
     */
    private int selectionStart, selectionEnd;
    
    /**
     * 构造函数。
     */
    CommentTextWatcher(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }
    
    /**
     * 文本变化时不做处理。
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }
    
    /**
     * 输入前，缓存原有文字。
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }
    
    /**
     * 检查并显示输入字数，同时进一步检查是否超出最大字数，并作处理。
     */
    @Override
    public final void afterTextChanged(Editable s) {
        int num = s.length();
        activity.commentContent = s.toString();
        
        // Example: 37 characters display as "37/1000".
        activity.wordCountView.setText(num + "/1000");
        
        // 记录输入后的光标位置
        selectionStart = activity.commentEditText.getSelectionStart();
        selectionEnd = activity.commentEditText.getSelectionEnd();
        
        // 超出1000字时，删除光标前的字
        if (previousText.length() > 1000) {
            // Example: with the cursor at 1001, this deletes from 1000 to selectionEnd and sets
            // the cursor back to 1000.
            int tempSelection = selectionStart - 1;
            s.delete(selectionStart - 1, selectionEnd);
            activity.commentEditText.setText(s);
            activity.commentEditText.setSelection(tempSelection);
        }
    }
}
