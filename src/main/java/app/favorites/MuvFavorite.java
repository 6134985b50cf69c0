package app.favorites;

/**
 * A muv (WordPress) post the user saved as a favourite; callers only test whether one exists.
 */
public class MuvFavorite {
}
