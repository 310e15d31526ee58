/*
 * Turns a raw URL or the text of an on-page link into the URL string the crawler uses, and rejects
 * anything it cannot use. The throwing entry points all end in fixAndValidate. It requires an
 * authority, runs the normaliseForCrawl chain, drops non-HTTP URLs and, in AJAX mode,
 * escaped-fragment URLs, and then enforces the caller's length limit. Each rejection is thrown as
 * a URISyntaxException. tryRewriteUrl is the non-throwing counterpart: it also applies the rewrite
 * config and returns an empty Optional on failure.
 */
package uk.co.mivotor.seospider.url;

import java.net.URISyntaxException;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.linkresolver.UrlFailure;
import uk.co.mivotor.seospider.linkresolver.UrlResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Fixes URLs based on crawl configuration, validates structure/length, and applies normalisation/rewrite rules.
 */
public final class CrawlUrlFixer {
	private static final Logger logger = LogManager.getLogger(CrawlUrlFixer.class);
	/**
	 * The message is resolved once, when the class loads, and every rejection reuses it.
	 */
	private static final String invalidUrlMessage = Messages.translate("mode.spider.invalidurlerror.message");
	/**
	 * Only checkUrl uses this base, so that relative links can be validated without a real page.
	 */
	private static final SfUri defaultBaseUrl = new SfUri("https://example.com/");

	private CrawlUrlFixer() {
	}

	public static String fixUrl(String url, SpiderCrawlConfig spiderCrawlConfig, int maxUrlLength) throws URISyntaxException {
		// Only this entry point adds a default scheme before parsing; the other methods expect the
		// URL to have one already.
		return fixUrlForMode(UrlUtils.withDefaultScheme(url), spiderCrawlConfig.getCrawlerMode(),
				spiderCrawlConfig.getCrawlFragmentIdentifiers(), maxUrlLength);
	}

	public static String fixUrlWithRewriting(String url, SpiderCrawlConfig spiderCrawlConfig, int maxUrlLength,
			SpiderURLReWritingConfig rewriteConfig) throws URISyntaxException {
		String fixedUrl = fixUrlForMode(url, spiderCrawlConfig.getCrawlerMode(), spiderCrawlConfig.getCrawlFragmentIdentifiers(), maxUrlLength);
		// The length limit is checked on the fixed URL before the user's rewrite rules run.
		return UrlNormalizer.normalize(rewriteConfig, new SfUri(fixedUrl)).toUriString();
	}

	/** Fixes a URL in standard crawler mode without crawling fragment identifiers. */
	public static String fixUrlWithDefaults(String url, int maxUrlLength) throws URISyntaxException {
		return fixUrlForMode(url, CrawlerMode.STANDARD, false, maxUrlLength);
	}

	public static String fixUrlForPage(String link, @Nullable SfUri base, SpiderCrawlConfig spiderCrawlConfig, int maxUrlLength) throws URISyntaxException {
		String linkTrimmed = link.trim();
		// Text containing '://' is taken as absolute and parsed as it is. Anything else, such as
		// '../a' or '//host/x', is resolved against the base when one is given.
		if (base != null && !Strings.CS.contains(linkTrimmed, "://")) {
			SfUri linkWithBase = uk.co.mivotor.utils.url.UrlUtils.resolve(base, linkTrimmed);
			return fixAndValidate(linkWithBase, link, spiderCrawlConfig.getCrawlerMode(),
					spiderCrawlConfig.getCrawlFragmentIdentifiers(), maxUrlLength);
		}
		return fixUrlForMode(linkTrimmed, spiderCrawlConfig.getCrawlerMode(),
				spiderCrawlConfig.getCrawlFragmentIdentifiers(), maxUrlLength);
	}

	public static void checkUrl(String url, SpiderCrawlConfig spiderCrawlConfig, int maxUrlLength) throws URISyntaxException {
		// Only the thrown exception matters here; the fixed string is discarded.
		fixUrlForPage(url, defaultBaseUrl, spiderCrawlConfig, maxUrlLength);
	}

	public static boolean isNotEscapedFragment(CrawlerMode crawlerMode, SfUri parsedUrl) {
		// A URL passes if it is null, if the mode is not AJAX, or if it lacks the parameter name
		// in every letter case.
		return parsedUrl == null
				|| crawlerMode != CrawlerMode.AJAX
				|| !Strings.CI.contains(parsedUrl.toUriString(), "_escaped_fragment_");
	}

