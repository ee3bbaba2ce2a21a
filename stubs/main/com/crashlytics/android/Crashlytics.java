package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit (not served by Maven Central): the kit object
 * that the app hands to Fabric.with. It reports nothing.
 */
public class Crashlytics {
}
