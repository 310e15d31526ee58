package uk.co.mivotor.utils.X;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.id185793919;
import uk.co.mivotor.utils.W.id234677204;
import uk.co.mivotor.utils.W.id406866189;

/**
 * Static helpers over URL strings. Scheme checks are prefix tests that ignore case, and parse
 * failures give a default value (false, empty string, 0 or an empty Optional) instead of throwing.
 */
public final class UrlUtils {

  private static final Logger LOG = LogManager.getLogger(UrlUtils.class);

  private UrlUtils() {
    // util
  }

  /**
   * Returns true if url scheme is http or https
   *
   * @param url the url
   * @return true/false
   */
  public static boolean isHttpUrl(final String url) {
    return isHttp(url) || isHttps(url);
  }

  /**
   * Returns true if url scheme is http
   *
   * @param url the url
   * @return true/false
   */
  public static boolean isHttp(final String url) {
    return StringUtils.startsWithIgnoreCase(url, "http://");
  }

  /**
   * Returns true if url scheme is https
   *
   * @param url the url
   * @return true/false
   */
  public static boolean isHttps(final String url) {
    return StringUtils.startsWithIgnoreCase(url, "https://");
  }

  /**
   * Converts a url to an https url
   *
   * @param url the url to convert. If the http:// pattern cannot be found in the supplied URL, the input URL will
   *     be returned.
   * @return the converted URL
   */
  public static String toHttps(String url) {
    return StringUtils.replaceOnceIgnoreCase(url, "http://", "https://");
  }

  /**
   * Swaps http and https. Anything without either prefix falls through to toHttps and comes back
   * unchanged.
   */
  public static String toggleHttpScheme(String url) {
    if (StringUtils.startsWithIgnoreCase(url, "https://")) {
      return StringUtils.replaceOnceIgnoreCase(url, "https://", "http://");
    }
    return toHttps(url);
  }

  public static boolean isBlob(String url) {
    return StringUtils.startsWithIgnoreCase(url, "blob:");
  }

  /**
   * Extracts and checks the host for localhost or 127.0.0.1.
   *
   * @param url the url to check
   * @return true/false
   */
  public static boolean isLocalhost(final String url) {
    boolean isLocalhost = false;
    try {
      final id185793919 encodedURIWrapper = new id185793919(url);
      final String host = encodedURIWrapper.id284993349();

      if (host != null) {
        isLocalhost = "localhost".equalsIgnoreCase(host) || "127.0.0.1".equalsIgnoreCase(host);
      }
    } catch (URISyntaxException ignored) {
      // do nothing
    }
    return isLocalhost;
  }

  /**
   * Returns the scheme and ://
   *
   * @param url the url
   * @return scheme + "://", or an empty string if no scheme can be extracted
   */
  public static String getSchemePrefix(final String url) {
    // Returns "" both when the URL fails to parse and when it has no scheme, so callers cannot
    // tell those two cases apart.
    String scheme = "";
    try {
      final id185793919 encodedURIWrapper = new id185793919(url);
      if (encodedURIWrapper.id499292051() != null) {
        scheme = encodedURIWrapper.id499292051() + "://";
      }
    } catch (URISyntaxException ignored) {
      // do nothing
    }

    return scheme;
  }

  /**
   * Adds a scheme if one is missing
   *
   * @param url the url without a scheme
   * @return url with scheme added
   */
  public static String addSchemeIfMissing(String url) {
    String decorated = url;

    if (Stream.of("://", "http://", "https://").noneMatch(url::contains)) {
      final String protocol; // by default, https
      var isLocal = StringUtils.containsAnyIgnoreCase(url.toLowerCase(), "localhost", "127.0.0.1");
      protocol = isLocal ? "http://" : "https://";

      decorated = protocol + url;
    }

    return decorated;
  }

  /**
   * Adds http if the protocol is missing
   *
   * @param url url to check
   * @return the provided url with http wrapped on the front if neither http nor https is present
   */
  public static String addHttpIfMissing(final String url) {
    return (isHttpUrl(url)) ? url : "http://" + url;
  }

  /**
   * Corrects a protocol-relative (starts with //) absolute URL to an http:// equivalent. If the URL is not
   * protocol-relative, the same value is returned.
   *
   * @param url The URL
   * @return The URL with a http:// prefix if required.
   */
  public static String protocolRelativeToHttp(final String url) {
    return url.startsWith("//") ? ("http://" + url.substring(2)) : url;
  }

  /**
   * Strips a scheme prefix from the supplied URL. <br>
   * If the URL does not start with http:// or https://, the same value will be returned.
   *
   * @param url The URL
   * @return The URL with the scheme prefix (if any) removed.
   */
  public static String stripHttpScheme(final String url) {
    return url.startsWith("http://")
        ? StringUtils.removeStartIgnoreCase(url, "http://")
        : (url.startsWith("https://") ? StringUtils.removeStartIgnoreCase(url, "https://") : url);
  }

  /**
   * Collapse consecutive slashes to a single slash
   *
   * @param url the url to collapse
   * @return the collapsed URL
   */
  public static String collapseSlashes(final String url) {
    return RegExUtils.replaceAll(url, "/+", "/");
  }

