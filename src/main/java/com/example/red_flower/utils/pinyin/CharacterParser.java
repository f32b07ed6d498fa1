package com.example.red_flower.utils.pinyin;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Turns Chinese text (city names) into lower-case pinyin without tones or spaces, e.g. "北京" into
 * "beijing"; other characters are kept. 长 and 厦 take their city-name readings (长沙 changsha,
 * 厦门 xiamen). The transliterator exists from Android 10 (Q); before it the text comes back as
 * it is.
 */
public final class CharacterParser {
    private static CharacterParser instance;
    private Transliterator transliterator;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String convert(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            // Built on the first convert, not in getInstance. The chain strips tones and
            // lowercases.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        // Replaced before transliteration, and the Latin passes through; spaces are then dropped,
        // so "长沙" becomes "changsha".
        String fixed = text.replace("长", "chang").replace("厦", "xia");
        return transliterator.transliterate(fixed).replace(" ", "");
    }
}
