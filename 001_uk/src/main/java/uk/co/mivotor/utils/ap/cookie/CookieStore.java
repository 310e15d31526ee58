package uk.co.mivotor.utils.ap.cookie;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlConfigData;
import seo.spider.config.CookieStorageMode;

/**
 * Cookie handler that keeps cookies in a CookieStore. Unless the storage mode is persistent, a
 * cookie is only stored when the store already contains it.
 */
public class CookieStore extends CookieHandler {

  private static final Logger LOGGER = LogManager.getLogger(CookieStore.class);

  /**
   * Every public method here is synchronized on this handler, so all reads and writes of this
   * store happen under that one lock.
   */
  private final uk.co.mivotor.utils.cookie.CookieStore cookieStore = new uk.co.mivotor.utils.cookie.CookieStore();

  /** The storage mode for the cookies. */
  private final CookieStorageMode storageMode;

  /**
   * Constructor.
   */
  public CookieStore(final CookieStorageMode storageMode, final List<CrawlConfigData> cookieConfigs) {
    this.storageMode = storageMode;
    // Outside persistent mode, put and addCookies only update cookies the store already contains,
    // so this preload decides which cookies can ever be stored.
    cookieStore.preload(cookieConfigs);
  }

  @Override
  public synchronized Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
    LOGGER.debug("get() for URI: {}", uri);
    // The request headers are not consulted, so the result depends only on the URI and the store.
    final List<HttpCookie> cookieList = getCookies(uri);
    final Map<String, List<String>> headers = new HashMap<>();
    // A "Cookie" key is always present, holding an empty list when nothing matches.
    headers.put("Cookie", cookieList.stream().map(HttpCookie::toNameValueString).toList());
    LOGGER.debug("Headers: {}", headers);
    return headers;
  }

  @Override
  public synchronized void put(URI uri, Map<String, List<String>> responseHeaders) {
    LOGGER.debug("put() for URI: {}: {}", uri, responseHeaders);

    final List<String> fixedUpCookieHeaders = new ArrayList<>();
    // Header names are matched ignoring case, and the values of every matching key are merged into
    // one list.
    for (Map.Entry<String, List<String>> next : responseHeaders.entrySet()) {
      final String key = next.getKey();
      if ("Set-Cookie".equalsIgnoreCase(key)) {
        fixedUpCookieHeaders.addAll(next.getValue());
      }
    }
    LOGGER.debug("fixedUp cookie headers: {}", fixedUpCookieHeaders);

    for (String header : fixedUpCookieHeaders) {
      // A header that parse4 cannot turn into a cookie gives null and is skipped without stopping
      // the loop.
      final HttpCookie cookie = HttpCookie.parse4(uri, header);
      LOGGER.debug("Parsed {} into {}", header, cookie);
      if (cookie == null) {
        continue;
      }
      // Outside persistent mode, only cookies already in the store are updated, so new cookies are
      // dropped.
      if (storageMode == CookieStorageMode.PERSISTENT || shouldStore(cookie)) {
        cookieStore.add(cookie);
      }
    }

    // Logging
    if (LOGGER.isDebugEnabled()) {
      // Debug only: parses headers twice and re-enters the synchronized get, which works because
      // the lock is reentrant.
      final List<HttpCookie> sentCookies = get(uri, Collections.emptyMap()).get("Cookie").stream()
          .map(x -> HttpCookie.parse4(uri, x))
          .filter(Objects::nonNull)
          .toList();
      // The raw Set-Cookie headers are parsed again rather than taken from the loop above, so
      // cookies the storage rule dropped are still reported.
      final List<HttpCookie> addedCookies = responseHeaders.entrySet().stream()
          .filter(x -> "Set-Cookie".equalsIgnoreCase(x.getKey()))
          .map(Map.Entry::getValue)
          .flatMap(List::stream)
          .map(x -> HttpCookie.parse4(uri, x))
          .filter(Objects::nonNull)
          .toList();
      addedCookies.forEach(x -> {
        final String name = x.getName();
        // Names are compared ignoring case, so a same-named cookie sent for this URI counts as
        // added.
        final boolean found = sentCookies.stream().anyMatch(cookie -> cookie.getName().equalsIgnoreCase(name));
        if (!found) {
          // Logs a response cookie that is not among those now sent for this URI, such as one
          // dropped outside persistent mode.
          LOGGER.debug(String.format("Cookie '%s': not added for url='%s'", name, uri.toString()));
        }
      });
    }
  }

  /**
   * Adds to the cookie store.
   * 
   * @param cookies the cookies
   */
  public final synchronized void addCookies(Collection<HttpCookie> cookies) {
    LOGGER.debug("put(): {}", cookies);
    for (final HttpCookie cookie : cookies) {
      // The same storage rule as put(): only cookies already known are stored unless the mode is
      // persistent.
      if (storageMode == CookieStorageMode.PERSISTENT || shouldStore(cookie)) {
        cookieStore.add(cookie);
      }
    }
  }

  /** Gets all cookies. */
  public final synchronized List<HttpCookie> getCookies() {
    final List<HttpCookie> all = cookieStore.getAllCookies();
    LOGGER.debug("getAll(): {}", all);
    return all;
  }

  /**
   * Get cookies for the url.
   * 
   * @param uri the url
   * 
   * @return cookies
   */
  public final synchronized List<HttpCookie> getCookies(URI uri) {
    final List<HttpCookie> cookies = cookieStore.getCookies(uri);
    LOGGER.debug("get(): {}: {}", uri, cookies);
    return cookies;
  }

  private boolean shouldStore(final HttpCookie cookie) {
    // Whatever equality CookieStore.contains uses decides which cookies count as already stored.
    return cookieStore.contains(cookie);
  }
}
