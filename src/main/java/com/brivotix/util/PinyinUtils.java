package com.brivotix.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Pinyin initials for the index letters of Chinese names. No pinyin table is at hand, so each Chinese character is
 * placed by the Chinese collation (pinyin order) among the first characters of each initial's range.
 */
public class PinyinUtils {
    /** The first character of each initial's range in pinyin order, one per letter of LETTERS. */
    private static final String BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The text with each Chinese character replaced by its pinyin initial (upper case), e.g. "顺丰速运" gives "SFSY". */
    public static String getPingYin(String text) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < '\u4e00' || c > '\u9fa5') {
                sb.append(c);
                continue;
            }
            char letter = '#';
            for (int i = 0; i < BOUNDS.length() && collator.compare(String.valueOf(c), BOUNDS.substring(i, i + 1)) >= 0; i++) {
                letter = LETTERS.charAt(i);
            }
            sb.append(letter);
        }
        return sb.length() == 0 ? "#" : sb.toString();
    }
}
