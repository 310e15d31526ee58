package uk.co.mivotor.utils.cookie;

/**
 * Path attribute parser.
 * 
 * <p>
 * If the attribute-value' s first character is not %x2F ("/"): Let cookie-path be the default-path.
 * Otherwise: Let cookie-path be the attribute-value.
 * 
 *
 */
final class PathAttribute extends CookieAttribute {

  public PathAttribute(CookieBuilder cookie) {
    super(cookie);
  }

  @Override
  public final void apply(String attributeValue) {
    CookieUtil.checkLength(attributeValue);
    // values not starting with "/" leave the path unchanged
    if (attributeValue.startsWith("/")) {
      cookie.setPath(attributeValue);
    }
  }

  @Override
  public final String getName() {
    return "path";
  }
}
