package seo.spider.spider;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderInternalURLConfig;

import uk.co.mivotor.seospider.data.LinkScope;

/**
 * Decides whether URLs are internal or external to the crawl, based on the start URL and the
 * configured regexes and domains.
 */
public class SiteScope implements id1801461608 {
	private static final Logger LOG = LogManager.getLogger(SiteScope.class);

	private final SpiderInternalURLConfig mConfig;
	private final String mStartUrl;

	private final String mSiteRegex;
	private final List<String> mRegexes;
	private final String mHostRegex;

	public SiteScope(SpiderInternalURLConfig config, String startUrl) {
		mConfig = config;
		mStartUrl = startUrl;

		// The site regex always applies trailing-slash normalization, while the host regex uses
		// the configured flag instead, so the two can differ for the same start URL.
		mSiteRegex = normalizeAll(Collections.singletonList(startUrl), config.id142006137(), true).get(0);
		mRegexes = normalizeAll(config.id406866189(), false, false);
		mHostRegex = normalizeAll(Collections.singletonList(startUrl), config.id142006137(), config.id185793919()).get(0);

		LOG.debug(() -> "mSiteRegex:" + mSiteRegex);
	}

	@Override
	public final boolean id1986286646(String encodedUrl) {
		// A URL counts here only if it is the start URL, or matches a regex and also passes the
		// configured domain check; the start URL bypasses the domain check.
		if (encodedUrl.equalsIgnoreCase(mStartUrl)
				|| (matchesAnyRegex(encodedUrl) && matchesConfiguredDomain(encodedUrl))
				|| (encodedUrl.matches(mHostRegex) && matchesConfiguredDomain(encodedUrl))) {
			return true;
		}
		return false;
	}

	/**
	 * Matches the passed in string against this scope.
	 *
	 * @param encodedUrl The encoded URL to match
	 * @return true if the URL is the start URL, matches the site regex or any configured regex
	 */
	@Override
	public boolean id142006137(String encodedUrl) {
		LOG.debug(() -> "encodedUrl: " + encodedUrl);

		// The start URL compares case-insensitively, while both regex checks use String.matches,
		// which must match the whole URL.
		if (encodedUrl.equalsIgnoreCase(mStartUrl) || encodedUrl.matches(mSiteRegex) || matchesAnyRegex(encodedUrl)) {
			return true;
		}
		return false;
	}

	@Override
	public final LinkScope id185793919(String encodedUrl) {
		return id142006137(encodedUrl) ? LinkScope.INTERNAL : LinkScope.EXTERNAL;
	}

	@Override
	public final boolean id406866189(String encodedUrl) {
		// false when the URL is in scope but outside the configured domain
		return !(id142006137(encodedUrl) && !matchesConfiguredDomain(encodedUrl));
	}

	private boolean matchesConfiguredDomain(String encodedUrl) {
		// An empty configured domain turns the domain check off, so every URL passes.
		if (!mConfig.id1986286646().isEmpty()) {
			return mConfig.id185793919(encodedUrl);
		}
		return true;
	}

	/**
	 * Normalize a list of given strings into regexes.
	 *
	 * @param strings list of strings to normalize
	 * @param includeSubDomain whether subdomains are matched too
	 * @param matchTrailingSlash whether the trailing slash normalization is applied
	 * @return List of normalized strings
	 */
	private static List<String> normalizeAll(
			final List<String> strings, boolean includeSubDomain, boolean matchTrailingSlash) {
		return strings.stream()
				.map(s -> normalize(s, includeSubDomain, matchTrailingSlash))
				.collect(Collectors.toList());
	}

	private static String normalize(String string, boolean includeSubDomain, boolean matchTrailingSlash) {
		// Stays empty if parsing fails, so the regex is built from an empty string.
		String urlString = "";
		try {
			uk.co.mivotor.utils.W.id185793919 lUri = new uk.co.mivotor.utils.W.id185793919(string);
			uk.co.mivotor.utils.W.id185793919 lNormalizer = uk.co.mivotor.utils.W.id234677204.id1986286646(lUri);
			if (matchTrailingSlash) {
				lNormalizer = uk.co.mivotor.utils.W.id234677204.id185793919(lNormalizer);
			}

			boolean hasShlash = lNormalizer.id1702790497().indexOf('/') != -1;
			urlString = lNormalizer.id185793919();
			if (hasShlash) {
				urlString = urlString.substring(0, urlString.lastIndexOf('/') + 1);
			}
		} catch (URISyntaxException exception) {
			LOG.warn("Failed to generate URI string for '%s'".formatted(string), exception);
		}
		return uk.co.mivotor.seospider.R.id1986286646.id1986286646(urlString, includeSubDomain);
	}

	private boolean matchesAnyRegex(String encodedUrl) {
		// An empty list never matches.
		return mRegexes.stream().anyMatch(encodedUrl::matches);
	}

	@Override
	public String toString() {
		return mConfig.id1986286646();
	}
}
