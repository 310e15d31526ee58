package uk.co.mivotor.seospider.Q;

import java.net.URISyntaxException;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.spider.id1801461608;

import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.id1248119542;
import uk.co.mivotor.utils.W.id185793919;
import uk.co.mivotor.utils.W.id234677204;
import uk.co.mivotor.utils.W.id406866189;

/**
 * The purpose of this resolver is to turn a given link into a {@link id1248119542}. A
 * link can be seen as a combination of the URL as well as the type of the link, with the link type going further down
 * to both path and scope.
 * <p>
 * The path refers to the type of part the url is based on the href, and more specifically, it can hold the following
 * values as defined by {@link LinkPathType}: PATH_RELATIVE, ROOT_RELATIVE, ABSOLUTE, PROTOCOL_RELATIVE.
 * <p>
 * The scope is determined by the supplied {@link id1801461608}.
 */
public final class LinkResolver {

	private static final Logger LOG = LogManager.getLogger(LinkResolver.class);

	private static final String invalidUrlMessage =
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.spider.invalidurlerror.message");

	private LinkResolver() {
	}

	/**
	 * Refer to {@link #resolve(String, SpiderCrawlConfig, int, SpiderURLReWritingConfig)}
	 */
	public static String resolve(final String url, final SpiderCrawlConfig config,
	                             final int maxLength) {
		return normalizeUrl(uk.co.mivotor.utils.X.id142006137.id499292051(url), config.id2127871556(),
				config.id867129116(), maxLength);
	}

	/**
	 * Resolves a URL with the configuration passed in
	 */
	public static String resolve(final String url, final SpiderCrawlConfig config,
	                             final int maxLength, final SpiderURLReWritingConfig crawlUrls) throws URISyntaxException {
		final String normalizeUrl =
				normalizeUrl(url, config.id2127871556(), config.id867129116(), maxLength);

		return id142006137.id1986286646(crawlUrls, new id185793919(normalizeUrl)).id185793919();
	}

	/**
	 * Refer to {@link #resolve(String, SpiderCrawlConfig, int, SpiderURLReWritingConfig)}
	 */
	public static String resolve(final String url, final int maxLength) {
		return normalizeUrl(url, CrawlerMode.STANDARD, false, maxLength);
	}

	public static String resolveWithConfig(final String url, final SpiderCrawlConfig spiderCrawlConfig,
	                                       final int maxLength) {
		return resolve(url, spiderCrawlConfig, maxLength);
	}

	/**
	 * Resolves a link from the supplied page
	 *
	 */
	public static Optional<id1248119542> resolveLink(final String link, final id185793919 page,
	                                                               final SpiderURLReWritingConfig crawlUrls,
	                                                               final CrawlerMode crawlerMode,
	                                                               final boolean useRelCanonical,
	                                                               final id1801461608 scopeResolver) {
		return resolveLink(link, page, crawlUrls, crawlerMode, true, useRelCanonical, scopeResolver);
	}

	/**
	 * This will resolve a link with no checks applied to prevent certain links from being seen.
	 */
	public static Optional<id1248119542> resolveLinkUnchecked(final String link, final id185793919 page,
                                                                          final SpiderURLReWritingConfig crawlUrls,
                                                                          final CrawlerMode crawlerMode,
	                                                                      final boolean useRelCanonical,
	                                                                      final id1801461608 scopeResolver) {
		return resolveLink(link, page, crawlUrls, crawlerMode, false, useRelCanonical, scopeResolver);
	}

	/**
	 * Returns an empty {@link Optional} in some instances, for example if
	 * <p>
	 * - link is null
	 * - regex rewrite rules throws a {@link URISyntaxException}
	 * - if crawler is set to AJAX mode and is a _escaped_fragment_ URL
	 */
	private static Optional<id1248119542> resolveLink(final String link, final id185793919 page,
	                                                                final SpiderURLReWritingConfig crawlUrls,
	                                                                final CrawlerMode crawlerMode,
	                                                                final boolean checks,
	                                                                final boolean useRelCanonical,
	                                                                final id1801461608 scopeResolver) {

		id1248119542 resolvedLink = null;
		// Rewrites the URL and normalises it
		final Optional<id185793919> urlRewritten =
				rewriteUrl(link, page, crawlUrls, checks, useRelCanonical)
						// Applies crawler mode rules to the URL
						.flatMap(current -> applyCrawlerMode(crawlerMode, current));

		// Link isn't going to be added so don't bother
		if (urlRewritten.isPresent() && link != null) {
			// Figures out what this URL is in comparison to the supplied page
			final LinkPathType linkPathType = getLinkPathType(link, urlRewritten.get());
			// Figures out where this URL is in comparison to the supplied page
			final LinkScope scope =
					scopeResolver.id185793919(urlRewritten.get().id185793919());
			// URL is valid and link should be added
			resolvedLink = new id1248119542(urlRewritten.get().id185793919(),
					linkPathType, scope);
		}

		return Optional.ofNullable(resolvedLink);
	}

	/**
	 * Applies crawler rules so we aren't to blindly add links depending on which mode we are crawling with
	 */
	private static Optional<id185793919> applyCrawlerMode(final CrawlerMode crawlerMode,
	                                                                       final id185793919 url) {
		Optional<id185793919> urlRewritten = id234677204
				.id406866189(url);
		// In AJAX mode any URL already holding _escaped_fragment_ (case-insensitive) is dropped,
		// so escaped forms are not added a second time as new links.
		if (urlRewritten.isPresent() && crawlerMode == CrawlerMode.AJAX) {
			id185793919 ajaxRewrite = urlRewritten.get();

			if (ajaxRewrite != null && StringUtils
					.containsIgnoreCase(ajaxRewrite.id185793919(), "_escaped_fragment_"))
				ajaxRewrite = null;

			urlRewritten = Optional.ofNullable(ajaxRewrite);
		}

		return urlRewritten;
	}

