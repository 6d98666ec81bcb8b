/*
 * Holds the filter conditions for one category search, parsed from a versioned JSON object,
 * together with the chosen values and a link to a parent filter. Static helpers find, remove and
 * resolve conditions by key. Instance methods add synthetic conditions for keyword and nearby
 * search. saveToCache and loadFromCache store and fetch a filter under a per-city directory, keyed
 * by category id and major script index. fillParentSelections writes the parent's choices into the
 * parent's selectedValues as indexes into this filter's lists. fillMajorScriptOptions fills an
 * empty majorScriptIndex condition from cached tag data or from the category version tree.
 */
package com.oblalor.android.data.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.secondhand.model.BaseItem;
import com.oblalor.android.secondhand.model.Category;
import com.oblalor.android.secondhand.model.HomeData;
import com.oblalor.android.secondhand.model.TagCategory;
import com.oblalor.android.secondhand.model.TagGroup;
import com.oblalor.android.secondhand.model.TagProperty;
import com.oblalor.android.secondhand.model.TagPropertyGroup;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索条件
 */
public final class SearchFilter implements Serializable {
    private static final long serialVersionUID = -2770698747415218213L;
    /**
     * The filter this one is linked to. buildNearbyCondition reads its first condition.
     * fillParentSelections reads its conditions and writes its selectedValues.
     */
    public SearchFilter parent;
    /**
     * Maps a condition key, or the keys "district" and "street", to the chosen value as a string.
     * resolveValue reads it, and fillParentSelections writes it.
     */
    public HashMap selectedValues;
    /**
     * Set only when the JSON carries a non-empty "v".
     */
    public String version;
    public int categoryId; // 类目Id
    public int majorScriptIndex; // 大类
    public String cityId;
    public String searchKeyWord;
    private Vector conditions;

    public SearchFilter() {
        // -1 in both ids marks an unset category. saveToCache treats the argument pair -1, -1 as a
        // request to use these fields instead.
        this.categoryId = -1;
        this.majorScriptIndex = -1;
        this.cityId = "-1";
        this.selectedValues = new HashMap();
        this.conditions = new Vector();
    }

