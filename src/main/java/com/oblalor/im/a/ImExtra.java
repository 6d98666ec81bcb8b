/*
 * Plain data holder; flag is 0 and summary is null until set.
 */
package com.oblalor.im.a;

/**
 * 会话附加信息：摘要（"对方Id-自己Id"）与标记。
 */
public class ImExtra {
    public String summary;

    public int flag;
}
