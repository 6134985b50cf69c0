package app.feed;

import java.util.List;

/**
 * A country in the feed config, holding its locales as Language entries.
 */
public class Country {

	@zc.b_2("id")
	public String id;

	@zc.b_2("name")
	public String name;

	@zc.b_2("locales")
	public List<Language> locales = null;

}
