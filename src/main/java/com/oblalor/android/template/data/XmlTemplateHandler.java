/*
 * A SAX handler that builds a TemplateData from template XML. startElement opens a UIComponentData
 * on each component tag and appends a UIItemData for each item inside it. endElement appends the
 * finished component to the template and updates the count. Items look up their option maps in the
 * preset data by key, and a saved value takes priority over the XML value when one exists.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/templates 下的发帖模板：
 * &lt;template&gt; 内每个 &lt;component type=".."&gt; 是一行组件，其中每个 &lt;item&gt; 对应组件布局中的一个视图
 * (属性 key、label、value、tip、check、onclick、action、sync)。
 * 选项来自服务器预设(分组名与 key 相同)，已有的值来自上次保存的用户数据(按 key)。
 */
public class XmlTemplateHandler extends DefaultHandler {
	/**
	 * Null when the constructor receives an item of another type; every preset lookup checks for
	 * that.
	 */
	private final PersetData mPersetData;
	/**
	 * Null when no PostData was given, in which case every item keeps its XML value.
	 */
	private final HashMap mOldValues;
	private final TemplateData mTemplateData = new TemplateData();
	/**
	 * The component currently open; it is null outside a component, so items found there are
	 * ignored.
	 */
	private UIComponentData mComponent;

	public XmlTemplateHandler(ReleasableItem templateData, ReleasableItem oldData) {
		mPersetData = templateData instanceof PersetData ? (PersetData) templateData : null;
		mOldValues = oldData instanceof PostData ? ((PostData) oldData).getPostData() : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Uses localName when the parser is namespace-aware and falls back to qName when localName
		// is empty.
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("component".equals(name)) {
			mComponent = new UIComponentData();
			// type must be an integer; a missing or non-numeric attribute throws
			// NumberFormatException and stops the parse.
			mComponent.mType = Integer.parseInt(attributes.getValue("type"));
		} else if ("item".equals(name) && mComponent != null) {
			UIItemData item = new UIItemData();
			item.mKey = attributes.getValue("key");
			item.mLabel = attributes.getValue("label");
			item.mTip = attributes.getValue("tip");
			item.mCheckString = attributes.getValue("check");
			item.mOnclick = attributes.getValue("onclick");
			item.mClickAction = attributes.getValue("action");
			// Only the exact text "true" turns sync on; any other value, or no attribute, gives
			// false.
			item.mSyncSupport = "true".equals(attributes.getValue("sync"));
			item.mValue = attributes.getValue("value");
			// mIndex equals the number of components already closed, which is this component's
			// position on the page, e.g. items of the third component get 2.
			item.mIndex = mTemplateData.mUIComponentData.size();
			if (item.mKey != null) {
				item.mPerValues = findPerValues(item.mKey.toString());
				item.mPerCharValues = findPerCharValues(item.mKey.toString());
				// A saved value replaces the XML value only when the saved map has a non-null
				// entry for this key.
				if (mOldValues != null && mOldValues.get(item.mKey.toString()) != null) {
					item.mValue = String.valueOf(mOldValues.get(item.mKey.toString()));
				}
			}
			mComponent.mItemData.add(item);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		// The null check ignores a closing tag that has no open component.
		if ("component".equals(name) && mComponent != null) {
			mComponent.mItemNum = mComponent.mItemData.size();
			mTemplateData.mUIComponentData.add(mComponent);
			mTemplateData.mUIComponentNum = mTemplateData.mUIComponentData.size();
			mComponent = null;
		}
	}

	private LinkedHashMap<CharSequence, Integer> findPerValues(String key) {
		if (mPersetData == null || mPersetData.mPerValues == null) {
			return null;
		}
		for (Iterator it = mPersetData.mPerValues.iterator(); it.hasNext();) {
			Map section = (Map) it.next();
			if (section.containsKey(key)) {
				// The first group that contains the key wins, and its options are copied into a
				// new LinkedHashMap so the item does not share the preset map.
				return new LinkedHashMap<CharSequence, Integer>((Map<CharSequence, Integer>) section.get(key));
			}
		}
		return null;
	}

	private LinkedHashMap<CharSequence, CharSequence> findPerCharValues(String key) {
		if (mPersetData == null || mPersetData.mPerCharValues == null) {
			return null;
		}
		for (Iterator it = mPersetData.mPerCharValues.iterator(); it.hasNext();) {
			Map section = (Map) it.next();
			if (section.containsKey(key)) {
				// Applies the same first-match-and-copy rule as findPerValues to the string-valued
				// groups.
				return new LinkedHashMap<CharSequence, CharSequence>((Map<CharSequence, CharSequence>) section.get(key));
			}
		}
		return null;
	}

	public ReleasableItem getTemplateData() {
		// The same instance fills in while the parse runs, so it is complete only after parsing
		// has finished.
		return mTemplateData;
	}
}
