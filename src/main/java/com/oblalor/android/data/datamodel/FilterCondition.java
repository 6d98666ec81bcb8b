/*
 * Models one search filter: a display name, a request key, a type code and a list of Option
 * choices, built either empty or from a JSON object with short keys. The JSON constructor fills
 * the list through addOption. findSelectedIndex, findByName, findByValue and indexOfName then
 * search that list in order. When the name is "发车时间", getOptions replaces the list with generated
 * dates, using a Calendar shared by all instances. copyWithSelection builds a copy that carries
 * only the chosen district and street, and also records their positions on the current CityNode.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 条件 目录，发车时间
 */
public final class FilterCondition implements Serializable {
    private static final long serialVersionUID = -2582675617933684949L;

    private String name;
    private String key;
    // 1: range, 2: normal, 3: text
    private byte type;

    /**
     * The first-level choice. copyWithSelection sets it, and the secondary choice below, as
     * options that carry only a value.
     */
    private Option selectedOption;
    private Option secondarySelectedOption;

    /**
     * Position in the option list. setSelectedIndex stores it without range checks, and
     * SearchFilter.buildNearbyCondition seeds it.
     */
    private int selectedIndex;
    private boolean multiSelect;
    /**
     * Raw selected value from the JSON "v" key. findSelectedIndex matches it against each option's
     * value, and null or "-1" maps to index 0.
     */
    private String value;

    //数据源，当前，区域，发车时间。。。
    private Vector options;

    /**
     * Shared by every instance. getOptions sets its time right before each read of the month, day
     * and year.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * コンストラクター
     */
    public FilterCondition() {
        // Strings start empty rather than null because findSelectedIndex and
        // SearchFilter.findConditionByName call equals on name and key.
        this.name = "";
        this.key = "";
        this.value = "";
        this.selectedIndex = 0;
    }

