package com.oblalor.android.publish.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * On blur, validates the input that lost focus. On focus, records its text and tip, resets the
 * colours and shows the tip.
 */
class Pub2InputView$inputOnfocusChangeListener implements View.OnFocusChangeListener {

    final Pub2InputView pubInputView;

    Pub2InputView$inputOnfocusChangeListener(Pub2InputView inputView) {
        this.pubInputView = inputView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.pubInputView.checkData(v);
        } else {
            this.pubInputView.tag = ((TextView) v).getText().toString();
            // The tip tag is set by initView only when every config string contains the
            // divider; without it the tip is empty.
            Object tipTag = ((TextView) v).getTag(R.id.tag_tip);
            this.pubInputView.tip = tipTag != null ? tipTag.toString() : "";
            ((EditText) v).setTextColor(this.pubInputView.mContext.getResources().getColor(R.color.text_normal));
            ((EditText) v).setHintTextColor(this.pubInputView.mContext.getResources().getColor(R.color.text_normal));

            this.pubInputView.showTipToast(v);
        }
    }
}
