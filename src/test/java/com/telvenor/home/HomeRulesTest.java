/*
 * Pins LunarCalendar2 to fixed Gregorian days, so both tests give the same result on any day they
 * run.
 */
package com.telvenor.home;

import static org.junit.Assert.assertEquals;

import com.telvenor.util.LunarCalendar2;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The lunar date and solar term that the almanac, magazine and solar-term headers show. */
public class HomeRulesTest {

    static Calendar day(int year, int month, int dayOfMonth) {
        // Takes a month from 1 to 12 and shifts it to the zero-based month that GregorianCalendar
        // expects, so day(2024, 3, 5) is March 5.
        return new GregorianCalendar(year, month - 1, dayOfMonth);
    }

    @Test
    public void lunarDateOfADayCountsLeapMonths() {
        assertEquals("正月廿五", new LunarCalendar2(day(2024, 3, 5)).toString());
        assertEquals("正月初一", new LunarCalendar2(day(2024, 2, 10)).toString());
        // The day before 2024's 正月初一 is the thirtieth of the last month, so that month of the
        // previous lunar year had 30 days.
        assertEquals("腊月三十", new LunarCalendar2(day(2024, 2, 9)).toString());
        // 2023 had a second second month
        assertEquals("闰二月初一", new LunarCalendar2(day(2023, 3, 22)).toString());
        // A day in 1899 is expected to give an empty string rather than a date.
        assertEquals("", new LunarCalendar2(day(1899, 12, 31)).toString());
    }

    @Test
    public void solarTermOfADayChangesOnTheDayOfTheTerm() {
        assertEquals("雨水", LunarCalendar2.format(day(2024, 3, 4)));
        assertEquals("惊蛰", LunarCalendar2.format(day(2024, 3, 5)));
        // The index comes back as a string: "4" for 惊蛰.
        assertEquals("4", new LunarCalendar2(day(2024, 3, 5)).getSolarTermIndex(day(2024, 3, 5).getTime()));
        assertEquals("冬至", LunarCalendar2.format(day(2024, 12, 21)));
        assertEquals("小寒", LunarCalendar2.format(day(2025, 1, 5)));
        assertEquals("", LunarCalendar2.getSolarTermName(24));
    }
}
