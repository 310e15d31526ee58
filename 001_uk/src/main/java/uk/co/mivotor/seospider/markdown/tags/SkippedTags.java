package uk.co.mivotor.seospider.markdown.tags;

import java.util.Locale;
import java.util.Set;

/**
 * HTML elements that are left out of the Markdown together with their contents.
 */
public final class SkippedTags {
  private static final Set<String> TAGS = Set.of("select", "noframes", "noscript", "map", "script", "style", "textarea", "template");

  // Disable instantiation
  private SkippedTags() {}

  /**
   * True when {@code tag} (in any case) names an element whose content is not rendered.
   */
  public static boolean contains(String tag) {
    // Locale.ROOT keeps case folding independent of the default locale. A null tag gives false
    // rather than throwing.
    return tag != null && TAGS.contains(tag.toLowerCase(Locale.ROOT));
  }
}
