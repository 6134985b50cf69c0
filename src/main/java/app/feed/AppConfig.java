/*
 * Gson-mapped root of the feed configuration: a version string and the list of countries.
 */
package app.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfig {

    @SerializedName("version")
    public String version;
    @SerializedName("countries")
    public List<Country> countries = null;

}
