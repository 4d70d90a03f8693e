// Stand-in for Crashlytics' com.crashlytics.android.answers.Answers (the SDK can't be had here):
// logCustom writes the event to the Android log instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", "custom event: " + event.eventName);
    }
}
