/*
 * Parses a Strict-Transport-Security header value into an immutable rule for one domain. The rule
 * tells whether a host falls under it and whether it has lapsed. parseHeader is the only way to
 * build one, and it returns empty when max-age is missing or is not an int. Expiry is fixed at
 * construction, in whole seconds, as now plus max-age, so the age runs from the moment the header
 * is parsed.
 */
package seo.spider.spider;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.BasicNameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HstsHost {

  private static final Logger log = LogManager.getLogger(HstsHost.class);

  private final String domain;
  private final long maxAge;
  private final boolean includeSubDomains;
  /**
   * Absolute expiry in epoch seconds. A max-age of 0 makes it equal to the creation time, so
   * isExpired is true at once.
   */
  private final long expiryTime;

  private HstsHost(final String domain, final long maxAge, final boolean includeSubDomains) {
    this.domain = domain;
    this.maxAge = maxAge;
    this.includeSubDomains = includeSubDomains;
    expiryTime = currentTimeSeconds() + maxAge;
  }

  public static Optional<HstsHost> parseHeader(final String domain, final String header) {
    HstsHost hstsHost = null;
    // the example header will look like this:
    // "max-age=31536000; includeSubDomains; preload"
    final List<HeaderElement> elements = Arrays.asList(BasicHeaderValueParser.parseElements(header, null));
    // directives after ';' are parsed as parameters of a header element
    final List<NameValuePair> directives = elements.stream()
        .flatMap(element -> Stream.concat(
            Stream.<NameValuePair>of(new BasicNameValuePair(element.getName(), element.getValue())),
            Arrays.stream(element.getParameters())))
        .collect(Collectors.toList());
    // Only the first max-age directive counts, matched regardless of case; a later duplicate is
    // ignored.
    final Optional<NameValuePair> maxAgeElement = directives.stream()
        .filter(element -> "max-age".equalsIgnoreCase(element.getName()))
        .findFirst();
    if (maxAgeElement.isPresent()) {
      try {
        // Integer.parseInt throws NumberFormatException for a missing value, non-numeric text or a
        // value beyond int range, and the catch below then yields empty. A negative value parses
        // and gives an expiry already in the past.
        final int maxAge = Integer.parseInt(maxAgeElement.get().getValue());
        final Optional<NameValuePair> includeSubDomains = directives.stream()
          .filter(pair -> "includeSubDomains".equalsIgnoreCase(pair.getName()))
          .findFirst();
        // includeSubDomains is matched case-insensitively anywhere among the directives.
        hstsHost = new HstsHost(domain, maxAge, includeSubDomains.isPresent());
      } catch (NumberFormatException e) {
        log.debug(() -> "Failed to parse max-age value of " +
            maxAgeElement.get().getValue() +
            " from domain:"+ domain + " to a number, ignoring");
      }
    } else {
      log.debug(() -> "max-age mandatory header value missing from domain:" + domain + ", ignoring");
    }
    return Optional.ofNullable(hstsHost);
  }

  public final String getDomain() {
    return domain;
  }

  public final boolean matchesHost(final String host) {
    // The exact match ignores case. With includeSubDomains, a host also matches when it ends in a
    // dot followed by the domain, so "a.<domain>" matches but "x<domain>" does not. That suffix
    // test is case-sensitive.
    return domain.equalsIgnoreCase(host) || (includeSubDomains && host.endsWith("." + domain));
  }

  public final boolean isExpired() {
    return currentTimeSeconds() >= expiryTime;
  }

  @Override
  public String toString() {
    return "HSTSHost [mDomain=" + domain + ", mMaxAge=" + maxAge +
        ", mIncludeSubDomains=" + includeSubDomains + ", expired=" + isExpired() + "]";
  }

  /**
   * Truncates milliseconds down to whole seconds.
   */
  private static long currentTimeSeconds() {
    return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
  }
}
