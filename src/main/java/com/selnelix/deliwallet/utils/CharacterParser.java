/*
 * Turns a string into lowercase first letters for characters that fall in the table ranges,
 * keeping ASCII and all other characters unchanged. The output has one char per input char. The
 * shared INSTANCE holds no state.
 */
package com.selnelix.deliwallet.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音：按 GB2312 一级汉字的拼音顺序取每个汉字的拼音首字母（小写），其他字符原样保留
 */
public class CharacterParser {

    // GB2312 一级汉字中各首字母的起始区位码（末项为一级汉字的结束）
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * 23 letters for the 24 bounds, so letter i covers CODES[i] up to CODES[i+1] and the index
     * never runs past the array.
     */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 返回拼音串；空串或 null 返回 "#"，使调用方取首字母时归入 "#" 组
     */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII is copied as is, so "Ab1" stays "Ab1".
            sb.append(c < 0x80 ? c : letterOf(c));
        }
        return sb.toString();
    }

    private static char letterOf(char c) {
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                // High byte first, each masked to avoid sign extension.
                int code = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= CODES[i] && code < CODES[i + 1]) {
                        return LETTERS.charAt(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A character with no two-byte form, or outside every range, comes back unchanged.
        return c;
    }
}
