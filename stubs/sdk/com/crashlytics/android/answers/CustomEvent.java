// Stand-in for Crashlytics' com.crashlytics.android.answers.CustomEvent (the SDK can't be had
// here): holds the event name that Answers.logCustom logs.
package com.crashlytics.android.answers;

public class CustomEvent {

    final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
