package uk.co.mivotor.utils.ap.cookie;

/**
 * Represents the http only cookie attribute (its value is only validated)
 */
final class HttpOnlyAttribute extends AbstractCookieAttribute {
    public HttpOnlyAttribute(CookieBuilder builder) {
        super(builder);
    }

    @Override
    public final void apply(String httpOnlyStr) {
        // The value is only validated; any value, including an empty one, sets httpOnly.
        CookieValidator.validate(httpOnlyStr);
        builder.httpOnly(true);
    }

    @Override
    public final String name() {
        return "httpOnly";
    }
}
