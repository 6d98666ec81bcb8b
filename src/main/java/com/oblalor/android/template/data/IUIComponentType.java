package com.oblalor.android.template.data;

/**
 * 模板组件(一行视图)的类型
 */
public interface IUIComponentType {
}
