// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served here):
// a received message; none arrives here.
package com.google.firebase.messaging;

public class RemoteMessage {
}
