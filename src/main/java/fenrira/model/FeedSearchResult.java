/*
 * A feed item search hit that adds velocity, subscriber count and website.
 */
package fenrira.model;

public class FeedSearchResult extends FeedItem {

    public int velocity, subscribers;
    public String website;
}
