/*
 * Sorts cities for a letter-indexed list through one shared instance. Cities are compared by their
 * letters field, with null read as "#" and "#" placed after every other letter. Ties are broken by
 * pinyin, with null read as empty.
 */
package com.example.red_flower.utils.pinyin;

import com.example.red_flower.bean.SiteBean;

import java.util.Comparator;

/**
 * Orders cities by initial letter (A to Z, "#" last), then by pinyin.
 */
public final class PinyinComparator implements Comparator<SiteBean.CityBean> {
    private static final PinyinComparator INSTANCE = new PinyinComparator();

    private PinyinComparator() {
    }

    public static PinyinComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(SiteBean.CityBean a, SiteBean.CityBean b) {
        String la = a.getLetters() == null ? "#" : a.getLetters();
        String lb = b.getLetters() == null ? "#" : b.getLetters();
        if (!la.equals(lb)) {
            // "#" is placed after any other letter. For example, ("#", "B") gives 1.
            if ("#".equals(la)) {
                return 1;
            }
            if ("#".equals(lb)) {
                return -1;
            }
            // This is plain String order, so "A" comes before "B".
            return la.compareTo(lb);
        }
        String pa = a.getPinyin() == null ? "" : a.getPinyin();
        String pb = b.getPinyin() == null ? "" : b.getPinyin();
        return pa.compareTo(pb);
    }
}
