/*
 * Gates a prize claim on two checks made in order, login first and then a bound phone number; the
 * first one that fails opens its screen for a result, and only when both pass is the lottery
 * requested with the bound phone.
 */
package com.oblalor.android.ui;

import android.content.Intent;

import com.oblalor.android.CacheStore;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.control.PhoneCreditActivity;

/**
 * 分享有奖：领奖要先登录（回到详情页为 6）、绑定手机（回来为 7），之后以绑定的手机号参加抽奖。
 */
public final class PrizeClaimer {
    final BaseDetailActivity activity;
    final PostData2 post;
    final int categoryId;
    final int subCategoryId;

    public PrizeClaimer(BaseDetailActivity activity, PostData2 post, int categoryId, int subCategoryId) {
        this.activity = activity;
        this.post = post;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    /**
     * Each call does exactly one of three things and returns; nothing here continues the claim
     * when a launched screen comes back.
     */
    public void claim() {
        if (!LoginManager.isLoggedIn(activity)) {
            activity.startActivityForResult(new Intent(activity, GJLifeLoginActivity.class), 6);
            return;
        }
        String boundPhone = CacheStore.getBoundPhone(activity);
        // A null value, or one shorter than 11 characters, counts as unbound, so a 10-character
        // value opens the phone screen.
        if (boundPhone == null || boundPhone.length() < 11) {
            activity.startActivityForResult(new Intent(activity, PhoneCreditActivity.class), 7);
            return;
        }
        activity.requestLottery(boundPhone);
    }
}