    /**
     * 从json生成filtercondition
     *
     * @param jsonObject
     */
    public FilterCondition(JSONObject jsonObject) {
        this.name = "";
        this.key = "";
        this.value = "";
        this.selectedIndex = 0;
        // A null object leaves the empty defaults in place.
        if (jsonObject != null) {
            this.name = jsonObject.optString("n");
            this.key = jsonObject.optString("f");
            this.value = jsonObject.optString("v");

            // type stays 0 when "t" is missing or holds any other word. Only normal, range and
            // text map to 2, 1 and 3.
            String sType = jsonObject.optString("t");
            if (!TextUtils.isEmpty(sType)) {
                if (sType.equals("normal")) {
                    this.type = 2;
                } else if (sType.equals("range")) {
                    this.type = 1;
                } else if (sType.equals("text")) {
                    this.type = 3;
                }
            }

            // optBoolean gives false when "s" is absent.
            this.multiSelect = jsonObject.optBoolean("s");

            //条件リストを生成する
            JSONArray filters = jsonObject.optJSONArray("vs");
            // Each object entry of "vs" becomes an Option appended in order. Entries that are not
            // objects are skipped.
            if (filters != null && filters.length() > 0) {
                int size = filters.length();
                for (int i = 0; i < size; i++) {
                    JSONObject filter = filters.optJSONObject(i);
                    if (filter != null) {
                        Option condition = new Option(filter);
                        this.addOption(condition);
                    }
                }
            }
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 计算selected_index
     *
     * @return
     */
    public final int findSelectedIndex() {
        // Returns the position of the first option whose value equals this.value. With option
        // values "-1", "5", "7" and value "7", the loop returns 2. With value "9", the loop ends
        // with i equal to the size, so the method returns -1.
        int i = 0;
        if (this.value == null || this.value.equals("-1")) {
            return 0;
        }
        // The condition named "区域" is always reported at index 0 by this method, whatever its
        // value.
        if (name.equals("区域")) {
            return 0;
        }
        if (options != null) {
            Enumeration options = this.options.elements();
            if (options != null) {
                while (options.hasMoreElements()) {
                    Option option = (Option) options.nextElement();
                    if (option.getValue().equals(this.value)) {
                        return i;
                    }
                    i++;
                }
            }
            return i < this.options.size() ? i : -1;
        }
        // A condition with no option list also gives 0.
        return 0;
    }

    /**
     * 条件点を取得する
     *
     * @return
     */
    public final Vector getOptions() {
        // For "发车时间", every call rebuilds the list and overwrites options, discarding anything
        // loaded from JSON. Other names return the stored vector, which may be null.
        if (name != null && name.equals("发车时间")) {
            Vector tempDate = new Vector();
            // The first entry is valued "-1", which findSelectedIndex maps to index 0.
            Option allTimesOption = new Option();
            //全部
            allTimesOption.setName("不限");
            allTimesOption.setValue("-1");
            tempDate.addElement(allTimesOption);

            //从今天起的二十天
            for (int index = 0; index < 20; index++) {
                Option option = new Option();
                // The offset is index whole days in milliseconds, so index 0 is today and index 19
                // is nineteen days ahead. The long literal makes the last multiplication long.
                calendar.setTime(new Date(System.currentTimeMillis() + index * 24 * 60 * 60 * 1000l));
                // Calendar.MONTH is zero-based, hence the +1 in the display name.
                option.setName(calendar.get(Calendar.MONTH) + 1 +"月"+
                        calendar.get(Calendar.DAY_OF_MONTH) +"日");
                calendar.setTime(new Date(System.currentTimeMillis() + index * 24 * 60 * 60 * 1000l));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String strValue = "";
                // Month and day are zero-padded to two digits. Month index 2 and day 5 give the
                // name 3月5日 and the value year-03-05. Month index 10 and day 12 give year-11-12.
                if((month + 1) < 10) {
                    if(day  < 10) {
                        strValue = year+"-0"+(month + 1)+"-0"+day;
                    }else {
                        strValue = year+"-0"+(month + 1)+"-"+day;
                    }
                }else {
                    if(day  < 10) {
                        strValue = year+"-"+(month + 1)+"-0"+day;
                    }else {
                        strValue = year+"-"+(month + 1)+"-"+day;
                    }
                }
                option.setValue(strValue);
                tempDate.addElement(option);
            }
            options = tempDate;
        }
        return this.options;
    }

    /**
     * コンディション検索 by name
     *
     * @param name
     * @return
     */
    public final Option findByName(String name) {
        // Returns the first option whose name equals the argument. It returns null when nothing
        // matches or there is no list.
        if (this.options != null) {
            Enumeration options = this.options.elements();
            if (options != null) {
                while (options.hasMoreElements()) {
                    Option option = (Option) options.nextElement();
                    if (option.getName().equals(name)) {
                        return option;
                    }
                }
            }
        }
        return null;
    }

    /**
     * コンディション検索 by value
     *
     * @param value
     * @return
     */
    public final Option findByValue(String value) {
        // The same first-match search as findByName, but it compares option values.
        if (this.options != null) {
            Enumeration options = this.options.elements();
            if (options != null) {
                while (options.hasMoreElements()) {
                    Option option = (Option) options.nextElement();
                    if (option.getValue().equals(value)) {
                        return option;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据name获取选项的index
     *
     * @param name
     * @return
     */
    public final int indexOfName(String name) {
        // Returns the index of the first option with the given name, or -1.
        // SearchFilter.fillParentSelections uses it to turn a parent's choice into a position
        // here.
        if (options != null) {
            int length = options.size();
            for (int i = 0; i < length; i++) {
                Option option = (Option) options.get(i);
                if (option.getName().equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置条件点
     *
     * @param options
     */
    public final void setOptions(Vector options) {
        // Stores the caller's vector itself, so later addOption calls append to that same object.
        // SearchFilter.fillMajorScriptOptions relies on this.
        this.options = options;
    }

    /**
     * 添加条件点
     *
     * @param option
     */
    public final void addOption(Option option) {
        // Creates the vector on the first add.
        if (this.options == null) {
            this.options = new Vector();
        }
        this.options.addElement(option);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 获取key
     */
    public final String getKey() {
        return key;
    }

    /**
     * 设置key
     */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * 获取type
     */
    public final byte getType() {
        return type;
    }

    /**
     * 设置type
     */
    public final void setType(byte type) {
        this.type = type;
    }

    /**
     * 获取选择点
     */
    public final Option getSelectedOption() {
        return selectedOption;
    }

    /**
     * 设置选择点
     */
    public final void setSelectedOption(Option selectedOption) {
        this.selectedOption = selectedOption;
    }

    /**
     * 获取二次选择的选项
     *
     * @return
     */
    public final Option getSecondarySelectedOption() {
        return secondarySelectedOption;
    }

    public final void setSecondarySelectedOption(Option secondarySelectedOption) {
        this.secondarySelectedOption = secondarySelectedOption;
    }

    /**
     * 复制selection样本
     *
     * @param filterCondition
     * @param district
     * @param street
     * @return
     */
    public static FilterCondition copyWithSelection(FilterCondition filterCondition, AreaNode district, ChildItem street) {
        // Reads the current city from app data. Its selectedIndex and lastSelectedIndex are
        // written below as a side effect.
        CityNode cityNode = AppDataHelper.getCityInfo(GJApplication.getInstance());
        // Only key, name and type are copied. value and options keep the empty-constructor
        // defaults.
        FilterCondition condition = new FilterCondition();
        condition.key = filterCondition.key;
        condition.name = filterCondition.name;
        condition.type = filterCondition.type;
        condition.selectedOption = null;
        condition.secondarySelectedOption = null;
        if (district != null) {
            Option option = new Option();
            // The option carries only the district id as its value; its name stays empty.
            option.setValue(String.valueOf(district.id));
            condition.selectedOption = option;
            condition.secondarySelectedOption = null;
            // Records the district's position in the city's children. indexOf gives -1 when the
            // district is not in that list.
            cityNode.selectedIndex = cityNode.children.indexOf(district);
        }
        if (street != null) {
            Option secondaryOption = new Option();
            secondaryOption.setValue(String.valueOf(street.id));
            condition.secondarySelectedOption = secondaryOption;
            // The street's position is looked up in district.children, so a street is expected to
            // come together with its district.
            cityNode.lastSelectedIndex = district.children.indexOf(street);
        }
        return condition;
    }
}
