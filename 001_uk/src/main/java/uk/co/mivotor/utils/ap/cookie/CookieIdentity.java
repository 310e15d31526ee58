/*
 * Identifies a cookie by its name, domain and path, taken from an HttpCookie's getters.
 */
package uk.co.mivotor.utils.ap.cookie;

public record CookieIdentity(
    String name,
    String domain,
    String path
) {
    public static CookieIdentity of(HttpCookie cookie) {
        return new CookieIdentity(cookie.getName(), cookie.getDomain(), cookie.getPath());
    }
}
