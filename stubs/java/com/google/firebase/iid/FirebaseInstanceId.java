// Stand-in for Firebase's FirebaseInstanceId: there is no messaging server here, so no token.
package com.google.firebase.iid;

/** Instance-ID access with no token. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Always null: no token is ever issued. */
    public String getToken() {
        return null;
    }
}
