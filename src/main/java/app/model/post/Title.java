/*
 * Gson model keeping only the rendered string of a title object.
 */
package app.model.post;

import com.google.gson.annotations.SerializedName;

public class Title {

    @SerializedName("rendered")
    public String rendered;
}
