/*
 * Checks the request frame that ProtocolUtil builds and splits (a four-digit length, the session
 * code, "00", then the comma-joined fields) and the text given for each result code.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ProtocolUtilTest {

	@Test
	public void frameCountsTheBytesAfterTheLengthAndKeepsEmptyFields() {
		// 23 is the UTF-8 byte count of "5000张三,,13900000001": 4, plus 6 for the two Chinese
		// characters, plus 2 commas, plus 11 digits; the empty middle field still leaves its
		// comma.
		assertEquals("00235000张三,,13900000001",
				ProtocolUtil.buildRequest("50", new String[] { "张三", "", "13900000001" }));
		assertEquals("00040100", ProtocolUtil.buildRequest("01", new String[0]));
		// Fields start after the eighth character, and trailing empty fields are kept.
		assertArrayEquals(new String[] { "a", "", "" }, ProtocolUtil.parseFields("00081000a,,"));
	}

	@Test
	public void resultCodesAreDescribed() {
		assertEquals("服务器返回：成功", ProtocolUtil.describeResultCode("00041000"));
		// These frames differ only in their last two digits, which select the message.
		assertEquals("服务器返回：UUID认证错误", ProtocolUtil.describeResultCode("00041005"));
		assertEquals("服务器返回：未知错误", ProtocolUtil.describeResultCode("00041077"));
		assertFalse(ProtocolUtil.isSuccess("00041003"));
	}
}
