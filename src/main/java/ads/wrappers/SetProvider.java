/*
 * Factory whose get reads the current listener-entry set from upstream and wraps it in a new
 * ListenerGroup on every call.
 */
package ads.wrappers;

import java.util.Set;

public final class SetProvider implements ValueFactory {
    public final ValueProvider<Set<ListenerEntry<AdEventListener>>> upstream;

    public SetProvider(ValueProvider<Set<ListenerEntry<AdEventListener>>> upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object get() {
        Set set = ((SetValueFactory) this.upstream).get();
        return new ListenerGroup(set);
    }
}
