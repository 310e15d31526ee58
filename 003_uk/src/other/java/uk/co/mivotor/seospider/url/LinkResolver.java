package uk.co.mivotor.seospider.url;

import java.net.URISyntaxException;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.spider.CrawlContext2;

import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.UrlStrings;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.url.UrlUtils;

/**
 * Resolves raw link strings against a base URI by converting relative URLs to
 * absolute and applying crawl-time normalization and URL rewriting rules.
 */
public final class LinkResolver {
  private static final Logger logger = LogManager.getLogger(LinkResolver.class);
  private static final String INVALID_URL_MESSAGE =
      Messages.get("mode.spider.invalidurlerror.message");

  private LinkResolver() {
  }

  /**
   * Adds a default scheme to a raw URL string and normalizes the result.
   *
   * @param rawUrl       raw URL string
   * @param crawlConfig  crawl configuration supplying the crawler mode and fragment policy
   * @param maxLength    maximum allowed URI length after normalization
   * @return the normalized URL string
   */
  public static String resolveUrl(
      String rawUrl,
      SpiderCrawlConfig crawlConfig,
      int maxLength) {
    // Only the scheme is defaulted here; no rewrite rules are applied on this path, unlike
    // resolveUrlWithRewrite.
    final String schemedUrl = UrlStrings.withDefaultScheme(rawUrl);
    return normalizeUrl(
        schemedUrl,
        crawlConfig.getCrawlerMode(),
        crawlConfig.isCrawlFragments(),
        maxLength);
  }

  /**
   * Resolves a raw URL string, applies configured URL rewriting rules, and returns the resulting
   * absolute URI string.
   *
   * @param rawUrl            raw URL string to resolve
   * @param crawlConfig       crawl configuration supplying the crawler mode and fragment policy
   * @param maxLength         maximum allowed URI length after normalization
   * @param reWriteConfig     configured URL rewriting rules
   * @return the resolved and rewritten absolute URL string
   * @throws URISyntaxException if normalization fails or the normalized URI is rejected by the
   *     rewrite step
   */
  public static String resolveUrlWithRewrite(
      String rawUrl,
      SpiderCrawlConfig crawlConfig,
      int maxLength,
      SpiderURLReWritingConfig reWriteConfig) throws URISyntaxException {
    // Normalization runs before rewriting, so user rules see the canonical form (fragment policy
    // applied, default ports stripped) rather than the raw string.
    final String normalizedUrl = normalizeUrl(
        rawUrl,
        crawlConfig.getCrawlerMode(),
        crawlConfig.isCrawlFragments(),
        maxLength);
    // A URI produced by a rewrite rule is not re-checked against maxLength.
    final SfUri rewrittenUri = UrlNormalizer.rewrite(reWriteConfig, new SfUri(normalizedUrl));
    return rewrittenUri.toUriString();
  }

  /**
   * Normalizes an absolute URL string in standard crawler mode, removing fragments.
   *
   * @param rawUrl    raw absolute URL string
   * @param maxLength maximum allowed URI length after normalization
   * @return the normalized URL string
   */
  public static String resolveDefaultUrl(
      String rawUrl,
      int maxLength) {
    // Fixed to standard mode with fragments dropped, so the crawl config has no effect on this
    // path.
    return normalizeUrl(rawUrl, CrawlerMode.STANDARD, false, maxLength);
  }

  /**
   * Same as {@link #resolveUrl(String, SpiderCrawlConfig, int)}.
   *
   * @param rawUrl    raw URL string
   * @param config    crawl configuration supplying the crawler mode and fragment policy
   * @param maxLength maximum allowed URI length after normalization
   * @return the normalized URL string
   */
  public static String resolveCrawlUrl(
      String rawUrl,
      SpiderCrawlConfig config,
      int maxLength) {
    return resolveUrl(rawUrl, config, maxLength);
  }

  /**
   * Resolves a raw link found on a page against the supplied base URI, removing the fragment
   * unless fragments are crawled or it is a hash-bang fragment.
   *
   * @param link            raw link string discovered on the page
   * @param pageUri         base URI of the page that contains the link
   * @param rewriteConfig   configured URL rewriting rules
   * @param crawlerMode     crawl mode that determines whether ajax escaped fragments are allowed
   * @param crawlFragments  whether URL fragments are kept
   * @param context         crawl context used to classify the resolved URL relative to the crawl
   *                        start
   * @return the resolved link, or an empty optional when the link cannot be represented
   */
  public static Optional<EncodedUrl> resolveLink(
      String link,
      SfUri pageUri,
      SpiderURLReWritingConfig rewriteConfig,
      CrawlerMode crawlerMode,
      boolean crawlFragments,
      CrawlContext2 context) {
    return resolveLinkInternal(
        link,
        pageUri,
        rewriteConfig,
        crawlerMode,
        true,
        crawlFragments,
        context);
  }

