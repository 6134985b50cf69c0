package config.model;

import java.util.List;

/**
 * kinds stays null when not set; it is never replaced by an empty list.
 */
public class YoutubeModuleConfig {

    @zc.b_2("kinds")
    public List<KindConfig> kinds = null;

}
