package com.mopub.mobileads;

// Stand-in for MoPub's GooglePlayServicesAdapterConfiguration (SDK not served by any registry): named by class only.
public class GooglePlayServicesAdapterConfiguration {
}