  /**
   * Resolves a raw link found on a page against the supplied base URI without removing the
   * fragment.
   *
   * @param link            raw link string discovered on the page
   * @param pageUri         base URI of the page that contains the link
   * @param rewriteConfig   configured URL rewriting rules
   * @param crawlerMode     crawl mode that determines whether ajax escaped fragments are allowed
   * @param crawlFragments  whether URL fragments are kept
   * @param context         crawl context used to classify the resolved URL relative to the crawl
   *                        start
   * @return the resolved link, or an empty optional when the link cannot be represented
   */
  public static Optional<EncodedUrl> resolveLinkStrict(
      String link,
      SfUri pageUri,
      SpiderURLReWritingConfig rewriteConfig,
      CrawlerMode crawlerMode,
      boolean crawlFragments,
      CrawlContext2 context) {
    return resolveLinkInternal(
        link,
        pageUri,
        rewriteConfig,
        crawlerMode,
        false,
        crawlFragments,
        context);
  }

  /**
   * Applies the internal link-resolution pipeline for absolute and relative link resolution,
   * normalization, rewriting, and crawl-scope classification.
   *
   * @param link           raw link string discovered on the page
   * @param pageUri        base URI of the page that contains the link
   * @param rewriteConfig  configured URL rewriting rules
   * @param crawlerMode    crawl mode that determines fragment handling
   * @param stripHash      whether the fragment may be removed
   * @param crawlFragments whether URL fragments are kept
   * @param context        crawl context used to classify the resolved URL relative to the crawl
   *                       start
   * @return the resolved link, or an empty optional when the link cannot be represented
   */
  private static Optional<EncodedUrl> resolveLinkInternal(
      String link,
      SfUri pageUri,
      SpiderURLReWritingConfig rewriteConfig,
      CrawlerMode crawlerMode,
      boolean stripHash,
      boolean crawlFragments,
      CrawlContext2 context) {
    final Optional<SfUri> resolvedOpt = resolveRelativeUrl(
        link,
        pageUri,
        rewriteConfig,
        stripHash,
        crawlFragments);
    // In AJAX mode an escaped-fragment URL becomes empty here and the link is dropped entirely.
    final Optional<SfUri> uriStringOpt = resolvedOpt.flatMap(it -> filterAjaxFragment(crawlerMode, it));
    EncodedUrl resolvedLink = null;
    // A null link gives an empty result even when resolution succeeded, because classifyLinkPath
    // needs the raw text.
    if (uriStringOpt.isPresent() && link != null) {
      final LinkPathType pathType = classifyLinkPath(link, uriStringOpt.get());
      // The scope is taken from the final rewritten URL, not from the href as written.
      final LinkScope linkScope = context.getLinkScope(uriStringOpt.get().toUriString());
      resolvedLink = new EncodedUrl(uriStringOpt.get().toUriString(), pathType, linkScope);
    }
    return Optional.ofNullable(resolvedLink);
  }

  /**
   * Removes AJAX escaped-fragment hrefs when the crawler is operating in
   * {@link CrawlerMode#AJAX} mode.
   *
   * @param crawlerMode crawl mode that controls whether escaped fragments are removed
   * @param uri         href candidate to potentially filter
   */
  private static Optional<SfUri> filterAjaxFragment(
      CrawlerMode crawlerMode,
      SfUri uri) {
    // Non-HTTP URIs such as mailto are filtered out by httpUrl before the AJAX check runs.
    return UrlUtils.httpUrl(uri)
        .map(httpUri -> {
          if (crawlerMode == CrawlerMode.AJAX
              && httpUri != null
              && Strings.CI.contains(httpUri.toUriString(), "_escaped_fragment_")) {
            // Returning null from map yields an empty Optional, which is how the URL is removed.
            return null;
          }
          return httpUri;
        });
  }

  /**
   * Resolves a raw href string against the supplied base URI, normalizes it, prepares fragments,
   * and applies configured URL rewriting rules.
   *
   * @param rawHref        raw href found in content, may be relative or use a default scheme
   * @param baseUri        base URI used to resolve relative hrefs
   * @param rewriteConfig  configured URL rewriting rules
   * @param stripHash      whether the fragment may be removed
   * @param crawlFragments whether URL fragments are kept
   */
  private static Optional<SfUri> resolveRelativeUrl(
      String rawHref,
      SfUri baseUri,
      SpiderURLReWritingConfig rewriteConfig,
      boolean stripHash,
      boolean crawlFragments) {
    // Tracks the stage reached: 0 means resolving or canonicalizing failed, 1 means the failure
    // came from the rewrite rules.
    int logLevel = 0;

    SfUri uri = null;
    try {
      uri = UrlUtils.resolve(baseUri, rawHref);

      uri = canonicalizeUrl(uri, crawlFragments, stripHash);
      // Set only after canonicalization succeeds, so a later exception can be attributed to the
      // user's rewrite regex.
      logLevel = 1;

      uri = UrlNormalizer.rewrite(rewriteConfig, uri);
    } catch (URISyntaxException | IllegalArgumentException e) {
      // Invalid user regex's may cause this to fail.
      if (logger.isDebugEnabled()) {
        // The message is built only when debug logging is on, because invalid links can be
        // frequent on large crawls.
        String message = "Link on page: '%s' to: '%s' invalid, %s"
            .formatted(baseUri.toUriString(), rawHref, e);
        if (logLevel == 1) {
          message += " caused by a users regex";
        }
        logger.debug(message);
      }

      // Any failure at any stage yields an empty result rather than a partially processed URI.
      uri = null;
    }

    return Optional.ofNullable(uri);
  }

