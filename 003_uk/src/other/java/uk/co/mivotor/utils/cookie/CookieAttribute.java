package uk.co.mivotor.utils.cookie;

/**
 * Base class for various cookie attributes.
 *
 */
abstract class CookieAttribute implements Attribute2 {
  /** The cookie getting built. */
  protected final CookieBuilder cookie;

  /** Constructor. */
  protected CookieAttribute(final CookieBuilder cookie) {
    // Each attribute writes its parsed result into this builder.
    this.cookie = cookie;
  }
}
