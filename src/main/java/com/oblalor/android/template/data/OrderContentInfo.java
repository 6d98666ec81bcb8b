/*
 * Reads an order's id, payment status, amount, title and balance from JSON and builds one pay-info
 * entry for each object in payinfos.
 */
package com.oblalor.android.template.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 置顶订单内容：{"id","pay_status","pay_amount","post_title","balance","payinfos":[支付方式...]}
 */
public class OrderContentInfo {
	private int id;
	private int pay_status;
	private String pay_amount;
	private String post_title;
	private float balance;
	private Vector<OrderContentPayInfo> payinfos;

	public OrderContentInfo(JSONObject json) {
		id = json.optInt("id");
		pay_status = json.optInt("pay_status");
		// pay_amount is kept as text, unlike balance, which is parsed as a number.
		pay_amount = json.optString("pay_amount");
		post_title = json.optString("post_title");
		// A missing or non-numeric balance becomes 0.
		balance = (float) json.optDouble("balance", 0);
		JSONArray array = json.optJSONArray("payinfos");
		// payinfos stays null when the array is absent but is an empty Vector when the array is
		// present and empty, so getPayinfos can return either.
		if (array != null) {
			payinfos = new Vector<OrderContentPayInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				// Elements that are not objects are skipped.
				if (item != null) {
					payinfos.add(new OrderContentPayInfo(item));
				}
			}
		}
	}

	public int getId() {
		return id;
	}

	public int getPay_status() {
		return pay_status;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public String getPost_title() {
		return post_title;
	}

	public float getBalance() {
		return balance;
	}

	public Vector<OrderContentPayInfo> getPayinfos() {
		return payinfos;
	}
}
