package app.model.post;

import json.JsonKey;

/**
 * Holds only the rendered value of a post's content object from JSON.
 */
public class Content {

    @JsonKey("rendered")
    public String rendered;
}
