package com.sydefen.SalaryBill;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Packet layout: four-digit byte length, two-character session code, two-character result code,
 * then comma-joined fields. Replies are read with the same offsets.
 */
public class ProtocolUtil {

	/**
	 * 结果代码,从mResponse的第6位开始，2个字节组成
	 * @param res - response data from server
	 * @return descriptions
	 */
	public static String describeResultCode(String res) {
		//6+2=8
		String resultCode = res.substring(6, 8);
		String desc = "服务器返回：";
		if(resultCode.equals("00")) {
			desc += "成功";
		} else if(resultCode.equals("01")) {
			desc += "认证失败或非法登录";
		} else if(resultCode.equals("02")) {
			desc += "无此用户";
		} else if(resultCode.equals("03")) {
			desc += "密码验证错误";
		} else if(resultCode.equals("04")) {
			desc += "验证码错误";
		} else if(resultCode.equals("05")) {
			desc += "UUID认证错误";
		} else if(resultCode.equals("10")) {
			desc += "查询数据库错误";
		} else if(resultCode.equals("11")) {
			desc += "发送短信平台失败";
		} else if(resultCode.equals("99")) {
			desc += "系统错误";
		} else if(resultCode.equals("ZZ")) {
			desc += "其他错误";
		} else {
			desc += "未知错误";
		}
		return desc;
	}

	/**
	 * 通过sessionCode和业务数据段组成通信数据包
	 * @param sessionCode - 会话代码
	 * @param requestFields - 根据message code构成的业务数据段
	 * @return 构成通信包：4位数据长度/会话代码/结果00/业务数据段
	 */
	public static String buildRequest(String sessionCode, String[]requestFields) {
		String fields = ProtocolUtil.joinArray(requestFields);
		//session#2 + result#2
		String requestData = String.format("%2.2s00%s", sessionCode, fields);
		// The length counts bytes in the default charset, excluding the four digits themselves.
		// Example: "03" with {"a","b"} gives "00070300a,b". Payloads over 9999 bytes widen the
		// prefix.
		return String.format("%04d%s", requestData.getBytes().length, requestData);
	}

	/**
	 * 通过返回码判断是否验证成功(第6-7位是否为00)
	 * @param res -  response data from server
	 * @return true if val is 00
	 */
	public static Boolean isSuccess(String res) {
		return res.substring(6, 8).equals("00");
	}

	/**
	 * split array fields and return them(from #9)
	 * @param resp - response data from server
	 * @return business data part
	 */
	public static String[] parseFields(String resp) {
		String fields = resp.substring(8);
		return ProtocolUtil.splitString(fields, ",");
	}

	/**
	 * join array elements into a string
	 * @param inputs - input array
	 * @return formatted string separated with ","
	 */
	public static String joinArray(Object[] inputs) {
		// Null or empty input gives "". Elements containing a comma cannot be told apart after
		// joining, and null elements print as "null".
		if (null == inputs || (inputs.length == 0)) {
			return "";
		}

		StringBuilder buffer = new StringBuilder(inputs.length << 4);
		buffer.append(inputs[0]);
		for (int i = 1; i < inputs.length; i++) {
			buffer.append(",").append(inputs[i]);
		}
		return buffer.toString();
	}

	/**
	 * 分割字符串
	 * @param str - 需要被分割的字符串
	 * @param spl - 分割字符串
	 * @return 分离的字符串数组
	 */
	public static String[] splitString(String str, String spl) {
		// spl is a regular expression. Limit -1 keeps trailing empties: "a,,b," gives
		// {"a","","b",""}.
		return str.split(spl, -1);
	}

	/**
	 * @param input initial value
	 * @return md5 string 
	 */
	public static String md5Hex(String input) {
		// Stays "" if MD5 is unavailable.
		String outReString = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(input.getBytes());
			byte b[] = md.digest(); 
			int i; 
			StringBuffer buf = new StringBuffer(""); 
			for (int offset = 0; offset < b.length; offset++) { 
				i = b[offset]; 
				// Maps a signed byte to 0..255, e.g. -1 becomes 255, written "ff". Values below 16
				// get a leading zero.
				if(i<0) i+= 256; 
				if(i<16) buf.append("0"); 
				buf.append(Integer.toHexString(i)); 
			} 
			outReString = buf.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return outReString;
	}

	/**
	 * @return 返回当前月份(格式为yyyyMM的字符串)
	 */
	public static String getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());	// sets calendar time/date
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
		return sf.format(calendar.getTime());
	}

	/**
	 * @return 返回上一个月份(格式为yyyyMM的字符串)
	 */
	public static String getLastMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());	// sets calendar time/date
		// Crossing January rolls the year back, e.g. 202401 gives 202312.
		calendar.add(Calendar.MONTH, -1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
		return sf.format(calendar.getTime());
	}

	/**
	 * @return 返回当前年份(格式为yyyy的字符串)
	 */
	public static String getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());	// sets calendar time/date
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		return sf.format(calendar.getTime());
	}

	/**
	 * @return 返回上一年份(格式为yyyy的字符串)
	 */
	public static String getLastYear() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());	// sets calendar time/date
		// On 29 February the result comes from the previous year's 28 February.
		calendar.add(Calendar.YEAR, -1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy");
		return sf.format(calendar.getTime());
	}

	/**
	 * 根据给出数组，返回最大值的1.2倍(y-axis max value)
	 * @param values - data set
	 * @return double value x1.2
	 */
	public static double getAxisMax(double[] values) {
		// Starting at 0 means empty or all-negative input returns 0. Example: {500, 8000} gives
		// 9600.
		double result = 0;
		for(int i = 0; i < values.length; i++) {
			if(values[i] > result) {
				result = values[i];
			}
		}
		//多出20%
		return result*1.2;
	}

}
