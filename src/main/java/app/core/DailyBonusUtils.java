/*
 * Static helpers for a daily reward cycle and for Roman numerals. getCurrentDayIndex counts local
 * days, getDailyBonus picks a reward from the fixed list that getDailyBonusList builds, and
 * toRoman converts an int greedily using the shared descending map.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.model.DailyBonusItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class DailyBonusUtils {
    /**
     * Reads this app's install time in epoch milliseconds. If the package manager cannot find its
     * own package, the error is printed and 0 is returned.
     */
    public static long getFirstInstallTime() {
        long installed = 0;
        try {
            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            installed = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installed;
    }

    public static int getCurrentDayIndex() {
        Calendar calendar = Calendar.getInstance();
        // Days since 1970-01-01 on the local calendar, so consecutive days always get consecutive
        // indexes, across year ends and leap days too.
        long localTime = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // floorDiv rounds toward negative infinity, so a local time of 129,600,000 ms (1.5 days)
        // gives 1.
        return (int) Math.floorDiv(localTime, 24 * 60 * 60 * 1000L);
    }

    /**
     * An index of 7 or more falls back to the first entry rather than cycling, so index 9 gives
     * entry 0, not entry 2.
     */
    public static DailyBonusItem getDailyBonus(int currentDay) {
        List<DailyBonusItem> dailyBonusItems = getDailyBonusList();
        DailyBonusItem prize;
        if (currentDay >= dailyBonusItems.size()) {
            prize = dailyBonusItems.get(0);
        } else {
            prize = dailyBonusItems.get(currentDay);
        }

        return prize;
    }

    /**
     * Builds a new seven-entry list on every call. Its length sets the point where getDailyBonus
     * falls back to entry 0.
     */
    public static List<DailyBonusItem> getDailyBonusList() {
        List<DailyBonusItem> dailyBonusItems = new ArrayList<>();
        dailyBonusItems.add(new DailyBonusItem(0, 15, 0, 0, 0));
        dailyBonusItems.add(new DailyBonusItem(0, 20, 0, 0, 0));
        dailyBonusItems.add(new DailyBonusItem(0, 20, 5, 0, 0));
        dailyBonusItems.add(new DailyBonusItem(0, 25, 0, 5, 0));
        dailyBonusItems.add(new DailyBonusItem(0, 30, 7, 0, 0));
        dailyBonusItems.add(new DailyBonusItem(0, 35, 0, 7, 0));
        dailyBonusItems.add(new DailyBonusItem(0, 35, 7, 7, 0));

        return dailyBonusItems;
    }

    /**
     * Listing subtractive pairs such as 900 and 4 as keys lets toRoman's floor lookup emit them
     * directly.
     */
    private final static TreeMap<Integer, String> romanNumerals = new TreeMap<Integer, String>() {{
        put(1000, "M");
        put(900, "CM");
        put(500, "D");
        put(400, "CD");
        put(100, "C");
        put(90, "XC");
        put(50, "L");
        put(40, "XL");
        put(10, "X");
        put(9, "IX");
        put(5, "V");
        put(4, "IV");
        put(1, "I");
    }};

    /**
     * Takes the largest key not above number and recurses on the rest. For example, 1994 gives M,
     * then CM for 994, XC for 94 and IV for 4, making MCMXCIV. number must be at least 1, since no
     * key lies below 1.
     */
    public static String toRoman(int number) {
        int l = romanNumerals.floorKey(number);
        if (number == l) {
            return romanNumerals.get(number);
        }
        return romanNumerals.get(l) + toRoman(number - l);
    }
}
