package app.model;

/**
 * A feed category.
 */
public class Category {
    public int id;
    public String title;
}
