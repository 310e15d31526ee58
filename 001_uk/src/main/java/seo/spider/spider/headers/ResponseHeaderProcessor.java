/*
 * Reads crawl-relevant facts from one response's HttpHeaders and records them on an AmpResult. The
 * getters return the last value of a header, or "" when it is absent, and the apply methods set
 * security-header flags from exact value checks. The process methods take a HeaderContext and pick
 * Link, Location or Refresh targets. They resolve each target against the page URL with a
 * LinkResolverBuilder configured from the crawl config, then add the resolved links to the page
 * data. A target that does not resolve is logged and skipped rather than thrown.
 */
package seo.spider.spider.headers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.spider.Spider;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.RelPrevHttpLinkBuilder;
import uk.co.mivotor.seospider.data.HttpLinkBuilder2;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.linkresolver.LinkResolverBuilder;
import uk.co.mivotor.seospider.linkresolver.UrlResolver;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.utils.url.SfUri;

public class ResponseHeaderProcessor {

    private static final Logger logger = LogManager.getLogger(ResponseHeaderProcessor.class);

    /**
     * applyReferrerPolicy accepts only these four values, ignoring case; others such as
     * "unsafe-url" or "origin" count as no policy.
     */
    private static final List<String> referrerPolicies = List.of(
            "strict-origin-when-cross-origin",
            "no-referrer-when-downgrade",
            "no-referrer",
            "strict-origin"
    );

    private final HttpHeaders headers;

    public ResponseHeaderProcessor(HttpHeaders headers) {
        this.headers = headers;
    }

    public static void logHeaders(Map<String, List<String>> headerMap, String confirmation) {
        // Returns early so the header map is not walked when debug logging is off.
        if (!logger.isDebugEnabled()) return;

        logger.debug(() -> "<-- START " + confirmation + " -->");
        headerMap.entrySet()
                .forEach(entry -> entry.getValue().forEach(it -> {
                    // A null key, such as the status line in an HttpURLConnection map, prints the
                    // value with no name prefix.
                    String header = entry.getKey() == null ? "" : entry.getKey() + ": ";
                    logger.debug(() -> header + it);
                }));
        logger.debug(() -> "<-- END " + confirmation + " -->");
    }

    /**
     * This getter and those below all return the last value sent for the header, matched
     * case-insensitively, or "" when the header is absent.
     */
    public final String getLastModified() {
        return headers.getLastHeader("Last-Modified");
    }

    public final String getContentType() {
        return headers.getLastHeader("content-type");
    }

    public final String getContentEncoding() {
        return headers.getLastHeader("content-encoding");
    }

    private String getContentTypeOptions() {
        return headers.getLastHeader("x-content-type-options");
    }

    private String getFrameOptions() {
        return headers.getLastHeader("x-frame-options");
    }

    private String getContentSecurityPolicy() {
        return headers.getLastHeader("Content-Security-Policy");
    }

    public final int getContentLength() {
        String header = headers.getLastHeader("content-length");
        int length = 0;

        // Parse failures, including an absent header (""), leave the length at 0; "1234" gives
        // 1234.
        try {
            length = (int) Long.parseLong(header);
        } catch (Exception ignored) {
        }

        return length;
    }

    public final void applyXRobotsTag(AmpResult pageData, SpiderCrawlConfig crawlConfig) {
        if (!crawlConfig.getExtractXRobots()) {
            return;
        }

        // Each X-Robots-Tag value is added separately, in received order, and only when extraction
        // is enabled.
        List<String> xRobotsTags = headers.getHeaderValues("X-Robots-Tag");
        xRobotsTags.forEach(pageData::addXRobotsTag);
    }

