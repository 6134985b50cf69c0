/*
 * A BaseItem whose inherited title starts empty, plus size, code and count fields.
 */
package app.model;

public class Entry extends BaseItem {
	{
		title = "";
	}
	public int size;
	public int code;
	public int count = 0;
}