    public SearchFilter(JSONObject jsonObject) {
        this.categoryId = -1;
        this.majorScriptIndex = -1;
        this.cityId = "-1";
        this.selectedValues = new HashMap();
        this.conditions = new Vector();
        if (jsonObject != null) {
            String buf = jsonObject.optString("v");
            // Without a non-empty "v", the JSON is ignored entirely, leaving the defaults and an
            // empty condition list.
            if (!TextUtils.isEmpty(buf)) {//版本信息
                this.version = buf;
                // cid falls back to 0 when absent, but msi falls back to -1.
                this.categoryId = jsonObject.optInt("cid");
                this.majorScriptIndex = jsonObject.optInt("msi", -1);
                JSONArray conditionJSONArray = jsonObject.optJSONArray("fs");
                if (conditionJSONArray != null && conditionJSONArray.length() > 0) {
                    int size = conditionJSONArray.length();
                    // Each object in "fs" becomes a FilterCondition appended in order. Entries
                    // that are not objects are skipped.
                    for (int i = 0; i < size; i++) {
                        JSONObject conditionObject = conditionJSONArray.optJSONObject(i);
                        if (conditionObject != null) {
                            FilterCondition condition = new FilterCondition(conditionObject);
                            this.addCondition(condition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects each option's display name in list order, into an array sized to the option count.
     * For a "发车时间" condition, getOptions first rebuilds the date list, so the array has 21 names.
     */
    public static String[] getOptionValues(FilterCondition condition) {
        Vector options = condition.getOptions();
        String[] array = new String[options.size()];
        int i = 0;
        Iterator ir = options.iterator();
        while (ir.hasNext()) {
            array[i++] = ((Option) ir.next()).getName();
        }
        return array;
    }

    /**
     * コンディション検索 by key
     *
     * @param key
     * @param conditions
     * @return
     */
    public static FilterCondition findConditionByName(String key, Vector conditions) {
        // Matches on the condition key, not the display name, and returns the first match or null.
        if (conditions != null) {
            Iterator ir = conditions.iterator();
            while (ir.hasNext()) {
                FilterCondition condition = (FilterCondition) ir.next();
                if (condition.getKey().equals(key)) {
                    return condition;
                }
            }
        }
        return null;
    }

    public static void removeConditionByName(String key, Vector conditions) {
        if (conditions != null) {
            int size = conditions.size();
            // Only the first condition with the key is removed. Breaking right after remove keeps
            // the loop from reading past the shortened vector.
            for (int i = 0; i < size; i++) {
                FilterCondition condition = (FilterCondition) conditions.get(i);
                if (condition.getKey().equals(key)) {
                    conditions.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Turns a condition and a filter's saved choices into a string. type picks what is read: 0 is
     * the district and 1 the street, both only for the district_id key. 2 is a numeric choice for
     * any other key, and 3 is free text. Numeric reads go through ImageUrlUtils.parseIntOrDefault
     * with -1 as the second argument, and the result is turned back into a string.
     */
    public static String resolveValue(FilterCondition condition, SearchFilter filter, int type) {
        String firstOption = "-1";
        // Without a filter, text gets an empty string and every other type gets "-1".
        if (filter == null) {
            if (type == 3) {
                return "";
            }
            return String.valueOf(firstOption);
        }
        // With no saved choices, every type except text uses the condition's own selected index. A
        // condition valued "5" among options "-1" and "5" gives "1".
        if (filter.selectedValues.isEmpty() && type != 3) {
            int index = condition.findSelectedIndex();
            return String.valueOf(index);
        }
        // district_id keeps its two levels under the separate keys district and street, not under
        // its own key.
        if (condition.getKey().equals("district_id")) {
            if (type == 0) {
                String district = (String) filter.selectedValues.get("district");
                return String.valueOf(ImageUrlUtils.parseIntOrDefault(district, -1));
            } else if (type == 1) {
                String street = (String) filter.selectedValues.get("street");
                return String.valueOf(ImageUrlUtils.parseIntOrDefault(street, -1));
            }
        } else {
            if (type == 2) {
                String key = (String) filter.selectedValues.get(condition.getKey());
                return String.valueOf(ImageUrlUtils.parseIntOrDefault(key, -1));
            } else if (type == 3) {
                String value = (String) filter.selectedValues.get(condition.getKey());
                return value == null ? "" : value;
            }
        }
        // Combinations not handled above end here with "-1", such as type 2 or 3 on district_id,
        // or type 0 or 1 on another key.
        return String.valueOf(firstOption);
    }

    public final void addCondition(FilterCondition condition) {
        // Recreates the list when setConditions stored null.
        if (this.conditions == null) {
            this.conditions = new Vector();
        }
        this.conditions.addElement(condition);
    }

    public final Vector getConditions() {
        // Returns the stored vector itself, so changes made through it change this filter.
        return conditions;
    }

    /**
     * 当前条件加上关键词搜索条件
     *
     * @return
     */
    public final Vector getConditionsWithKeyword() {
        // Copies the references into a new vector, so the stored list is untouched. The keyword
        // condition is always the last element.
        Vector result = new Vector();
        if (conditions != null) {
            for (FilterCondition condition : (Vector<FilterCondition>) conditions) {
                result.add(condition);
            }
        }
        FilterCondition keywordCondition = new FilterCondition();
        keywordCondition.setKey("searchKeyWord");
        keywordCondition.setName("搜索");
        // Type 3 is the text type, so resolveValue returns the raw saved string for this key.
        keywordCondition.setType((byte) 3);
        result.add(keywordCondition);
        return result;
    }

    /**
     * コンディションを設定する
     *
     * @param conditions
     */
    public final void setConditions(Vector conditions) {
        // Keeps the caller's vector itself rather than a copy.
        this.conditions = conditions;
    }

    /**
     * nearby条件を生成する
     */
    public final FilterCondition buildNearbyCondition(String latlng) {
        // Builds a radius condition keyed latlng. Each option value appends a radius in metres to
        // the given position: for a position X the values are X,500, X,1000, X,3000 and X,5000.
        Vector conditions = new Vector();

        Option option1 = new Option();
        option1.setValue(latlng + ",500");
        option1.setName("附近500m");
        conditions.add(option1);

        Option option2 = new Option();
        option2.setValue(latlng + ",1000");
        option2.setName("附近1km");
        conditions.add(option2);

        Option option3 = new Option();
        option3.setValue(latlng + ",3000");
        option3.setName("附近3km");
        conditions.add(option3);

        Option option4 = new Option();
        option4.setValue(latlng + ",5000");
        option4.setName("附近5km");
        conditions.add(option4);


        //フィルタ条件を生成する
        FilterCondition condition = new FilterCondition();
        condition.setKey("latlng");
        condition.setName("范围");
        condition.setOptions(conditions);
        // The default choice is index 2, the 3000 radius.
        condition.setSelectedIndex(2);

        // take the selected index from the parent's first condition if it is latlng
        if (parent != null && parent.conditions != null
                && parent.conditions.size() > 0) {
            FilterCondition parentCondition = (FilterCondition) parent.conditions
                    .get(0);
            // Only the parent's first condition is checked. When its key is also latlng, its index
            // carries over, so a parent at index 0 makes this condition start at the 500 radius.
            if (parentCondition.getKey().equals("latlng")) {
                condition.setSelectedIndex(parentCondition.getSelectedIndex());
            }
        }

        return condition;
    }

    /**
     * キャッシュに保存する
     *
     * @param context
     * @param categoryId
     * @param scriptIndex
     */
    public final void saveToCache(Context context, int categoryId, int scriptIndex) {
        // Files go in the app-private filterVersion directory, in one subdirectory per current
        // city code, which is created if missing.
        String filePathDir = context.getDir("filterVersion", 0).getAbsolutePath() + File.separator + AppDataHelper.getCityInfo(context).cityCode;
        File file = new File(filePathDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Passing -1 for both ids means this filter's own ids are used. With categoryId 14 and
        // majorScriptIndex -1, the file name becomes 14_-1.
        if (categoryId == -1 && scriptIndex == -1) {
            categoryId = this.categoryId;
            scriptIndex = this.majorScriptIndex;
        }
        // The path pattern must stay the same as in loadFromCache so a filter saved for a pair can
        // be read back with that pair.
        Analytics.saveObject(this, new File(filePathDir + File.separator + categoryId + "_" + scriptIndex).getAbsolutePath());
    }

    /**
     * キャッシュから読み込む
     *
     * @param context
     * @param categoryId
     * @param scriptIndex
     * @return
     */
    public static SearchFilter loadFromCache(Context context, int categoryId, int scriptIndex) {
        // Uses the same city directory and categoryId_scriptIndex name as saveToCache. Unlike
        // saveToCache, -1 arguments are used as given.
        String filePathDir = context.getDir("filterVersion", 0).getAbsolutePath() + File.separator + AppDataHelper.getCityInfo(context).cityCode;
        File file = new File(filePathDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The result of Analytics.loadObject is cast to SearchFilter and returned directly.
        return (SearchFilter) Analytics.loadObject(new File(filePathDir + File.separator + categoryId + "_" + scriptIndex).getAbsolutePath());
    }

    /**
     * 把parent的选中项在本条件中的index写入parent.selectedValues
     */
    public final void fillParentSelections() {
        // Does nothing unless this filter, its parent and the parent's list all have conditions.
        if (this.conditions != null && this.parent != null
                && this.parent.conditions != null) {
            Iterator ir = parent.conditions.iterator();
            while (ir.hasNext()) {
                FilterCondition parentCondition = (FilterCondition) ir.next();
                // Parent and child conditions are paired by key. Parent conditions with no
                // counterpart here are skipped.
                FilterCondition selfCondition = SearchFilter
                        .findConditionByName(parentCondition.getKey(),
                                this.conditions);
                if (selfCondition == null) {
                    continue;
                }

                // save selected value
                if (parentCondition.getSelectedOption() != null) {
                    // The parent's chosen option is found here by display name, and its position
                    // is stored as a string under the key. If that name is this filter's third
                    // option, the entry becomes key mapped to "2". Names not found here leave the
                    // map unchanged.
                    int index = selfCondition.indexOfName(parentCondition
                            .getSelectedOption().getName());
                    if (index >= 0) {
                        parent.selectedValues.put(parentCondition.getKey(), String.valueOf(index));
                    }
                }
            }
        }
    }

    /**
     * majorScriptIndex条件を初期化する
     */
    public final void fillMajorScriptOptions(BaseItem selectOption,
                                             boolean isCache) {
        // Only conditions keyed majorScriptIndex whose option list is null or empty are filled.
        // All others are left as they are.
        if (conditions != null) {
            for (int index = 0; index < conditions.size(); index++) {
                FilterCondition condition = (FilterCondition) conditions
                        .get(index);
                if (condition.getKey().equals("majorScriptIndex")) {

                    if (condition.getOptions() == null
                            || condition.getOptions().size() == 0) {
                        // The new vector is installed first, so each addOption below appends to
                        // this same object. Its size afterwards shows whether anything was added.
                        Vector majorCategories = new Vector();
                        condition.setOptions(majorCategories);
                        // Category 14 with isCache false reads tag data cached under
                        // secondhand_tags. Any other category, or a call with isCache true, takes
                        // the category version tree in the else branch.
                        if (this.categoryId == 14 && isCache == false) {
                            // get cache
                            HomeData data = (HomeData) DataCore.getCache(
                                    "secondhand_tags",
                                    false);
                            if (data != null) {
                                // With no selected item, the options are the top categories by
                                // name and id.
                                if (selectOption == null) {
                                    if (data.getCategoryList() != null
                                            && data.getCategoryList().getCategories() != null) {
                                        Vector categories = data
                                                .getCategoryList().getCategories();
                                        // Every source starts with the same "不限" entry valued -1,
                                        // which FilterCondition.findSelectedIndex maps to index 0.
                                        Option ALL = new Option();
                                        ALL.setName("不限");
                                        ALL.setValue("-1");
                                        condition.addOption(ALL);

                                        int length = categories.size();
                                        for (int i = 0; i < length; i++) {
                                            Category category = (Category) categories
                                                    .get(i);
                                            Option option = new Option();
                                            option.setName(category.getName());
                                            option.setValue(String.valueOf(category.getId()));
                                            condition.addOption(option);
                                        }
                                    }
                                } else {
                                    // A level "0" item picks the TagGroup whose key equals the
                                    // item id and lists that group's tags.
                                    if (selectOption.getLevel().equals("0")) {
                                        if (data.getTagList() != null
                                                && data.getTagList().getGroups() != null) {
                                            Iterator ir = data.getTagList().getGroups()
                                                    .iterator();
                                            TagGroup group = null;
                                            while (ir.hasNext()) {
                                                group = (TagGroup) ir
                                                        .next();
                                                if (group.getKey().equals(selectOption.getId())) {
                                                    break;
                                                }
                                                // group is reset to null after each entry that does
                                                // not match, so it is non-null after the loop only
                                                // when the break was taken.
                                                group = null;
                                            }
                                            if (group != null
                                                    && group.getTags() != null) {
                                                Vector categories = group
                                                        .getTags();
                                                // all
                                                Option ALL = new Option();
                                                ALL.setName("不限");
                                                ALL.setValue("-1");

                                                condition.addOption(ALL);

                                                int length = categories.size();
                                                for (int i = 0; i < length; i++) {
                                                    TagCategory category = (TagCategory) categories
                                                            .get(i);
                                                    Option option = new Option();
                                                    option.setName(category
                                                            .getName());
                                                    option.setValue(String.valueOf(category
                                                            .getId()));
                                                    condition.addOption(option);
                                                }
                                            }
                                        }
                                    } else if (selectOption.getLevel().equals(
                                            "1")) {
                                        // A level "1" item runs the same search over property
                                        // groups and lists that group's properties. Any other
                                        // level adds nothing.
                                        if (data.getTagPropertyList() != null
                                                && data.getTagPropertyList()
                                                .getProperties() != null) {
                                            Iterator ir = data
                                                    .getTagPropertyList()
                                                    .getProperties().iterator();
                                            TagPropertyGroup group = null;
                                            while (ir.hasNext()) {
                                                group = (TagPropertyGroup) ir
                                                        .next();
                                                if (group.getKey().equals(
                                                        selectOption.getId())) {
                                                    break;
                                                }
                                                group = null;
                                            }
                                            if (group != null
                                                    && group.getProperties() != null) {
                                                Vector categories = group.getProperties();

                                                // all
                                                Option ALL = new Option();
                                                ALL.setName("不限");
                                                ALL.setValue("-1");
                                                condition.addOption(ALL);

                                                int length = categories.size();
                                                for (int i = 0; i < length; i++) {
                                                    TagProperty category = (TagProperty) categories
                                                            .get(i);
                                                    Option option = new Option();
                                                    option
                                                            .setName(category
                                                                    .getName());
                                                    option
                                                            .setValue(String
                                                                    .valueOf(category
                                                                            .getId()));
                                                    condition
                                                            .addOption(option);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // get category versions
                            Vector categories = DataCore.getCategoryVersions();
                            if (categories != null) {
                                int length = categories.size();
                                for (int i = 0; i < length; i++) {
                                    if (((FilterItem) categories.get(i)).getId() == categoryId) {

                                        Vector majors = ((FilterItem) categories
                                                .get(i)).getSubItems();

                                        // all
                                        Option ALL = new Option();
                                        ALL.setName("不限");
                                        ALL.setValue("-1");
                                        condition.addOption(ALL);

                                        int length2 = majors.size();

                                        for (int j = 0; j < length2; j++) {
                                            FilterItem item = (FilterItem) majors
                                                    .get(j);

                                            Option minor = new Option();
                                            minor.setName(item.getName());
                                            minor.setValue(String.valueOf(item
                                                    .getId()));
                                            condition.addOption(minor);
                                        }
                                        break;
                                    }
                                }

                            }
                        }

                        // If no source added options, for example when the cache is empty or no
                        // group matches, the condition is removed from the list by key.
                        if (majorCategories.size() == 0) {
                            SearchFilter.removeConditionByName(condition
                                    .getKey(), conditions);
                        }
                    }
                }
            }
        }
    }
}
