/*
 * Checks that the published user agent is the container's library versions, each as name/version
 * and joined by spaces, followed by versions added to the global registrar later, which each call
 * reads again.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

public class LibraryUserAgentTest {
    @Test
    public void userAgentJoinsTheContainersLibrariesAndThenTheRegistrars() {
        // Runnable::run as the executor runs component work on the calling thread.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(LibraryUserAgent.component())
                .addComponent(LibraryVersionComponent.create("fire-core", "20.1.0"))
                .addComponent(LibraryVersionComponent.create("fire-android", "35"))
                .build();
        UserAgentPublisher userAgent = runtime.get(UserAgentPublisher.class);
        // The runtime's set has no order.
        String libraries = userAgent.getUserAgent();
        assertTrue(libraries, libraries.equals("fire-core/20.1.0 fire-android/35")
                || libraries.equals("fire-android/35 fire-core/20.1.0"));

        // Registered after the publisher was obtained; the next assertion shows that it still
        // appears, after the container's entries.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-game", "1.0");
        assertEquals(libraries + " fire-game/1.0", userAgent.getUserAgent());
    }
}
