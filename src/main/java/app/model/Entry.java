package app.model;

/**
 * title starts as an empty string rather than null.
 */
public class Entry{
	public String title = "";
	public int size;
	public int code;
	public int count = 0;
	public String audioUrl;
	public String author;
	public String content;
	public long dateMillis;
	public String dateText;
	public int entryId;
	public int feedId;
	public String feedTitle;
	public String feedUrl;
	public int id;
	public String link;
	public String name;
	public int position;
	public String postId;
	public int readState;
	public int showLatest;
	public int starState;
	public String thumbUrl;
	public int visitWebsite;
}
