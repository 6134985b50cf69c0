package model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.AliasAdapterFactory;

/**
 * A list of url parts read from a remote config JSON object (image and frame source filters);
 * the list is read under "urls" or "patterns".
 */
@JsonAdapter(AliasAdapterFactory.class)
public class UrlFilterConfig implements AliasAdapterFactory.Aliased {

    @SerializedName(value = "urls", alternate = {"patterns"})
    public List<String> urls;

    /** The same list as urls; filled after parsing. */
    public transient List<String> patterns;

    @Override
    public void fillAliases() {
        patterns = urls;
    }
}
