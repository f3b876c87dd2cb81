// Replacement for Firebase's component dependency (its runtime is not served here), written from its
// callers: k(Class) is a dependency on the set of every instance of a type.
package com.google.firebase.components;

public final class u {
    private final Class<?> type;

    private u(Class<?> type) {
        this.type = type;
    }

    public static u k(Class<?> type) {
        return new u(type);
    }
}
