// Replacement for Firebase's library version entry (not served here), written from its callers: b() is
// the library's name, c() its version.
package com.google.firebase.q;

public final class g {
    private final String name;
    private final String version;

    public g(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String b() {
        return name;
    }

    public String c() {
        return version;
    }
}
