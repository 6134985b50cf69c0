package app.feed;

import java.util.List;

/**
 * One locale of a Country, holding the feeds listed for it.
 */
public class Language {

    @zc.b_2("id")
    public String id;

    @zc.b_2("name")
    public String name;

    @zc.b_2("feeds")
    public List<Feed> feeds = null;

}
