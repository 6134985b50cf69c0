/*
 * Gson fills urls from a JSON array; when both keys are absent it stays null, and when both appear
 * the later one in the JSON wins.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of url parts read from a remote config JSON object (image and frame source filters);
 * the list is read under "urls" or "patterns".
 */
public class UrlFilterConfig {

    @SerializedName(value = "urls", alternate = {"patterns"})
    public List<String> urls;

}
