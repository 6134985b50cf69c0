/*
 * Gson binding for the nested aggregateRating object, keeping only ratingValue.
 */
package app.schema;

import com.google.gson.annotations.SerializedName;

public class AggregateRating {

    @SerializedName("ratingValue")
    public float ratingValue;

}
