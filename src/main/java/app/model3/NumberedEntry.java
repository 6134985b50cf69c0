/*
 * Extends BaseEntry with one int count, which starts at zero.
 */
package app.model3;

import app.feed.model.BaseEntry;

public class NumberedEntry extends BaseEntry {

    public int count;

}
