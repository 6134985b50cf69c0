/*
 * Extends BaseEntry with a single text field that starts as an empty string.
 */
package app.model3;

import app.feed.model.BaseEntry;

public class CommentEntry extends BaseEntry {

    public String text = "";
}
