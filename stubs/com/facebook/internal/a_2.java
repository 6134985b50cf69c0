package com.facebook.internal;

// Stand-in for the Facebook SDK's internal helper (obfuscated internal a) (SDK not served by any registry): only what the app's files call.
public class a_2 {
}