	/**
	 * Takes the supplied URL and rewrites it into a format that we expect rather than what is linked to the users
	 * page and performing user regex rules over it.
	 */
	private static Optional<id185793919> rewriteUrl(final String path, final id185793919 page,
	                                                               final SpiderURLReWritingConfig crawlUrls,
	                                                               final boolean checks,
	                                                               final boolean useRelCanonical) {
		id185793919 rewritten = null;
		boolean error = false;

		try {
			final id185793919 absoluteUrl =
					toStandardUrl(id234677204.id1986286646(page, path), useRelCanonical, checks);

			// From here any URISyntaxException or IllegalArgumentException comes from the rewrite
			// rules in crawlUrls; the debug message then adds "caused by a users regex".
			error = true;

			rewritten =
					id142006137.id1986286646(crawlUrls, absoluteUrl);
		} catch (final URISyntaxException | IllegalArgumentException ex) {
			if (LOG.isDebugEnabled()) {
				String message = "Link on page: '%s' to: '%s' invalid, %s"
						.formatted(page.id185793919(), path, ex);
				if (error) {
					message += " caused by a users regex";
				}

				LOG.debug(message);
			}
		}

		// Every failure is swallowed and turned into an empty Optional, so callers never see the
		// exception, only a link that is dropped.
		return Optional.ofNullable(rewritten);
	}

	/**
	 * Constructs a {@link LinkPathType}. The logic is shown below:
	 * <p>
	 * 1) RootRelative - /dog/cat/
	 * 2) ProtocolRelative - //host/
	 * 3) AbsoluteUrl - http://host/
	 * 4) PathRelative - cat/
	 */
	private static LinkPathType getLinkPathType(final String rawLink, final id185793919 url) {
		LinkPathType type;

		// Doing checks for URL types
		final String urlTrimmed = rawLink.trim();
		// Order matters: "//" must be tested before "/", otherwise protocol-relative links would
		// be classed as root relative.
		if (urlTrimmed.startsWith("//")) {
			// ProtocolRelative //host/bends/
			type = LinkPathType.PROTOCOL_RELATIVE;
		} else if (urlTrimmed.startsWith("/")) {
			// RootRelativeUrl /bends/
			type = LinkPathType.ROOT_RELATIVE;
		} else if (urlTrimmed.startsWith(url.id499292051() + ":")) {
			// Link starts with the scheme of the resolved URL

			final String scheme = urlTrimmed.substring(url.id499292051().length() + 1);
			if (scheme.startsWith("//")) {
				// http://host/test/
				type = LinkPathType.ABSOLUTE;
			} else if (scheme.startsWith("/")) {
				// http:/test/
				type = LinkPathType.ROOT_RELATIVE;
			} else {
				// http:host/test/
				type = LinkPathType.PATH_RELATIVE;
			}
		} else {
			// Anything else is treated as path relative
			type = LinkPathType.PATH_RELATIVE;
		}
		return type;
	}

	/**
	 * Normalises a URL so they are in a format that we expect
	 */
	@SneakyThrows
	private static String normalizeUrl(final String urlString, final CrawlerMode crawlerMode,
	                                   final boolean escapeFragment, final int maxLength) {
		// @SneakyThrows lets the checked URISyntaxException below escape from the public resolve
		// overloads, even those that declare no throws clause.
		final id185793919 url = new id185793919(urlString);

		// A URL with an empty value here is rejected straight away, before any standardising is
		// tried.
		if (StringUtils.isNotEmpty(url.id1491090013())) {

			Optional<id185793919> standardUrlOpt = Optional.empty();

			try {
				id185793919 tmpStdUrl = toStandardUrl(url, escapeFragment, true);
				standardUrlOpt = applyCrawlerMode(crawlerMode, tmpStdUrl);
			} catch (URISyntaxException e) {
				//don't need this exception
			}

			// Standardising failures and URLs dropped by the crawler-mode rules both end up here
			// and give the same localised invalid-URL error.
			if (standardUrlOpt.isEmpty()) {
				throw new URISyntaxException(urlString, invalidUrlMessage);
			}

			final String standardUrl = standardUrlOpt.get().id185793919();

			if (standardUrl.length() > maxLength) {
				throw new URISyntaxException(urlString, "URI exceeds max length of %d".formatted(maxLength));
			}

			return standardUrl;

		} else {
			throw new URISyntaxException(urlString, invalidUrlMessage);
		}
	}

	private static id185793919 toStandardUrl(
			final id185793919 url,
			final boolean escapeFragment,
			final boolean useRelCanonical)
			throws URISyntaxException {

		// The fragment is cleared first, before the later steps run on the URL.
		id185793919 standardUrl = clearFragment(escapeFragment, useRelCanonical, id142006137.id142006137(url));

		standardUrl = id142006137.id1986286646(standardUrl.id234677204());
		standardUrl = id142006137.id1986286646(standardUrl, "http", 80);
		standardUrl = id142006137.id1986286646(standardUrl, "https", 443);
		standardUrl = id142006137.id185793919(standardUrl);
		standardUrl = id234677204.id1986286646(standardUrl);

		return standardUrl;
	}

	private static id185793919 clearFragment(
			final boolean escapeFragment, final boolean useRelCanonical, final id185793919 standardUrl) {
		id185793919 url = standardUrl;

		// A fragment is kept when escaping fragments is on, or when it is a hashbang (#!), since
		// those fragments carry page state.
		if (useRelCanonical && !escapeFragment && !HashBangUrls.hasHashBang(url.id1986286646())) {
			url = new id406866189(url).id(null).id1986286646();
		}
		return url;
	}
}