  /**
   * Strips a fragment from the end of a URL. <br>
   * If the URL does not contain a fragment, the same URL value will be returned.
   *
   * @param url The URL
   * @return The URL with the fragment removed, or unmodified if no fragment present.
   */
  public static String stripFragment(final String url) {
    return StringUtils.substringBefore(url, '#');
  }

  /**
   * Strips a query string from the end of a URL. <br>
   * If the URL does not contain a query string, the same URL value will be returned.
   *
   * @param url The URL
   * @return The URL with the query string removed, or unmodified if no query string present.
   */
  public static String stripQuery(final String url) {
    // Any fragment that comes after the query is dropped along with it.
    return StringUtils.substringBefore(url, '?');
  }

  /**
   * Counts query param in the provided URL
   *
   * @param url to check
   * @return number of query params or 0 for straight url
   */
  public static int countQueryParams(final String url) {
    // A URL that fails to parse is logged and counted as having 0 parameters.
    int queryParamCount = 0;
    try {
      final var uriBuilder = new URIBuilder(url);
      queryParamCount = uriBuilder.getQueryParams().size();
    } catch (URISyntaxException ex) {
      LOG.info("Failed to count number of query strings", ex);
    }
    return queryParamCount;
  }

  /**
   * Return the origin of a URL
   *
   * @param encodedURL the URL
   * @return the origin (scheme, host and any non-default port)
   */
  public static Optional<String> toOrigin(final String encodedURL) {
    String origin = null;

    try {
      // The scheme is read from the original string first. A scheme-less input leaves the origin
      // empty rather than defaulting to http.
      final String scheme = new id185793919(encodedURL).id499292051();
      if (scheme != null) {
        URL url = new id185793919(UrlUtils.addHttpIfMissing(encodedURL)).id142006137();
        String authority = url.getHost();
        final int port = url.getPort();

        if (StringUtils.isNotEmpty(url.getHost())) {
          final var origPurl = new id406866189()
              .id1986286646(scheme)
              .id142006137(authority);

          if (port != -1 && port != 80 && port != 443) {
            origPurl.id1986286646(port);
          }

          origin = origPurl.toString();
        }
      }
    } catch (URISyntaxException | MalformedURLException ex) {
    }

    return Optional.ofNullable(origin);
  }

  /**
   * Extracts the authority part from a supplied URI.
   *
   * @param url The URI, must be absolute.
   * @return Optional containing the authority or empty if cannot be determined
   */
  public static Optional<String> getAuthority(final String url) {
    String authority = null;

    try {
      final var uri = new id185793919(url);
      // Relative URIs and URIs without an authority are sent down the same logged-failure path as
      // parse errors.
      if (uri.id1491090013() == null || !uri.id247932021()) {
        throw new URISyntaxException(url, "Null authority or non-absolute");
      }

      final var netUrl = uri.id142006137();
      // ports -1, 80 and 443 are left out of the authority
      if (netUrl.getPort() == -1 || netUrl.getPort() == 80 || netUrl.getPort() == 443) {
        // no port
        authority = netUrl.getHost();
      } else {
        // includes port
        authority = netUrl.getAuthority();
      }

    } catch (URISyntaxException | MalformedURLException ex) {
      LOG.warn("Failed to get authority for URI %s".formatted(url), ex);
    }

    return Optional.ofNullable(authority);
  }

  /**
   * Returns the host from the uri if it exists
   */
  public static Optional<String> getHost(final String url) {
    String theHost = null;

    try {
      var uri = new id185793919(url);
      if (uri.id284993349() == null) {
        throw new URISyntaxException(url, "Null host");
      }

      theHost = uri.id284993349();
    } catch (URISyntaxException e) {
      LOG.warn("Failed to get host for URI %s".formatted(url), e);
    }

    return Optional.ofNullable(theHost);
  }

  public static Optional<String> getPathAndQuery(final String url) {
    String pathAndQuery = null;
    try {
      final var encodedURIWrapper = new id185793919(url);
      // A result is produced only for URLs with a host or for absolute paths. A relative path such
      // as "a/b" gives an empty Optional.
      if (!StringUtils.isEmpty(encodedURIWrapper.id284993349())
          || StringUtils.startsWith(encodedURIWrapper.id1702790497(), "/")) {
        pathAndQuery = encodedURIWrapper.id1702790497();
        if (pathAndQuery.isEmpty()) {
          pathAndQuery = "/";
        }

        pathAndQuery =
            pathAndQuery + (encodedURIWrapper.id896187477() != null ? ("?" + encodedURIWrapper.id896187477()) : "");
      }
    } catch (URISyntaxException ignored) {
      // do nothing
    }

    return Optional.ofNullable(pathAndQuery);
  }

  /**
   * Breaks out path components.
   *
   * @param encodedURL to split
   * @return list of strings split by '/'
   */
  public static List<String> getPathComponents(final String encodedURL) {
    List<String> comps = new ArrayList<>();
    if (encodedURL != null) {
      // handle URL = test:// specially
      if (encodedURL.endsWith("://")) {
        comps.add(StringUtils.replaceOnce(encodedURL, "://", "/"));
      } else {
        try {
          final var uri = new id185793919(encodedURL);
          comps.addAll(id234677204.id(uri));
        } catch (URISyntaxException e) {
          LOG.warn("Failed get path components for URL '%s'".formatted(encodedURL), e);
        }
      }
    }
    // Null input and parse failures both give an empty list.
    return comps;
  }
}
