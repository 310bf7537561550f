// Stand-in for Firebase Cloud Messaging's message, which no registry here serves: it holds the
// data map that the push host hands in.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
