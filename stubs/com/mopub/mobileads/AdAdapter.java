package com.mopub.mobileads;

// Stand-in for MoPub's AdAdapter (SDK not served by any registry): the stand-in never creates one with listeners.
public class AdAdapter {
    public AdLifecycleListener.InteractionListener A;
    public AdLifecycleListener.LoadListener z;
}
