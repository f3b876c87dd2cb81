// Replacement for Firebase's user agent publisher interface (not served here), written from its
// callers: a() gives the user agent.
package com.google.firebase.q;

public interface i {
    String a();
}
