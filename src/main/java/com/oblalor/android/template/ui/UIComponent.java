/*
 * Builds one composite Android view for a numeric component type and manages the UIItem objects
 * inside it. The constructor rejects any type outside sSupportType. loadView then pairs the child
 * views that getItemViews finds for that type with the item data in a UIComponentData, wrapping
 * each pair in a UIItem. createView inflates the layout for the type, and for type 8 attaches the
 * gallery agent shared through TemplateManager. checkData, loadUserPostData and onActivityResult
 * branch on the type: they either decide for the whole component or hand off to its items, and
 * release frees every item before the base view.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUIComponentType;
import com.oblalor.android.template.data.IUserPostDataHelper;
import com.oblalor.android.template.data.UIComponentData;
import com.oblalor.android.template.data.UIItemData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * A UI container holding the UI items of one IUIComponentType type.
 */
public class UIComponent extends AbsView implements IUserAgent, IDataLoader, IPostDataChecker, IUIComponentType,
 IUserPostDataHelper, IView {

	/**
	 * type of UI components
	 */
	private int mType;
	/**
	 * Assigned only by initGallery, so it stays null unless the type is 8 and createView has run.
	 */
	private GalleryAgent galleryAgent;

	public GalleryAgent getGalleryAgent() {
		return galleryAgent;
	}

	/**
	 * UI items defined in IUIItemType
	 */
	private Vector mUIItems;
	/**
	 * Holds the 25 type codes accepted by the constructor, and they match the cases of the switch
	 * in createView. The ints are autoboxed to Integer both when added and in contains, so the
	 * lookups compare like with like.
	 */
	private final static HashSet sSupportType;

	static {
		sSupportType = new HashSet();
		sSupportType.add(3);
		sSupportType.add(13);
		sSupportType.add(4);
		sSupportType.add(12);
		sSupportType.add(8);
		sSupportType.add(5);
		sSupportType.add(6);
		sSupportType.add(0);
		sSupportType.add(41);
		sSupportType.add(2);
		sSupportType.add(10);
		sSupportType.add(9);
		sSupportType.add(7);
		sSupportType.add(1);
		sSupportType.add(11);
		sSupportType.add(44);
		sSupportType.add(45);
		sSupportType.add(43);
		sSupportType.add(47);
		sSupportType.add(49);
		sSupportType.add(14);
		sSupportType.add(15);
		sSupportType.add(16);
		sSupportType.add(17);
		sSupportType.add(18);

	}

	/**
	 * The type check runs only after super(...) returns, and loadView is called here once mType is
	 * set, because getItemViews selects its child ids from mType.
	 */
	public UIComponent(Context context, int type, View data, ReleasableItem it) {
		super(context, data, it);

		// An unknown type fails immediately, so every constructed instance carries a type that
		// createView has a layout for. Its default branch cannot be reached.
		if (!sSupportType.contains(type)) {
			throw new IllegalArgumentException("type must is one of IUIComponentType's type ");
		}
		mType = type;
		loadView(data, it);
	}

	public void createView() {
		int tempViewId = 0;
		switch (mType) {
		case 3:
			tempViewId = R.layout.ui_component_1label1inputbox;
			break;
		case 13:
			tempViewId = R.layout.ui_component_1label1inputbox_sec_car_title;
			break;
		case 4:
			tempViewId = R.layout.ui_component_2label1inputbox;
			break;
		case 12:
			tempViewId = R.layout.ui_component_2label1inputbox_sec_car_air;
			break;
		case 8:
			tempViewId = R.layout.ui_component_2label2icon;
			break;
		case 5:
			tempViewId = R.layout.ui_component_3label2inputbox;
			break;
		case 6:
			tempViewId = R.layout.ui_component_3label3inputbox;
			break;
		case 0:
			tempViewId = R.layout.ui_component_boundarybar;
			break;
		case 41:
			tempViewId = R.layout.ui_component_boundarybarjob;
			break;
		case 2:
			tempViewId = R.layout.ui_component_errorlabel;
			break;
		case 10:
			tempViewId = R.layout.ui_component_feedfackbox;
			break;
		case 9:
			tempViewId = R.layout.ui_component_labelspinner;
			break;
		case 7:
			tempViewId = R.layout.ui_component_radiogroup;
			break;
		case 1:
			tempViewId = R.layout.ui_component_tipbar;
			break;
		case 11:
			tempViewId = R.layout.ui_component_feedfackbox_job;
			break;
		case 44:
			tempViewId = R.layout.ui_component_1label1view;
			break;
		case 45:
			tempViewId = R.layout.ui_component_1label1view_noclick;
			break;
		case 43:
			tempViewId = R.layout.ui_component_3lable2spinner;
			break;
		case 47:
			tempViewId = R.layout.ui_component_1label1edittext1spinner;
			break;
		case 49:
			tempViewId = R.layout.ui_component_textview_type44;
			break;
		case 14:
			tempViewId = R.layout.ui_component_textview_imageview;
			break;
		case 15:
			tempViewId = R.layout.ui_component_textview_checkboxlayout;
			break;
		case 16:
			tempViewId = R.layout.ui_component_1label1textview_noclick;
			break;
		case 17:
			tempViewId = R.layout.ui_component_labelspinner_checkbox;
			break;
		case 18:
			tempViewId = R.layout.ui_component_1label1inputbox_avilable;
			break;
		default:
			tempViewId = R.layout.ui_component_errorlabel;
			break;
		}

		// Inflating with a null root and attachToRoot false returns the layout detached, so
		// whoever holds mView must add it to a parent.
		mView = TemplateManager.getLayoutInflater().inflate(tempViewId, null, false);
		// Only the gallery type (8) needs the shared gallery agent wired to this component.
		if (mType == 8) {
			initGallery();
		}
	}

	public void initGallery() {
		// The null check makes this idempotent: the component registers itself and the default
		// bitmap is added only on the first call.
		if (galleryAgent == null) {
			galleryAgent = TemplateManager.getInstance(mContext).getGalleryAgent();
			galleryAgent.setUIComponent(this);
			galleryAgent.addDefaultBitmap();
		}
	}

	@Override
	public void loadView(View data, ReleasableItem it) {
		// If either argument is null, the method leaves mUIItems exactly as it was.
		if (data == null || it == null) {
			return;
		}
		// The order of this vector decides which data entry each view gets. An id that is missing
		// from the layout shows up as a null entry.
		Vector vecView = getItemViews(data);

		int num;
		Vector vecItemData;
		// Data that is not a UIComponentData gives num 0, so the item list below is cleared and
		// left empty.
		if (it instanceof UIComponentData) {
			num = ((UIComponentData) it).mItemNum;
			vecItemData = ((UIComponentData) it).mItemData;
		} else {
			num = 0;
			vecItemData = null;
		}
		// The existing vector is cleared in place. A vector handed to setUIItems is therefore
		// emptied and refilled here.
		if (mUIItems != null) {
			mUIItems.removeAllElements();
		} else {
			mUIItems = new Vector();
		}

		// Items are built only when the declared count matches both the number of views for this
		// type and the number of data entries. For type 3 there are three views, so mItemNum must
		// be 3 and mItemData must hold three entries. The num > 0 test runs first, so a null
		// vecItemData is never dereferenced.
		if (mUIItems != null && num > 0 && num == vecView.size() && num == vecItemData.size()) {
			View tempView = null;
			ReleasableItem tempData = null;
			UIItem tempItem = null;
			int viewId = 0;
			int itemType = -100;
			for (int i = 0; i < num; i++) {
				tempView = (View) vecView.get(i);
				tempData = (ReleasableItem) vecItemData.get(i);

				// Maps the child view id to an item type. For example, any of the input ids gives
				// 2, and either radio button gives 7.
				viewId = tempView.getId();
				if (viewId == R.id.ui_component_free_button || viewId == R.id.ui_component_nofree_button
				 || viewId == R.id.ui_component_one_button) {
					itemType = 5;
				} else if (viewId == R.id.ui_component_group) {
					itemType = 8;
				} else if (viewId == R.id.ui_component_icon) {
					itemType = 3;
				} else if (viewId == R.id.ui_component_input || viewId == R.id.ui_component_input2
				 || viewId == R.id.ui_component_input3
				 || viewId == R.id.ui_component_input_sec_car_air
				 || viewId == R.id.ui_component_input_sec_car_title) {
					itemType = 2;
				} else if (viewId == R.id.ui_component_radiogroup) {
					itemType = 6;
				} else if (viewId == R.id.ui_component_radiogroup_radio1
				 || viewId == R.id.ui_component_radiogroup_radio2) {
					itemType = 7;
				} else if (viewId == R.id.ui_component_spinner) {
					itemType = 4;
				} else if (viewId == R.id.ui_component_text || viewId == R.id.ui_component_error_text
				 || viewId == R.id.ui_component_text2 || viewId == R.id.ui_component_text3
				 || viewId == R.id.ui_component_text4 || viewId == R.id.ui_component_text33
				 || viewId == R.id.selected_tag_title) {
					itemType = 1;
				} else if (viewId == R.id.template_publish_scroll_view) {
					itemType = 9;
				} else if (viewId == R.id.selected_tag_layout) {
					itemType = 10;
				} else if (viewId == R.id.ui_component_spinner2) {
					itemType = 4;
				} else if (viewId == R.id.ui_component_group_checkbox) {
					itemType = 11;
				}
				if (itemType != -100) {
					tempItem = new UIItem(mContext, data, itemType, tempView, tempData);
					// Text items (1) and icon items (3) take this component as their user agent
					// only when their data has a non-empty mClickAction. The cast assumes these
					// entries are UIItemData.
					switch (itemType) {
					case 3:
						if (!TextUtils.isEmpty(((UIItemData) tempData).mClickAction)) {
							tempItem.setUserAgent(this);
						}
						break;

					case 1:
						if (!TextUtils.isEmpty(((UIItemData) tempData).mClickAction)) {
							tempItem.setUserAgent(this);
						}
						break;
					default:
						break;
					}

					mUIItems.add(tempItem);
				}
			}
		}
	}

	public int getType() {
		return mType;
	}

	/**
	 * get the children views of UIComponent by the specific type
	 * 
	 * @param view
	 */
	public Vector getItemViews(View view) {
		// Each type lists its child ids in a fixed order, and loadView pairs index i here with
		// mItemData index i. For type 4, data entry 1 goes to ui_component_input. Type 14 and
		// unknown types fall to the default and get an empty vector, so loadView builds no items
		// for them.
		Vector returnViews = new Vector();
		Vector tempViewId = new Vector();
		switch (mType) {
		case 3:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 13:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input_sec_car_title);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 4:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 12:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input_sec_car_air);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 8:
			tempViewId.add(R.id.template_publish_scroll_view);

			break;
		case 5:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_input2);
			tempViewId.add(R.id.ui_component_text3);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 6:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_input2);
			tempViewId.add(R.id.ui_component_text3);
			tempViewId.add(R.id.ui_component_input3);
			tempViewId.add(R.id.ui_component_text4);
			break;
		case 0:
			tempViewId.add(R.id.ui_component_icon);
			break;
		case 41:
			tempViewId.add(R.id.ui_component_icon);
			break;
		case 1:
			tempViewId.add(R.id.ui_component_text);
			break;
		case 2:
			tempViewId.add(R.id.ui_component_icon);
			tempViewId.add(R.id.ui_component_text);
			break;
		case 10:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 11:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 9:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_spinner);
			break;
		case 17:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_spinner);
			tempViewId.add(R.id.ui_component_group);
			break;
		case 7:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_radiogroup);
			tempViewId.add(R.id.ui_component_radiogroup_radio1);
			tempViewId.add(R.id.ui_component_radiogroup_radio2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 15:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_group_checkbox);
			tempViewId.add(R.id.ui_component_text2);
			break;
		case 16:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 43:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_spinner);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_spinner2);
			tempViewId.add(R.id.ui_component_text3);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 44:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 45:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 18:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		case 49:
			tempViewId.add(R.id.selected_tag_title);
			tempViewId.add(R.id.selected_tag_layout);
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_text33);

			break;
		case 47:
			tempViewId.add(R.id.ui_component_text);
			tempViewId.add(R.id.ui_component_input);
			tempViewId.add(R.id.ui_component_spinner);
			tempViewId.add(R.id.ui_component_text2);
			tempViewId.add(R.id.ui_component_error_text);
			break;
		default:
			break;
		}

		for (Iterator iter = tempViewId.iterator(); iter.hasNext();) {
			Integer element = (Integer) iter.next();
			// The lookup runs within the given view's subtree, and a null result is added as is.
			returnViews.add(view.findViewById(element));
		}
		return returnViews;
	}

	/**
	 * Re-runs loadView with the current view and data, so the items end up rebuilt from mData
	 * inside the supplied vector.
	 */
	public void setUIItems(Vector item) {
		mUIItems = item;
		// update view
		loadView(mView, mData);
	}

	public Vector getUIItems() {
		return mUIItems;
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void setUserAgent(IUserAgent agent) {
		mUserAgent = agent;
	}

	/**
	 * Starts as valid and is narrowed by rules that depend on the type. A type with no items and
	 * no special case passes.
	 */
	@Override
	public boolean checkData() {
		boolean returnCheck = true;
		switch (mType) {

		case 8: {
			// For the gallery type, the result comes from the static flags of TemplateActivity: it
			// equals isAddComplete when isAgentPublish is set and is true otherwise.
			if (TemplateActivity.isAgentPublish) {
				returnCheck = TemplateActivity.isAddComplete;
			}
			break;
		}

		case 44:
		case 45: {
			// For the label-with-view types, ui_component_text2 shows the current choice.
			TextView tv = (TextView) mView.findViewById(R.id.ui_component_text2);
			if (mUIItems != null && mUIItems.size() > 0) {

				for (Iterator iter = mUIItems.iterator(); iter.hasNext();) {

					IUIItem element = (IUIItem) iter.next();
					UIItemData tempdata = (UIItemData) element.getData();
					// Items without mSyncSupport are skipped and leave the result unchanged.
					if (!tempdata.mSyncSupport) {
						// items that are not synced with this label do not affect the result
					} else if (tempdata.mLabel.equals(tv.getText())) {
						if ("age_len".equals(tempdata.mKey)) {
							if (UIItem.isAgeLen) {
								returnCheck = false;
							}
						} else {
							returnCheck = false;
						}
					} else {
						// When the displayed text differs, only the "age_len" item can fail, and
						// only while UIItem.age_lenError is set.
						if ("age_len".equals(tempdata.mKey) && UIItem.age_lenError) {
							returnCheck = false;
						} else {
							// ANDing with true keeps the value, so once the result is false it
							// stays false for the rest of the loop.
							returnCheck = returnCheck & true;
						}
					}
				}
			}
			break;
		}
		case 7: {
			RadioGroup rg = (RadioGroup) mView.findViewById(R.id.ui_component_radiogroup);
			// RadioGroup returns -1 when no button is checked, so an unanswered group fails.
			int rid = rg.getCheckedRadioButtonId();
			if (rid == -1) {
				returnCheck = false;
			}
			break;
		}
		case 0:
		case 2:
		case 1:
		case 41: {
			// These types follow the same flag rule as the gallery type: isAddComplete decides
			// only while isAgentPublish is set.
			if (TemplateActivity.isAgentPublish) {
				returnCheck = TemplateActivity.isAddComplete;
			}
			break;
		}
		case 9:
		case 15:
		case 16:
			// The spinner and checkbox-layout types, and type 16, always pass here.
			returnCheck = true;
			break;
		case 10:
		case 18:
			// For types 10 and 18, an empty input passes. A non-empty input must pass every item's
			// own check.
			EditText tempResume = (EditText) mView.findViewById(R.id.ui_component_input);
			if (tempResume.getText().toString().equals("")) {
				returnCheck = true;
			} else {
				if (mUIItems != null && mUIItems.size() > 0) {
					for (Iterator iter = mUIItems.iterator(); iter.hasNext();) {
						IUIItem element = (IUIItem) iter.next();
						// Using & rather than && means each item's checkData still runs after an
						// earlier item has failed.
						returnCheck = returnCheck & element.checkData();
					}
				}
			}
			break;
		default:
			// With no items the loop is skipped and the component passes.
			if (mUIItems != null && mUIItems.size() > 0) {
				for (Iterator iter = mUIItems.iterator(); iter.hasNext();) {
					IUIItem element = (IUIItem) iter.next();
					returnCheck = returnCheck & element.checkData();
				}
			}
			break;
		}
		return returnCheck;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bd = null;

		// Only RESULT_OK reads extras. A null Intent or missing extras skips the gallery update.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data == null) {
				bd = null;
			} else {
				bd = data.getExtras();
			}

			if (bd != null) {
				// The "gallery_entity_data" extra is read as a Vector and passed to the gallery
				// agent only for type 8.
				Vector vecEntities = (Vector) bd.getSerializable("gallery_entity_data");
				if (mType == 8) {

					galleryAgent.setPhotoData(vecEntities);
				}
			}
			break;
		default:
			break;
		}

		// The result is forwarded to text (1) and icon (3) items whatever the result code was.
		// These are the item kinds that loadView may give this component as their agent.
		if (mUIItems != null && mUIItems.size() > 0) {
			for (Iterator iter = mUIItems.iterator(); iter.hasNext();) {
				IUIItem element = (IUIItem) iter.next();
				if (element.getType() == 1 || element.getType() == 3) {
					element.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * add the user data into PostData;in the radio group type,it is specific for it.
	 * 
	 * @param postData
	 * @return postData
	 */
	@Override
	public HashMap loadUserPostData(HashMap postData) {
		// Each listed type lets every item write its entries into the same map. Type 7 goes
		// through loadUserPostDataBySelf, and the other types add nothing. With no items the map
		// comes back untouched.
		if (mUIItems != null && mUIItems.size() > 0) {
			switch (mType) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
			case 43:
			case 44:
			case 45:
			case 47:
			case 49:
				for (Iterator iter = mUIItems.iterator(); iter.hasNext();) {
					IUIItem element = (IUIItem) iter.next();
					element.loadUserPostData(postData);
				}
				break;
			case 7:
				postData = loadUserPostDataBySelf(mUIItems, postData);
				break;
			default:
				break;
			}
		}

		return postData;
	}

	/**
	 * Radio group only: adds the data of the radio group item to the post data.
	 * 
	 * @param uiitems
	 * @param postData
	 * @return postData
	 */
	private HashMap loadUserPostDataBySelf(Vector uiitems, HashMap postData) {
		// Only the item built from ui_component_radiogroup (type 6) writes data. The two
		// radio-button items (type 7) contribute nothing.
		for (Iterator iterator = mUIItems.iterator(); iterator.hasNext();) {
			IUIItem item = (IUIItem) iterator.next();
			switch (item.getType()) {
			case 6:
				item.loadUserPostData(postData);
				break;
			default:
				break;
			}
		}
		return postData;

	}

	/**
	 * find the view with the given id in the nearest parent of this view
	 * 
	 * @param viewId
	 */
	private View findNearestView(int viewId) {
		// Searches outward from mView's parent, checking each ancestor's whole subtree and
		// stopping at the first match. It returns null if mView has no parent or no ancestor
		// contains the id.
		View view = null;
		View parent = (View) mView.getParent();
		while (parent != null) {
			view = parent.findViewById(viewId);
			if (view != null) {
				break;
			}
			parent = (View) parent.getParent();
		}
		return view;
	}

	@Override
	public void release() {
		// Every item is released before the list is cleared and set to null. Afterwards getUIItems
		// returns null, and checkData and loadUserPostData skip their item loops.
		if (mUIItems != null) {
			for (Iterator iterator = mUIItems.iterator(); iterator.hasNext();) {
				IUIItem item = (IUIItem) iterator.next();
				item.release();
			}
			mUIItems.clear();
			mUIItems = null;
		}
		// The base release runs last, after the items that were built from its view and data.
		super.release();
	}
}
