/*
 * Gathers standalone text, HTML and SQLite helpers: fixed US-locale date formats, script injection
 * at the first usable HTML tag outside comments, table and column checks that create or extend a
 * table, owner-only database file permissions, and ASCII-only case comparison and conversion. None
 * keeps state between calls.
 */
package app.html;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

import app.init.HtmlScriptInjector;

public class TextAndSqlUtils {
    /**
     * Picks a date pattern for style 0 to 3 and a time pattern for timeStyle 0 to 3, joined by a
     * space; e.g. (2, 3) gives MMM d, yyyy h:mm a. Any other value throws, with the date style
     * checked first.
     */
    public static DateFormat createDateFormat(int style, int timeStyle) {
        StringBuilder pattern = new StringBuilder();
        switch (style) {
            case 0:
                pattern.append("EEEE, MMMM d, yyyy");
                break;
            case 1:
                pattern.append("MMMM d, yyyy");
                break;
            case 2:
                pattern.append("MMM d, yyyy");
                break;
            case 3:
                pattern.append("M/d/yy");
                break;
            default:
                throw new IllegalArgumentException(StringUtils.concat("Unknown DateFormat style: ", style));
        }
        pattern.append(" ");
        switch (timeStyle) {
            case 0:
            // Styles 0 and 1 share one time pattern, which includes the zone.
            case 1:
                pattern.append("h:mm:ss a z");
                break;
            case 2:
                pattern.append("h:mm:ss a");
                break;
            case 3:
                pattern.append("h:mm a");
                break;
            default:
                throw new IllegalArgumentException(StringUtils.concat("Unknown DateFormat style: ", timeStyle));
        }
        return new SimpleDateFormat(pattern.toString(), Locale.US);
    }

    /**
     * Wraps callTagValue in a script element and inserts it at the first place that one of the
     * HtmlScriptInjector patterns accepts, skipping the collected comment ranges. When no pattern
     * accepts, the tag is prepended to the html.
     */
    public static String injectScriptIntoHtml(String callTagValue, String html) {
        Pattern patternTitle = HtmlScriptInjector.FIRST_BEFORE_PATTERN;
        String tagContent = "<script type=\"text/javascript\">" + callTagValue + "</script>";
        androidx.appcompat.widget.l_2.c(html, "HTML is null or empty");
        // Collect the ranges of HTML comments so insertion points inside them are skipped
        ArrayList<int[]> offsets = new ArrayList<>();
        int curr = 0;
        int len = html.length();
        while (curr < len) {
            int commentStart = html.indexOf("<!--", curr);
            if (commentStart < 0) {
                break;
            }
            int commentEnd = html.indexOf("-->", commentStart);
            if (commentEnd < 0) {
                // An unterminated comment is treated as running to the end of the string; each
                // range ends at the index where --> starts.
                offsets.add(new int[]{commentStart, len});
                break;
            }
            offsets.add(new int[]{commentStart, commentEnd});
            curr = commentEnd + 3;
        }
        int[][] ignoredOffsets = offsets.toArray(new int[0][2]);
        int length = html.length() + tagContent.length() + 16;
        StringBuilder sb = new StringBuilder(length);
        // Patterns are tried in a fixed order, alternating after and before matches. The || stops
        // at the first helper that returns true, and sb is then returned.
        if (HtmlScriptInjector.insertAfterMatch(html, sb, HtmlScriptInjector.FIRST_AFTER_PATTERN, tagContent, ignoredOffsets)
                || HtmlScriptInjector.insertBeforeMatch(html, sb, HtmlScriptInjector.FIRST_BEFORE_PATTERN, tagContent, ignoredOffsets)
                || HtmlScriptInjector.insertAfterMatch(html, sb, HtmlScriptInjector.SECOND_AFTER_PATTERN, tagContent, ignoredOffsets)
                || HtmlScriptInjector.insertBeforeMatch(html, sb, HtmlScriptInjector.SECOND_BEFORE_PATTERN, tagContent, ignoredOffsets)
                || HtmlScriptInjector.insertAfterMatch(html, sb, HtmlScriptInjector.THIRD_AFTER_PATTERN, tagContent, ignoredOffsets)
                || HtmlScriptInjector.insertBeforeMatch(html, sb, HtmlScriptInjector.THIRD_BEFORE_PATTERN, tagContent, ignoredOffsets)
                || HtmlScriptInjector.insertBeforeMatch(html, sb, HtmlScriptInjector.LAST_BEFORE_PATTERN, tagContent, ignoredOffsets))
            return sb.toString();

        return StringUtils.concat(tagContent, html);

    }

