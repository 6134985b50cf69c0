/*
 * Root of the remote JSON config, holding a version string and the module settings.
 */
package config.model;

import com.google.gson.annotations.SerializedName;

public class RemoteConfig {

    @SerializedName("version")
    public String version;

    @SerializedName("module")
    public ModuleConfig module;

}
