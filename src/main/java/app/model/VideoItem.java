/*
 * A BaseMedia with a url and a label that starts as an empty string.
 */
package app.model;

public class VideoItem extends BaseMedia{
	public String url;
	public String label = "";
}
