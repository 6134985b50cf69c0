/*
 * Finds a spot in raw HTML text for a script tag and writes the page out with the tag inserted
 * there. Each pattern marks one kind of candidate spot. insertAfterMatch and insertBeforeMatch
 * share find, which walks a pattern's matches, skips any whose start falls inside an ignored
 * range, and then copies the text around the chosen index into the caller's builder. Nothing is
 * written on a miss, so one builder can be passed to several attempts in turn.
 */
package app.init;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds where a script tag goes into an HTML page: after the opening head tag, else before the
 * closing one, after the opening html tag, before the opening body tag, after the doctype,
 * before the closing html tag, and last before the first tag. Matches inside HTML comments
 * (the ignored ranges) are skipped.
 */
public final class HtmlScriptInjector {

    /**
     * The attribute part must begin with whitespace, so "<head>" and "<head lang=x>" match while
     * "<header>" does not.
     */
    public static final Pattern FIRST_AFTER_PATTERN = Pattern.compile("<head(\\s[^>]*)?>",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern FIRST_BEFORE_PATTERN = Pattern.compile("</head\\s*>",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern SECOND_AFTER_PATTERN = Pattern.compile("<html(\\s[^>]*)?>",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern SECOND_BEFORE_PATTERN = Pattern.compile("<body(\\s[^>]*)?>",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern THIRD_AFTER_PATTERN = Pattern.compile("<!doctype[^>]*>",
            Pattern.CASE_INSENSITIVE);
    public static final Pattern THIRD_BEFORE_PATTERN = Pattern.compile("</html\\s*>",
            Pattern.CASE_INSENSITIVE);
    /**
     * Matches a '<' followed by a letter or '!', so a closing tag such as "</p>" or a bare "< " in
     * text never matches.
     */
    public static final Pattern LAST_BEFORE_PATTERN = Pattern.compile("<[a-zA-Z!]");

    private HtmlScriptInjector() {
    }

    /**
     * Writes html into sb with tag inserted after the first match outside the ignored ranges
     * ({start, end} pairs); returns false, writing nothing, when there is none.
     */
    public static boolean insertAfterMatch(String html, StringBuilder sb, Pattern pattern,
            String tag, int[][] ignored) {
        int at = find(html, pattern, ignored, true);
        if (at < 0) {
            return false;
        }
        // Example: for html "<html><head></head>" with no ignored ranges, "<head>" matches from 6
        // to 12, so the output is "<html><head>" + tag + "</head>". The builder is appended to,
        // not cleared.
        sb.append(html, 0, at).append(tag).append(html, at, html.length());
        return true;
    }

    /** As {@link #insertAfterMatch}, with the tag put before the match. */
    public static boolean insertBeforeMatch(String html, StringBuilder sb, Pattern pattern,
            String tag, int[][] ignored) {
        int at = find(html, pattern, ignored, false);
        if (at < 0) {
            return false;
        }
        sb.append(html, 0, at).append(tag).append(html, at, html.length());
        return true;
    }

    private static int find(String html, Pattern pattern, int[][] ignored, boolean end) {
        Matcher m = pattern.matcher(html);
        while (m.find()) {
            if (!inside(m.start(), ignored)) {
                // Only the start of the match is checked against the ranges. The ranges are
                // half-open, so a match starting at a range's end index counts as outside it.
                return end ? m.end() : m.start();
            }
        }
        return -1;
    }

    private static boolean inside(int index, int[][] ranges) {
        for (int[] r : ranges) {
            if (index >= r[0] && index < r[1]) {
                return true;
            }
        }
        return false;
    }
}
