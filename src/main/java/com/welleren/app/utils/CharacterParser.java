/*
 * Maps each character of a string to a lowercase initial by finding the character's GB2312
 * position in a sorted table of interval starts. Anything outside the table comes back unchanged.
 */
package com.welleren.app.utils;

/**
 * 汉字转拼音首字母（GB2312 一级汉字按拼音排序的区位码区间），其它字符原样保留
 */
public class CharacterParser {

	private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	private static CharacterParser mInstance = new CharacterParser();

	public static CharacterParser getInstance() {
		return mInstance;
	}

	/**
	 * 词组的拼音（每个汉字取首字母），如 "奥迪" -> "ad"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			sb.append(getFirstLetter(chs.charAt(i)));
		}
		return sb.toString();
	}

	private char getFirstLetter(char ch) {
		if (ch < 0x80) {
			return ch;
		}
		try {
			byte[] bytes = String.valueOf(ch).getBytes("GB2312");
			if (bytes.length < 2) {
				return ch;
			}
			// Each byte minus 160 gives the row and column; bytes 0xB0 and 0xA1 give 16 * 100 + 1
			// = 1601, which lies in the first interval and yields 'a'.
			int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			// SEC_POS_VALUES has one more entry than FIRST_LETTERS, so i + 1 stays in range.
			for (int i = 0; i < FIRST_LETTERS.length; i++) {
				if (secPos >= SEC_POS_VALUES[i] && secPos < SEC_POS_VALUES[i + 1]) {
					return FIRST_LETTERS[i];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ch;
	}
}
