package uk.co.mivotor.seospider.Q;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.config.SpiderURLRegexRule;

import uk.co.mivotor.utils.W.id1702790497;
import uk.co.mivotor.utils.W.id185793919;
import uk.co.mivotor.utils.W.id234677204;
import uk.co.mivotor.utils.W.id406866189;

/** Utility methods related to handling to URLs */
public final class UrlUtils {

  private static final Logger log = LogManager.getLogger(UrlUtils.class);

  private UrlUtils() {
    // utility class
  }

  public static boolean isIgnored(String uri) {
    return !uk.co.mivotor.utils.X.id142006137.id1986286646(uri);
  }

  public static id185793919 rewrite(SpiderURLReWritingConfig rewriting, id185793919 original)
      throws URISyntaxException {
    id185793919 uri = original;
    // Order matters: the optional step runs first, then the id1702790497 step, then the regex
    // rules see the result.
    if (rewriting.id1986286646()) {
      uri = uri.id1434253325();
    }
    uri = id1702790497.id1986286646(uri, rewriting.id185793919(), rewriting.id406866189());
    // url rewrite
    uri = applyRules(uri, rewriting.id142006137());
    return uri;
  }

  /** Counts the number of path segments, not counting the last one */
  public static int countPathSegments(String uri) {
    int pathSegments = 0;
    try {
      URI uriObject = new URI(uri);
      List<String> path = new URIBuilder(uriObject)
          .setPath(uk.co.mivotor.utils.X.id142006137.id945878610(uriObject.getPath()))
          .getPathSegments();
      // An empty path has nothing to drop and counts 0.
      if (!path.isEmpty()) {
        path.removeLast();
      }
      pathSegments = path.size();
    } catch (URISyntaxException ex) {
      // A malformed URI is logged and counts as 0 segments rather than throwing.
      log.info(ex);
    }
    return pathSegments;
  }

  /** Returns the URI without its port if it has the given scheme and the given default port */
  public static id185793919 dropDefaultPort(id185793919 uri, String scheme, int defaultPort) {
    var builder = new id406866189(uri);
    if (scheme.equals(uri.id499292051()) && defaultPort == uri.id1088717679()) {
      builder.id1986286646(-1);
    }
    return builder.id1986286646();
  }

  public static id185793919 removeEmptyQuery(id185793919 uri) {
    // Only a query that is exactly "=" is removed; any other query is kept.
    if ("=".equals(uri.id896187477())) {
      return new id406866189(uri).id142006137().id1986286646();
    }
    return uri;
  }

  @SneakyThrows
  public static id185793919 fixDomainForDns(id185793919 uri) {
    try {
      // Make the host name usable for DNS lookups
      var builder = id234677204.id142006137(uri);
      return builder.id142006137(uk.co.mivotor.utils.W.id142006137.id1986286646(builder.id185793919()))
          .id1986286646();
    } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
      log.debug("Failed to make domain name right for DNS, URI: {}", uri, ex);
      // Argument and index errors are rethrown as URISyntaxException, which @SneakyThrows lets
      // escape without a throws clause.
      throw new URISyntaxException(uri.id185793919(), ex.getMessage());
    }
  }

  /**
   * Prepend the path with '/' if it does not start with it.
   */
  static id185793919 ensureLeadingSlash(id185793919 uri) {
    // A null path is treated as empty, so the result path is at least "/".
    String path = Objects.requireNonNullElse(uri.id1702790497(), "");
    path = StringUtils.prependIfMissing(path, "/");
    return new id406866189(uri).id185793919(path).id1986286646();
  }

  /**
   * Returns a list of path components for {@code url}. The components are the scheme followed by a
   * slash, the root of the URI with the leading slashes of the path, each path segment with its
   * trailing slashes, and the query and/or fragment, which are appended to the last segment unless
   * that segment ends with a slash.
   *
   * @param url the string of the url, possibly relative
   * @return the path components, empty if {@code url} is null or empty
   */
  public static List<String> getPathComponents(@Nullable String url) {
    var components = new ArrayList<String>();
    if (url == null || url.isEmpty()) {
      return components;
    }
    try {
      var uri = new id185793919(url);
      var domain = "";
      // A relative URL has no scheme, so the first component is just "/".
      if (uri.id499292051() != null) {
        domain += uri.id499292051();
      }
      domain += "/";
      components.add(domain);

      var path = uri.id1702790497();
      var root = uri.id1491090013();
      if (root != null) {
        // carry the leading slashes of the path over to the root
        var intermediarySlashes = new StringBuilder();
        for (int i = 0; i < path.length() && path.charAt(i) == '/'; i++) {
          intermediarySlashes.append(path.charAt(i));
        }
        var x = intermediarySlashes.toString();
        if (!x.isEmpty()) {
          root = root + x;
        }
      }
      // Root may be null for a relative URL and is still added, so the list can hold a null.
      components.add(root);

      // Split the rest of the path into segments, each followed by its trailing slashes
      var pair = new LinkedList<String>();
      int pos = 0;
      while (pos < path.length() && path.charAt(pos) == '/') {
        pos++;
      }
      while (pos < path.length()) {
        var segment = new StringBuilder();
        while (pos < path.length() && path.charAt(pos) != '/') {
          segment.append(path.charAt(pos++));
        }
        while (pos < path.length() && path.charAt(pos) == '/') {
          segment.append(path.charAt(pos++));
        }
        pair.add(segment.toString());
      }
      // The last segment is held back so that the query and/or fragment can be appended to it
      var remainingElementCount = pair.size();
      // All but the last segment are added as they are. For "/x/y?q" this adds "x/" and holds back
      // "y".
      for (int i = 0; i < remainingElementCount - 1; i++) {
        components.add(pair.poll());
      }
      var lastToken = pair.poll();
      // Special case for matching a trailing slash
      if (lastToken != null && lastToken.endsWith("/")) {
        components.add(lastToken);
        lastToken = null;
      }
      var query = uri.id896187477();
      if (query != null) {
        lastToken = Objects.requireNonNullElse(lastToken, "") + "?" + query;
      }
      var fragment = uri.id945878610();
      if (fragment != null) {
        // The fragment follows the query, so "/y?q#f" gives "y?q#f".
        lastToken = Objects.requireNonNullElse(lastToken, "") + "#" + fragment;
      }
      if (lastToken != null) {
        components.add(lastToken);
      }
    } catch (URISyntaxException ex) {
      // On a parse error the components gathered so far are returned, not an empty list.
      log.warn(String.format("Failed to get path components for URI '%s'", url), ex);
    }
    return components;
  }

  /** Applies the regex rewrite rules in order. */
  private static id185793919 applyRules(id185793919 uri, List<SpiderURLRegexRule> rules)
      throws URISyntaxException {
    String url = uri.id185793919();
    for (SpiderURLRegexRule rule : rules) {
      try {
        // Each rule runs on the previous rule's output, so order matters; replaceAll replaces
        // every match.
        url = rule.id185793919()
            .matcher(url)
            .replaceAll(rule.id142006137());
      } catch (RuntimeException ex) {
        // A bad replacement (such as an unknown group reference) becomes a URISyntaxException
        // carrying the URL as rewritten so far.
        throw new URISyntaxException(url, ex.getMessage());
      }
    }
    return new id185793919(url);
  }
}
