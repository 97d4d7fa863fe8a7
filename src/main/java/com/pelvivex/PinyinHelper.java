package com.pelvivex;

/**
 * Converts single Chinese characters to pinyin through pinyin4j's table.
 */
public final class PinyinHelper {
	private PinyinHelper() {
	}

	public static String toPinyin(char c) {
		if (isChinese(c)) {
			// 把“〇”字读做“LING”
			if (c == '〇') {
				return "LING";
			}
			// pinyin4j gives e.g. "zhong1" (or "lu:4" for ü): the first reading, letters only.
			return net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c)[0].replaceAll("[^a-z]", "").toUpperCase();
		}
		// other chars are returned unchanged.
		return String.valueOf(c);
	}

	/**
	 * True only inside 0x4E00 to 0x9FA5 for a character pinyin4j has a reading of, or for '〇'.
	 */
	public static boolean isChinese(char c) {
		// c>=0x4e00 && c<=0x9fa5 is the encoding area of Chinese for utf-16
		// include exc.: chars like "〇" not in the area but be regarded as
		// Chinese.
		return (c >= 0x4e00 && c <= 0x9fa5 && net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c) != null) || '〇' == c;
	}

}
