package seo.spider.urls;

/**
 * Holds help links into the configuration section of the user guide. Each constant is the section
 * page followed by one fragment anchor, so renaming an anchor on the site means editing only the
 * matching constant here.
 */
public final class ConfigHelpUrls {

    /**
     * Must stay declared above the constants below. Static fields initialise in text order, so any
     * constant placed before this line would read null and build a URL starting with "null#...".
     * It is read from WebsiteUrls when the class loads, so the user guide base is shared and not
     * repeated here.
     */
    private static String configBaseUrl = WebsiteUrls.getUserGuideUrl() + "configuration/";

    /**
     * URL for check images help anchor.
     */
    public static final String checkImagesUrl = configBaseUrl + "#check-images";

    /**
     * URL for page details help anchor.
     */
    public static final String pageDetailsUrl = configBaseUrl + "#page-details";

    /**
     * URL for limit search total help anchor.
     */
    public static final String limitSearchTotalUrl = configBaseUrl + "#limit-search-total-2";

    /**
     * URL for rendering help anchor.
     */
    public static final String renderingUrl = configBaseUrl + "#rendering";

    /**
     * URL for cookie storage help anchor.
     */
    public static final String cookieStorageUrl = configBaseUrl + "#cookie-storage";

    /**
     * URL for page title meta width help anchor.
     */
    public static final String pageTitleMetaWidthUrl = configBaseUrl + "#page-title-meta-description-width";

    /**
     * URL for html help anchor
     */
    public static final String htmlUrl = configBaseUrl + "#html";

    /**
     * URL for standard config: Content Area help anchor.
     */
    public static final String contentAreaUrl = configBaseUrl + "#content-area";

    /**
     * URL for standard config: Duplicates help anchor.
     */
    public static final String duplicatesUrl = configBaseUrl + "#duplicates";

    /**
     * URL for standard config: Spelling & Grammar help anchor.
     */
    public static final String spellingGrammarUrl = configBaseUrl + "#spelling-grammar";

    /**
     * URL for standard config: Embeddings help anchor.
     */
    public static final String embeddingsUrl = configBaseUrl + "#embeddings";

    /**
     * URL for config: Ignore Robots.txt help anchor.
     */
    public static final String ignoreRobotsTxtUrl = configBaseUrl + "#ignore-robots-txt";

    /**
     * URL for URL rewrite options.
     */
    public static final String urlRewritingUrl = configBaseUrl + "#url-rewriting";

    /**
     * URL for CDN configuration.
     */
    public static final String cdnUrl = configBaseUrl + "#cdn";

    /**
     * URL for include feature.
     */
    public static final String includeUrl = configBaseUrl + "#include";

    /**
     * URL for exclude feature.
     */
    public static final String excludeUrl = configBaseUrl + "#exclude";

    /**
     * URL for speed config.
     */
    public static final String speedUrl = configBaseUrl + "#speed";

    /**
     * URL for user agent configuration.
     */
    public static final String userAgentUrl = configBaseUrl + "#user-agent-2";

    /**
     * URL for http header configuration.
     */
    public static final String httpHeaderUrl = configBaseUrl + "#http-header";

    /**
     * URL for custom search configurations.
     */
    public static final String customSearchUrl = configBaseUrl + "#custom-search";

    /**
     * URL for custom extraction configurations.
     */
    public static final String customExtractionUrl = configBaseUrl + "#custom-extraction";

    /**
     * URL for custom link position configurations.
     */
    public static final String customLinkPositionsUrl = configBaseUrl + "#custom-link-positions";

    /**
     * URL for custom javascript snippet configurations.
     */
    public static final String customJavascriptUrl = configBaseUrl + "#custom-javascript";

    /**
     * URL for Google Analytics integration info.
     */
    public static final String gaIntegrationUrl = configBaseUrl + "#google-analytics-integration";

    /**
     * URL for Google Search Console integration info.
     */
    public static final String gscIntegrationUrl = configBaseUrl + "#google-search-console-integration";

    /**
     * URL for PageSpeed Insights integration.
     */
    public static final String pagespeedIntegrationUrl = configBaseUrl + "#pagespeed-insights-integration";

    /**
     * URL for Majestic configuration.
     */
    public static final String majesticUrl = configBaseUrl + "#majestic";

    /**
     * URL for ahrefs configuration.
     */
    public static final String ahrefsUrl = configBaseUrl + "#ahrefs";

    /**
     * URL for Moz configuration.
     */
    public static final String mozUrl = configBaseUrl + "#moz";

    /**
     * URL for Ollama configuration.
     */
    public static final String ollamaUrl = configBaseUrl + "#ollama";

    /**
     * URL for OpenAI configuration.
     */
    public static final String openaiUrl = configBaseUrl + "#openai";

    /**
     * URL for Gemini configuration.
     */
    public static final String geminiUrl = configBaseUrl + "#gemini";

    /**
     * URL for Anthropic configuration.
     */
    public static final String anthropicUrl = configBaseUrl + "#anthropic";

    /**
     * URL for authentication configurations.
     */
    public static final String authenticationUrl = configBaseUrl + "#authentication";

    /**
     * URL for segments configuration.
     */
    public static final String segmentsUrl = configBaseUrl + "#segments";

    /**
     * URL for language configuration.
     */
    public static final String languageUrl = configBaseUrl + "#language";

    /**
     * URL for memory config.
     */
    public static final String memoryConfigUrl = configBaseUrl + "#memory-config";

    /**
     * URL for storage config.
     */
    public static final String storageUrl = configBaseUrl + "#storage";

    /**
     * URL for proxy config.
     */
    public static final String proxyUrl = configBaseUrl + "#proxy";

    /**
     * URL for user interface config.
     */
    public static final String userInterfaceUrl = configBaseUrl + "#user-interface";

    /**
     * URL for trusted certificates config.
     */
    public static final String trustedCertificatesUrl = configBaseUrl + "#trusted-certificates";

    /**
     * URL for notifications config.
     */
    public static final String notificationsUrl = configBaseUrl + "#notifications";
}
