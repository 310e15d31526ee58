package uk.co.mivotor.seospider.html;

import seo.spider.config.SpiderConfig;

/**
 * Builds the HTML reader configuration from the spider configuration's settings.
 */
public final class ConfigFilters {

	public static HtmlReaderConfig fromConfig(final boolean checkExceedingMaxLengths
			, final SpiderConfig config)
	{
		// The two leading arguments fix encoding and base URL override; the chained setters only
		// toggle which elements are extracted.
		return new HtmlReaderConfig(checkExceedingMaxLengths,
						config.getHtmlSettings().getEncodingSetting(), config.getHtmlSettings().getBaseUrlOverride())
				.setExtractSwfLinks(config.getHtmlSettings().isFlashLinkEnabled() || config.getHtmlSettings().isSwfLinkEnabled())
				.setExtractJsLinks(config.getHtmlSettings().isScriptLinkEnabled() ||
						config.getHtmlSettings().isScriptSourceEnabled())
				.setExtractImageLinks(config.getHtmlSettings().isImageLinkEnabled() ||
						config.getHtmlSettings().isImageSourceEnabled())
				.setExtractMediaLinks(config.getHtmlSettings().isMediaLinkEnabled() ||
						config.getHtmlSettings().isMediaSourceEnabled())
				.setExtractIframeLinks(config.getHtmlSettings().isIframeLinkEnabled() ||
						config.getHtmlSettings().isIframeSourceEnabled())
				.setExtractInternalHyperlinks(config.getHtmlSettings().isInternalLinkEnabled() ||
						config.getHtmlSettings().isInternalAnchorEnabled())
				.setExtractExternalHyperlinks(config.getHtmlSettings().isExternalLinkEnabled() ||
						config.getHtmlSettings().isExternalAnchorEnabled())
				.setExtractCanonicalLinks(config.getHtmlSettings().isCanonicalLinkEnabled() ||
						config.getHtmlSettings().isCanonicalTagEnabled())
				.setExtractCssLinks(config.getHtmlSettings().isCssLinkEnabled() ||
						config.getHtmlSettings().isCssSourceEnabled())
				.setExtractRelNextPrevLinks(config.getHtmlSettings().isRelNextLinkEnabled()
						|| config.getHtmlSettings().isRelPrevLinkEnabled())
				.setExtractHrefLang(config.getHtmlSettings().isHrefLangLinkEnabled() ||
						config.getHtmlSettings().isHrefLangTagEnabled())
				.setExtractAmpLinks(config.getHtmlSettings().isAmpLinkEnabled() ||
						config.getHtmlSettings().isAmpTagEnabled())
				.setExtractForms(config.getHtmlSettings().isFormsEnabled())
				.setExtractFragmentIdentifiers(config.getHtmlSettings().isFragmentEnabled())
				.setExtractLanguageErrors(config.getLanguageSettings().isLanguageErrorsEnabled())
				.setExtractPageTitles(config.getHtmlSettings().isPageTitleEnabled() ||
						config.getLanguageSettings().isLanguageErrorsEnabled())
				.setExtractH1(config.getHtmlSettings().isH1Enabled())
				.setExtractH2(config.getHtmlSettings().isH2Enabled())
				.setExtractImgSrcSet(config.getHtmlSettings().isImgSrcSetEnabled())
				.setExtractMetaDescription(config.getHtmlSettings().isMetaDescriptionEnabled())
				.setExtractMetaKeywords(config.getHtmlSettings().isMetaKeywordsEnabled())
				.setExtractMetaRobots(config.getHtmlSettings().isMetaRobotsEnabled())
				.setExtractMetaRefresh(config.getHtmlSettings().isMetaRefreshEnabled() ||
						config.getHtmlSettings().isMetaRefreshTagEnabled())
				.setExtractWordCount(config.getHtmlSettings().isWordCountEnabled())
				.setExtractNearDuplicateHash(config.getNearDuplicateSettings().isNearDuplicateHashEnabled())
				.setExtractTextToCodeRatio(config.getHtmlSettings().isTextToCodeEnabled())
				.setCalculateReadability(config.getHtmlSettings().isReadabilityEnabled())
				.setPerformHtmlValidation(config.getHtmlSettings().isHtmlValidationEnabled())
				.setExtractMobileAltLinks(config.getHtmlSettings().isMobileAltLinkEnabled() ||
						config.getHtmlSettings().isMobileAltTagEnabled())
				.setContentConfig(config.getContentConfig())
				.setUrlRewriteConfig(config.getUrlRewriteConfig())
				.setCustomLinkPositionConfig(config.getCustomLinkPositionConfig());
	}

}
