/*
 * Groups the video and YouTube sub-module settings read from the "sub_module_video" and
 * "sub_module_youtube" keys; a sub-module stays null when its key is absent.
 */
package config.model;

import com.google.gson.annotations.SerializedName;

public class ModuleConfig {

    @SerializedName("sub_module_video")
    public VideoModuleConfig videoModule;

    @SerializedName("sub_module_youtube")
    public YoutubeModuleConfig youtubeModule;

}
