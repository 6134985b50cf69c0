/*
 * A BaseItem that adds only a page index field.
 */
package app.model;

public class PagedItem extends BaseItem {
    public int pageIndex;
}
