/*
 * Builds fixed deep links into the configuration section of the user guide, one public constant
 * per settings topic, each formed as the guide base from SiteUrls plus "configuration/" plus a
 * page anchor. All values are computed once when the class is first initialised, which also
 * initialises SiteUrls, and then stay fixed for the life of the class.
 */
package seo.spider.links;

public final class ConfigLinks {
    /**
     * Must stay above every constant below: static fields are initialised in textual order, so a
     * constant declared earlier would read this field while it is still null and concatenate the
     * text "null" instead of the base. The field is not final, yet reassigning it later would
     * change none of the constants, since each already holds its own concatenated string.
     */
    private static String configBase = SiteUrls.getUserGuideUrl() + "configuration/";
    /**
     * For example this resolves to the user guide URL followed by "configuration/#check-images";
     * each sibling constant differs only in its anchor.
     */
    public static final String checkImages = configBase + "#check-images";
    public static final String pageDetails = configBase + "#page-details";
    public static final String limitSearchTotal = configBase + "#limit-search-total-2";
    public static final String rendering = configBase + "#rendering";
    public static final String cookieStorage = configBase + "#cookie-storage";
    public static final String pageTitleMetaDescriptionWidth = configBase + "#page-title-meta-description-width";
    public static final String html = configBase + "#html";
    public static final String contentArea = configBase + "#content-area";
    public static final String duplicates = configBase + "#duplicates";
    public static final String spellingGrammar = configBase + "#spelling-grammar";
    public static final String embeddings = configBase + "#embeddings";
    public static final String ignoreRobotsTxt = configBase + "#ignore-robots-txt";
    public static final String urlRewriting = configBase + "#url-rewriting";
    public static final String cdn = configBase + "#cdn";
    public static final String include = configBase + "#include";
    public static final String exclude = configBase + "#exclude";
    public static final String speed = configBase + "#speed";
    public static final String userAgent = configBase + "#user-agent-2";
    public static final String httpHeader = configBase + "#http-header";
    public static final String customSearch = configBase + "#custom-search";
    public static final String customExtraction = configBase + "#custom-extraction";
    public static final String customLinkPositions = configBase + "#custom-link-positions";
    public static final String customJavascript = configBase + "#custom-javascript";
    public static final String googleAnalyticsIntegration = configBase + "#google-analytics-integration";
    /**
     * Split across two lines only for length; the value follows the same base-plus-anchor rule as
     * the others.
     */
    public static final String googleSearchConsoleIntegration =
        configBase + "#google-search-console-integration";
    public static final String pageSpeedInsightsIntegration =
        configBase + "#pagespeed-insights-integration";
    public static final String majestic = configBase + "#majestic";
    public static final String ahrefs = configBase + "#ahrefs";
    public static final String moz = configBase + "#moz";
    public static final String ollama = configBase + "#ollama";
    public static final String openai = configBase + "#openai";
    public static final String gemini = configBase + "#gemini";
    public static final String anthropic = configBase + "#anthropic";
    public static final String authentication = configBase + "#authentication";
    public static final String segments = configBase + "#segments";
    public static final String language = configBase + "#language";
    public static final String memoryConfig = configBase + "#memory-config";
    public static final String storage = configBase + "#storage";
    public static final String proxy = configBase + "#proxy";
    public static final String userInterface = configBase + "#user-interface";
    public static final String trustedCertificates = configBase + "#trusted-certificates";
    public static final String notifications = configBase + "#notifications";
    public static final String mcpServer = configBase + "#mcp-server";
}
