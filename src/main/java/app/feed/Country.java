/*
 * Gson-mapped country with an id, a name and its locales, each a Language that holds feeds.
 */
package app.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {

	@SerializedName("id")
	public String id;

	@SerializedName("name")
	public String name;

	@SerializedName("locales")
	public List<Language> locales = null;

}
