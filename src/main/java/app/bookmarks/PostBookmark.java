package app.bookmarks;

/**
 * A mub post the user bookmarked; callers only test whether one exists.
 */
public class PostBookmark {
}
