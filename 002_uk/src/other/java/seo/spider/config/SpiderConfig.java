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

/**
 * Whole spider configuration: crawl-level state, system-level settings and per-mode configs. In
 * BaseSpiderConfig the section accessors read the crawl-level state, so replacing it with setState
 * changes what they return.
 */
public interface SpiderConfig {
    /**
     * Goes up by one on each state or mode change, so listeners can react to any config change.
     */
    IntegerProperty changeCounter();

    SpiderConfigPersistableState state();

    void setState(SpiderConfigPersistableState config);

    SystemLevelConfig systemConfig();

    ConfigRegistry modeConfigs();

    SpiderConfigLocation configStorage();

    SpiderMode mode();

    void setMode(SpiderMode mode);

    SoftwareVersion version();

    SpiderCrawlConfig crawlConfig();

    SpiderConfigExcludeManager excludeManager();

    SpiderInternalURLConfig internalUrlConfig();

    SpiderUserAgentConfig userAgentConfig();

    LanguageToolConfig languageToolConfig();

    DuplicateConfig duplicateConfig();

    ContentConfig contentConfig();

    SpiderCustomSearchConfig customSearchConfig();

    SpiderCustomExtractionConfig customExtractionConfig();

    SpiderCustomJavaScriptConfig customJavaScriptConfig();

    SpiderCustomLinkPositionConfig customLinkPositionConfig();

    SpiderGAConfig gaConfig();

    SpiderGA4Config ga4Config();

    SpiderGSCConfig gscConfig();

    SpiderGSCUrlInspectionConfig gscUrlInspectionConfig();

    CustomRobotsConfig customRobotsConfig();

    SpiderMajesticConfig majesticConfig();

    SpiderAhrefsConfig ahrefsConfig();

    SpiderMozConfig mozConfig();

    SpiderPageSpeedConfig pageSpeedConfig();

    SpiderOpenAiConfig openAiConfig();

    SpiderOllamaConfig ollamaConfig();

    SpiderGeminiConfig geminiConfig();

    SpiderAnthropicConfig anthropicConfig();

    SiteMapConfig siteMapConfig();

    SiteMapConfig secondarySiteMapConfig();

    SpiderStructuredDataConfig structuredDataConfig();

    CustomHttpHeadersConfig customHttpHeadersConfig();

    /**
     * Union of the system-level and crawl-level word sets stored under configName.
     */
    Set<String> mergedValues(String configName);

    CrawlAnalysisConfig crawlAnalysisConfig();

    SpiderPerformanceConfig performanceConfig();

    SpiderURLReWritingConfig urlReWritingConfig();

    LinksFilterConfig linksFilterConfig();

    SpiderSegmentsConfig segmentsConfig();
}
