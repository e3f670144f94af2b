// Stand-in for Firebase Cloud Messaging (not served by Maven Central): auto-init is on and a token
// sync does nothing. getAutoInit() and startSyncIfNecessary() are the names the app's (decompiled)
// code calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final AutoInit autoInit = new AutoInit();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public boolean isAutoInitEnabled() {
        return autoInit.isEnabled();
    }

    public AutoInit getAutoInit() {
        return autoInit;
    }

    public void startSyncIfNecessary() {
    }

    public static class AutoInit {
        public boolean isEnabled() {
            return true;
        }
    }
}
