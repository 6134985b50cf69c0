/*
 * Adds nothing to BaseStats; it gives that data a distinct type.
 */
package app.feed.model;

import ads.wrappers.BaseStats;

public class PostCounter extends BaseStats {
}
