/*
 * Reads cookies from response headers and from the process-wide default cookie handler when it is
 * the custom handler type, and formats cookie lifetimes for display. formatExpiry walks the units
 * in ascending size and keeps the largest one whose truncated value is not zero.
 */
package uk.co.mivotor.seospider.h;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.spider.a.id234677204;

import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.seospider.data.b.id142006137;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.I.a.id1042291041;
import uk.co.mivotor.utils.I.a.id995128248;

/**
 * Provides cookie specific functionality related to the
 * {@link java.net.CookieHandler#setDefault(CookieHandler) default Cookie handler}
 * (which is expected to be an {@link id1042291041}).
 *
 */
public final class CookieUtils {

    /**
     * Must stay in ascending order of size, because formatExpiry stops at the first unit that
     * truncates to zero.
     */
    private static final List<CookieExpiryUnit> EXPIRY_UNITS = List.of(
            CookieExpiryUnit.SECONDS,
            CookieExpiryUnit.MINUTES,
            CookieExpiryUnit.HOURS,
            CookieExpiryUnit.DAYS);

    public static boolean isCustomHandler() {
        return CookieHandler.getDefault() instanceof id1042291041;
    }

    /**
     * A missing Set-Cookie header gives an immutable empty list. Header values that are null, or
     * that parse to null, are dropped. URI.create throws on a malformed url once there is a value
     * to parse.
     */
    public static List<id142006137> parseSetCookies(final id234677204 response, final String url) {
        List<id142006137> cookies = Collections.emptyList();
        final List<String> setCookies = response.id1986286646().get("Set-Cookie");
        if (setCookies != null) {
            cookies = setCookies.stream()
                    .filter(Objects::nonNull)
                    .map(set -> id995128248.id1986286646(URI.create(url), set))
                    .filter(Objects::nonNull)
                    .map(cookie -> cookie.id1986286646(url))
                    .toList();
        }
        return cookies;
    }

    public static List<id142006137> getCookies(final String url) {
        List<id995128248> cookies = Collections.emptyList();
        final CookieHandler handler = CookieHandler.getDefault();
        // With any other default handler, or none, the result is an empty list.
        if (handler instanceof final id1042291041 customCookieHandler) {
            cookies = customCookieHandler.id1986286646(URI.create(url));
        }
        return cookies.stream().map(cookie -> cookie.id1986286646(url)).toList();
    }

    public static List<CookieParam> getAllCookies() {
        List<id995128248> cookies = Collections.emptyList();
        final CookieHandler handler = CookieHandler.getDefault();
        // Returns every stored cookie rather than only the ones for one URL.
        if (handler instanceof final id1042291041 customCookieHandler) {
            cookies = customCookieHandler.id1986286646();
        }
        return cookies.stream().map(id995128248::id1986286646).toList();
    }

    public static String formatExpiry(final long seconds) {
        String output;
        // Negative means a session cookie and zero means it expires immediately. Only positive
        // values reach the unit loop.
        if (seconds < 0) {
            output = id1986286646.id1986286646("cookies.expiration.session");
        } else if (seconds == 0) {
            output = id1986286646.id1986286646("cookies.expiration.immediate");
        } else {
            long converted = seconds;
            int i = 0;
            // Example: 200000 seconds gives 3333 minutes, 55 hours and 2 days, so the loop runs
            // out at i = 4 and DAYS is chosen. 59 seconds breaks at MINUTES, with i = 1.
            for (; i < EXPIRY_UNITS.size(); i++) {
                final CookieExpiryUnit unit = EXPIRY_UNITS.get(i);
                final long newConverted = unit.getConverter().applyAsLong(seconds);
                if (newConverted == 0) {
                    break;
                }
                converted = newConverted;
            }
            // i is at least 1 here, because a positive value never converts to zero seconds.
            final CookieExpiryUnit unit = EXPIRY_UNITS.get(i - 1);
            // The singular label is used only for exactly 1 after truncation, so 5400 seconds
            // shows as 1 with the hour label.
            final String unitName = converted == 1 ? unit.getSingular() : unit.getPlural();
            output = String.format("%d %s", converted, unitName);
        }
        return output;
    }

}
