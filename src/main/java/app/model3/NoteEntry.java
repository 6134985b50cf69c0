/*
 * Adds to BaseEntry a single text field whose starting value is empty.
 */
package app.model3;

import app.feed.model.BaseEntry;

public class NoteEntry extends BaseEntry {

    public String text = "";
}
