/*
 * Adds nothing to BaseStats, giving the same stats another type.
 */
package app.feed.model;

import ads.wrappers.BaseStats;

public class PostSummary extends BaseStats {
}
