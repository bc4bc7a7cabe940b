/*
 * Unit checks of rules that need no server: version comparison and pinyin conversion through a
 * LoginActivity used as a BaseActivity, AppOwnerTool's seeding of the owner address from the
 * stored config, and the lunar-date and solar-term texts.
 */
package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.SolarTermsUtil;
import com.pridavo.oa.widget.calendar.LunarCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The rules that the start, the contacts and the calendar rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void newerVersionComparesDottedPartsAsNumbers() {
        // The activity is only constructed, never launched; only its helper methods are called.
        BaseActivity activity = new LoginActivity();
        assertTrue(activity.compareVerson("1.10.0", "1.9.9"));
        assertTrue(activity.compareVerson("2024.1.8.1", "2023.11.30.1"));
        assertFalse(activity.compareVerson("2023.11.30.1", "2024.1.8.1"));
        // Taken together the cases show that parts compare as numbers (10 beats 9), an extra
        // nonzero part makes a version newer, equal versions are not newer, and a part such as v2
        // gives false.
        assertTrue(activity.compareVerson("1.0.1", "1.0"));
        assertFalse(activity.compareVerson("1.0.1", "1.0.1"));
        assertFalse(activity.compareVerson("v2", "1.0"));
    }

    @Test
    public void ownerAddressIsSeededOnlyWhenNoServerIsSet() {
        Cfg.saveStr("APP_COMPANY", "GNNF");
        Cfg.saveStr("web1", "http://127.0.0.1:1");
        Cfg.saveStr("regUrl", "http://127.0.0.1:1");
        // With web1 already set, regUrl keeps the stored value.
        AppOwnerTool.getInstance().initAppOwnerUrl();
        assertEquals("http://127.0.0.1:1", Cfg.loadStr("regUrl", ""));

        Cfg.saveStr("web1", "");
        // Empty web1 counts as no server, so the same owner address is written to both web1 and
        // regUrl, and companyId becomes 1001.
        AppOwnerTool.getInstance().initAppOwnerUrl();
        assertFalse(Cfg.loadStr("web1", "").isEmpty());
        assertEquals(Cfg.loadStr("web1", ""), Cfg.loadStr("regUrl", ""));
        assertEquals("1001", Cfg.loadStr("companyId", ""));
    }

    @Test
    public void contactsSortByPinyinOfTheirNames() {
        BaseActivity activity = new LoginActivity();
        assertEquals("zhangsan", activity.getPinYin("张三"));
        // Latin letters are kept lower-cased after the syllables of the Chinese characters, with
        // no separator between them.
        assertEquals("lvtom", activity.getPinYin("吕Tom"));
    }

    @Test
    public void calendarShowsLunarDatesAndSolarTerms() {
        LunarCalendar lunar = new LunarCalendar();
        assertEquals("正月初一", lunar.getLunarDate(2024, 2, 10, true));
        // The last argument chooses whether the month name is included.
        assertEquals("初一", lunar.getLunarDate(2024, 2, 10, false));
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.APRIL, 4);
        assertEquals("清明", new SolarTermsUtil(day).getSolartermsMsg());
        day.set(2024, Calendar.APRIL, 5);
        // A day that is not a solar term gives an empty string rather than null.
        assertEquals("", new SolarTermsUtil(day).getSolartermsMsg());
    }
}
