/*
 * Holds a status, creation and update times, and a name that starts empty.
 */
package app.feed.model;

public class PostRecord {
    public int status;
    public long createdAt;
    public long updatedAt;
    public String name = "";
}
