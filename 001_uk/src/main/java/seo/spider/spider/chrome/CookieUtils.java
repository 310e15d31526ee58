/*
 * Moves cookies in both directions. setBrowserCookies converts DevTools cookies and adds them to
 * the JVM-wide default CookieHandler. copyCookiesToSession pushes the cookie params from the other
 * CookieUtils class into a tab's Network domain.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.network.Cookie;
import com.hubspot.chrome.devtools.client.core.network.CookieParam;

import java.net.CookieHandler;
import java.util.List;
import java.util.function.Consumer;

import lombok.extern.log4j.Log4j2;

import uk.co.mivotor.utils.ap.cookie.CookieStore;
import uk.co.mivotor.utils.ap.cookie.HttpCookie;

@Log4j2
public final class CookieUtils {

  private CookieUtils() {

  }

  public static void setBrowserCookies(List<Cookie> cookies) {
    var defaultCookieHandler = CookieHandler.getDefault();
    // With no default handler installed, the cookies are dropped; any handler other than a
    // CookieStore throws.
    if (defaultCookieHandler != null) {
      if (defaultCookieHandler instanceof CookieStore) {
        var cookieStore = (CookieStore) defaultCookieHandler;
        cookieStore.addCookies(cookies.stream().map(HttpCookie::fromCookie).toList());
      } else {
        throw new IllegalStateException("Unexpected type for cookie handler: " + defaultCookieHandler);
      }
    }
  }

  public static void copyCookiesToSession(CdpSession session, String state) {
    var cookies = uk.co.mivotor.seospider.cookies.CookieUtils.getCookieParams();
    if (!cookies.isEmpty()) {
      // Each cookie goes in its own setCookies call, so a rejected cookie is logged with state and
      // skipped without stopping the rest.
      cookies.forEach((Consumer<CookieParam>) cookie -> {
        try {
          session.getNetwork().setCookies(List.of(cookie));
        } catch (Exception e) {
          log.warn("Failed to set cookie, {}, cookie:{}, {}", state, DevToolsFormatter.describeCookie(cookie), e.getMessage());
        }
      });
    }
  }
}
