package uk.co.mivotor.seospider.markdown.html;

import java.util.Locale;
import java.util.Set;

/**
 * HTML elements that flow inside a line of text rather than starting a block of their own.
 */
public final class InlineTags {
  /**
   * script, select, map and textarea are also listed in SkippedTags.
   */
  private static final Set<String> TAGS = Set.of("a", "abbr", "acronym", "b", "bdo", "big", "br", "button", "cite", "code", "dfn", "em", "i", "img", "input", "kbd", "label", "map", "object", "output", "q", "samp", "script", "select", "small", "span", "strong", "sub", "sup", "textarea", "time", "tt", "var");

  // Disable instantiation
  private InlineTags() {}

  /**
   * True when {@code tag} (in any case) names an inline element.
   */
  public static boolean contains(String tag) {
    // Lower-casing with Locale.ROOT makes "I" match "i" under any default locale. A null tag gives
    // false.
    return tag != null && TAGS.contains(tag.toLowerCase(Locale.ROOT));
  }
}
