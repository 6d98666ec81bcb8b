/*
 * Declares the contract for one form unit. It inherits the view, data-loading, user-agent and
 * post-data roles, plus the Android click, focus, key, radio, spinner and text-watch listener
 * interfaces, so one object can serve as every listener its widget needs.
 */
package com.oblalor.android.template.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.data.IChecker;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUserPostDataHelper;

/**
 * 模板组件中的一个单元(标签、输入框、下拉框、单选组……)，负责显示、校验和提交自己的数据
 */
public interface IUIItem extends IView, IDataLoader, IUserAgent, IPostDataChecker, IUserPostDataHelper,
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener, TextWatcher {

	public View getUIComponent();

	public int getType();

	/**
	 * Text input is checked here, and the overload below checks a radio choice.
	 */
	public boolean checkData(CharSequence value);

	public boolean checkData(RadioGroup rg);

	public void setDataChecker(IChecker checker);
}
