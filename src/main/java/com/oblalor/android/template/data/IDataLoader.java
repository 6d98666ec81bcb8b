/*
 * Lets a component expose and replace the ReleasableItem it holds through a getter and setter
 * pair.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

/**
 * 能够持有并加载数据的对象
 */
public interface IDataLoader {

	public ReleasableItem getData();

	public void setData(ReleasableItem data);
}