    public final void processHreflang(HeaderContext context) {
        SpiderConfig response = context.getResponse();
        // Runs when hreflang links are either stored or crawled.
        if (!response.getCrawlConfig().getStoreHreflang() &&
                !response.getCrawlConfig().getCrawlHreflang()) {
            return;
        }

        // getLinkElements parses every Link header value, so qualifying elements may come from
        // several headers.
        for (HeaderElement element : headers.getLinkElements()) {
            NameValuePair relName = element.getParameterByName("rel");
            NameValuePair hrefLang = element.getParameterByName("hreflang");

            if (relName == null || !"alternate".equalsIgnoreCase(relName.getValue())
                    || hrefLang == null) {
                continue;
            }

            // Relative targets resolve against the page URL; the allow flags come from the crawl
            // config, as in every resolver built in this class.
            Optional<LinkPathInfo> linkPath = new LinkResolverBuilder(context.getUrl())
                    .crawlerMode(response.getCrawlConfig().getCrawlerMode())
                    .scopeResolver(context.getCrawlContext())
                    .rewriteConfig(response.getUrlRewritingConfig())
                    .resolveRelative(true)
                    .allowNonHttp(
                            response.getCrawlConfig().getCrawlFragmentIdentifiers())
                    .allowEscapedAjax(response.getCrawlConfig().getCrawlInvalidLinks())
                    .allowUnparseable(
                            response.getCrawlConfig().getStoreUncrawlableLinks())
                    .build()
                    .resolve(HeaderElementUtils.formatElement(element))
                    .map(UrlResolver::link);

            if (linkPath.isPresent()) {
                // The source URL here comes from the page data, while the resolver and the warning
                // use the context URL.
                context.getPageData().addHreflangHttpLink(context.getPageData().getUrl(),
                        hrefLang.getValue(), linkPath.get());
            } else {
                logger.warn(() -> String.format("Failed to create valid url from http header hreflang on '%s' http canonical '%s'", context.getUrl(), hrefLang));
            }
        }
    }

    public final void processCanonical(HeaderContext context) {
        SpiderConfig response = context.getResponse();
        if (!response.getCrawlConfig().getStoreCanonicals() &&
                !response.getCrawlConfig().getCrawlCanonicals()) {
            return;
        }

        // Only the first rel=canonical element across all Link header values is used; later ones
        // are ignored.
        LinkValue linkValue = parseLinkHeaders("canonical").stream()
                .findFirst()
                .orElse(null);

        if (linkValue != null) {
            Optional<UrlResolver> url = new LinkResolverBuilder(context.getUrl())
                    .crawlerMode(response.getCrawlConfig().getCrawlerMode())
                    .scopeResolver(context.getCrawlContext())
                    .rewriteConfig(response.getUrlRewritingConfig())
                    .resolveRelative(true)
                    .allowNonHttp(
                            response.getCrawlConfig().getCrawlFragmentIdentifiers())
                    .allowEscapedAjax(response.getCrawlConfig().getCrawlInvalidLinks())
                    .allowUnparseable(
                            response.getCrawlConfig().getStoreUncrawlableLinks())
                    .build()
                    .resolve(linkValue.url());

            if (url.isPresent()) {
                // A canonical carrying any parameter whose lowercased name is in CanonicalLinks'
                // attribute-name set is flagged and not stored as a link.
                boolean hasInvalidAttribute = linkValue.parameters().stream()
                        .anyMatch(it ->
                                CanonicalLinks.getCanonicalAttributeNames().contains(it.name().toLowerCase(Locale.ROOT)));
                // A fresh HtmlValidationResult is set on the page whenever the canonical resolves,
                // whether or not the flag is true.
                HtmlValidationResult action = new HtmlValidationResult();
                action.setCanonicalHasInvalidAttribute(hasInvalidAttribute);
                context.getPageData().setHtmlValidationResult(action);

                if (!hasInvalidAttribute) {
                    context.getPageData().addCanonicalHttpLink(url.get().link());
                }
            } else {
                // The warning prints the LinkValue record, so both its URL and its parameters
                // appear.
                logger.warn(() -> String.format("Failed to create valid canonical from http header on '%s' http canonical '%s'", context.getUrl().toUriString(), linkValue));
            }
        }
    }

    public final void processPaginationLinks(HeaderContext context) {
        // The rel values "prev" and "previous" both count, ignoring case; unlike hreflang and
        // canonicals, no crawl-config switch gates pagination links.
        List<LinkPathInfo> prevLinks = createPaginationLinks(
                parseLinkHeaders( "prev", "previous").stream()
                        .map(LinkValue::url)
                        .toList(),
                context.getUrl(), context.getResponse(), context.getCrawlContext());

        // Every resolved link is added as crawlable, with its scope taken from the crawl context.
        // Previous links use RelPrevHttpLinkBuilder and next links use HttpLinkBuilder2, and
        // duplicate elements give duplicate links.
        prevLinks.forEach(it -> context.getPageData().addLinkWithSource(new RelPrevHttpLinkBuilder()
                .setEncodedDestination(it.getPath())
                .setScope(context.getCrawlContext().scopeOf(it.getPath()))
                .setPathType(it.getPathType())
                .setCrawlable()
                .build()));

        List<LinkPathInfo> nextLinks = createPaginationLinks(parseLinkHeaders( "next").stream()
                        .map(LinkValue::url)
                        .toList(),
                context.getUrl(), context.getResponse(), context.getCrawlContext());

        nextLinks.forEach(it -> context.getPageData().addLinkWithSource(new HttpLinkBuilder2()
                .setEncodedDestination(it.getPath())
                .setScope(context.getCrawlContext().scopeOf(it.getPath()))
                .setPathType(it.getPathType())
                .setCrawlable()
                .build()));
    }

