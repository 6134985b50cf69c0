/*
 * Gson model of the country list reply, holding only the countries array.
 */
package app.metadata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The explore country list JSON; countries stays null when the key is missing.
 */
public class CountryListResponse {

    @SerializedName("countries")
    public List<Country> countries;
}
