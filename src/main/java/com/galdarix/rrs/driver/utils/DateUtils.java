package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间、距离与金额的格式化
 */
public final class DateUtils {
    public Context mContext;
    public String meterUnit;
    public String kmUnit;

    public DateUtils(Context context) {
        mContext = context;
    }

    /** "yyyy-MM-dd HH:mm[:ss]" to milliseconds; 0 when it can't be read. */
    public static long parseDateTimeToMillis(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        // More than 16 characters means seconds are present; "yyyy-MM-dd HH:mm" is exactly 16
        // characters long.
        String pattern = dateTime.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        try {
            // Parsed in the device's default time zone.
            return new SimpleDateFormat(pattern).parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The end of today: the next midnight. */
    public static long getDayEndMillis() {
        Calendar calendar = Calendar.getInstance();
        // First midnight at the start of today, then one day on, giving the start of tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }

    /** A date-time as 今天/明天/昨天 HH:mm, other days as MM-dd HH:mm. */
    public static String formatRelativeDay(String dateTime) {
        long millis = parseDateTimeToMillis(dateTime);
        // 0 also marks text that can't be read. That text is returned as given, and null as empty
        // text.
        if (millis == 0) {
            return TextUtils.isEmpty(dateTime) ? "" : dateTime;
        }
        long dayEnd = getDayEndMillis();
        // Today is [dayEnd - day, dayEnd), tomorrow is [dayEnd, dayEnd + day), and yesterday is
        // the day before today. A day is 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;
        String time = new SimpleDateFormat("HH:mm").format(new Date(millis));
        if (millis >= dayEnd - day && millis < dayEnd) {
            return "今天 " + time;
        } else if (millis >= dayEnd && millis < dayEnd + day) {
            return "明天 " + time;
        } else if (millis >= dayEnd - 2 * day && millis < dayEnd - day) {
            return "昨天 " + time;
        }
        return formatShortDateTime(millis);
    }

    public static String formatShortDateTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
    }

    /** "yyyyMMddHHmmss" to milliseconds as text; "0" when it can't be read. */
    public static String compactTimeToMillis(String compact) {
        try {
            // Any failure, null included, gives "0".
            return String.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").parse(compact).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    /** Milliseconds given as text to "yyyy-MM-dd"; the text itself when it is no number. */
    public static String formatDateFromMillis(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return TextUtils.isEmpty(millis) ? "" : millis;
        }
    }

    /** A distance in kilometres as text, with at most one decimal. */
    public static String formatKilometers(String distance) {
        try {
            // Rounds half up to one decimal, then drops trailing zeros: "2.35" gives "2.4" and
            // "3.04" gives "3". toPlainString keeps "10" from showing as "1E+1".
            return new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return TextUtils.isEmpty(distance) ? "0" : distance;
        }
    }

    /** An amount in hundredths (fen) as whole yuan; 0 when it can't be read. */
    public static int parseHundredths(String cents) {
        try {
            // Integer division truncates: "250" gives 2 and "-250" gives -2.
            return Integer.parseInt(cents.trim()) / 100;
        } catch (Exception e) {
            return 0;
        }
    }
}
