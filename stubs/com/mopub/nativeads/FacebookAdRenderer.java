package com.mopub.nativeads;

// Stand-in for MoPub's FacebookAdRenderer (Audience Network native adapter) (SDK not served by any registry): never renders,
// since no native ad is ever served.
public class FacebookAdRenderer implements MoPubAdRenderer {
    public final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public static class FacebookViewBinder {
        public final int layoutId;

        FacebookViewBinder(Builder builder) {
            this.layoutId = builder.layoutId;
        }

        public static class Builder {
            final int layoutId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            /**
             * These id setters drop their ids and only layoutId is kept, whereas the Audience
             * Network adapter's binder records each id to find its view.
             */
            public Builder titleId(int id) {
                return this;
            }

            public Builder textId(int id) {
                return this;
            }

            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adIconViewId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public Builder advertiserNameId(int id) {
                return this;
            }

            public Builder callToActionId(int id) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
