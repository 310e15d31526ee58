package seo.spider.spider;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.Q.URLDepth;
import uk.co.mivotor.utils.X.URLQueryStringLength;

/**
 * Chain of checker methods to allow a URL to proceed.
 */
public final class UrlFilterChain {

	/** The URL checker. */
	private final SpiderUrlChecker urlChecker;

	/** The current config. */
	private final SpiderConfigPersistableState config;

	/**
	 * Instantiates a new UrlFilterChain.
	 *
	 * @param aUrlChecker The URL checker
	 * @param aConfig The crawl config
	 */
	public UrlFilterChain(SpiderUrlChecker aUrlChecker, final SpiderConfigPersistableState aConfig) {
		urlChecker = aUrlChecker;
		config = aConfig;
	}

	/**
	 * Remove invalid URLs from the provided list.
	 *
	 * @param aUrlsToSpider the a urls to spider
	 */
	public final void filter(List<String> aUrlsToSpider) {

		// remove outbound links if we are not following external links
		if (!config.getSettings().isFollowExternal()) {

			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				if (urlChecker.isInternal(vLink)) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove disallowed URLs from the list.
		{
			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				if (config.getUrlRules().isAllowed(vLink)) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove excluded / disallowed URLs
		{
			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				if (urlChecker.isAllowed(vLink)) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove internal nofollow links if nofollow links are not followed
		if (!config.getSettings().isFollowNofollow()) {

			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				// Only internal nofollow links are dropped; external links pass this stage
				// whatever their follow status.
				final boolean vInternalNofollow =
						urlChecker.isInternal(vLink) && !urlChecker.isFollowed(vLink);

				if (!vInternalNofollow) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove very long links
		{
			final int vMaxLength = config.getSettings().getMaxUrlLength();

			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				// Length is measured on the string as given, and a link exactly at the maximum is
				// kept.
				final boolean vLengthAllowed = (vLink.length() <= vMaxLength);
				if (vLengthAllowed) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove links exceeding max depth.
		if (config.getSettings().isLimitSearchDepth()) {
			final int vMaxDepth = config.getSettings().getMaxDepth();

			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				final int vDepth = URLDepth.getDepth(vLink);
				// Equal to the limit is allowed; only strictly deeper links are removed.
				final boolean vWithinLimit = (vDepth <= vMaxDepth);

				if (vWithinLimit) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove links exceeding the configured length limit
		if (config.getSettings().isLimitSearchLength()) {
			final int vMaxSearchLength = config.getSettings().getMaxSearchLength();

			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				final int vSearchLength = URLQueryStringLength.getLength(vLink);
				final boolean vWithinLimit = (vSearchLength <= vMaxSearchLength);

				if (vWithinLimit) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

		// remove render blocked links in render mode
		if (this.config.getSettings().getCrawlerMode() == CrawlerMode.RENDER
				&& !this.config.getSettings().isRenderExcluded()) {

			final List<String> vRetained = new ArrayList<>();

			for (final String vLink : aUrlsToSpider) {
				if (!RenderBlockList.isBlocked(vLink)) {
					vRetained.add(vLink);
				}
			}

			aUrlsToSpider.clear();
			aUrlsToSpider.addAll(vRetained);
		}

	}
}
