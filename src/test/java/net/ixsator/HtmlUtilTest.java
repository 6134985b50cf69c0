/*
 * Pins HtmlUtil's cleaning against the basic safelist, and its full-document parsing, by comparing
 * exact output strings.
 */
package net.ixsator;

import static org.junit.Assert.assertEquals;

import app.htmlsafety.HtmlSafelist;

import org.junit.Test;

/** HtmlUtil cleans by its safelist and parses whole documents. */
public class HtmlUtilTest {

    /** Top-level nodes keep their order (the first is a text node); disallowed tags and attributes go. */
    @Test
    public void cleanKeepsOnlyWhatSafelistAllows() {
        String html = "T <p onclick=\"x()\">Hi <b>there</b><script>evil()</script>"
                + "<a href=\"http://a/\" style=\"c\">l</a></p><iframe src=\"http://f/\"></iframe><u>z</u>";
        // onclick and style are dropped, script and iframe go with their content, and href stays
        // with rel="nofollow" added. Line breaks are removed first, so output formatting does not
        // matter.
        assertEquals("T <p>Hi <b>there</b><a href=\"http://a/\" rel=\"nofollow\">l</a></p><u>z</u>",
                HtmlUtil.clean(html, HtmlSafelist.basic()).replace("\n", ""));
    }

    @Test
    public void parseHtmlReadsBodyText() {
        // The title is in head, so the body text is only "a b", with the inline b's text joined by
        // one space.
        assertEquals("a b", HtmlUtil.parseHtml("<html><head><title>t</title></head>"
                + "<body><p>a <b>b</b></p></body></html>").body().text());
    }
}
