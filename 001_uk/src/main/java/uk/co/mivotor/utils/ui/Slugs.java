package uk.co.mivotor.utils.ui;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Turns display names into slugs for node and control ids: lower case ASCII letters and digits,
 * with every other run of characters replaced by a single underscore.
 */
public final class Slugs {

  private Slugs() {}

  /**
   * Returns the slug of the given text, e.g. "Crawl Config: Spider" gives "crawl_config_spider".
   * Accents are dropped ("Général" gives "general"); a null or blank text gives an empty slug.
   */
  public static String toSlug(final String text) {
    if (text == null) {
      return "";
    }
    // NFD splits an accented letter into its base letter and a combining mark, and the marks are
    // then removed. ROOT keeps the lower-casing independent of the default locale.
    final String plain = Normalizer.normalize(text, Normalizer.Form.NFD)
        .replaceAll("\\p{M}+", "")
        .toLowerCase(Locale.ROOT);
    // Leading and trailing underscores are trimmed, so "  Hi! " gives "hi" and text with no
    // letters or digits gives "".
    return plain.replaceAll("[^a-z0-9]+", "_")
        .replaceAll("^_+|_+$", "");
  }
}
