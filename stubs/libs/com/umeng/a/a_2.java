// Stand-in for the Umeng analytics agent (obfuscated com.umeng.a.a_2): events are not sent anywhere.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class a_2 {
	public static void a() {
	}

	/** onEvent */
	public static void a(Context context, String eventId) {
	}

	/** onEvent with attributes */
	public static void a(Context context, String eventId, Map<String, String> attributes) {
	}
}
