package seo.spider.spider.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.id1193039905;
import seo.spider.spider.id1801461608;

import uk.co.mivotor.seospider.data.id1114862765;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.seospider.data.id2105954258;
import uk.co.mivotor.seospider.data.id945878610;

/**
 * Provides metadata extracted from a HTTP response
 */
public class ResponseHeaderParser {

    private static final Logger LOG = LogManager.getLogger(ResponseHeaderParser.class);

    private static final List<String> REFERRER_POLICIES = List.of(
            "strict-origin-when-cross-origin",
            "no-referrer-when-downgrade",
            "no-referrer",
            "strict-origin"
    );

    private final ResponseHeaders headers;

    /**
     * Creates a parser for the given headers
     *
     * @param headers http response headers
     */
    public ResponseHeaderParser(final ResponseHeaders headers) {
        this.headers = headers;
    }

    /**
     * Logs the headers at debug level
     *
     * @param headers     all captured headers
     * @param headerOwner descriptor of the header's owner
     */
    public static void logHeaders(final Map<String, List<String>> headers, final String headerOwner) {
        // Returns early so the loops over all headers are skipped when debug logging is off.
        if (!LOG.isDebugEnabled()) {
            return;
        }
        LOG.debug(() -> "<-- START " + headerOwner + " -->");
        for (final Map.Entry<String, List<String>> entry : headers.entrySet()) {
            for (final String header : entry.getValue()) {
                // A null key is logged with no prefix.
                final String prefix = (entry.getKey() == null) ? "" : entry.getKey() + ": ";
                LOG.debug(() -> prefix + header);
            }
        }
        LOG.debug(() -> "<-- END " + headerOwner + " -->");
    }

    /**
     * Get last modified date
     *
     * @return last modified date
     */
    public final String getLastModified() {
        return headers.getLastValue("Last-Modified");
    }

    /**
     * Get content type
     *
     * @return content type (Ex. text/html)
     */
    public final String getContentType() {
        return headers.getLastValue("content-type");
    }

    /**
     * X-Content-Type-Options header
     *
     * @return The x-content-type-options header value or empty string
     */
    private String getXContentTypeOptions() {
        return headers.getLastValue("x-content-type-options");
    }

    /**
     * X-Frame-Options header
     *
     * @return The x-frame-options header value or empty string
     */
    private String getXFrameOptions() {
        return headers.getLastValue("x-frame-options");
    }

    /**
     * Content-Security-Policy header
     *
     * @return The Content-Security-Policy header value or empty string
     */
    private String getContentSecurityPolicy() {
        return headers.getLastValue("Content-Security-Policy");
    }

    /**
     * Get content length
     *
     * @return content length or 0
     */
    public final int getContentLength() {
        final String lengthStr = headers.getLastValue("content-length");
        int bytes = 0;
        try {
            // Parsed as long and then cast to int, so a length above Integer.MAX_VALUE wraps
            // around. A missing, empty or non-numeric value stays 0.
            bytes = (int) Long.parseLong(lengthStr);
        } catch (final Exception ignored) {
        }
        return bytes;
    }

    /**
     * Applies the X-Robots tags captured through the header
     *
     * @param response the response
     * @param config   the crawl configuration
     */
    public final void applyXRobotsTag(final id1226632114 response, final SpiderCrawlConfig config) {
        // The headers are read only when this config flag is on. Every X-Robots-Tag value goes to
        // the response, in order.
        if (config.id918812934()) {
            final List<String> robotHeaders = headers.getValues("X-Robots-Tag");
            robotHeaders.forEach(response::id185793919);
        }
    }

