/*
 * Plain data holder for an article whose summary starts empty rather than null.
 */
package app.model;

public class Article{
	public String title;
	public String author;
	public long publishedAt;
	public String link;
	public String summary = "";
	public int rank;
}
