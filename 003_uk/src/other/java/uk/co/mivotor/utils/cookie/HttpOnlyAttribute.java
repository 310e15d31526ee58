/*
 * Marks the cookie being built as httpOnly whenever this attribute appears; its value is only
 * length-checked, never interpreted.
 */
package uk.co.mivotor.utils.cookie;

/**
 * httpOnly cookie attribute.
 *
 */
final class HttpOnlyAttribute extends CookieAttribute {

  public HttpOnlyAttribute(CookieBuilder cookie) {
    super(cookie);
  }

  @Override
  public final void apply(String attributeValue) {
    CookieUtil.checkLength(attributeValue);
    cookie.setHttpOnly(true);
  }

  @Override
  public final String getName() {
    return "httpOnly";
  }
}
