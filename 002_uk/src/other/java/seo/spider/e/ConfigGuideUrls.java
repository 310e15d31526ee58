/*
 * Holds the anchor links into the configuration page of the user guide, one public constant per
 * settings section. Each constant joins the shared CONFIGURATION_URL prefix to a fragment. That
 * prefix comes from SiteUrls.userGuideUrl() followed by "configuration/". All values are fixed
 * when the class is first loaded, so later changes to SiteUrls are not seen.
 */
package seo.spider.e;

/**
 * Every member is static, and the class only holds string constants.
 */
public final class ConfigGuideUrls {

	/**
	 * The configuration section of the user guide
	 */
	private static String CONFIGURATION_URL = SiteUrls.userGuideUrl() + "configuration/";
	/**
	 * CONFIGURATION_URL is built from a method call, so it is not a compile-time constant and is
	 * set in textual order. It must stay declared above these fields; if it moved below them, each
	 * one would be built while it is still null and would begin with "null#". For example,
	 * SPEED_URL becomes the user guide URL, then "configuration/", then "#speed".
	 */
	public static final String CHECK_IMAGES_URL = CONFIGURATION_URL + "#check-images";
	public static final String PAGE_DETAILS_URL = CONFIGURATION_URL + "#page-details";
	/**
	 * Fragments must match the page's anchor ids exactly, so suffixes such as "-2" here and in
	 * USER_AGENT_URL are kept as written.
	 */
	public static final String LIMIT_SEARCH_URL = CONFIGURATION_URL + "#limit-search-total-2";
	public static final String RENDERING_URL = CONFIGURATION_URL + "#rendering";
	public static final String COOKIE_STORAGE_URL = CONFIGURATION_URL + "#cookie-storage";
	public static final String PAGE_TITLE_META_URL = CONFIGURATION_URL + "#page-title-meta-description-width";
	public static final String HTML_URL = CONFIGURATION_URL + "#html";
	public static final String CONTENT_AREA_URL = CONFIGURATION_URL + "#content-area";
	public static final String DUPLICATES_URL = CONFIGURATION_URL + "#duplicates";
	public static final String SPELLING_GRAMMAR_URL = CONFIGURATION_URL + "#spelling-grammar";
	public static final String EMBEDDINGS_URL = CONFIGURATION_URL + "#embeddings";
	public static final String IGNORE_ROBOTS_URL = CONFIGURATION_URL + "#ignore-robots-txt";
	public static final String URL_REWRITING_URL = CONFIGURATION_URL + "#url-rewriting";
	public static final String CDN_URL = CONFIGURATION_URL + "#cdn";
	public static final String INCLUDE_URL = CONFIGURATION_URL + "#include";
	public static final String EXCLUDE_URL = CONFIGURATION_URL + "#exclude";
	public static final String SPEED_URL = CONFIGURATION_URL + "#speed";
	public static final String USER_AGENT_URL = CONFIGURATION_URL + "#user-agent-2";
	public static final String HTTP_HEADER_URL = CONFIGURATION_URL + "#http-header";
	public static final String CUSTOM_SEARCH_URL = CONFIGURATION_URL + "#custom-search";
	public static final String CUSTOM_EXTRACTION_URL = CONFIGURATION_URL + "#custom-extraction";
	public static final String CUSTOM_LINK_POSITIONS_URL = CONFIGURATION_URL + "#custom-link-positions";
	public static final String CUSTOM_JAVASCRIPT_URL = CONFIGURATION_URL + "#custom-javascript";
	/**
	 * The integration and AI provider entries below follow the same prefix-plus-fragment pattern
	 * as the crawl settings above.
	 */
	public static final String GA_INTEGRATION_URL = CONFIGURATION_URL + "#google-analytics-integration";
	public static final String GSC_INTEGRATION_URL = CONFIGURATION_URL + "#google-search-console-integration";
	public static final String PAGESPEED_URL = CONFIGURATION_URL + "#pagespeed-insights-integration";
	public static final String MAJESTIC_URL = CONFIGURATION_URL + "#majestic";
	public static final String AHREFS_URL = CONFIGURATION_URL + "#ahrefs";
	public static final String MOZ_URL = CONFIGURATION_URL + "#moz";
	public static final String OLLAMA_URL = CONFIGURATION_URL + "#ollama";
	public static final String OPENAI_URL = CONFIGURATION_URL + "#openai";
	public static final String GEMINI_URL = CONFIGURATION_URL + "#gemini";
	public static final String ANTHROPIC_URL = CONFIGURATION_URL + "#anthropic";
	public static final String AUTHENTICATION_URL = CONFIGURATION_URL + "#authentication";
	public static final String SEGMENTS_URL = CONFIGURATION_URL + "#segments";
	public static final String LANGUAGE_URL = CONFIGURATION_URL + "#language";
	public static final String MEMORY_CONFIG_URL = CONFIGURATION_URL + "#memory-config";
	public static final String STORAGE_URL = CONFIGURATION_URL + "#storage";
	public static final String PROXY_URL = CONFIGURATION_URL + "#proxy";
	public static final String USER_INTERFACE_URL = CONFIGURATION_URL + "#user-interface";
	public static final String TRUSTED_CERTIFICATES_URL = CONFIGURATION_URL + "#trusted-certificates";
	public static final String NOTIFICATIONS_URL = CONFIGURATION_URL + "#notifications";

}
