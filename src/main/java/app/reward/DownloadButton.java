package app.reward;

public class DownloadButton {
    @zc.b_2("title")
    public String title;
    /**
     * visible is false unless set, so the button counts as hidden by default.
     */
    @zc.b_2("is_show")
    public boolean visible;
}
