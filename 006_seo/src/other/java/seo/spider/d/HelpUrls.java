/*
 * Builds fixed help-page links for configuration topics by appending a fragment anchor to a single
 * configuration page under the user guide. The base is read once, at class initialization, from
 * MivoTorUrls.getUserGuideUrl(), and each public constant is a plain concatenation of that base
 * and a fragment. All of them therefore share one page and differ only after the '#'. Callers just
 * read the constants; nothing is computed per call.
 */
package seo.spider.d;

/**
 * The constants depend on a method call and so are not compile-time constants; other classes read
 * them at run time instead of inlining them.
 */
public final class HelpUrls {
	/**
	 * Must stay above the constants: static fields initialize in textual order, so a constant
	 * declared earlier would see null and yield a value such as "null#check-images". The field is
	 * not final, but reassigning it later would not change constants already built.
	 */
	private static String CONFIGURATION_BASE_URL = MivoTorUrls.getUserGuideUrl() + "configuration/";

	/**
	 * Each value is base plus fragment, for example the user guide URL, then "configuration/",
	 * then "#check-images".
	 */
	public static final String CHECK_IMAGES_URL = CONFIGURATION_BASE_URL + "#check-images";
	public static final String PAGE_DETAILS_URL = CONFIGURATION_BASE_URL + "#page-details";
	/**
	 * A fragment must match the page's anchor exactly, including the "-2" suffix here and on
	 * USER_AGENT_URL.
	 */
	public static final String LIMIT_SEARCH_TOTAL_URL = CONFIGURATION_BASE_URL + "#limit-search-total-2";
	public static final String RENDERING_URL = CONFIGURATION_BASE_URL + "#rendering";
	public static final String COOKIE_STORAGE_URL = CONFIGURATION_BASE_URL + "#cookie-storage";
	public static final String PAGE_TITLE_META_DESCRIPTION_WIDTH_URL =
			CONFIGURATION_BASE_URL + "#page-title-meta-description-width";
	public static final String HTML_URL = CONFIGURATION_BASE_URL + "#html";
	public static final String CONTENT_AREA_URL = CONFIGURATION_BASE_URL + "#content-area";
	public static final String DUPLICATES_URL = CONFIGURATION_BASE_URL + "#duplicates";
	public static final String SPELLING_GRAMMAR_URL = CONFIGURATION_BASE_URL + "#spelling-grammar";
	public static final String EMBEDDINGS_URL = CONFIGURATION_BASE_URL + "#embeddings";
	public static final String IGNORE_ROBOTS_TXT_URL = CONFIGURATION_BASE_URL + "#ignore-robots-txt";
	public static final String URL_REWRITING_URL = CONFIGURATION_BASE_URL + "#url-rewriting";
	public static final String CDN_URL = CONFIGURATION_BASE_URL + "#cdn";
	public static final String INCLUDE_URL = CONFIGURATION_BASE_URL + "#include";
	public static final String EXCLUDE_URL = CONFIGURATION_BASE_URL + "#exclude";
	public static final String SPEED_URL = CONFIGURATION_BASE_URL + "#speed";
	public static final String USER_AGENT_URL = CONFIGURATION_BASE_URL + "#user-agent-2";
	public static final String HTTP_HEADER_URL = CONFIGURATION_BASE_URL + "#http-header";
	public static final String CUSTOM_SEARCH_URL = CONFIGURATION_BASE_URL + "#custom-search";
	public static final String CUSTOM_EXTRACTION_URL = CONFIGURATION_BASE_URL + "#custom-extraction";
	public static final String CUSTOM_LINK_POSITIONS_URL = CONFIGURATION_BASE_URL + "#custom-link-positions";
	public static final String CUSTOM_JAVASCRIPT_URL = CONFIGURATION_BASE_URL + "#custom-javascript";
	public static final String GOOGLE_ANALYTICS_URL = CONFIGURATION_BASE_URL + "#google-analytics-integration";
	public static final String GOOGLE_SEARCH_CONSOLE_URL =
			CONFIGURATION_BASE_URL + "#google-search-console-integration";
	public static final String PAGESPEED_INSIGHTS_URL = CONFIGURATION_BASE_URL + "#pagespeed-insights-integration";
	public static final String MAJESTIC_URL = CONFIGURATION_BASE_URL + "#majestic";
	public static final String AHREFS_URL = CONFIGURATION_BASE_URL + "#ahrefs";
	public static final String MOZ_URL = CONFIGURATION_BASE_URL + "#moz";
	public static final String OLLAMA_URL = CONFIGURATION_BASE_URL + "#ollama";
	public static final String OPENAI_URL = CONFIGURATION_BASE_URL + "#openai";
	public static final String GEMINI_URL = CONFIGURATION_BASE_URL + "#gemini";
	public static final String ANTHROPIC_URL = CONFIGURATION_BASE_URL + "#anthropic";
	public static final String AUTHENTICATION_URL = CONFIGURATION_BASE_URL + "#authentication";
	public static final String SEGMENTS_URL = CONFIGURATION_BASE_URL + "#segments";
	public static final String LANGUAGE_URL = CONFIGURATION_BASE_URL + "#language";
	public static final String MEMORY_CONFIG_URL = CONFIGURATION_BASE_URL + "#memory-config";
	public static final String STORAGE_URL = CONFIGURATION_BASE_URL + "#storage";
	public static final String PROXY_URL = CONFIGURATION_BASE_URL + "#proxy";
	public static final String USER_INTERFACE_URL = CONFIGURATION_BASE_URL + "#user-interface";
	public static final String TRUSTED_CERTIFICATES_URL = CONFIGURATION_BASE_URL + "#trusted-certificates";
	/**
	 * Adding a topic takes just one more base-plus-fragment constant; nothing else in this class
	 * needs updating.
	 */
	public static final String NOTIFICATIONS_URL = CONFIGURATION_BASE_URL + "#notifications";
}
