/*
 * Gson fills countryCode from that key and drops the reply's other keys.
 */
package app.geo;

import com.google.gson.annotations.SerializedName;

/**
 * The location the ip-api JSON gives; only the country code is read.
 */
public class GeoLocation {

    @SerializedName("countryCode")
    public String countryCode;
}
