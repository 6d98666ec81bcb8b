package com.oblalor.im.util;

/**
 * 标识接口
 */
public interface EmptyMarker {

}
