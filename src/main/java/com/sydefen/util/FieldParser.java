/*
 * String helpers for server fields: Base64 role decoding, amount formatting, and taking the text
 * after the last colon.
 */
package com.sydefen.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class FieldParser {

	/**
	 * 解析权限字段(Base64): 单位代码(8位) + 级别(1位) + 权限代码
	 */
	public static String parseRole(String field) {
		return new String(Base64.decode(field, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** 金额保留两位小数, 加"元" */
	public static String formatAmount(String amount) {
		return String.format("%.2f 元", Double.valueOf(amount));
	}

	/** 取最后一个':'之后的值 */
	public static String extractValue(String item) {
		// With no colon, lastIndexOf gives -1, so the whole string is returned; "a:b:c" gives "c".
		return item.substring(item.lastIndexOf(':') + 1);
	}
}
