package app.schema;

/**
 * Only the ratingValue key is mapped here.
 */
public class AggregateRating {

    @zc.b_2("ratingValue")
    public float ratingValue;

}
