/*
 * Gson model of one locale; id is the value the language dialog stores as explore_locale_id.
 */
package app.metadata;

import com.google.gson.annotations.SerializedName;

/**
 * A locale offered for explore: its id (e.g. "en_US") and its name in its own language.
 */
public class LocaleOption {

    @SerializedName("id")
    public String id;

    @SerializedName("nativeName")
    public String nativeName;
}
