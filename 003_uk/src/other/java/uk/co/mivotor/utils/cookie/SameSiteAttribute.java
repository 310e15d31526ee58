/*
 * Sets the cookie's SameSite value only when the attribute value is lax, strict or none, compared
 * case-insensitively.
 */
package uk.co.mivotor.utils.cookie;

import java.util.Set;

import org.apache.commons.text.WordUtils;

/**
 * SameSite attribute parser.
 * 
 *
 */
final class SameSiteAttribute extends CookieAttribute {

  public SameSiteAttribute(CookieBuilder cookie) {
    super(cookie);
  }

  @Override
  public final void apply(String attributeValue) {
    CookieUtil.checkLength(attributeValue);
    // unknown values are ignored
    final Set<String> possibleValues = Set.of("lax", "strict", "none");
    if (possibleValues.contains(attributeValue.toLowerCase())) {
      // The value is stored capitalized, e.g. "STRICT" or "strict" both become "Strict".
      cookie.setSameSite(WordUtils.capitalizeFully(attributeValue));
    }
  }

  @Override
  public final String getName() {
    return "samesite";
  }
}