    /**
     * Creates tableName from createTableSql when the table is absent or the lookup fails, then
     * checks its columns. Each comma-separated required column must exist, missing additional
     * columns are added, and leftover columns only go to monitor.A.e. Any SQLiteException while
     * checking columns goes to monitor.x.d and is rethrown.
     */
    public static void verifyTableColumns(com.google.android.gms.measurement.internal.b_2 monitor, SQLiteDatabase database,
                                          String tableName, String createTableSql, String requiredColumns, String[] additionalColumns) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor must not be null");
        } else {
            boolean tableNotFound = false;
            Cursor cursor = null;
            try {
                cursor = database.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{tableName}, null, null, null);
                if (!cursor.moveToFirst()) {
                    tableNotFound = true;
                }
            } catch (SQLiteException sqlExc) {
                monitor.A.e("Error querying for table", tableName, sqlExc);
                // A failed lookup is treated like a missing table
                tableNotFound = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (tableNotFound) {
                database.execSQL(createTableSql);
            }

            try {
                HashSet<String> currentColumns = new HashSet<>();
                // LIMIT 0 returns no rows but still yields the column names.
                String query = "SELECT * FROM " + tableName + " LIMIT 0";
                Cursor mainCursor = database.rawQuery(query, null);
                try {
                    Collections.addAll(currentColumns, mainCursor.getColumnNames());
                } finally {
                    mainCursor.close();
                }

                // Names are matched exactly, with no trimming, and each match is removed from the
                // set. A name listed twice, as in a,a, therefore fails the second time.
                String[] columnsArray = requiredColumns.split(",");
                for (String column : columnsArray) {
                    if (!currentColumns.remove(column)) {
                        throw new SQLiteException("Table " + tableName + " is missing required column: " + column);
                    }
                }
                // Pairs of column name and the statement that adds it
                if (additionalColumns != null) {
                    int length = 0;
                    while (length < additionalColumns.length) {
                        // A name not found runs the statement after it; found names are removed so
                        // they are not counted as extra.
                        if (!currentColumns.remove(additionalColumns[length])) {
                            database.execSQL(additionalColumns[length + 1]);
                        }
                        length += 2;
                    }
                }
                if (!currentColumns.isEmpty()) {
                    monitor.A.e("Table has extra columns. table, columns", tableName, TextUtils.join(", ", currentColumns));
                }
            } catch (SQLiteException sqlException) {
                monitor.x.d("Failed to verify columns on table that was just created", tableName);
                throw sqlException;
            }
        }
    }

    /**
     * Clears read and write for everyone, then grants both to the owner only, leaving an
     * owner-only file. Each failed step goes to monitor.A.c instead of throwing, and the later
     * steps still run.
     */
    public static void fixDatabaseFilePermissions(com.google.android.gms.measurement.internal.b_2 monitor, SQLiteDatabase database) {
        if (monitor == null) {
            throw new IllegalArgumentException("Monitor must not be null");
        } else {
            File databaseFile = new File(database.getPath());
            if (!databaseFile.setReadable(false, false)) {
                monitor.A.c("Failed to turn off database read permission");
            }
            if (!databaseFile.setWritable(false, false)) {
                monitor.A.c("Failed to turn off database write permission");
            }
            if (!databaseFile.setReadable(true, true)) {
                monitor.A.c("Failed to turn on database read permission for owner");
            }
            if (!databaseFile.setWritable(true, true)) {
                monitor.A.c("Failed to turn on database write permission for owner");
            }
        }
    }

    /**
     * Compares ASCII letters ignoring case and every other char exactly; differing lengths return
     * false. a.length() is read before the identity check, so a must be non-null.
     */
    public static boolean equalsIgnoreCaseChars(CharSequence a, CharSequence b) {
        int length = a.length();
        if (a == b) {
            return true;
        } else if (length != b.length()) {
            return false;
        } else {
            for (int i = 0; i < length; i++) {
                char chA = a.charAt(i);
                char chB = b.charAt(i);
                if (chA != chB) {
                    // OR 32 folds case, and subtracting 'a' maps a to z onto 0 to 25; char is
                    // unsigned, so values below 'a' wrap above 25. For example, 'Q' and 'q' both
                    // give 16, while '@' and a back-tick both wrap to 65535 and are rejected.
                    char normalizeA = (char) ((chA | 32) - 97);
                    char normalizeB = (char) ((chB | 32) - 97);
                    if (normalizeA >= 26 || normalizeA != normalizeB) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Returns the same instance when the string holds no A to Z. Otherwise it copies the chars
     * once, at the first uppercase letter, and converts from there on. Non-ASCII letters are left
     * as they are.
     */
    public static String toLowerAscii(String value) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);
            if (ch >= 'A' && ch <= 'Z') {
                char[] chars = value.toCharArray();
                while (i < length) {
                    char orig = chars[i];
                    if (orig >= 'A' && orig <= 'Z') {
                        // XOR 32 flips the case bit: 'A' (65) becomes 'a' (97).
                        chars[i] = (char) (orig ^ 32);
                    }
                    i++;
                }
                return String.valueOf(chars);
            }
        }
        return value;
    }

    /**
     * Mirrors toLowerAscii for a to z, using the same XOR on the case bit.
     */
    public static String toUpperAscii(String value) {
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                char[] chars = value.toCharArray();
                while (i < length) {
                    char orig = chars[i];
                    if (orig >= 'a' && orig <= 'z') {
                        chars[i] = (char) (orig ^ 32);
                    }
                    i++;
                }

                String value2 = String.valueOf(chars);
                return value2;
            }

        }
        return value;
    }
}
