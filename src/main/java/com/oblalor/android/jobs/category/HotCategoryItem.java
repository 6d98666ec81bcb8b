/*
 * Parses one hot category entry and picks the icon drawable shown for it from its "type" and
 * "script_index". Type "0" uses one table of script indexes, and type "1" uses another with a
 * fallback icon. Any other type leaves drawableRes at 0. getName is overridden so the displayed
 * name is name2, read from the "name" key.
 */
package com.oblalor.android.jobs.category;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.Option;

import org.json.JSONObject;

public final class HotCategoryItem extends Option {
	public String name2;

	public String scriptIndex;

	public String url3;

	private int drawableRes;

	private String type;
	
	/**
	 * The inherited name field is not set by this class, so callers of getName get name2.
	 */
	@Override
	public String getName() {
		return this.name2;
	}

	public String getScriptIndex() {
		return this.scriptIndex;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	/**
	 * When type is "0" or "1", script_index must parse as an int: Integer.valueOf throws
	 * NumberFormatException on "" or on non-digits, and that exception propagates out of the
	 * constructor.
	 */
	public HotCategoryItem(JSONObject object) {
		if (null != object) {
			this.name2 = readString(object, "name");
			this.scriptIndex = readString(object, "script_index");
			this.type = readString(object, "type");

			// This table has no default, so for type "0" an index outside the listed cases, such
			// as 99, leaves drawableRes at 0, which is no resource id.
			if (scriptIndex != null && type != null && type.equals("0")) {
				switch (Integer.valueOf(scriptIndex).intValue()) {
				case 74:
					drawableRes = R.drawable.jobs_item_hot_category_yingyeyuan;
					break;
				case 9:
					drawableRes = R.drawable.jobs_item_hot_category_changge;
					break;
				case 2:
					drawableRes = R.drawable.jobs_item_hot_category_xiaoshou;
					break;
				case 28:
					drawableRes = R.drawable.jobs_item_hot_category_fuwuyuan;
					break;
				case 22:
					drawableRes = R.drawable.jobs_item_hot_category_daogou;
					break;
				case 29:
					drawableRes = R.drawable.jobs_item_hot_category_chushi;
					break;
				case 26:
					drawableRes = R.drawable.jobs_item_hot_category_kefu;
					break;
				case 21:
					drawableRes = R.drawable.jobs_item_hot_category_fangdichan;
					break;
				case 24:
					drawableRes = R.drawable.jobs_item_hot_category_baoan;
					break;
				case 304:
					drawableRes = R.drawable.jobs_item_hot_category_caiwushenji;
					break;
				case 90:
					drawableRes = R.drawable.jobs_item_hot_category_kuaidiyuan;
					break;
				case 31:
					drawableRes = R.drawable.jobs_item_hot_category_cangkuguanliyuan;
					break;
				case 18:
					drawableRes = R.drawable.jobs_item_hot_category_jishugongren;
					break;
				case 23:
					drawableRes = R.drawable.jobs_item_hot_category_siji;
					break;
				case 32:
					drawableRes = R.drawable.jobs_item_hot_category_baoxian;
					break;
				case 76:
					drawableRes = R.drawable.jobs_item_hot_category_gendanyuan;
					break;
				}
			} else if (scriptIndex != null && type != null
					&& type.equals("1")) {
				switch (Integer.valueOf(scriptIndex).intValue()) {
				case 1:
					drawableRes = R.drawable.jobs_item_hot_category_part_xueshengjianzhi;
					break;
				case 3:
					drawableRes = R.drawable.jobs_item_hot_category_part_liyixiaojie;
					break;
				case 2:
					drawableRes = R.drawable.jobs_item_hot_category_part_mote;
					break;
				case 4:
					drawableRes = R.drawable.jobs_item_hot_category_part_sheyingshi;
					break;
				case 12:
					drawableRes = R.drawable.jobs_item_hot_category_part_wangzhanjianshe;
					break;
				case 14:
					drawableRes = R.drawable.jobs_item_hot_category_part_jiajiao;
					break;
				case 15:
					drawableRes = R.drawable.jobs_item_hot_category_part_kuaiji;
					break;
				case 16:
					drawableRes = R.drawable.jobs_item_hot_category_part_fanyi;
					break;
				case 7:
					drawableRes = R.drawable.jobs_item_hot_category_part_chuandanpaifa;
					break;
				case 20:
					drawableRes = R.drawable.jobs_item_hot_category_part_qitazhiwei;
					break;
				case 8:
					drawableRes = R.drawable.jobs_item_hot_category_part_diaochawenjuan;
					break;
				case 13:
					drawableRes = R.drawable.jobs_item_hot_category_part_shejizhizuo;
					break;
				case 5:
					drawableRes = R.drawable.jobs_item_hot_category_part_zhongdiangong;
					break;
				case 6:
					drawableRes = R.drawable.jobs_item_hot_category_part_cuxiaoyuan;
					break;
				case 17:
					drawableRes = R.drawable.jobs_item_hot_category_part_shixisheng;
					break;
				// For type "1", an unlisted index such as 99 falls back to the same drawable as
				// case 20, so every type "1" item that parses gets an icon.
				default:
					drawableRes = R.drawable.jobs_item_hot_category_part_qitazhiwei;
					break;
				}
			}

			this.url3 = readString(object, "url");
		}
	}

	/**
	 * Missing keys and JSON null give "", so name2, scriptIndex, type and url3 are never null
	 * after a non-null object. With a null object they all stay null and drawableRes stays 0.
	 */
	private static String readString(JSONObject object, String id) {
		return !object.isNull(id) ? object.optString(id) : "";
	}
}
