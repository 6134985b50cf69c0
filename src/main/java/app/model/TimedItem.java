/*
 * A BaseItem that adds a timestamp and a page index.
 */
package app.model;

public class TimedItem extends BaseItem{
	public long timestamp;
	public int pageIndex;
}
