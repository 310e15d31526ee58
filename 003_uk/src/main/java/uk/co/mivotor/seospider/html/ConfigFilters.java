/*
 * Turns the crawl-wide SpiderConfig into the per-page HtmlReaderConfig that decides which elements
 * the HTML reader pulls out of a page. For most link kinds the flag is the OR of the crawl and
 * store settings, so a kind that is only stored, never followed, is still extracted. For example,
 * storeImages true with crawlImages false turns image extraction on. Page titles are turned on
 * when title extraction is enabled or when any LanguageTool check is enabled, which is the same
 * condition that enables language-error extraction.
 */
package uk.co.mivotor.seospider.html;

import seo.spider.config.SpiderConfig;

/**
 * Holds no state; its single static method builds a fresh reader config on every call.
 */
public final class ConfigFilters {

	/**
	 * Each chained setter is called on the value returned by the previous one, and the last
	 * setter's return value is the result. Forms, fragment identifiers, headings, meta tags, word
	 * count, readability and validation take a single crawl flag. Near-duplicate hashing follows
	 * the duplicate config. The exclusion, content, rewrite and link-position configs are passed
	 * through as whole objects.
	 */
	public static HtmlReaderConfig fromConfig(final boolean isInternal
			, final SpiderConfig config)
	{
		// The two trailing arguments fix the link cap and crawler mode; the chained setters only
		// toggle which elements are extracted.
		return new HtmlReaderConfig(isInternal,
						config.getCrawlConfig().getMaxLinks(), config.getCrawlConfig().getCrawlerMode())
				.setExtractSwfLinks(config.getCrawlConfig().getCrawlSwf() || config.getCrawlConfig().getStoreSwf())
				.setExtractJsLinks(config.getCrawlConfig().getCrawlJavaScript() ||
						config.getCrawlConfig().getStoreJavaScript())
				.setExtractImageLinks(config.getCrawlConfig().getCrawlImages() ||
						config.getCrawlConfig().getStoreImages())
				.setExtractMediaLinks(config.getCrawlConfig().getCrawlMedia() ||
						config.getCrawlConfig().getStoreMedia())
				.setExtractIframeLinks(config.getCrawlConfig().getCrawlIframes() ||
						config.getCrawlConfig().getStoreIframes())
				.setExtractInternalHyperlinks(config.getCrawlConfig().getCrawlInternalLinks() ||
						config.getCrawlConfig().getStoreInternalLinks())
				.setExtractExternalHyperlinks(config.getCrawlConfig().getCrawlExternalLinks() ||
						config.getCrawlConfig().getStoreExternalLinks())
				.setExtractCanonicalLinks(config.getCrawlConfig().getCrawlCanonicals() ||
						config.getCrawlConfig().getStoreCanonicals())
				.setExtractCssLinks(config.getCrawlConfig().getCrawlCss() ||
						config.getCrawlConfig().getStoreCss())
				.setExtractRelNextPrevLinks(config.getCrawlConfig().getCrawlRelNextPrev()
						|| config.getCrawlConfig().getStoreRelNextPrev())
				.setExtractHrefLang(config.getCrawlConfig().getCrawlHreflang() ||
						config.getCrawlConfig().getStoreHreflang())
				.setExtractAmpLinks(config.getCrawlConfig().getCrawlAmpHtmlLinks() ||
						config.getCrawlConfig().getStoreAmpHtmlLinks())
				.setExtractForms(config.getCrawlConfig().getExtractForms())
				.setExtractFragmentIdentifiers(config.getCrawlConfig().getCrawlFragmentIdentifiers())
				.setExtractLanguageErrors(config.getLanguageToolConfig().isAnyCheckEnabled())
				.setExtractPageTitles(config.getCrawlConfig().getExtractPageTitles() ||
						config.getLanguageToolConfig().isAnyCheckEnabled())
				.setExtractH1(config.getCrawlConfig().getExtractH1())
				.setExtractH2(config.getCrawlConfig().getExtractH2())
				.setExtractImgSrcSet(config.getCrawlConfig().getExtractImgSrcSet())
				.setExtractMetaDescription(config.getCrawlConfig().getExtractMetaDescription())
				.setExtractMetaKeywords(config.getCrawlConfig().getExtractMetaKeywords())
				.setExtractMetaRobots(config.getCrawlConfig().getExtractMetaRobots())
				.setExtractMetaRefresh(config.getCrawlConfig().getCrawlMetaRefresh() ||
						config.getCrawlConfig().getStoreMetaRefresh())
				.setExtractWordCount(config.getCrawlConfig().getExtractWordCount())
				.setExtractNearDuplicateHash(config.getDuplicateConfig().isNearDuplicateChecking())
				.setExtractTextToCodeRatio(config.getCrawlConfig().getExtractTextToCodeRatio())
				.setCalculateReadability(config.getCrawlConfig().getCalculateReadability())
				.setPerformHtmlValidation(config.getCrawlConfig().getPerformHtmlValidation())
				.setExtractMobileAltLinks(config.getCrawlConfig().getCrawlMobileAltLinks() ||
						config.getCrawlConfig().getStoreMobileAltLinks())
				.setExtractSocialMetaTags(config.getCrawlConfig().getExtractSocialMetaTags())
				.setCrawlInvalidLinks(config.getCrawlConfig().getCrawlInvalidLinks())
				.setStoreUncrawlableLinks(config.getCrawlConfig().getStoreUncrawlableLinks())
				.setLinkPathExcludeManager(config.getLinkPathExcludeManager())
				.setContentConfig(config.getContentConfig())
				.setUrlRewriteConfig(config.getUrlRewritingConfig())
				.setCustomLinkPositionConfig(config.getCustomLinkPositionConfig());
	}

}
