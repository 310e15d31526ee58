/*
 * Turns cookies into SfCookieInfo records or Chrome DevTools CookieParam values, taking them from
 * a response's Set-Cookie headers or from the default CookieHandler, and renders a lifetime in
 * seconds as short localized text. Store lookups give empty lists unless the installed default
 * handler is the project's CookieStore, which isManagedCookieStore checks.
 */
package uk.co.mivotor.seospider.cookies;

import com.hubspot.chrome.devtools.client.core.network.CookieParam;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.data.cookies.SfCookieInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ap.cookie.CookieStore;
import uk.co.mivotor.utils.ap.cookie.HttpCookie;

public final class CookieUtils {

  /**
   * Must stay ordered from smallest to largest unit, because formatExpiry stops at the first unit
   * whose converted value is zero.
   */
  private static final List<ExpiryUnit> units = List.of(
      ExpiryUnit.SECONDS,
      ExpiryUnit.MINUTES,
      ExpiryUnit.HOURS,
      ExpiryUnit.DAYS
  );

  public static boolean isManagedCookieStore() {
    return CookieHandler.getDefault() instanceof CookieStore;
  }

  public static List<SfCookieInfo> getCookiesFromHeaders(HttpHeaders headers, String url) {
    final List<String> setCookies;
    List<SfCookieInfo> cookies = Collections.emptyList();
    // A response without Set-Cookie keeps the empty list, and values that are null or that parse4
    // cannot turn into a cookie are dropped.
    if (null != (setCookies = headers.getHeaders().get("Set-Cookie"))) {
      cookies = setCookies
          .stream()
          .filter(Objects::nonNull)
          .map(setCookie -> HttpCookie.parse4(URI.create(url), setCookie))
          .filter(Objects::nonNull)
          .map(cookie -> cookie.toStoredCookie(url))
          .toList();
    }
    return cookies;
  }

  public static List<SfCookieInfo> getCookiesFor(String url) {
    CookieStore store;
    CookieHandler cookieHandler = CookieHandler.getDefault();
    // Any other default handler, including none at all, gives no cookies.
    final List<HttpCookie> cookies =(cookieHandler instanceof CookieStore )?
        (store = (CookieStore) cookieHandler).getCookies(URI.create(url))
        : Collections.emptyList();
    return cookies.stream()
        .map(cookie -> cookie.toStoredCookie(url))
        .toList();
  }

  public static List<CookieParam> getCookieParams() {
    CookieStore cookieStore;
    CookieHandler cookieHandler = CookieHandler.getDefault();
    final List<HttpCookie> storedCookies = (cookieHandler instanceof CookieStore) ?
            (cookieStore = (CookieStore) cookieHandler).getCookies()
            : Collections.emptyList();
    return storedCookies.stream()
        .map(HttpCookie::toCookieParam)
        .toList();
  }

  public static String formatExpiry(final long expirySeconds) {
    final String str;

    // A negative value means a session cookie, and zero means it expires at once.
    if (expirySeconds < 0) {
      str = Messages.translate("cookies.expiration.session");
    } else if (expirySeconds == 0) {
      str = Messages.translate("cookies.expiration.immediate");
    } else {
      int pos = 0;
      long unitNum = expirySeconds;

      // Each unit converts the full seconds value with truncation, so 7200 gives 7200 s, 120 min,
      // 2 h and 0 days, and the loop stops at pos 3 with unitNum 2.
      while (pos < units.size()) {
        final long val;
        final ExpiryUnit unit = units.get(pos);
        if (0 == (val = unit.getSecondsConverter().applyAsLong(expirySeconds))) {
          break;
        }
        unitNum = val;
        pos++;
      }

      // pos is at least 1 because the seconds converter is the identity, which is non-zero for
      // positive input; 90 seconds ends with unitNum 1 and the singular minute name, and the
      // remainder is dropped.
      final ExpiryUnit mostSignificantUnit = units.get(pos - 1);
      final String unitName = (unitNum == 1) ? mostSignificantUnit.getSingularName()
          : mostSignificantUnit.getPluralName();

      str = String.format("%d %s",
          unitNum,
          unitName
      );
    }

    return str;
  }
}
