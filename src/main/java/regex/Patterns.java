/*
 * Holds query patterns; SEARCH reuses the platform's WEB_URL pattern, which callers match against
 * the query.
 */
package regex;

import java.util.regex.Pattern;

/**
 * Patterns the explore search checks its query against.
 */
public final class Patterns {

    /**
     * A web address (android.util.Patterns.WEB_URL): the fallback search hands the query to the
     * feed-search API, which returns the metadata of the site at that address.
     */
    public static final Pattern SEARCH = android.util.Patterns.WEB_URL;

    private Patterns() {
    }
}
