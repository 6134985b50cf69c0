/*
 * Runnable that sends its payload map to a web view wrapper as an "onGcacheInfoEvent" event. The
 * caller picks mode, and both switch branches send the same event name and map to bridge.
 */
package ads.wrappers;

import java.util.Map;

public final class EventDispatchTask implements Runnable {
    public final int mode;
    public final AdWebViewWrapper bridge;
    public final Map payloads;

    /**
     * The mode is stored without a range check, so any value other than 0 falls to the default
     * branch.
     */
    public EventDispatchTask(AdWebViewWrapper bridge, Map payloads, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.bridge = bridge;
            this.payloads = payloads;
        } else {
            this.bridge = bridge;
            this.payloads = payloads;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                EventReceiver itemUrl = this.bridge;
                Map payloads = this.payloads;
                int i = WebViewHost.instanceCount;
                itemUrl.dispatchEvent("onGcacheInfoEvent", payloads);
                return;
            }
            default: {
                EventReceiver itemUrl2 = this.bridge;
                Map payloads2 = this.payloads;
                int i = OverlayWebViewHost.instanceCount;
                itemUrl2.dispatchEvent("onGcacheInfoEvent", payloads2);
                return;
            }
        }
    }
}
