/*
 * Carries the item list that case 0 passes along with result data.
 */
package app.dispatch;

import java.util.List;

import sqlite.ResultSource;

public final class ResultHolder implements ResultSource {
    public List<Object> items;

    public ResultHolder() {
    }
}
