/*
 * A resume phone input that copies the inherited tag value into phone each time loadUserPostData
 * runs. setOwnActivity keeps the activity reference, and setCurrentCounterStatus does nothing.
 * This class never sets code.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.publish.control.PubJianliTemplateActivity;

import java.util.HashMap;

/**
 * 简历的手机号码栏：填写的号码为phone；填了验证码(code)时发布前先校验
 */
public class Pub1InputView1CheckPhone extends Pub1InputView {
    public String phone;
    public String code;
    PubJianliTemplateActivity activity;

    public Pub1InputView1CheckPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOwnActivity(PubJianliTemplateActivity activity, PostData2 editPost) {
        this.activity = activity;
    }

    /** 没有取验证码的倒计时，回到页面时不用恢复 */
    public void setCurrentCounterStatus() {
    }

    @Override
    public HashMap loadUserPostData(HashMap data) {
        HashMap result = super.loadUserPostData(data);
        // This reads tag after the superclass call, so phone holds tag's value as it stands once
        // the map has been filled.
        phone = tag;
        return result;
    }
}