    /**
     * Fills in the urls from hreflang parsed from http headers
     *
     * @param ctx The parse context
     */
    public final void applyHreflang(final ParseContext ctx) {
        final id1193039905 config = ctx.config();
        if (!config.id247932021().id1546695552() && !config.id247932021().id1777820263()) {
            return;
        }

        final List<HeaderElement> elements = headers.getLinkElements();
        for (final HeaderElement element : elements) {
            final NameValuePair rel = element.getParameterByName("rel");
            final NameValuePair hreflang = element.getParameterByName("hreflang");
            // The rel match ignores case, but any hreflang value is accepted as is, including an
            // empty one.
            if (rel == null || !"alternate".equalsIgnoreCase(rel.getValue()) || hreflang == null) {
                continue; // Only evaluate header links that have rel="alternate" and hreflang="lang"
            }
            final Optional<id1248119542> hreflangUrl = uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                    HeaderUtils.formatElement(element),
                    ctx.url(),
                    config.id1152718549(),
                    config.id247932021().id2127871556(),
                    config.id247932021().id867129116(),
                    ctx.crawler()
            );
            if (hreflangUrl.isPresent()) {
                ctx.response().id1986286646(
                        hreflang.getValue(),
                        ctx.response().id945878610(),
                        hreflangUrl.get()
                );
            } else {
                // The whole hreflang parameter is logged, not only its value.
                LOG.warn(() -> String.format("Failed to create valid url from http header hreflang on '%s' http canonical '%s'",
                        ctx.url(), hreflang));
            }
        }
    }

    /**
     * Applies the canonical parsed from http headers
     *
     * @param ctx The parse context
     */
    public final void applyCanonical(final ParseContext ctx) {
        final id1193039905 config = ctx.config();
        if (!config.id247932021().id42875753() && !config.id247932021().id124064123()) {
            return;
        }

        final List<id185793919> links = parseLinks("canonical");
        // When several canonical links are present, only the first one is used.
        final id185793919 canonical = links.isEmpty() ? null : links.getFirst();
        if (canonical != null) {
            final Optional<id1248119542> canonicalOpt = uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                    canonical.id1986286646,
                    ctx.url(),
                    config.id1152718549(),
                    config.id247932021().id2127871556(),
                    config.id247932021().id867129116(),
                    ctx.crawler()
            );
            if (canonicalOpt.isPresent()) {
                // The parameter names are lowercased before the lookup, so the set is expected to
                // hold lowercase names.
                final boolean canonicalParameter = canonical.id142006137
                        .stream()
                        .anyMatch(p -> id945878610.id1986286646().contains(p.id1986286646.toLowerCase()));
                final uk.co.mivotor.seospider.v.id1986286646 canonicalInfo = new uk.co.mivotor.seospider.v.id1986286646();
                canonicalInfo.id2017611188(canonicalParameter);
                ctx.response().id1986286646(canonicalInfo);

                // the canonical is only taken when none of its parameters is a canonical parameter
                if (!canonicalParameter) {
                    ctx.response().id1986286646(canonicalOpt.get());
                }
            } else {
                LOG.warn(() -> String.format("Failed to create valid canonical from http header on '%s' http canonical '%s'", ctx.url().id185793919(), canonical));
            }
        }
    }

    /**
     * Applies discovered pagination links
     *
     * @param ctx The parse context
     */
    public final void applyPaginationLinks(final ParseContext ctx) {
        // "prev" and "previous" are both accepted, with any case, and are handled the same way.
        final List<String> prevHeaders = parseLinks("prev", "previous")
                .stream()
                .map(id185793919::id1986286646)
                .toList();
        final List<id1248119542> prev = parsePaginationLinks(prevHeaders, ctx.url(), ctx.config(), ctx.crawler());
        prev.forEach(l -> ctx.response().id1986286646(
                new id1114862765()
                        .id142006137(l.id1986286646())
                        .id1986286646(ctx.crawler().id185793919(l.id1986286646()))
                        .id1986286646(l.id142006137())
                        .id185793919()));

        final List<String> nextHeaders = parseLinks("next")
                .stream()
                .map(id185793919::id1986286646)
                .toList();
        final List<id1248119542> next = parsePaginationLinks(nextHeaders, ctx.url(), ctx.config(), ctx.crawler());
        next.forEach(l -> ctx.response().id1986286646(new id2105954258()
                .id142006137(l.id1986286646())
                .id1986286646(ctx.crawler().id185793919(l.id1986286646()))
                .id1986286646(l.id142006137())
                .id185793919()));
    }

    /**
     * Applies the Content-Security-Policy header value
     *
     * @param response The response
     */
    public final void applyContentSecurityPolicy(final id1226632114 response) {
        // A header made only of whitespace counts as absent.
        response.id185793919(!getContentSecurityPolicy().isBlank());
    }

    /**
     * Applies the no-sniff header value
     *
     * @param response The response
     */
    public final void applyNoSniff(final id1226632114 response) {
        response.id406866189("nosniff".equalsIgnoreCase(getXContentTypeOptions()));
    }

    /**
     * Applies the x-frame-options header value
     *
     * @param response The response
     */
    public final void applyXFrameOptions(final id1226632114 response) {
        final String optionValue = getXFrameOptions();
        // Only "deny" and "sameorigin" count, with any case. Any other value, including an empty
        // one, gives false.
        response.id(optionValue.equalsIgnoreCase("deny") || optionValue.equalsIgnoreCase("sameorigin"));
    }

    /**
     * Applies the Referrer-Policy header value
     *
     * @param response The response
     */
    public final void applyReferrerPolicy(final id1226632114 response) {
        final String last = headers.getLastCommaValue("Referrer-Policy");
        // Only the last entry in the list counts: "no-referrer, unsafe-url" gives "unsafe-url",
        // which matches none of the four policies and gives false.
        response.id234677204(REFERRER_POLICIES.stream().anyMatch(last::equalsIgnoreCase));
    }

    /**
     * Transforms a list of pagination link from http headers into usable links
     *
     * @param paginationLinks The pagination links from the http headers
     * @param origin          The origin url
     * @param cfg             The crawl configuration
     * @param crawler         The crawler
     * @return The usable pagination links
     */
    private static List<id1248119542> parsePaginationLinks(final Iterable<String> paginationLinks,
                                                           final uk.co.mivotor.utils.W.id185793919 origin,
                                                           final id1193039905 cfg, final id1801461608 crawler) {

        final List<id1248119542> results = new ArrayList<>();
        for (final String href : paginationLinks) {
            final Optional<id1248119542> result = uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                    href,
                    origin,
                    cfg.id1152718549(),
                    cfg.id247932021().id2127871556(),
                    cfg.id247932021().id867129116(),
                    crawler
            );
            if (result.isPresent()) {
                results.add(result.get());
            } else {
                LOG.warn(() -> String.format("Failed to create valid pagination link from http header on '%s' http paginated '%s'",
                        origin.id185793919(), href));
            }
        }

        return results;
    }

    /**
     * Returns a list of {@link id185793919} parsed from the http header link
     *
     * @param relValues rel values to find
     * @return A list of parsed links
     */
    private List<id185793919> parseLinks(final String... relValues) {
        // Every Link header is parsed separately. The rel value is compared with matchesAny, which
        // ignores case.
        final List<String> linkHeaders = headers.getValues("Link");
        final List<id185793919> result = new ArrayList<>();

        for (final String header : linkHeaders) {
            for (final var element : HeaderUtils.parseElements(header)) {
                final var parameter = element.getParameterByName("rel");
                if (parameter == null || !matchesAny(parameter.getValue(), relValues)) {
                    continue;
                }
                final List<id142006137> params = Arrays.stream(element.getParameters())
                        .map(p -> new id142006137(p.getName(), p.getValue()))
                        .toList();
                result.add(new id185793919(HeaderUtils.formatElement(element), params));
            }
        }

        return result;
    }

    /**
     * Check if the value equals any of the candidates ignoring the case
     *
     * @param value      value to match
     * @param candidates candidates to match against
     * @return true if, and only if, the value equals any of the candidates
     */
    private static boolean matchesAny(final String value, final String... candidates) {
        return Arrays.stream(candidates).anyMatch(candidate -> candidate.equalsIgnoreCase(value));
    }

    /**
     * Set the location redirect if present
     *
     * @param ctx The parse context
     */
    public final void applyLocationRedirect(final ParseContext ctx) {
        buildRedirectTarget(ctx.url(), ctx.response().id575491747(), ctx.config(), ctx.crawler())
                .ifPresent(t -> ctx.response().id142006137(t));
    }

    /**
     * Extracts the location header and creates a redirect target
     *
     * @param origin         The original url
     * @param responseCode   The response code
     * @param config         The crawl config
     * @param crawler        The crawler
     * @return The redirect target
     */
    public final Optional<id1248119542> buildRedirectTarget(final uk.co.mivotor.utils.W.id185793919 origin,
                                                            final int responseCode,
                                                            final id1193039905 config, final id1801461608 crawler) {
        final String rurl = getLocationHeader();
        // getLastValue returns "" when the header is missing, so this one test covers both a
        // missing and an empty Location.
        if (rurl.isEmpty()) {
            LOG.warn(() -> String.format("URL %s redirected with out a Location header, responseCode: %d", origin, responseCode));
            return Optional.empty();
        }

        final Optional<id1248119542> urlOpt = uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                rurl,
                origin,
                config.id1152718549(),
                config.id247932021().id2127871556(),
                config.id247932021().id867129116(),
                crawler
        );
        if (urlOpt.isEmpty()) {
            LOG.warn(() -> String.format("Failed to create valid redirect target on '%s' redirecting to '%s', responseCode: %d",
                    origin, rurl, responseCode));
        }

        return urlOpt;
    }

    /**
     * Sets the refresh redirect URL from the response if one exists
     *
     * @param ctx The parse context
     * @return If the redirect was found
     */
    public final boolean applyRefreshRedirect(final ParseContext ctx) {
        final id1193039905 config = ctx.config();
        Optional<id1248119542> result = Optional.empty();
        String targetUrl = "";
        final String refreshHeader = headers.getLastValue("Refresh");
        LOG.debug(() -> "Raw refresh header is: " + refreshHeader);

        if (!refreshHeader.isEmpty()) {
            // find the url= part of the header
            final var val = Stream.of(refreshHeader.split(";"))
                    .map(String::trim)
                    .filter(v -> v.regionMatches(true, 0, "url=", 0, 4))
                    .findFirst();
            if (val.isPresent()) {
                // return the substring without the url=
                final String str = val.get();
                // A bare "url=" with nothing after it leaves targetUrl empty, and no redirect is
                // set.
                if (str.length() > 4) {
                    targetUrl = str.substring(4);
                }
            }

            if (!targetUrl.isEmpty()) {
                final String redirectUrl = targetUrl;
                result = uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                        redirectUrl,
                        ctx.url(),
                        config.id1152718549(),
                        config.id247932021().id2127871556(),
                        config.id247932021().id867129116(),
                        ctx.crawler()
                );
                if (result.isEmpty()) {
                    LOG.warn(() -> String.format("Failed to create valid redirect target on '%s' redirecting to '%s', responseCode: %d",
                            ctx.url(), redirectUrl, ctx.response().id575491747()));
                }
            }
        }

        final Optional<id1248119542> finalResult = result;
        // Applied only when the URL could be built, and the method returns true only in that case.
        result.ifPresent(r -> ctx.response().id(finalResult.get()));

        return result.isPresent();
    }

    /**
     * Get the raw location header
     *
     * @return The location header
     */
    private String getLocationHeader() {
        final String location = headers.getLastValue("Location");
        LOG.debug(() -> "Raw location header is: " + location);
        return location;
    }

}
