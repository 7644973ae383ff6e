/*
 * Maps each Chinese character in a string to the lowercase first letter of its pinyin, for
 * alphabetic sorting. It encodes the character in GB2312, turns the two bytes into a zone-position
 * code and finds the letter whose code range holds it. ASCII characters, characters outside GB2312
 * and codes outside the listed ranges are kept unchanged. One shared instance is exposed, and it
 * holds no mutable state.
 */
package com.app.shanjiang.sortview;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母：GB2312 一级汉字按拼音排列，按区位码所在区间得出首字母；
 * 其余字符原样保留
 */
public class CharacterParser {
    /** 各首字母在 GB2312 中的起始区位码（区*100+位），末项为一级汉字的结束 */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * 23 letters pair with the 24 bounds above: LETTERS[i] covers codes from SEC_POS[i] up to, but
     * not including, SEC_POS[i+1].
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** 把字符串中的汉字换成拼音首字母（小写） */
    public String getSelling(String chs) {
        // Null becomes an empty string, so callers can chain string calls without a null check.
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // Characters below 128 pass through unchanged, so Latin letters keep their case while
            // converted characters come out lowercase.
            sb.append(c < 128 ? c : firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        // A character GB2312 cannot encode becomes a single replacement byte, so any length other
        // than 2 means "not a GB2312 character" and it is returned unchanged.
        if (bytes.length != 2) {
            return c;
        }
        // Subtracts 160 from each unsigned byte to get zone and position; for example bytes 0xB0,
        // 0xA1 give (176-160)*100 + (161-160) = 1601, the first bound, which maps to 'a'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return LETTERS[i];
            }
        }
        // Codes before the first bound or at or after the last, such as punctuation, are returned
        // unchanged.
        return c;
    }
}
