/*
 * Gson model keeping only the rendered string of a content object.
 */
package app.model.post;

import com.google.gson.annotations.SerializedName;

public class Content {

    @SerializedName("rendered")
    public String rendered;
}
