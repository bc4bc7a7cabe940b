package com.tellenor.model;

/**
 * One reading of a unit: the lower-case pinyin of a Chinese character, or the text itself for a
 * non-Chinese unit.
 */
public class PinyinBaseUnit {

    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }
}
