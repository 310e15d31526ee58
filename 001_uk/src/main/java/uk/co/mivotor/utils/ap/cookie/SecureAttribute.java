/*
 * Sets the secure flag whatever the value, once it passes validation, so even "Secure=false" makes
 * the cookie secure.
 */
package uk.co.mivotor.utils.ap.cookie;

/**
 * Represents the secure attribute of a cookie.
 */
final class SecureAttribute extends AbstractCookieAttribute {

    public SecureAttribute(CookieBuilder builder) {
        super(builder);
    }

    @Override
    public final void apply(String secureStr) {
        CookieValidator.validate(secureStr);
        builder.secure(true);
    }

    @Override
    public final String name() {
        return "secure";
    }
}
