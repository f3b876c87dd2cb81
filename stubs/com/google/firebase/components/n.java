// Replacement for Firebase's component (its runtime is not served here), written from its callers: a
// component names the type it provides, its dependencies and the factory that makes it from a
// container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class n<T> {
    private final Class<T> type;
    private final List<u> dependencies;
    private final Function<ComponentContainer, T> factory;

    private n(Class<T> type, List<u> dependencies, Function<ComponentContainer, T> factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    /** Makes the component's instance from what the container holds. */
    public T create(ComponentContainer container) {
        return factory.apply(container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<u> dependencies = new ArrayList<>();
        private Function<ComponentContainer, T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> b(u dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> e(Function<ComponentContainer, T> factory) {
            this.factory = factory;
            return this;
        }

        public n<T> c() {
            return new n<>(type, new ArrayList<>(dependencies), factory);
        }
    }
}
