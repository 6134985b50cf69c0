/*
 * Plain data holder for a note whose text starts empty rather than null.
 */
package app.model;

public class Note {
	public String name;
	public long date;
	public String kind;
	public String text="";
}
