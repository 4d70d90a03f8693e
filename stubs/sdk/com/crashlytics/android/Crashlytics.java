// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics kit (the SDK can't be had here):
// an empty kit handed to Fabric.with; no crash is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
