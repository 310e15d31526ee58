/*
 * Declares the settings contract that BaseSpiderConfig implements: a change counter, the
 * replaceable state, system-level settings, the per-mode registry, mode switching, one accessor
 * per feature section and a merge of word sets. A final class bound to SpiderMode.SPIDER follows;
 * it passes its directory and save flag up and writes a fixed set of values into two sections of
 * its persistable state.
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
import java.nio.file.Path;

public interface SpiderConfig {
    IntegerProperty changeCounter();

    SpiderConfigPersistableState state();

    /**
     * In BaseSpiderConfig the argument becomes the live state after two sections are copied into
     * it, and changeCounter rises only when it differs from the old state.
     */
    void setState(SpiderConfigPersistableState config);

    SystemLevelConfig systemConfig();

    ConfigRegistry modeConfigs();

    SpiderConfigLocation configStorage();

    SpiderMode mode();

    /**
     * In BaseSpiderConfig every call raises changeCounter, whether or not the mode changes.
     */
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
     * Returns the union of the system-wide and crawl-level word sets stored under configName.
     */
    Set<String> mergedValues(String configName);

    CrawlAnalysisConfig crawlAnalysisConfig();

    SpiderPerformanceConfig performanceConfig();

    SpiderURLReWritingConfig urlReWritingConfig();

    LinksFilterConfig linksFilterConfig();

    SpiderSegmentsConfig segmentsConfig();
}

/**
 * Stores the config for a Spider mode crawl.
 */
public final class SpiderConfig extends SpiderConfigBase
{
    /**
     * Constructor, initialises mode name and defaults.
     */
    protected SpiderConfig(final Path configDir, final boolean saveSpiderConfig)
    {
        // Fixes this class to SPIDER mode; the directory and save flag go unchanged to the
        // superclass.
        super(SpiderMode.SPIDER, configDir, saveSpiderConfig);
    }

    /**
     * Writes eight fixed values, six into the id142006137 section and two into the id406866189
     * section, including robots mode RESPECT and a zero; nothing is read first, so calling it
     * again gives the same result.
     */
    @Override
    public final void id()
    {
        persistableState.id142006137().id1042291041(false);
        persistableState.id142006137().id142006137(0);
        persistableState.id142006137().id1986286646(RobotsTxtMode.RESPECT);
        persistableState.id142006137().id995128248(true);
        persistableState.id142006137().id2105954258(false);
        persistableState.id142006137().id1813236583(true);
        persistableState.id406866189().id1986286646(false);
        persistableState.id406866189().id142006137(true);
    }
}
