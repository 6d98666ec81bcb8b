/*
 * Builds a vertical form of dynamic fields from a list of FieldData and reads the user's choices
 * back out. initNewField creates one view per field: a spinner for DropDownList, a checkbox view
 * for RadioBox and a PubPeizhiView for CheckBox. It separates them with dividers, frames them with
 * spacer views, and records them in views in creation order. Brand and type dropdowns share
 * brandAndType, currentBrand and tagID. The type list is filled only if the brand field was
 * handled earlier in the same list, and later brand changes reach onDataChanged, which reloads the
 * type spinner. getNewFieldSelectedValue and getNewFieldTittleByData read the results.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publish.model.BrandTypeData;
import com.oblalor.android.publish.model.BrandItem;
import com.oblalor.android.publish.model.FieldData;
import com.oblalor.android.publish.model.TypeItem;
import com.oblalor.android.publish.listener.SpinnerDataListener;
import com.oblalor.android.publish.control.PubSencondHandAfterNextStepActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class NewFieldLinearLayout extends LinearLayout implements SpinnerDataListener {

    private Context mContext;

    private LinearLayout newFieldContainer;

    private LayoutInflater inflater;

    /**
     * Field views in the order initNewField made them. Dividers and spacers are excluded, so
     * getNewFieldSelectedValue yields one entry per dropdown, radio or checkbox field, hidden ones
     * included.
     */
    private ArrayList views = new ArrayList();

    /**
     * Reused result list: getNewFieldSelectedValue clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private ArrayList userdata = new ArrayList();

    /**
     * Fetched from PubSencondHandAfterNextStepActivity the first time a brand or type field
     * appears, then kept across later initNewField and removeAllViews calls.
     */
    private BrandTypeData brandAndType;

    // 品牌Spinner
    private PubNewFieldSelectSpinnerView brandSpinnerView;

    // 车型Spniner
    private PubNewFieldSelectSpinnerView typeSpinnerView;

    // 临时存储当前的品牌
    private BrandItem currentBrand = null;

    /**
     * Key into the per-tag brand maps of brandAndType; set by initNewField and cleared by
     * removeAllViews.
     */
    private String tagID = null;

    // fild 集合
    private ArrayList mFields;

    /**
     * Divider after the brand spinner, hidden and shown together with the type spinner so no lone
     * line remains when there is no type list.
     */
    private View brandSpinnerLine;

    /**
     * Only the context and inflater are kept here; no child views exist until initNewField runs.
     */
    public NewFieldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Resets the brand and type state for the new tagID before building, so currentBrand from an
     * earlier form never feeds the new type spinner.
     */
    public void initNewField(String tagID, ArrayList fields) {
        // Emptying the old container and views means collected values only come from the fields
        // built below.
        if (null != newFieldContainer) {
            if (newFieldContainer.getChildCount() > 0) {
                newFieldContainer.removeAllViews();
                views.clear();
            }
        }
        currentBrand = null;
        brandSpinnerView = null;
        typeSpinnerView = null;
        this.tagID = tagID;
        // With null fields only the reset happens. With an empty list a new empty container is
        // still added, but the early return skips both spacers.
        if (null != fields) {
            mFields = fields;
            newFieldContainer = new LinearLayout(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            newFieldContainer.setOrientation(LinearLayout.VERTICAL);
            newFieldContainer.setLayoutParams(params);
            addView(newFieldContainer);
            if (mFields.size() > 0) {
                View spaceView = inflater.inflate(R.layout.new_field_space, null);
                newFieldContainer.addView(spaceView);
            } else {
                return;
            }
            // One reference reused across the loop; each DropDownList field gets a freshly created
            // spinner assigned to it.
            PubNewFieldSelectSpinnerView View = null;
            for (int i = 0; i < mFields.size(); i++) {
                FieldData fieldData = (FieldData)mFields.get(i);
                Log.i("FIELD", "field: " + fieldData.getValue());

                if ("DropDownList".equals(fieldData.getType())) {
                    // Every dropdown registers with the same TOPBAR_EVENT_CAR flag, so
                    // onDataChanged receives all of them and filters by key itself.
                    View = new PubNewFieldSelectSpinnerView(mContext, fieldData.getKey(), fieldData.getLabel(), "请选择",
                            "请选择", false);
                    View.setSpinnerDataChangeListener(this, TOPBAR_EVENT_CAR);
                    // Brand and type fields take their lists from brandAndType when it holds
                    // brands for this tagID. Otherwise they fall back to the field's own options
                    // and are hidden when those are null or empty.
                    if ("brand".equals(fieldData.getKey())
                            || "type".equals(fieldData.getKey())) {
                        if (brandAndType == null) {
                            brandAndType = PubSencondHandAfterNextStepActivity.getBrandTypeData();
                        }
                        if (brandAndType.getBrandsByTag().containsKey(tagID)) {
                            doBrandSpinnerView(fieldData, View, tagID);
                        } else {
                            LinkedHashMap options = fieldData.getOptions();
                            if (options == null || (options != null && options.size() == 0)) {
                                View.setVisibility(View.GONE);
                            }
                            View.initData(fieldData.getOptions());
                        }
                    } else {
                        // 设置button赋值
                        View.initData(fieldData.getOptions());
                    }

                    newFieldContainer.addView(View);
                    // Dividers go only between fields, never after the last. Example: with three
                    // fields, dividers follow indices 0 and 1. The brand divider is kept in
                    // brandSpinnerLine so onDataChanged can hide it with the type spinner.
                    if (i < mFields.size() - 1) {
                        if ("brand".equals(fieldData.getKey())) {
                            // 品牌车系的spinnerview需要特别处理
                            brandSpinnerLine = inflater.inflate(R.layout.new_field_divider, null);
                            newFieldContainer.addView(brandSpinnerLine);
                        } else {
                            View lineView = inflater.inflate(R.layout.new_field_divider, null);
                            newFieldContainer.addView(lineView);
                        }
                    }
                    views.add(View);
                } else if ("RadioBox".equals(fieldData.getType())) {
                    // RadioBox fields become PubNewFieldCheckboxView and CheckBox fields become
                    // PubPeizhiView. A field of any other type gets no view, no divider and no
                    // entry in views.
                    PubNewFieldCheckboxView checkboxView = new PubNewFieldCheckboxView(mContext,
                            fieldData.getKey(), fieldData.getLabel(), "请选择", "请选择", false);
                    // 设置button赋值
                    checkboxView.initData(fieldData.getOptions());
                    newFieldContainer.addView(checkboxView);

                    if (i < mFields.size() - 1) {
                        View lineView = inflater.inflate(R.layout.new_field_divider, null);
                        newFieldContainer.addView(lineView);
                    }
                    views.add(checkboxView);
                } else if ("CheckBox".equals(fieldData.getType())) {
                    PubPeizhiView peizhiView = new PubPeizhiView(mContext, fieldData.getKey(),
                            fieldData.getLabel(), "请选择", "请选择", false);
                    peizhiView.initData(fieldData.getOptions());
                    newFieldContainer.addView(peizhiView);

                    if (i < mFields.size() - 1) {
                        View lineView = inflater.inflate(R.layout.new_field_divider, null);
                        newFieldContainer.addView(lineView);
                    }
                    views.add(peizhiView);
                }
            }

            // Closing spacer, reached only when at least one field exists, because the empty case
            // returned earlier.
            View spaceView2 = inflater.inflate(R.layout.new_field_space, null);
            newFieldContainer.addView(spaceView2);

        }
    }

    /**
     * Flag every dropdown registers with, and the only flag onDataChanged acts on.
     */
    private static final int TOPBAR_EVENT_CAR = 4;

    /*
     * 车系数据的变更联动
     */
    @Override
    public void onDataChanged(String key, String labelName, String textValue, int flag) {
        // Only brand changes are handled, and only once a type spinner exists; textValue is
        // treated as the chosen brand id and looked up in this tag's full brand list. A brand with
        // subtypes fills the type spinner from them, otherwise from its plain types. An empty list
        // hides the spinner and the brand divider, and a non-empty one shows both and resets the
        // hint.
        switch (flag) {
        // 车型类别
            case TOPBAR_EVENT_CAR: {
                // 品牌变更的时候，联动车系变更
                if ("brand".equals(key) && typeSpinnerView != null) {
                    // Without brand data no type list can be built, so the type row is hidden.
                    if (brandAndType == null) {
                        if (typeSpinnerView != null) {
                            typeSpinnerView.setVisibility(View.GONE);
                            brandSpinnerLine.setVisibility(View.GONE);
                        }
                        return;
                    }

                    ArrayList allBrand = (ArrayList) brandAndType.getBrandsByTag().get(tagID);

                    BrandItem brandItem = findBrandTextByID(allBrand, textValue);

                    ArrayList typesArrayList = null;
                    if (brandItem.hasSubTypes()) {
                        ArrayList subTypesArrayList = brandItem.getSubTypes();

                        if (subTypesArrayList.size() > 0) {
                            if (typeSpinnerView != null) {
                                typeSpinnerView.setVisibility(View.VISIBLE);
                                brandSpinnerLine.setVisibility(View.VISIBLE);
                                // Names become keys and ids become values, matching the name-to-id
                                // maps the spinners receive elsewhere in this class.
                                LinkedHashMap subTypesMap = listToMapType(subTypesArrayList);
                                typeSpinnerView.initData(subTypesMap);
                                typeSpinnerView.setHintText("请选择");
                            }
                        } else {
                            if (typeSpinnerView != null) {
                                typeSpinnerView.setVisibility(View.GONE);
                                brandSpinnerLine.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        typesArrayList = brandItem.getTypes();
                        if (typesArrayList.size() > 0) {
                            if (typeSpinnerView != null) {
                                typeSpinnerView.setVisibility(View.VISIBLE);
                                brandSpinnerLine.setVisibility(View.VISIBLE);
                                LinkedHashMap typesMap = listToMapType(typesArrayList);
                                typeSpinnerView.initData(typesMap);
                                typeSpinnerView.setHintText("请选择");
                            }
                        } else {
                            if (typeSpinnerView != null) {
                                typeSpinnerView.setVisibility(View.GONE);
                                brandSpinnerLine.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks each entry in views for its getUserSelectData, in form order, and returns the shared
     * userdata list itself rather than a new one.
     */
    public ArrayList getNewFieldSelectedValue() {
        userdata.clear();
        for (int i = 0; i < views.size(); i++) {
            View newFieldView = (View)views.get(i);
            if (newFieldView instanceof PubNewFieldSelectSpinnerView) {
                PubNewFieldSelectSpinnerView selectSpinnerView = (PubNewFieldSelectSpinnerView)newFieldView;
                userdata.add(selectSpinnerView.getUserSelectData());
            } else if (newFieldView instanceof PubNewFieldCheckboxView) {
                PubNewFieldCheckboxView checkboxView = (PubNewFieldCheckboxView)newFieldView;
                userdata.add(checkboxView.getUserSelectData());
            } else if (newFieldView instanceof PubPeizhiView) {
                PubPeizhiView peizhiView = (PubPeizhiView)newFieldView;
                userdata.add(peizhiView.getUserSelectData());
            }
        }
        return userdata;
    }

    /**
     * Hiding with GONE also tears down every field and the brand and type state, so initNewField
     * must run again before the form is read; INVISIBLE keeps everything.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            removeAllViews();
        }
    }

    /**
     * Besides removing children, clears views and the brand and type references so later value
     * collection and brand changes see no old spinners; mFields and brandAndType are kept.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        views.clear();
        currentBrand = null;
        brandSpinnerView = null;
        typeSpinnerView = null;
        tagID = null;
    }

    /**
     * Maps each brand name to its id in list order; a repeated name keeps its first position but
     * takes the last id. The list must not be null.
     */
    private LinkedHashMap listToMapBrand(ArrayList list) {
        LinkedHashMap map = new LinkedHashMap();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            BrandItem item = (BrandItem)iterator.next();
            map.put(item.getName(), item.getId());
        }
        return map;
    }

    /**
     * The same name-to-id mapping, for TypeItem lists.
     */
    private LinkedHashMap listToMapType(ArrayList list) {
        LinkedHashMap map = new LinkedHashMap();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            TypeItem item = (TypeItem)iterator.next();
            map.put(item.getName(), item.getId());
        }
        return map;
    }

    /**
     * 修改品牌车系
     */

    private void doBrandSpinnerView(FieldData fieldData, PubNewFieldSelectSpinnerView View, String tagID) {

        // For the brand field the spinner offers this tag's default brands, and a saved brand id
        // outside them is looked up among all brands and appended so the stored choice still
        // shows. For the type field the list comes from currentBrand, set just above when the
        // brand field was processed earlier.
        ArrayList defaultBrandArrayList = (ArrayList) brandAndType.getDefaultBrandsByTag().get(tagID);
        ArrayList allbrandArrayList = (ArrayList) brandAndType.getBrandsByTag().get(tagID);

        LinkedHashMap mapDefaultBrand = listToMapBrand(defaultBrandArrayList);
        if ("brand".equals(fieldData.getKey())) {
            brandSpinnerView = View;
            String brand_id = fieldData.getValue();
            Log.i("Text", "id是：" + brand_id);
            if (!StringUtils.isEmpty(brand_id)) {
                Log.i("Text", "id是：" + brand_id);
                // Example: defaults {A→1, B→2} with saved id 2 select B directly; saved id 7,
                // found in the full list as C, gives {A→1, B→2, C→7} with C selected.
                if (mapDefaultBrand.containsValue(brand_id)) {
                    Log.i("Text", "包含");
                    View.initData(mapDefaultBrand);
                    BrandItem brand = findBrandTextByID(defaultBrandArrayList, brand_id);
                    currentBrand = brand;
                    String brandText = brand.getName();
                    View.setCurrentText(brandText, true);

                } else {
                    Log.i("Text", "不包含");

                    BrandItem brand = findBrandTextByID(allbrandArrayList, brand_id);
                    currentBrand = brand;
                    // An id found in neither list leaves only the defaults with no selection, and
                    // currentBrand stays null, so a following type field is hidden.
                    if (brand == null) {
                        View.initData(mapDefaultBrand);
                        return;
                    }

                    mapDefaultBrand.put(brand.getName(), brand_id);
                    View.initData(mapDefaultBrand);

                    View.setCurrentText(brand.getName(), true);
                }
            } else {
                Log.i("Text", "默认值为空" + brand_id);
                View.initData(mapDefaultBrand);
            }

        } else if ("type".equals(fieldData.getKey())) {

            String typeID = fieldData.getValue();

            // Stored before any check so onDataChanged can refill this spinner after a brand is
            // chosen, even when no brand is known yet.
            typeSpinnerView = View;

            if (currentBrand != null) {
                ArrayList typesArrayList = currentBrand.getTypes();
                ArrayList subTypesArrayList = currentBrand.getSubTypes();
                LinkedHashMap mapTypes = listToMapType(typesArrayList);
                LinkedHashMap mapSubTypes = listToMapType(subTypesArrayList);
                if (!StringUtils.isEmpty(typeID)) {
                    // A brand with subtypes lists subtypes. A saved id not among them is resolved
                    // in the plain types and appended, in the same way as the brand handling.
                    if (currentBrand.hasSubTypes()) {
                        if (mapSubTypes.containsValue(typeID)) {
                            View.initData(mapSubTypes);
                            TypeItem type = findTypeTextByID(subTypesArrayList, typeID);
                            String typeText = type.getName();
                            View.setCurrentText(typeText, false);

                        } else {
                            TypeItem type = findTypeTextByID(typesArrayList, typeID);
                            mapSubTypes.put(type.getName(), typeID);
                            View.initData(mapSubTypes);
                            View.setCurrentText(type.getName(), false);
                        }
                    } else {
                        if (mapSubTypes.containsValue(typeID)) {
                            View.initData(mapTypes);
                            TypeItem type = findTypeTextByID(typesArrayList, typeID);
                            String typeText = type.getName();
                            View.setCurrentText(typeText, false);
                        } else {
                            TypeItem type = findTypeTextByID(typesArrayList, typeID);
                            View.initData(mapTypes);
                            View.setCurrentText(type.getName(), false);
                        }
                    }
                } else {
                    // With no saved type the spinner just offers the subtypes or the plain types,
                    // with nothing selected.
                    if (currentBrand.hasSubTypes()) {
                        View.initData(mapSubTypes);
                    } else {
                        View.initData(mapTypes);
                    }

                }
            } else {
                // With no current brand there is no list to show, so the type row and the brand
                // divider are hidden.
                if (typeSpinnerView != null) {
                    typeSpinnerView.setVisibility(View.GONE);
                    brandSpinnerLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Linear search by id returning the first match, or null when the list is null or holds no
     * match; BrandId must be non-null since equals is called on it.
     */
    private BrandItem findBrandTextByID(ArrayList BrandList, String BrandId) {
        int i;
        BrandItem brandItem = null;
        if (BrandList != null) {
            for (i = 0; i < BrandList.size(); i++) {
                brandItem = (BrandItem)BrandList.get(i);
                if (BrandId.equals(brandItem.getId())) {
                    return brandItem;
                }
            }
            return null;
        } else {
            return brandItem;
        }
    }

    /**
     * The same linear search, over TypeItem ids.
     */
    private TypeItem findTypeTextByID(ArrayList typeList, String typeId) {
        int i;
        TypeItem typeItem = null;
        if (typeList != null) {
            for (i = 0; i < typeList.size(); i++) {
                typeItem = (TypeItem)typeList.get(i);
                if (typeId.equals(typeItem.getId())) {
                    return typeItem;
                }
            }
            return null;
        } else {
            return typeItem;
        }
    }

    /**
     * Takes maps of field key to value and collects every key whose value is non-empty, then turns
     * those keys into field labels. Example: [{brand→"12", color→""}] yields only the brand
     * field's label. Within one map the key order follows HashMap iteration, which is not
     * specified.
     */
    public ArrayList getNewFieldTittleByData(ArrayList hashMapArrayList) {
        ArrayList selectedFields = new ArrayList();
        for (int i = 0; i < hashMapArrayList.size(); i++) {
            HashMap map = (HashMap)hashMapArrayList.get(i);

            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
                String key = (String)iterator.next();

                String value = (String)map.get(key);

                if (!StringUtils.isEmpty(value)) {
                    selectedFields.add(key);
                }
            }
        }

        return getNewFieldTittleByKeys(selectedFields);
    }

    /**
     * Each key becomes the label of the first field in mFields with that key. Keys matching no
     * field are dropped, and an unset or empty mFields gives an empty list.
     */
    private ArrayList getNewFieldTittleByKeys(ArrayList listKeys) {
        ArrayList fieldTitles = new ArrayList();
        if (null != mFields && mFields.size() > 0) {
            for (Iterator iterator = listKeys.iterator(); iterator.hasNext();) {
                String key = (String)iterator.next();
                for (Iterator iteratorField = mFields.iterator(); iteratorField.hasNext();) {
                    FieldData fieldData = (FieldData)iteratorField.next();
                    if (key.equals(fieldData.getKey())) {
                        fieldTitles.add(fieldData.getLabel());
                        break;
                    }
                }
            }
        }
        return fieldTitles;
    }
}
