/*
 * Extends BaseEntry with one text field, initialised to an empty string.
 */
package app.model3;

import app.feed.model.BaseEntry;

public class NameEntry extends BaseEntry {
    public String text = "";
}
