// Replacement for the container that Firebase's component runtime hands a factory (the runtime is not
// served here), written from its callers: it holds instances by type, and b(Class) gives the set of a
// type's instances in the order they were added.
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ComponentContainer {
    private final Map<Class<?>, Set<Object>> instances = new HashMap<>();

    public <T> void add(Class<T> type, T instance) {
        instances.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(instance);
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> b(Class<T> type) {
        Set<Object> set = instances.get(type);
        return set == null ? Collections.emptySet() : (Set<T>) Collections.unmodifiableSet(set);
    }
}
