/*
 * Matches a typed query against a unit's text, first as a case-insensitive substring of its base
 * data and then letter by letter against the readings of its pinyin units. match tries each unit
 * as a starting point. It hands the recursive findPinyinUnits a buffer holding the unconsumed
 * query, plus the unit's match keyword, which collects the base-data characters matched so far.
 * The keyword is shared state: match empties it before each attempt, and the recursion leaves it
 * holding the matched text when it returns true.
 */
package com.tellenor.util;

import android.annotation.SuppressLint;

import com.tellenor.model.PinyinBaseUnit;
import com.tellenor.model.TelleNorUnit;
import com.tellenor.model.PinyinUnit;

import java.util.List;

/**
 * 全键盘输入的匹配算法
 */

@SuppressLint("DefaultLocale")
public class QwertyUtil {

	/**
	 * Returns false when any input, the base data or the keyword buffer is null, and then leaves
	 * the keyword as it was. An empty query hits the substring check at index 0 and returns true
	 * with an empty keyword.
	 */
	@SuppressLint("DefaultLocale")
	public static boolean match(TelleNorUnit matchUnit, String matchString) {
		if (matchUnit != null && matchString != null
				&& matchUnit.getBaseData() != null
				&& matchUnit.getMatchKeyword() != null) {
			matchUnit.getMatchKeyword().delete(0,
					matchUnit.getMatchKeyword().length());
			// Lowercased once here, so the substring search and every reading comparison below see
			// lowercase letters only.
			matchString = matchString.toLowerCase();

			int index = matchUnit.getBaseData().toLowerCase()
					.indexOf(matchString);
			if (index > -1) {
				// The slice is cut from the original base data at the index found in its
				// lowercased copy, so the keyword keeps the stored casing.
				matchUnit.getMatchKeyword().append(
						matchUnit.getBaseData().substring(index,
								index + matchString.length()));
				return true;
			}

			int length = matchUnit.getPinyinUnits().size();
			StringBuffer buffer = new StringBuffer();
			// Each unit is tried as the start of the match, so a query may begin mid-text; the
			// first start that consumes the whole query wins.
			for (int i = 0; i < length; i++) {
				matchUnit.getMatchKeyword().delete(0,
						matchUnit.getMatchKeyword().length());
				buffer.delete(0, buffer.length());
				buffer.append(matchString);
				if (findPinyinUnits(matchUnit.getPinyinUnits(), i, 0,
						matchUnit.getBaseData(), buffer,
						matchUnit.getMatchKeyword())) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Backtracking matcher. unitIndex picks the unit and readingIndex the reading within that unit.
	 * The buffer holds the unmatched rest of the query. Each branch removes what it consumes, and
	 * puts it back, along with the matching chars in matchBuffer, when the deeper call fails.
	 */
	private static boolean findPinyinUnits(List<PinyinUnit> list, int unitIndex,
			int readingIndex, String baseData, StringBuffer buffer,
			StringBuffer matchBuffer) {
		if (list == null || baseData == null || buffer == null
				|| matchBuffer == null) {
			return false;
		}

		String bufferString = buffer.toString();
		// An empty buffer means every query letter has been consumed, which is how any branch ends
		// in success.
		if (bufferString.length() <= 0) {
			return true;
		}

		if (unitIndex >= list.size()) {
			return false;
		}

		PinyinUnit unit = list.get(unitIndex);
		if (readingIndex >= unit.getPinyinBaseUnitIndex().size()) {
			return false;
		}

		PinyinBaseUnit baseUnit = unit.getPinyinBaseUnitIndex().get(readingIndex);

		// A pinyin unit stands for the single base-data character at its start position, and the
		// query may cover it by the reading's first letter, by a prefix of the reading that ends
		// the query, or by the whole reading. With two pinyin units whose readings are zhang and
		// san, query zs takes z and then s. Query zhangs fails the initial-letter path, then
		// consumes zhang and takes s as the next initial.
		if (unit.isPinyin()) {// 如果是拼音
			if (bufferString
					.startsWith(String.valueOf(baseUnit.getPinyin().charAt(0)))) {// 第一个字母
				buffer.delete(0, 1);
				matchBuffer.append(baseData.charAt(unit.getStartPosition()));
				if (findPinyinUnits(list, unitIndex + 1, 0, baseData, buffer,
						matchBuffer)) {
					return true;
				} else {
					buffer.insert(0, baseUnit.getPinyin().charAt(0));
					matchBuffer.deleteCharAt(matchBuffer.length() - 1);
				}
			}

			if (baseUnit.getPinyin().startsWith(bufferString)) {// 拼音部分匹配
				matchBuffer.append(baseData.charAt(unit.getStartPosition()));
				buffer.delete(0, buffer.length());
				return true;
			}
			if (bufferString.startsWith(baseUnit.getPinyin())) {// 拼音完全匹配
				buffer.delete(0, baseUnit.getPinyin().length());
				matchBuffer.append(baseData.charAt(unit.getStartPosition()));
				if (findPinyinUnits(list, unitIndex + 1, 0, baseData, buffer,
						matchBuffer)) {// 进入递归
					return true;
				} else {// 恢复寄存器
					buffer.insert(0, baseUnit.getPinyin());
					matchBuffer.deleteCharAt(matchBuffer.length() - 1);
				}
			} else if (findPinyinUnits(list, unitIndex, readingIndex + 1, baseData, buffer,
					matchBuffer)) {// 进入递归
				return true;
			}
			return false;
		} else {// 如果是汉字
			// Here the reading is the unit's own text aligned with base data from its start
			// position, so each matched letter maps onto one base-data character.
			if (baseUnit.getPinyin().startsWith(bufferString)) {// 拼音部分匹配
				matchBuffer.append(baseData.substring(unit.getStartPosition(),
						unit.getStartPosition() + bufferString.length()));
				buffer.delete(0, buffer.length());
				return true;
			}
			if (bufferString.startsWith(baseUnit.getPinyin())) {// 拼音完全匹配
				buffer.delete(0, baseUnit.getPinyin().length());
				matchBuffer.append(baseData.substring(unit.getStartPosition(),
						unit.getStartPosition() + baseUnit.getPinyin().length()));
				if (findPinyinUnits(list, unitIndex + 1, 0, baseData, buffer,
						matchBuffer)) {// 进入递归
					return true;
				} else {// 恢复寄存器
					buffer.insert(0, baseUnit.getPinyin());
					matchBuffer.delete(matchBuffer.length()
							- baseUnit.getPinyin().length(),
							matchBuffer.length());
				}

			} else {
				// Once earlier units have matched, a continuation must begin at this unit's first
				// letter, so only the next reading is tried.
				if (matchBuffer.length() > 0) {
					if (findPinyinUnits(list, unitIndex, readingIndex + 1, baseData,
							buffer, matchBuffer)) {// 进入递归
						return true;
					}
					return false;
				}
				// Only the first unit of a match may be entered mid-reading. A query lying wholly
				// inside the reading ends the match. Otherwise a suffix of the reading that the
				// query starts with is consumed and matching moves to the next unit; for example,
				// reading hello with query lowo consumes lo at i = 3 and then looks for wo.
				if (baseUnit.getPinyin().contains(bufferString)) {// 拼音中间段匹配
					int index = baseUnit.getPinyin().indexOf(bufferString);
					matchBuffer.append(baseData.substring(
							unit.getStartPosition() + index, index
									+ unit.getStartPosition()
									+ bufferString.length()));
					buffer.delete(0, buffer.length());
					return true;
				} else {
					int length = baseUnit.getPinyin().length();
					for (int i = 0; i < length; i++) {// 从第二个字母向后逐步匹配
						String suffix = baseUnit.getPinyin().substring(i);
						if (bufferString.startsWith(suffix)) {// 拼音部分匹配
							buffer.delete(0, suffix.length());
							matchBuffer.append(baseData.substring(
									unit.getStartPosition() + i,
									unit.getStartPosition() + i
											+ suffix.length()));
							if (findPinyinUnits(list, unitIndex + 1,
									0, baseData, buffer, matchBuffer)) {// 进入递归
								return true;
							} else {// 恢复寄存器
								buffer.insert(0, baseUnit.getPinyin()
										.substring(i));
								matchBuffer.delete(
										matchBuffer.length() - suffix.length(),
										matchBuffer.length());
							}
						}
					}
				}

				if (findPinyinUnits(list, unitIndex, readingIndex + 1, baseData,
						buffer, matchBuffer)) {// 进入递归
					return true;
				}
				return false;
			}
		}
		return false;
	}
}
