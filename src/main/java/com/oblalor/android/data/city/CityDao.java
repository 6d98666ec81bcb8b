/*
 * Reads one CityNode from the city table of the shared database, mapping columns by position.
 */
package com.oblalor.android.data.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 城市数据表操作
 */
public final class CityDao {

	/**
	 * 根据城市编号查询城市节点
	 * 
	 * @param cityCode 城市编号
	 * @return 第一条匹配记录对应的节点，未找到时为null
	 */
	public static CityNode queryCity(String cityCode) {
		CityNode node = null;
		String query = null;
		String[] args = null;
		try {
			// A null or empty code leaves the selection null, so the query covers the whole table
			// and yields its first row by display_order.
			if (cityCode == null || cityCode.length() <= 0) {
				query = null;
			} else {
				query = "city_id = ?";
				args = new String[] { cityCode };
			}
			SQLiteDatabase db = CityDbHelper.getDatabase();
			Cursor cursor = db.query("city", null, query, args, null, null, "display_order ASC");
			try {
			while (cursor.moveToNext()) {
				node = new CityNode();
				node.rowId = cursor.getString(0);
				node.cityCode = cursor.getString(1);
				node.name = cursor.getString(2);
				node.type = cursor.getInt(3);
				// groupIndex is the number before the first "-" of the city code, e.g. "12-3"
				// gives 12; a code without "-" makes substring throw, which the catch turns into
				// null.
				node.groupIndex = Integer.parseInt(node.cityCode.substring(0, node.cityCode.indexOf("-")));
				node.parentCode = cursor.getString(4);
				node.parentId = cursor.getInt(5);
				break;
			}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			node = null;
		}
		// Any failure returns null.
		return node;
	}
}
