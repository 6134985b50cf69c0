/*
 * Turns feed and post date texts into epoch milliseconds by first rewriting zone and fraction
 * forms into what SimpleDateFormat reads, then trying a fixed list of patterns in order. A text
 * that no pattern fully consumes gives 0, which the relative-time overload turns into null. No
 * formatter is shared between calls or threads, since a new one is made for each pattern attempt.
 */
package app.ads2;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for feed and post dates: parses RFC 822 (RSS), ISO 8601 / RFC 3339 (Atom, Blogger,
 * WordPress, YouTube) and a few plain forms into epoch milliseconds, and turns a date text into a
 * relative "time ago" string.
 */
public class DateUtils2 {

    /** Patterns tried in order; the first that consumes the whole (normalised) text wins. */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ssZ",
            "yyyy-MM-dd HH:mm:ss",
            "EEE, dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm Z",
            "EEE, dd MMM yyyy HH:mm zzz",
            "dd MMM yyyy HH:mm:ss Z",
            "dd MMM yyyy HH:mm:ss zzz",
            "EEE, dd MMM yyyy",
            "dd MMM yyyy",
            "yyyy-MM-dd",
    };

    private DateUtils2() {
    }

    /** The current time in epoch milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Parses a date text into epoch milliseconds, or 0 when it is empty or has no known form.
     * A date without a zone is read in UTC, or in the device zone when localTime is true.
     */
    public static long parseDate(String text, boolean localTime) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String value = normalise(text.trim());
        for (String pattern : PATTERNS) {
            // A new SimpleDateFormat per attempt because the class is not thread-safe; Locale.US
            // keeps English day and month names parseable whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            format.setLenient(false);
            format.setTimeZone(localTime ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // The index check rejects prefix matches, e.g. the date-only pattern would otherwise
            // accept a full timestamp and drop its time.
            if (date != null && position.getIndex() == value.length()) {
                return date.getTime();
            }
        }
        return 0;
    }

    /**
     * The date text as a relative time ("5 minutes ago"), or null when it cannot be parsed.
     */
    public static String parseDate(String text) {
        long millis = parseDate(text, false);
        // 0 doubles as the failure value, so a date exactly at the epoch also gives null.
        if (millis == 0) {
            return null;
        }
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** Writes "Z" and "+hh:mm" zones as "+0000" and "+hhmm", which SimpleDateFormat's Z reads. */
    private static String normalise(String value) {
        // A trailing Z after a digit becomes +0000, e.g. :30Z turns into :30+0000; the digit test
        // leaves a Z that ends a word alone.
        if (value.endsWith("Z") && value.length() > 10 && Character.isDigit(value.charAt(value.length() - 2))) {
            value = value.substring(0, value.length() - 1) + "+0000";
        }
        int length = value.length();
        // Drops the colon of a +hh:mm or -hh:mm tail, e.g. +05:30 becomes +0530; requiring a T
        // limits this to ISO-style texts, so RFC 822 times stay untouched.
        if (length > 6 && value.charAt(length - 3) == ':'
                && (value.charAt(length - 6) == '+' || value.charAt(length - 6) == '-')
                && value.indexOf('T') > 0) {
            value = value.substring(0, length - 3) + value.substring(length - 2);
        }
        // Fractions other than three digits are cut or padded to milliseconds.
        int dot = value.indexOf('.', 10);
        // The search starts at index 10, past the date part, and the dot found is taken as the
        // start of a fraction.
        if (dot > 0) {
            int end = dot + 1;
            while (end < value.length() && Character.isDigit(value.charAt(end))) {
                end++;
            }
            // Pads or cuts the digits to three, e.g. .5 becomes .500 and .123456 becomes .123,
            // which the .SSS patterns read as milliseconds.
            String fraction = (value.substring(dot + 1, end) + "000").substring(0, 3);
            value = value.substring(0, dot + 1) + fraction + value.substring(end);
        }
        return value;
    }
}
