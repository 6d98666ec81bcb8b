/*
 * Declares a single release method for objects that free what they hold.
 */
package com.oblalor.android.data.model;

/**
 * 可释放所关联资源的接口
 */
public interface Releasable {
	
	public void release();
}
