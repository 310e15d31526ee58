/*
 * Declares the access surface of a whole crawl configuration: a revision property, a persistable
 * state that can be read or set in one call, the UI mode, and one getter per feature area such as
 * crawl, excludes, integrations, AI providers, sitemaps and segments. Startup checks read storage
 * mode through getExcludeConfig and the platform directory through getInternalUrlSettings, and may
 * then change crawl and segment settings through the same getters.
 */
package seo.spider.config;

import java.util.Set;

import javafx.beans.property.IntegerProperty;

import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public interface SpiderConfig {

    IntegerProperty revisionProperty();

    /**
     * RegexErrorReporter scans the state returned here. The setter takes a complete state object
     * in a single call.
     */
    SpiderConfigPersistableState getPersistableState();
    void setPersistableState(SpiderConfigPersistableState tmp);

    /**
     * ConfigStartupChecker reaches the saved storage mode through this getter, via
     * getSavedStorageConfig().
     */
    SystemLevelConfig getExcludeConfig();

    ModeConfigs getLinkPathExcludeSettings();
    /**
     * Its getDirectory() is the directory ConfigStartupChecker passes to the renderer readiness
     * check.
     */
    ConfigStore getInternalUrlSettings();

    SpiderMode getMode();
    void setMode(SpiderMode m);

    // Static config
    SoftwareVersion getVersion();



    /**
     * ConfigStartupChecker switches the crawler mode here from RENDER to STANDARD when the
     * renderer is not ready.
     */
    SpiderCrawlConfig getCrawlConfig();
    SpiderConfigExcludeManager getExcludeManager();
    SpiderConfigLinkPathExcludeManager getLinkPathExcludeManager();

    SpiderInternalURLConfig getInternalUrlConfig();

    SpiderUserAgentConfig getUserAgentConfig();

    LanguageToolConfig getLanguageToolConfig();
    DuplicateConfig getDuplicateConfig();

    ContentConfig getContentConfig();




    SpiderCustomSearchConfig getCustomSearchConfig();
    SpiderCustomExtractionConfig getCustomExtractionConfig();
    SpiderCustomJavaScriptConfig getCustomJavaScriptConfig();
    SpiderCustomLinkPositionConfig getCustomLinkPositionConfig();

    SpiderGAConfig getGAConfig();
    SpiderGA4Config getGA4Config();
    SpiderGSCConfig getGSCConfig();
    SpiderGSCUrlInspectionConfig getGSCUrlInspectionConfig();

    CustomRobotsConfig getCustomRobotsConfig();

    SpiderMajesticConfig getMajesticConfig();
    SpiderAhrefsConfig getAhrefsConfig();
    SpiderMozConfig getMozConfig();
    SpiderPageSpeedConfig getPageSpeedConfig();
    SpiderOpenAiConfig getOpenAiConfig();
    SpiderOllamaConfig getOllamaConfig();
    SpiderGeminiConfig getGeminiConfig();
    SpiderAnthropicConfig getAnthropicConfig();

    SiteMapConfig getSiteMapConfig();
    /**
     * A primary and a secondary sitemap config are exposed, each with the same type.
     */
    SiteMapConfig getSecondarySiteMapConfig();

    SpiderStructuredDataConfig getStructuredDataConfig();

    CustomHttpHeadersConfig getCustomHttpHeadersConfig();

    Set<String> getValuesForKey(String key);

    CrawlAnalysisConfig getCrawlAnalysisConfig();

    SpiderPerformanceConfig getPerformanceConfig();

    SpiderURLReWritingConfig getUrlRewritingConfig();

    LinksFilterConfig getLinksFilterConfig();

    /**
     * When saved storage mode is MEMORY, startup clears these segments and sets the resegment flag
     * to false.
     */
    SpiderSegmentsConfig getSegmentsConfig();

}
