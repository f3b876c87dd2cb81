/*
 * Builds a user-agent string of library name/version pairs. Pairs injected by the component
 * container are formatted once at construction, and pairs held by the global registrar are
 * formatted on each call and appended after a space.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryUserAgent implements UserAgentPublisher {
  private final String baseUserAgent;
  private final GlobalLibraryVersionRegistrar versionRegistrar;

  /**
   * The injected set is turned into a string here, so the base part is fixed, while registered
   * versions are read again on every getUserAgent call.
   */
  LibraryUserAgent(Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar versionRegistrar) {
    this.baseUserAgent = formatLibraries(libraries);
    this.versionRegistrar = versionRegistrar;
  }

  @Override
  public String getUserAgent() {
    // The check keeps an empty set from adding a trailing space after the base string.
    if (versionRegistrar.getRegisteredVersions().isEmpty()) {
      return this.baseUserAgent;
    }
    return this.baseUserAgent + ' ' + formatLibraries(versionRegistrar.getRegisteredVersions());
  }

  public static Component<UserAgentPublisher> component() {
    // The set dependency on LibraryVersion lets the factory call container.setOf, while the
    // registrar comes from its singleton, not the container.
    return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(
      container -> new LibraryUserAgent(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance())).build();
  }

  /**
   * Joins entries as name/version pairs separated by single spaces, with none trailing: two entries
   * give "x/1 y/2".
   */
  private static String formatLibraries(Set<LibraryVersion> providers) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = providers.iterator();
    // Pair order follows the set's iteration order.
    while (iterator.hasNext()) {
      LibraryVersion info = iterator.next();
      builder.append(info.getLibraryName()).append('/').append(info.getVersion());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
