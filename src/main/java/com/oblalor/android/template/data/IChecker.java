package com.oblalor.android.template.data;

/**
 * 单个输入项的校验器
 */
public interface IChecker {
}
