/*
 * Holds the YouTube module's list of kinds, which stays null when the JSON omits "kinds".
 */
package config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeModuleConfig {

    @SerializedName("kinds")
    public List<KindConfig> kinds = null;

}