  /**
   * Classifies how a raw href was written: absolute, root-relative, path-relative or
   * protocol-relative.
   *
   * @param link    raw link string
   * @param pageUri resolved URI of the link, whose scheme is checked against the raw link
   * @return the inferred authored link path type
   */
  private static LinkPathType classifyLinkPath(final String link, final SfUri pageUri) {
    // Leading and trailing whitespace in the href is ignored, so " //host/x" still counts as
    // protocol-relative.
    final String trimmedLink = link.trim();
    // This must be checked before the single-slash test, since every "//" href also starts with
    // "/".
    if (trimmedLink.startsWith("//")) {
      return LinkPathType.PROTOCOL_RELATIVE;
    }
    if (trimmedLink.startsWith("/")) {
      return LinkPathType.ROOT_RELATIVE;
    }
    if (trimmedLink.startsWith(pageUri.getScheme() + ":")) {
      final String afterScheme = trimmedLink.substring(pageUri.getScheme().length() + 1);
      if (afterScheme.startsWith("//")) {
        return LinkPathType.ABSOLUTE;
      }
      if (afterScheme.startsWith("/")) {
        return LinkPathType.ROOT_RELATIVE;
      }
      return LinkPathType.PATH_RELATIVE;
    }
    // Anything else, including an absolute href whose scheme differs from the resolved one, is
    // classed as path-relative.
    return LinkPathType.PATH_RELATIVE;
  }

  /**
   * Normalizes a crawl-time URL string using raw {@link SfUri} manipulation and formatting only.
   *
   * <p>URL-level rewriting is not applied here. User-configured regex rewriting is applied
   * after normalization via {@link #resolveUrlWithRewrite(String, SpiderCrawlConfig, int,
   * SpiderURLReWritingConfig)}.</p>
   *
   * <p>Throws {@link URISyntaxException} when the URL has no authority, cannot be normalized or
   * exceeds the maximum length.</p>
   */
  @SneakyThrows
  private static String normalizeUrl(
      String url,
      CrawlerMode crawlerMode,
      boolean crawlFragments,
      int maxUrlLength) {
    // A string without an authority, such as "example.com/page" with no scheme, fails the check
    // below; resolveUrl adds a default scheme first to avoid that.
    SfUri uri = new SfUri(url);

    if (StringUtils.isNotEmpty(uri.getAuthority())) {
      Optional<SfUri> uriOpt = Optional.empty();
      try {
        // A canonicalization failure and an AJAX escaped-fragment exclusion both end up as the
        // same invalid-URL error.
        uriOpt = filterAjaxFragment(crawlerMode, canonicalizeUrl(uri, crawlFragments, true));
      } catch (URISyntaxException ignored) {
        // Leave uriOpt empty; it is reported below as an invalid URL.
      }

      if (uriOpt.isEmpty()) {
        throw new URISyntaxException(url, INVALID_URL_MESSAGE);
      }

      String uriString = uriOpt.get().toUriString();

      int length = uriString.length();
      // The length is measured on the normalized, ASCII-converted string, which can be longer than
      // the input once IDN hosts and percent-encoding are applied.
      if (length > maxUrlLength) {
        throw new URISyntaxException(url, "URI exceeds max length of %d".formatted(maxUrlLength));
      }
      return uriString;
    } else {
      throw new URISyntaxException(url, INVALID_URL_MESSAGE);
    }
  }

  private static SfUri canonicalizeUrl(
      final SfUri uri,
      final boolean crawlFragments,
      final boolean stripHash) throws URISyntaxException {
    // Host ASCII conversion happens before the fragment step, so later steps operate on an ASCII
    // domain.
    final SfUri afterFragment = removeFragment(crawlFragments, stripHash, UrlNormalizer.toAsciiDomain(uri));
    final SfUri afterEmptyQuery = UrlNormalizer.stripEmptyQuery(afterFragment.toAsciiUri());
    final SfUri afterLeadingSlash = UrlNormalizer.ensureLeadingSlash(
        UrlNormalizer.stripDefaultPort(
            UrlNormalizer.stripDefaultPort(afterEmptyQuery, "http", 80),
            "https",
            443));
    return UrlUtils.normalize(afterLeadingSlash);
  }

  // Drops the fragment unless fragments are crawled or it is a hash-bang fragment.
  private static SfUri removeFragment(
      final boolean crawlFragments,
      final boolean stripHash,
      final SfUri uri) {
    SfUri result = uri;
    // Hash-bang fragments (#!) are always kept, because they identify distinct AJAX states.
    if (stripHash && !crawlFragments && !EscapedFragments.hasHashBangFragment(result.toUri())) {
      result = new UrlBuilder(result)
          .fragment(null)
          .build();
    }
    return result;
  }
}
