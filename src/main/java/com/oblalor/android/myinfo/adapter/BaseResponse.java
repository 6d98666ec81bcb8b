/*
 * Serializable response base whose errorMessage defaults to a Chinese try-again-later message.
 */
package com.oblalor.android.myinfo.adapter;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 445724812258775997L;

    public String errorMessage = "发生错误，请您稍后重试";
}
