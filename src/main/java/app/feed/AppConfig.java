package app.feed;

import java.util.List;

/**
 * Root of the feed config tree: countries hold locales, and each locale holds its feeds.
 */
public class AppConfig {

    @zc.b_2("version")
    public String version;
    @zc.b_2("countries")
    public List<Country> countries = null;

}
