/*
 * A recruit phone input that copies the inherited tag into phone each time loadUserPostData runs,
 * after the superclass call returns. setOwnActivity keeps the activity reference, and
 * setCurrentCounterStatus does nothing.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.oblalor.android.publish.control.PubRecruitTemplateActivity;

import java.util.HashMap;

/**
 * 招聘的手机绑定栏：填写的号码为phone；填了验证码(code)时发布前先校验
 */
public class PubPhoneCreditView extends Pub1InputView {
    public String phone;
    public String code;
    PubRecruitTemplateActivity activity;

    public PubPhoneCreditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOwnActivity(PubRecruitTemplateActivity activity) {
        this.activity = activity;
    }

    /** 没有取验证码的倒计时，回到页面时不用恢复 */
    public void setCurrentCounterStatus() {
    }

    @Override
    public HashMap loadUserPostData(HashMap data) {
        HashMap result = super.loadUserPostData(data);
        phone = tag;
        return result;
    }
}
