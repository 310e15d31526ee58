package seo.spider.spider.b.a;

import java.net.CookieHandler;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.types.network.Cookie;
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.h.CustomCookies;
import uk.co.mivotor.utils.I.a.CookieConverter;
import uk.co.mivotor.utils.I.a.SpiderCookieHandler;

/**
 * CookieSupport is a utility class that provides functionalities to handle cookies using Chrome
 * DevTools. It includes methods to synchronize and inject custom cookies to a browser tab.
 */
public final class CookieSupport {

  private static final Logger LOG = LogManager.getLogger(CookieSupport.class);

  private CookieSupport() {
  }

  /**
   * Copies the browser's cookies into the JVM-wide cookie handler. It does nothing when no handler
   * is installed and throws when the handler is of any other type.
   */
  public static void syncCookies(List<Cookie> cookies) {
    var defaultHandler = CookieHandler.getDefault();
    if (defaultHandler != null) {
      if (defaultHandler instanceof SpiderCookieHandler spiderCookieHandler) {
        spiderCookieHandler.setCookies(cookies.stream().map(CookieConverter::toParam).toList());
      } else {
        throw new IllegalStateException("Unexpected type for cookie handler: " + defaultHandler);
      }
    }
  }

  /**
   * Injects custom cookies into a specified Chrome DevTools tab.
   */
  public static void injectCustomCookies(CdpTab tab, String spiderName) {
    List<CookieParam> customCookies = CustomCookies.getCustomCookies();
    if (!customCookies.isEmpty()) {
      customCookies.forEach(cookie -> {
        try {
          // Each cookie is set in its own call, so a rejected cookie is logged and skipped without
          // losing the rest.
          tab.getNetwork().setCookies(List.of(cookie));
        } catch (ChromeDevToolsInvocationException e) {
          LOG.warn(() -> "Failed to set cookie , " + spiderName + ", cookie:"
              + CdpEventFormatter.describe(cookie) + ", " + e.getMessage());
        }
      });
    }
  }

}
