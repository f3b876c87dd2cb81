package com.google.firebase.q;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

import java.util.Iterator;
import java.util.Set;

public class LibraryUserAgent implements i {
  private final String baseUserAgent;
  private final e heartBeatController;

  LibraryUserAgent(Set<g> libraries, e heartBeatController) {
    this.baseUserAgent = formatLibraries(libraries);
    this.heartBeatController = heartBeatController;
  }

  @Override
  public String a() {
    // The check keeps an empty set from adding a trailing space after the base string.
    if (heartBeatController.b().isEmpty()) {
      return this.baseUserAgent;
    }
    return this.baseUserAgent + ' ' + formatLibraries(heartBeatController.b());
  }

  public static n<i> component() {
    return n.a(i.class).b(u.k(g.class)).e(
      s -> new LibraryUserAgent(s.b(g.class), e.a())).c();
  }

  /**
   * Joins entries as b()/c() pairs separated by single spaces, with none trailing: two entries
   * give "x/1 y/2".
   */
  private static String formatLibraries(Set<g> providers) {
    StringBuilder builder = new StringBuilder();
    Iterator<g> iterator = providers.iterator();
    while (iterator.hasNext()) {
      g info = iterator.next();
      builder.append(info.b()).append('/').append(info.c());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
