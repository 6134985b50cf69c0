package app.youtube2;

/**
 * resourceId is read from the "id" key, which holds an object.
 */
public class SearchItem {
    @zc.b_2("id")
    public VideoResource resourceId;
}
