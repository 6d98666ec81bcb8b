/*
 * Contract that each form item implements to build its view, validate, fill submit or save
 * parameters, and restore saved data.
 */
package com.oblalor.android.publish.ui;

import java.util.HashMap;

/**
 * 发帖表单中的一个输入项：建立视图、校验、把数据放进提交或保存的参数表、用保存的数据回填
 */
public interface IPubView {

	public void initView();

	public boolean checkData();

	public HashMap loadUserPostData(HashMap postData);

	public HashMap loadUserSavePostData(HashMap saveData);

	public void ininRecoveryData(HashMap recoveryData);
}
