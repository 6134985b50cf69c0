package config.model;

/**
 * Top-level config object; module stays null when it is not set.
 */
public class RemoteConfig {

    @zc.b_2("version")
    public String version;

    @zc.b_2("module")
    public ModuleConfig module;

}
