package muvmodule;

import config.model.VideoModuleConfig;

/**
 * The muv (WordPress) module config: the same fields as the video module's, read from
 * "app_module_muv_json" or the asset module_muv.json.
 */
public class MuvModuleConfig extends VideoModuleConfig {
}
