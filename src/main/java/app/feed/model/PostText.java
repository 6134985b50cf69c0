/*
 * Extends BaseEntry with one text field that starts as an empty string.
 */
package app.feed.model;

public class PostText extends BaseEntry {
    public String text = "";
}
