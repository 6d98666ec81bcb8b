/*
 * Implementers return whether the filled-in post data passes their checks.
 */
package com.oblalor.android.template.data;

/**
 * 校验用户填写的发帖数据
 */
public interface IPostDataChecker {

	public boolean checkData();
}