    public final void applyContentSecurityPolicy(AmpResult pageData) {
        // Any non-blank last Content-Security-Policy value counts; its content is not checked.
        pageData.setHasCspHeader(!getContentSecurityPolicy().isBlank());
    }

    public final void applyNoSniff(AmpResult pageData) {
        // Only an exact "nosniff", in any case, counts; an absent header gives "" and therefore
        // false.
        pageData.setHasNosniffHeader("nosniff".equalsIgnoreCase(getContentTypeOptions()));
    }

    public final void applyFrameOptions(AmpResult pageData) {
        // True only for "DENY" or "SAMEORIGIN" in any case; "ALLOW-FROM ..." or an absent header
        // gives false.
        String frameOptions = getFrameOptions();
        pageData.setHasFrameOptionsHeader(
                frameOptions.equalsIgnoreCase("deny") || frameOptions.equalsIgnoreCase("sameorigin"));
    }

    public final void applyReferrerPolicy(AmpResult pageData) {
        // Only the last comma-separated entry of the last header counts: "no-referrer,
        // strict-origin-when-cross-origin" gives true, and an absent header gives "" and false.
        String lastReferrerValue = this.headers.getLastCommaValue("Referrer-Policy");
        boolean isValidHeader = referrerPolicies.stream().anyMatch(lastReferrerValue::equalsIgnoreCase);
        pageData.setHasReferrerPolicyHeader(isValidHeader);
    }

    private static List<LinkPathInfo> createPaginationLinks(Iterable<String> values,
            SfUri url, SpiderConfig response, Spider spider) {
        List<LinkPathInfo> links = new ArrayList<>();

        // The order of the input strings is kept; strings that fail to resolve are logged and left
        // out of the result.
        for (String urlStr:values) {
            new LinkResolverBuilder(url)
                    .crawlerMode(response.getCrawlConfig().getCrawlerMode())
                    .scopeResolver(spider)
                    .rewriteConfig(response.getUrlRewritingConfig())
                    .resolveRelative(true)
                    .allowNonHttp(response.getCrawlConfig().getCrawlFragmentIdentifiers())
                    .allowEscapedAjax(response.getCrawlConfig().getCrawlInvalidLinks())
                    .allowUnparseable(response.getCrawlConfig().getStoreUncrawlableLinks())
                    .build()
                    .resolve(urlStr)
                    .ifPresentOrElse(
                            it -> links.add(it.link()),
                            () ->
                                    logger.warn("Failed to create valid pagination link from HTTP header on '{}', content: '{}'", url.toUriString(), urlStr)
                    );
        }

        return links;
    }

    private List<LinkValue> parseLinkHeaders(String... relValues) {
        // With no Link header the result is empty; each header value is parsed on its own and
        // matches are added in header order.
        List<String> linkHeaders = headers.getHeaderValues("Link");
        List<LinkValue> links = new ArrayList<>();

        for (String linkHeader : linkHeaders) {
            List<HeaderElement> elements = HeaderElementUtils.parseHeaderElements(linkHeader);
            for (HeaderElement element : elements) {
                NameValuePair relName = element.getParameterByName("rel");
                if (relName == null || !matchesAny(relName.getValue(), relValues)) {
                    continue;
                }
                // All parameters, rel included, are copied in their parsed order.
                List<HeaderParameter> parameters = Arrays.stream(element.getParameters())
                        .map(it -> new HeaderParameter(it.getName(), it.getValue()))
                        .toList();

                links.add(new LinkValue(HeaderElementUtils.formatElement(element), parameters));
            }
        }

        return links;
    }

    private static boolean matchesAny(String value, String... targets) {
        // A null rel value matches nothing, since equalsIgnoreCase returns false for null.
        return Arrays.stream(targets).anyMatch(it -> it.equalsIgnoreCase(value));
    }

    public final void processRedirect(HeaderContext context) {
        // The status code is passed only for the log messages; nothing is added when no target
        // resolves.
        resolveRedirectTarget(
                context.getUrl(), context.getPageData().getStatusCode(),
                context.getResponse(), context.getCrawlContext()
        ).ifPresent(it -> context.getPageData().addHttpRedirect(it));
    }

