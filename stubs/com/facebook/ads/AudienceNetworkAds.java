package com.facebook.ads;

import android.content.Context;

// Stand-in for Facebook Audience Network's AudienceNetworkAds (SDK not served by any registry): initialisation completes at
// once and tells its listener.
public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /** Marks the SDK initialised and tells the listener it succeeded. */
        public void initialize() {
            initialized = true;
            // The listener hears of success on the caller's thread before initialize returns;
            // Audience Network initialises in the background and reports later.
            if (listener != null) {
                listener.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getMessage() {
                        return "";
                    }
                });
            }
        }
    }
}
