package com.pelvivex;

/**
 * Converts single Chinese characters to pinyin through packed lookup tables.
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
			// The table index has bit 8 set when the bitmap flag is on, so it ranges from 0 to
			// 511.
			int i = getPinyinIndex(c);
			return PinyinTables.PINYIN[i];
		}
		// other chars are returned unchanged.
		return String.valueOf(c);
	}

	/**
	 * True only inside 0x4E00 to 0x9FA5 with a nonzero table index, or for '〇'.
	 */
	public static boolean isChinese(char c) {
		// c>=0x4e00 && c<=0x9fa5 is the encoding area of Chinese for utf-16
		// include exc.: chars like "〇" not in the area but be regarded as
		// Chinese.
		return (c >= 0x4e00 && c <= 0x9fa5 && getPinyinIndex(c) > 0) || '〇' == c;
	}

	/**
	 * Looks up the pinyin index of c in the code table that covers its
	 * range; each table holds 7000 characters.
	 * 
	 * @param c
	 * @return
	 */
	private static int getPinyinIndex(char c) {
		// The offset from 0x4E00 chooses one of three 7000-entry tables, e.g. 0x4E00 + 7001 maps
		// to entry 1 of the middle table.
		int offset = c - 0x4e00;
		short code;
		if (offset >= 0 && offset < 7000) {
			code = readPinyinCode(PinyinCodeLow.HIGH_BITS, PinyinCodeLow.LOW_BYTES, offset);
		} else if (7000 <= offset && offset < 14000) {
			code = readPinyinCode(PinyinCodeMid.HIGH_BITS, PinyinCodeMid.LOW_BYTES, offset - 7000);
		} else {
			code = readPinyinCode(PinyinCodeHigh.HIGH_BITS, PinyinCodeHigh.LOW_BYTES, offset - 14000);
		}
		return code;
	}

	/**
	 * Combines the low byte from pinyinCode with one bitmap bit used as the ninth bit.
	 */
	private static short readPinyinCode(byte[] mappingTable, byte[] pinyinCode, int offset) {
		// One bitmap byte covers eight characters, e.g. offset 19 uses byte 2 with mask 3.
		int bIndex = offset / 8;
		int pIndex = offset % 8;
		short pIdx = (short) (pinyinCode[offset] & 0xff);
		boolean hasPinyin = (mappingTable[bIndex] & PinyinTables.MASKS[pIndex]) != 0;
		return (short) (hasPinyin ? pIdx | 0x0100 : pIdx);
	}

}