    public final Optional<LinkPathInfo> resolveRedirectTarget(SfUri url,
            int responseCode, SpiderConfig response, Spider spider) {
        Optional<LinkPathInfo> result = Optional.empty();

        // The last Location value is used, and a blank value is logged at debug with an empty
        // result. When getHeaderFields succeeded, readHeaders has already percent-encoded its
        // non-ASCII characters.
        if (hasLocationHeader()) {
            String header = getLocationHeader();
            result = new LinkResolverBuilder(url)
                    .crawlerMode(response.getCrawlConfig().getCrawlerMode())
                    .scopeResolver(spider)
                    .rewriteConfig(response.getUrlRewritingConfig())
                    .resolveRelative(true)
                    .allowNonHttp(response.getCrawlConfig().getCrawlFragmentIdentifiers())
                    .allowEscapedAjax(response.getCrawlConfig().getCrawlInvalidLinks())
                    .allowUnparseable(response.getCrawlConfig().getStoreUncrawlableLinks())
                    .build()
                    .resolve(header)
                    .map(UrlResolver::link);
            if (result.isEmpty()) {
                logger.warn(() -> String.format("Failed to create valid redirect target on '%s' redirecting to '%s', responseCode: %d",
                        url, header, responseCode));
            }
        } else {
            logger.debug(() -> String.format("URL %s redirected with out a Location header, responseCode: %d",
                    url, responseCode));
        }

        return result;
    }

    /**
     * Reads a header such as "5; url=/next" and returns true only when a target resolved and was
     * stored. The "url=" prefix matches in any case and "url=" with nothing after it yields no
     * target.
     */
    public final boolean processRefreshHeader(HeaderContext context) {
        SpiderConfig config = context.getResponse();
        Optional<LinkPathInfo> target = Optional.empty();
        String url = "";
        // Only the last Refresh header is read.
        String rawUrl = headers.getLastHeader("Refresh");

        logger.debug(() -> "Raw refresh header is: " + rawUrl);
        if (!rawUrl.isEmpty()) {
            // Take the target from the "url=" part of the header value
            Optional<String> maybeUrl =
                    Stream.of(rawUrl.split(";"))
                            .map(String::trim)
                            .filter(it -> it.regionMatches(true, 0, "url=", 0, 4))
                            .findFirst();
            // Example: "5; URL=/next" splits into "5" and "URL=/next", and the first part starting
            // with "url=" gives "/next". "5" alone, or "url = /next" with spaces, leaves the URL
            // empty, so nothing is stored.
            if (maybeUrl.isPresent()) {
                String str = maybeUrl.get();
                if (str.length() > 4) {
                    url = str.substring(4);
                }
            }
        } else {
            // rawUrl is empty on this branch, so url stays empty and no resolver is built.
            url = rawUrl;
        }

        // Effectively final copy, so the warning lambda can use it.
        String finalUrl = url;
        if (!url.isEmpty()) {
            target = new LinkResolverBuilder(context.getUrl())
                    .crawlerMode(config.getCrawlConfig().getCrawlerMode())
                    .scopeResolver(context.getCrawlContext())
                    .rewriteConfig(config.getUrlRewritingConfig())
                    .resolveRelative(true)
                    .allowNonHttp(config.getCrawlConfig().getCrawlFragmentIdentifiers())
                    .allowEscapedAjax(config.getCrawlConfig().getCrawlInvalidLinks())
                    .allowUnparseable(config.getCrawlConfig().getStoreUncrawlableLinks())
                    .build()
                    .resolve(finalUrl)
                    .map(UrlResolver::link);
            if (target.isEmpty()) {
                logger.warn(() -> String.format("Failed to create valid redirect target on '%s' redirecting to '%s', responseCode: %d",
                        context.getUrl(), finalUrl, context.getPageData().getStatusCode()));
            }
        }

        target.ifPresent(it -> context.getPageData().addHttpRefreshRedirect(it));

        return target.isPresent();
    }

    public final boolean hasLocationHeader() {
        // A whitespace-only Location counts as absent; each call logs the raw value at debug
        // level.
        return !getLocationHeader().isBlank();
    }

    private String getLocationHeader() {
        String rawLocation = headers.getLastHeader("Location");
        logger.debug(() -> "Raw location header is: " + rawLocation);

        return rawLocation;
    }
}
