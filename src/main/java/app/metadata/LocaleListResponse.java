/*
 * Gson model of the locale list reply; both lists are filled when their keys are present, and
 * nothing here chooses between them.
 */
package app.metadata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The explore locales JSON. The locale list is read under "data" or under "locales" (with the
 * list's "version"); a missing key leaves its field null.
 */
public class LocaleListResponse {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<LocaleOption> data;

    @SerializedName("locales")
    public List<LocaleOption> locales;
}
