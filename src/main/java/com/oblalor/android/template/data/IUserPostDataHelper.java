/*
 * Implementers add their values to the given parameter map and return a HashMap.
 */
package com.oblalor.android.template.data;

import java.util.HashMap;

/**
 * 把用户填写的数据放进发帖参数表
 */
public interface IUserPostDataHelper {

	public HashMap loadUserPostData(HashMap params);
}
