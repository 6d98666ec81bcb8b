/*
 * Checks text against rule strings and against simple numeric and emptiness patterns.
 */
package com.oblalor.android.lib.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 发帖输入的校验。校验串由 "######" 分隔的多条正则组成，去掉首尾空白的输入须完整匹配每一条；
 * 以 "%%%%%%" 开头的一条表示输入不能匹配它。
 */
public final class InputValidator {

	public static boolean matches(CharSequence checkString, CharSequence input) {
		if (input == null) {
			return false;
		}
		String value = input.toString().trim();
		// An empty check string yields one empty rule, which only an empty trimmed input matches.
		for (String rule : checkString.toString().split("######")) {
			boolean excluded = rule.startsWith("%%%%%%");
			boolean matched = Pattern.compile(excluded ? rule.substring(6) : rule).matcher(value).matches();
			// One test covers both kinds of rule: a plain rule that fails, or an excluded rule
			// that matches, rejects the input. For example, the rules "\d+######%%%%%%0+" accept
			// "007" but reject "000".
			if (matched == excluded) {
				return false;
			}
		}
		return true;
	}

	/** 是否为数字(可带小数) */
	public static boolean isNumber(String input) {
		// Accepts "-3.5" and "12"; rejects "3.", "+3" and ".5".
		return input != null && input.matches("-?\\d+(\\.\\d+)?");
	}

	/** 是否全为数字 */
	public static boolean isNumeric(String input) {
		return input != null && input.matches("\\d+");
	}

	/** 是否为有内容的值(非空、非 "null") */
	public static boolean isValid(String input) {
		// Only the exact lowercase "null" is rejected; "NULL" passes.
		return !TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.trim()) && !"null".equals(input);
	}
}
