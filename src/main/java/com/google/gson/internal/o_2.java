// Stands for com.google.gson.internal.JavaVersion (obfuscated name): a the major Java version.
package com.google.gson.internal;

/**
 * The Java version the app runs on.
 */
public final class o_2 {

    /** The major version, e.g. 8 or 17 (Android reports 6). */
    public static final int a = JavaVersion.getMajorJavaVersion();

    /**
     * The constructor is private; a is a static value computed once, when the class loads.
     */
    private o_2() {
    }
}
