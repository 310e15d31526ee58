package uk.co.mivotor.utils.ap.cookie;

/**
 * A cookie attributes such as httpOnly, max-age, etc.
 */
interface CookieAttribute {
    /**
     * May throw to reject the value. The caller then logs the failure and keeps the token
     * unparsed.
     */
    void apply(String value);

    String name();
}
