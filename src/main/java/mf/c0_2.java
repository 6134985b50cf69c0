// Stands for okhttp3.Protocol (obfuscated name): an application protocol such as "h2".
package mf;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;

/**
 * An ALPN protocol.
 */
public final class c0_2 {

    /**
     * OkHttp's protocol, whose toString gives the ALPN name, e.g. "h2" or "http/1.1".
     */
    public final Protocol protocol;

    public c0_2(Protocol protocol) {
        this.protocol = protocol;
    }

    /** OkHttp's protocols for these. */
    public static List<Protocol> toOkHttp(List<? extends c0_2> protocols) {
        // Sized to the input and filled in the same order, so the order of preference is kept.
        List<Protocol> list = new ArrayList<>(protocols.size());
        for (c0_2 p : protocols) {
            list.add(p.protocol);
        }
        return list;
    }

    @Override
    public String toString() {
        return protocol.toString();
    }
}
