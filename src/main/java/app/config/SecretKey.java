/*
 * Gson-mapped key entry that binds the JSON fields "id" and "key".
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class SecretKey {

    @SerializedName("id")
    public String keyId;
    @SerializedName("key")
    public String keyValue;

}
