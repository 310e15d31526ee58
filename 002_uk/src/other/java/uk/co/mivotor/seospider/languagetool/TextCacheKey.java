package uk.co.mivotor.seospider.languagetool;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Produces cache keys for text, built from the language and a SHA-256 hash of the text.
 */
public final class TextCacheKey {

  /**
   * Produces the cache key
   *
   * @param text Text that the key should correspond to.
   * @param languageAndRegion The language and region for the text.
   * @return the generated cache key.
   */
  public static String cacheKey(String text, String languageAndRegion) {
    // The language is part of the key, so the same text checked under two languages gives two
    // entries. For example, "en-GB" and the text "abc" give "en-GB:" plus a 64-character hex
    // digest.
    return languageAndRegion + ":" + DigestUtils.sha256Hex(text);
  }
}
