package app.model.post;

import json.JsonKey;

/**
 * Holds only the rendered value of a post's title object from JSON.
 */
public class Title {

    @JsonKey("rendered")
    public String rendered;
}
