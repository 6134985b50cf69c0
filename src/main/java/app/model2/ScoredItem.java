/*
 * BaseEntry subtype adding one int key, zero by default.
 */
package app.model2;

import app.feed.model.BaseEntry;

public class ScoredItem extends BaseEntry {
    public int key;
}
