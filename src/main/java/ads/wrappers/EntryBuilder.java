/*
 * Builder for ProtoMessage that starts from the message's default instance; both constructors give
 * the same starting state.
 */
package ads.wrappers;

import common.AccessMarker;

public final class EntryBuilder extends ProtoBuilder
        <ProtoMessage, EntryBuilder>
{
    public EntryBuilder()
    {
        super(ProtoMessage.getDefaultInstance());
    }

    // The marker argument is not used.
    public EntryBuilder(AccessMarker marker)
    {
        super(ProtoMessage.getDefaultInstance());
    }
}
