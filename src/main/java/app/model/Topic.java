package app.model;

/**
 * An explore topic.
 */
public class Topic {
    public String link;
    public String summary;
}
