/*
 * A plain mutable holder with one public field, categoryId, and no behaviour.
 */
package entities;

/**
 * The feed the feed settings dialog edits; its category is preselected.
 */
public class FeedItemHolder {
    public int categoryId;
}
