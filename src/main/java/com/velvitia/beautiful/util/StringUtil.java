package com.velvitia.beautiful.util;

import com.ldf.calendar.model.CalendarDate;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean isMobile(String phone) {
        // matches needs the whole string, so a leading space or a country prefix fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A verification code: 4 to 6 digits. */
    public static boolean isSecurityCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /** Seconds since the epoch, so that two calls in one request give the same value. */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, giving whole seconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The request key: the MD5 (lowercase hex) of the four parts joined. */
    public static String getSecurityCodeToken(String appKey, String first, String second, String third) {
        try {
            // Parts are joined with no separator in this order and hashed as UTF-8; the server
            // must build the same string.
            byte[] digest = MessageDigest.getInstance("MD5").digest((appKey + first + second + third).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x keep every byte at two hex digits, so the result is
                // always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** Today as yyyy-MM-dd. */
    public static String getTime() {
        // Formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** A calendar day as yyyy-MM-dd. */
    public static String getCalendarTime(CalendarDate date) {
        // Zero-padded to match getTime, e.g. month 3 and day 5 give -03-05.
        return String.format(Locale.CHINA, "%d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
    }
}
