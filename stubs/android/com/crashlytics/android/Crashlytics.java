// Stand-in for Crashlytics (com.crashlytics.android), which is not to be had here: a plain kit
// object that LoginActivity hands to Fabric.with; it reports nothing. Not the real library.
package com.crashlytics.android;

public class Crashlytics {
}
