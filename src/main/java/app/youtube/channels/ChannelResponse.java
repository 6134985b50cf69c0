/*
 * Gson fills these public fields from a channels.list or playlists.list JSON reply; each item's
 * id, kind and snippet title land in Item and Snippet, and any key not declared here is dropped.
 */
package app.youtube.channels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The YouTube Data API reply of channels.list and playlists.list, limited to
 * items(id,kind,snippet/title). items stays null when the reply has none.
 */
public class ChannelResponse {

    @SerializedName("items")
    public List<Item> items;

    /** One channel or playlist. */
    public static class Item {

        @SerializedName("id")
        public String id;

        @SerializedName("kind")
        public String kind;

        @SerializedName("snippet")
        public Snippet snippet;
    }

    /** The part of the snippet the request asks for. */
    public static class Snippet {

        @SerializedName("title")
        public String title;
    }
}
