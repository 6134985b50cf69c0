/*
 * Gives entry code one place to pull a video id out of a link, by handing the link to
 * ContentParser2's parser.
 */
package links;

import app.html.ContentParser2;

/**
 * Link helpers for entries.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    /** The YouTube video id of a watch, embed, shorts or youtu.be link, or "". */
    public static String extractEmbedId(String link) {
        return ContentParser2.extractYoutubeVideoId(link);
    }
}
