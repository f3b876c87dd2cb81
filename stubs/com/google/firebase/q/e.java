// Replacement for Firebase's global library registrar (not served here), written from its callers:
// a() is its one instance, b() the set of library entries that callers register into, in the order
// they were added.
package com.google.firebase.q;

import java.util.LinkedHashSet;
import java.util.Set;

public class e {
    private static final e INSTANCE = new e();

    private final Set<g> registered = new LinkedHashSet<>();

    public static e a() {
        return INSTANCE;
    }

    public Set<g> b() {
        return registered;
    }
}
