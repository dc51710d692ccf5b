/*
 * Hooks into Firebase Cloud Messaging for incoming messages and new registration tokens, but both
 * overrides only pass the call to the base class.
 */
package com.jalsario.premium.coloring.book.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String value) {
        super.onNewToken(value);
    }
}
