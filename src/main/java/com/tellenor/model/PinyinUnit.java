package com.tellenor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of the searched text: one Chinese character (isPinyin true, one reading per
 * pronunciation) or a run of other characters, starting at startPosition in the base data.
 */
public class PinyinUnit {

    private boolean pinyin;

    private int startPosition;

    private List<PinyinBaseUnit> pinyinBaseUnitIndex = new ArrayList<PinyinBaseUnit>();

    public boolean isPinyin() {
        return pinyin;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public List<PinyinBaseUnit> getPinyinBaseUnitIndex() {
        return pinyinBaseUnitIndex;
    }
}
