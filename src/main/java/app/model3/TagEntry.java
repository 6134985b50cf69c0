/*
 * Extends BaseEntry with a single text field that starts out empty.
 */
package app.model3;

import app.feed.model.BaseEntry;

public class TagEntry extends BaseEntry {
    public String text = "";
}
