package uk.co.mivotor.utils.ap.cookie;

/**
 * An common class for all specific cookie attributes
 */
abstract class AbstractCookieAttribute implements CookieAttribute {
    /**
     * The builder for this cookie.
     */
    protected final CookieBuilder builder;

    /**
     * Every attribute writes its parsed result into this shared builder rather than returning it.
     */
    protected AbstractCookieAttribute(CookieBuilder builder) {
        this.builder = builder;
    }
}
