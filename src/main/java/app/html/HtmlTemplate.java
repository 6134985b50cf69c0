/*
 * Builds a fixed page skeleton in one StringBuilder pass; callers pass ready HTML and CSS, and the
 * only escaping done here is of double quotes in the link.
 */
package app.html;

/**
 * The page an entry is shown in: its title, the meta line (e.g. the date span), the content and
 * a link to the source, styled by the given CSS. The wrapper is div.bodywrap_x, the content sits
 * in div.content_x and the link is a#visitWeb.
 */
public final class HtmlTemplate {

    private HtmlTemplate() {
    }

    /**
     * Builds the page. Title, meta and content are HTML and go in as given; the source link is
     * left out when sourceUrl is empty.
     */
    public static String build(String title, String meta, String sourceUrl, String content,
            String css, String visitLabel) {
        StringBuilder sb = new StringBuilder();
        // Null pieces become empty, so a null title still gives an empty h1.
        sb.append("<!doctype html><html><head><meta charset=\"UTF-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
                .append("<style>").append(css == null ? "" : css).append("</style></head><body>")
                .append("<div class='bodywrap_x'>")
                .append("<h1 id=\"entryTitle\">").append(title == null ? "" : title).append("</h1>")
                .append("<div id=\"entryInfo\">").append(meta == null ? "" : meta).append("</div>")
                .append("<div class='content_x'>").append(content == null ? "" : content)
                .append("</div>");
        // With no source URL the wrapper closes right after the content div.
        if (sourceUrl != null && !sourceUrl.isEmpty()) {
            // Escaping the quotes keeps the href attribute closed; the label goes in as raw HTML.
            sb.append("<a id=\"visitWeb\" href=\"").append(sourceUrl.replace("\"", "&quot;"))
                    .append("\">").append(visitLabel == null ? "" : visitLabel).append("</a>");
        }
        sb.append("</div></body></html>");
        return sb.toString();
    }
}
