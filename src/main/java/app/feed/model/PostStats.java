/*
 * Adds nothing to BaseStats; only its type sets it apart.
 */
package app.feed.model;

import ads.wrappers.BaseStats;

public class PostStats extends BaseStats {
}
