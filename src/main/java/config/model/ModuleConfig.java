package config.model;

/**
 * A sub-module that is not set stays null, so check each before use.
 */
public class ModuleConfig {

    @zc.b_2("sub_module_video")
    public VideoModuleConfig videoModule;

    @zc.b_2("sub_module_youtube")
    public YoutubeModuleConfig youtubeModule;

}
