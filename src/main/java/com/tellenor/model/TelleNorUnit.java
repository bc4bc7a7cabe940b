package com.tellenor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The searched text with its pinyin units; matchKeyword receives the part of the text that the
 * last query matched.
 */
public class TelleNorUnit {

    private String baseData;

    private List<PinyinUnit> pinyinUnits = new ArrayList<PinyinUnit>();

    private StringBuffer matchKeyword = new StringBuffer();

    public String getBaseData() {
        return baseData;
    }

    public List<PinyinUnit> getPinyinUnits() {
        return pinyinUnits;
    }

    public StringBuffer getMatchKeyword() {
        return matchKeyword;
    }
}
