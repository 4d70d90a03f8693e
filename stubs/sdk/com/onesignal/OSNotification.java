// Stand-in for the OneSignal push SDK's com.onesignal.OSNotification (the SDK can't be had here):
// what a received notification carries (the SDK's payload fields, flattened).
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {

    public String title;
    public String body;
    public JSONObject additionalData;
}
