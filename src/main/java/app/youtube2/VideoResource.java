package app.youtube2;

public class VideoResource {
    /**
     * The only value read from the object under SearchItem's "id" key.
     */
    @zc.b_2("videoId")
    public String videoId;
}
