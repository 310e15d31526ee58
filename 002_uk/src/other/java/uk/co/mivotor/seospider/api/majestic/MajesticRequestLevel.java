/*
 * Defines how far a Majestic request reaches from a crawled URL: the exact URL, the URL over both
 * HTTP and HTTPS, its subdomain, or its domain. Each level pairs a localized label and a display
 * name with a prefix and a transform. toRequestValue joins the prefix and the transformed URL,
 * while transformUrl gives the transform alone.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collection;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.SpiderMajesticConfig;

import uk.co.mivotor.utils.utils.id558649308;

public enum MajesticRequestLevel implements id558649308 {
  EXACT_URL(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "majestic.request_level.exact"),
      "URL (Exact URL)",
      "",
      (url) -> url),
  EXACT_HTTP_HTTPS_URL(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "majestic.request_level.http"),
      "URL (HTTP + HTTPS URL)",
      "http(s):",
      MajesticRequestLevel::toHttpUrl),
  SUBDOMAIN(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "majestic.request_level.subdomain"),
      "Subdomain",
      "subdomain:",
      MajesticRequestLevel::toSubdomain),
  DOMAIN(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "majestic.request_level.domain"),
      "Domain",
      "domain:",
      MajesticRequestLevel::toDomain);

  private final String localizedName;
  private final String displayName;
  private final String prefix;
  private final UnaryOperator<String> transform;

  MajesticRequestLevel(
      String localizedName,
      String displayName,
      String prefix,
      UnaryOperator<String> transform) {
    this.localizedName = localizedName;
    this.displayName = displayName;
    this.prefix = prefix;
    this.transform = transform;
  }

  @Override
  public String id1986286646() {
    return localizedName;
  }

  @Override
  public String id142006137() {
    return displayName;
  }

  /**
   * Example: EXACT_URL has an empty prefix, so the value is the URL unchanged.
   * EXACT_HTTP_HTTPS_URL puts http(s): before the toHttpUrl result.
   */
  public String toRequestValue(String url) {
    return new StringBuilder()
        .append(prefix)
        .append(transform.apply(url))
        .toString();
  }

  public String transformUrl(String url) {
    return transform.apply(url);
  }

  public static Collection<MajesticRequestLevel> fromConfig(
      SpiderMajesticConfig config) {
    // Collects each configured item's level into a set, so a level named by several items appears
    // once and order is not kept.
    return config.id185793919().stream()
        .map(MajesticMetricsItem::id142006137)
        .collect(Collectors.toSet());
  }

  private static String toHttpUrl(String urlOrHost) {
    return uk.co.mivotor.utils.X.id142006137.id(urlOrHost);
  }

  private static String toSubdomain(String url) {
    // An empty Optional yields an empty string, so the request value becomes just the prefix
    // subdomain:.
    return uk.co.mivotor.utils.X.id142006137.id762949364(
        url
    ).orElse("");
  }

  private static String toDomain(String url) {
    // As with subdomains, an empty Optional leaves the request value as just domain:.
    return uk.co.mivotor.utils.W.id1986286646.id142006137(url)
        .orElse("");
  }
}
