package mubmodule;

import config.model.VideoModuleConfig;

/**
 * The mub (Blogger) module config: the same fields as the video module's, read from
 * "app_module_mub_json" or the asset module_mub.json.
 */
public class MubModuleConfig extends VideoModuleConfig {
}
