package com.google.firebase.q;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentContainer;

import org.junit.Test;

public class LibraryUserAgentTest {
    @Test
    public void userAgentJoinsTheContainersLibrariesAndThenTheRegistrars() {
        ComponentContainer container = new ComponentContainer();
        container.add(g.class, new g("fire-core", "20.1.0"));
        container.add(g.class, new g("fire-android", "35"));
        i userAgent = LibraryUserAgent.component().create(container);
        assertEquals("fire-core/20.1.0 fire-android/35", userAgent.a());

        g registered = new g("fire-game", "1.0");
        e.a().b().add(registered);
        try {
            assertEquals("fire-core/20.1.0 fire-android/35 fire-game/1.0", userAgent.a());
        } finally {
            e.a().b().remove(registered);
        }
    }
}
