/*
 * Named source contract: takes a method-less Listener and yields a ConsentResult of strings.
 */
package app.source;

import consent.ConsentResult;

public interface ContentSource {
    interface Listener {
    }

    void setListener(Listener listener);

    ConsentResult<String> getValues();

    String getName();
}
