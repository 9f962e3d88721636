// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (only the member called).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
