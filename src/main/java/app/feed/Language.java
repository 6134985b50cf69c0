/*
 * Gson-mapped locale within a Country, carrying its id, its name and the Feed entries offered for
 * it.
 */
package app.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Language {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("feeds")
    public List<Feed> feeds = null;

}
