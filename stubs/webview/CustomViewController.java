package webview;

import app.web.AdController;

// Stand-in for the bundled fullscreen web video helper (VideoEnabledWebChromeClient's host; not
// served by any registry): holds the chrome client, and its ChromeClient refers back to it.
public class CustomViewController {
    /** The fullscreen web chrome client, when one is set. */
    public AdController adController;

    /** A chrome client bound to its controller. */
    public static class ChromeClient {
        public final CustomViewController controller;

        public ChromeClient(CustomViewController controller) {
            this.controller = controller;
        }
    }
}
