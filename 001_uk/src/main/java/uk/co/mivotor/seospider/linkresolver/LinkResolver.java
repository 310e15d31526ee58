/*
 * Turns one raw link string found on a page into an UrlResolver, or into an empty Optional when
 * the string is dropped. resolve first asks CrawlUrlFixer to rewrite the string against
 * contextUri, then passes the outcome through UrlResult filters for HTTP form and escaped
 * fragments. On success it classifies the path type and asks the Spider for the scope, and the
 * link is marked CRAWLABLE. On failure, a string with a javascript body that holds a navigation
 * target is resolved again by a copy of this resolver, and the result is marked UNCRAWLABLE.
 * Otherwise, when allowEscapedAjax is set, a string that still looks like a link is kept raw with
 * UNDEF crawlability. Instances come only from LinkResolverBuilder, whose settings are copied into
 * final fields.
 */
package uk.co.mivotor.seospider.linkresolver;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.spider.Spider;

import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.url.NavigationDetector;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UriSchemes;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Resolves link strings against a context URI.
 *
 **/
public final class LinkResolver {
    private static final Logger logger = LogManager.getLogger(LinkResolver.class);

    /* Context URI that links are resolved against. */
    @Nonnull
    final SfUri contextUri;
    /* Crawler mode setting. */
    @Nonnull
    final CrawlerMode crawlerMode;
    /* Link scope resolver. */
    @Nonnull
    final Spider scopeResolver;
    /* URL rewriting rules. */
    @Nonnull
    final SpiderURLReWritingConfig rewriteConfig;
    /* Configuration: rewrite relative URLs? */
    final boolean resolveRelative;
    /* Configuration: allow non-HTTP links. */
    final boolean allowNonHttp;
    /* Configuration: allow escaped ajax formats. */
    final boolean allowEscapedAjax;
    /* Configuration: allow unparseable links (JavaScript, mailto etc). */
    final boolean allowUnparseable;

    /**
     * Package-private, so LinkResolverBuilder.build(), which rejects a null context URI, crawler
     * mode or rewrite config, is the way in. The values are copied once, so later builder changes
     * do not reach this instance.
     */
    LinkResolver(@Nonnull final SfUri contextUri,
                 @Nonnull final LinkResolverBuilder builder) {
        this.contextUri = contextUri;
        crawlerMode = builder.crawlerMode;
        scopeResolver = builder.scopeResolver;
        rewriteConfig = builder.rewriteConfig;
        resolveRelative = builder.resolveRelative;
        allowNonHttp = builder.allowNonHttp;
        allowEscapedAjax = builder.allowEscapedAjax;
        allowUnparseable = builder.allowUnparseable;
    }

    /**
     * Attempts to resolve a link string into a link URL.
     * <p>
     * First performs parsing of unstructured strings to valid URL
     * instances.
     * </p>
     *
     * @param str link string to be parsed.
     * @return An Optional wrapping the parsed URL.
     */
    public final Optional<UrlResolver> resolve(@Nullable String str) {
        // Stays null for a null input and for a failed parse with no fallback, which makes resolve
        // return Optional.empty.
        final UrlResolver result;
        if (str == null) {
            result = null;
        } else {
            // UrlResult.filter returns a result with a null uri unchanged, so the first failure
            // reason sticks. A string CrawlUrlFixer cannot rewrite ends as UNPARSEABLE, and the
            // later filters never run. A parsed non-HTTP URL ends as NON_HTTP before the
            // escaped-fragment check runs.
            final var parsed = CrawlUrlFixer
                    .tryRewriteUrl(
                            str,
                            contextUri,
                            rewriteConfig,
                            resolveRelative,
                            allowNonHttp)
                    .map(UrlResult::success)
                    .orElseGet(() -> new UrlResult(null, UrlFailure.UNPARSEABLE))
                    .filter(
                            u -> uk.co.mivotor.utils.url.UrlUtils.httpUrl(u).isPresent(),
                            UrlFailure.NON_HTTP)
                    .filter(
                            uri -> CrawlUrlFixer.isNotEscapedFragment(crawlerMode, uri),
                            UrlFailure.ESCAPED_AJAX);
            // OK is set only by UrlResult.success, and each failing filter clears the uri, so the
            // uri is non-null here.
            if (parsed.status() == UrlFailure.OK) {
                assert parsed.uri() != null;
                final var parsedUri = parsed.uri();
                final var parsedUrl = parsedUri.toUriString();
                final Spider resolver = scopeResolver;
                // Classification sees both the string as written and the parsed URI, so it can
                // tell how the link was written, not just where it points.
                final var pathType = LinkPathType
                        .classify(str, parsedUri);
                // Scope is looked up by the string form of the parsed URI, using the Spider the
                // builder set (AllowAllLinkScopes by default).
                final var scope = resolver.scopeOf(parsedUrl);
                final var linkPath = new LinkPathInfo(
                        parsedUrl,
                        pathType,
                        scope);
                result = new UrlResolver(
                        linkPath,
                        LinkCrawlability.CRAWLABLE
                );
            } else {
                logger.debug(
                        "Link string '{}' was not built as a URI. Reason: {}.",
                        str,
                        parsed.status()
                );
                // The fallback checks use the trimmed string, while the log above shows the raw
                // input.
                final String trimmed = str.trim();
                UrlResolver fallback = null;
                // A string with a javascript body never reaches the allowEscapedAjax branch. With
                // allowUnparseable off, such a string always yields an empty result.
                final Optional<String> jsBody = UrlUtils.getJavascriptBody(trimmed);
                if (jsBody.isPresent()) {
                    if (allowUnparseable) {
                        final Optional<String> nav = NavigationDetector
                                .extractNavigationTarget(jsBody.get());
                        if (nav.isPresent()) {
                            // The copy turns allowUnparseable off. If the extracted target is
                            // itself javascript, the nested call cannot enter this branch again,
                            // so the recursion stops after one level.
                            final var
                                    context =
                                    new LinkResolverBuilder(this)
                                    .allowUnparseable(false)
                                    .build();
                            // The nested resolver's link and path info are kept, but crawlability
                            // is forced to UNCRAWLABLE. An empty nested result becomes null.
                            fallback = context
                                    .resolve(nav.get())
                                    .map(
                                            target ->
                                                    new UrlResolver(
                                                            target.link(),
                                                            LinkCrawlability.UNCRAWLABLE
                                                    )
                                    )
                                    .orElse(null);
                        }
                    }
                } else if (allowEscapedAjax) {
                    // Only a string with a known scheme or one recognised as a navigation script
                    // is kept. Anything else is logged at info level and dropped.
                    if (!UriSchemes
                            .hasKnownScheme(trimmed) &&
                        !NavigationDetector
                                .isNavigationScript(
                                        trimmed)
                    ) {
                        // It doesn't look like a URL.
                        logger.info(
                                "Ignoring non-parsed link: '{}'",
                                str
                        );
                    } else {
                        // Might be an escaped URL (JS etc).
                        fallback = UrlResolver.ofUrl(
                                trimmed
                        );
                    }
                }
                // Null when neither fallback applied, which gives Optional.empty.
                result = fallback;
            }
        }

        return Optional.ofNullable(result);

    }


    /**
     * Runs the page's own URI through the full pipeline, so the context page gets the same path
     * type, scope and filtering as any link on it.
     */
    public final Optional<UrlResolver> resolveContext() {
        return resolve(contextUri.toUriString());
    }
}
