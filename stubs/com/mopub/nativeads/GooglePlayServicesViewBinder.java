package com.mopub.nativeads;

// Stand-in for MoPub's GooglePlayServicesViewBinder (AdMob native adapter) (SDK not served by any registry): keeps the layout id.
public class GooglePlayServicesViewBinder {
    public final int layoutId;

    GooglePlayServicesViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
    }

    public static class Builder {
        final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * These id setters drop their ids and keep only layoutId, while the AdMob adapter's binder
         * records each one.
         */
        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(this);
        }
    }
}
