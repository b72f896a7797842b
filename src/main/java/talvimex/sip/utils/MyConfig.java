/*
 * Turns a number into its 96-prefixed dialing form.
 */
package talvimex.sip.utils;

/**
 * "96" 系统电话：号码前加拨 96 接入号
 */
public class MyConfig {

	public static final String PREFIX_96 = "96";

	/**
	 * 只留数字（去掉 +86 等）后加上 96 前缀；已带前缀或号码为空时原样返回
	 */
	public static String get96Number(String number) {
		// For example, "+86 138-0013-8000" becomes "13800138000" here and "9613800138000" on
		// return.
		String digits = StringTools.convertToCallPhoneNumber(number);
		if (StringTools.isNull(digits) || digits.startsWith(PREFIX_96)) {
			return digits;
		}
		return PREFIX_96 + digits;
	}
}
