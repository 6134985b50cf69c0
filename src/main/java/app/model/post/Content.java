package app.model.post;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import app.model.AliasAdapterFactory;

/**
 * Holds only the rendered value of a post's content object from JSON.
 */
@JsonAdapter(AliasAdapterFactory.class)
public class Content implements AliasAdapterFactory.Aliased {

    @SerializedName("rendered")
    public String rendered;

    /** The same value as rendered; filled after parsing. */
    public transient String content;

    @Override
    public void fillAliases() {
        content = rendered;
    }
}
