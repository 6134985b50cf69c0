/*
 * A feed item carrying a note, which starts empty rather than null.
 */
package fenrira.model;

public class SavedFeedItem extends FeedItem {

    public String note = "";
}
