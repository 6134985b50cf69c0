package app.model.post;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import app.model.AliasAdapterFactory;

/**
 * Holds only the rendered value of a post's title object from JSON.
 */
@JsonAdapter(AliasAdapterFactory.class)
public class Title implements AliasAdapterFactory.Aliased {

    @SerializedName("rendered")
    public String rendered;

    /** The same value as rendered; filled after parsing. */
    public transient String title;

    @Override
    public void fillAliases() {
        title = rendered;
    }
}