	public static Optional<SfUri> tryRewriteUrl(String url, SfUri base, SpiderURLReWritingConfig rewriteConfig,
			boolean removeFragments, boolean crawlFragmentIdentifiers) {
		SfUri resolvedUrl = null;
		boolean didResolve = false;
		try {
			resolvedUrl = uk.co.mivotor.utils.url.UrlUtils.resolve(base, url);
			SfUri normalisedUrl = normaliseForCrawl(resolvedUrl, crawlFragmentIdentifiers, removeFragments);
			// This flag is set only after crawl normalisation succeeds, so a later failure is
			// attributed to the rewrite config and its regex rules.
			didResolve = true;
			resolvedUrl = UrlNormalizer.normalize(rewriteConfig, normalisedUrl);
		} catch (URISyntaxException | IllegalArgumentException e) {
			if (logger.isDebugEnabled()) {
				String message = String.format("Link on page: '%s' to: '%s' invalid, %s", base.toUriString(),  url, e);
				if (didResolve) {
					message += " caused by a users regex";
				}
				logger.debug(message);
			}
			resolvedUrl = null;
		}
		return Optional.ofNullable(resolvedUrl);
	}

	private static String fixUrlForMode(String url, CrawlerMode crawlerMode, boolean crawlFragmentIdentifiers, int maxUrlLength) {
		SfUri parsedUrl = new SfUri(url);
		return fixAndValidate(parsedUrl, url, crawlerMode, crawlFragmentIdentifiers, maxUrlLength);
	}

	@SneakyThrows
	private static String fixAndValidate(SfUri parsedUrl, String original, CrawlerMode crawlerMode,
			boolean crawlFragmentIdentifiers, int maxUrlLength) {
		// A URL with no authority, such as 'mailto:a@b' or an unresolved 'page.html', is rejected
		// before any normalisation.
		if (StringUtils.isEmpty(parsedUrl.getAuthority())) {
			throw new URISyntaxException(original, invalidUrlMessage);
		}
		// The result starts as UNPARSEABLE, so a normalisation failure caught below leaves that
		// status for the log.
		UrlResult urlResult = new UrlResult(null, UrlFailure.UNPARSEABLE);
		try {
			SfUri fixedUri = normaliseForCrawl(parsedUrl, crawlFragmentIdentifiers, true);
			urlResult = UrlResult.success(fixedUri)
					.filter(u -> uk.co.mivotor.utils.url.UrlUtils.httpUrl(u).isPresent(), UrlFailure.NON_HTTP)
					.filter(u -> isNotEscapedFragment(crawlerMode, u), UrlFailure.ESCAPED_AJAX);
		} catch (URISyntaxException ignored) {
			// the result stays unparseable
		}
		if (urlResult.uri() == null) {
			logger.info("Could not fix URI '{}'. Reason: {}.", original, urlResult.status());
			throw new URISyntaxException(original, invalidUrlMessage);
		}
		String fixedUrl = urlResult.uri().toUriString();
		// The limit applies to the normalised string. For example, with a maxUrlLength of 2000, a
		// 1990-character link that grows to 2005 characters after host conversion is rejected.
		if (fixedUrl.length() > maxUrlLength) {
			throw new URISyntaxException(original, "URI exceeds max length of %d".formatted(maxUrlLength));
		}
		return fixedUrl;
	}

	private static SfUri normaliseForCrawl(SfUri fixedUri, boolean crawlFragmentIdentifiers,
			boolean removeFragments) throws URISyntaxException {
		// Host conversion runs first, so the later steps see an ASCII hostname; its failures
		// arrive here as URISyntaxException.
		fixedUri = UrlNormalizer.toDnsName(fixedUri);
		fixedUri = stripFragmentIfNeeded(crawlFragmentIdentifiers, removeFragments, fixedUri);
		fixedUri = fixedUri.withoutUserInfo();
		fixedUri = UrlNormalizer.removeEmptyQuery(fixedUri);
		fixedUri = UrlNormalizer.removeDefaultPort(fixedUri, "http", 80);
		fixedUri = UrlNormalizer.removeDefaultPort(fixedUri, "https", 443);
		// leading slash before the final normalisation
		fixedUri = UrlNormalizer.ensureLeadingSlash(fixedUri);
		return uk.co.mivotor.utils.url.UrlUtils.normalize(fixedUri);
	}

	private static SfUri stripFragmentIfNeeded(boolean crawlFragmentIdentifiers, boolean removeFragments, SfUri fixedUri) {
		// The fragment is kept when fragment identifiers are crawled, when the caller keeps
		// fragments, or when it starts with '!', so AJAX state survives.
		if (removeFragments
				&& !crawlFragmentIdentifiers
				&& !AjaxUrls.hasAjaxFragment(fixedUri.toUri())) {
			return new UrlBuilder(fixedUri).setFragment(null).build();
		}
		return fixedUri;
	}
}
