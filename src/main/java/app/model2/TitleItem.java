/*
 * BaseEntry subtype adding one string value, empty by default.
 */
package app.model2;

import app.feed.model.BaseEntry;

public class TitleItem extends BaseEntry {
    public String value = "";
}
