package com.oblalor.im.message;

/**
 * 内容项点击监听器.
 *
 */
public interface ContentClickListener {
}
