/*
 * Builds one preset for spider mode and one for list mode. Each preset is a ModeDefaultConfig
 * bound to the config directory and seeded from a ConfigStateHolder. A NoOpSpiderConfigStore
 * serves as the fallback. getConfigFor picks the preset whose mode matches, and getConfigs exposes
 * the two presets without the fallback.
 */
package seo.spider.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import seo.spider.ui.SpiderMode;

/**
 * Wrapper class for all the different "mode" based configurations.
 */
public final class ModeConfigs
{
    private final List<ModeDefaultConfig> mConfigs;
    private final ModeDefaultConfig mDefaultConfig;

    ModeConfigs(final Path configDirectory)
    {
        mConfigs = new ArrayList<>();

        // Spider mode has no depth limit, does not crawl sitemaps but auto-discovers them, and
        // does not search all subdomains.
        final ConfigStateHolder spiderSettings = new ConfigStateHolder();
        spiderSettings.getCrawlSnapshot().setLimitSearchDepth(false);
        spiderSettings.getCrawlSnapshot().resetSearchDepthLimit(0);
        spiderSettings.getCrawlSnapshot().setRobotsTxtMode(RobotsTxtMode.RESPECT);
        spiderSettings.getCrawlSnapshot().markCheckLinksOutsideFolder(true);
        spiderSettings.getCrawlSnapshot().setCrawlSitemaps(false);
        spiderSettings.getCrawlSnapshot().setAutoDiscoverSitemaps(true);
        spiderSettings.getUrlPathLimits().setSearchAllSubdomains(false);
        spiderSettings.getUrlPathLimits().setCrawlOutsideStartFolder(true);
        mConfigs.add(new ModeDefaultConfig(SpiderMode.SPIDER, configDirectory, spiderSettings));

        final ConfigStateHolder listSettings = new ConfigStateHolder();
        // List mode differs from spider mode in four settings: depth is limited, sitemaps are
        // crawled, auto-discovery is off and all subdomains are searched.
        listSettings.getCrawlSnapshot().setLimitSearchDepth(true);
        listSettings.getCrawlSnapshot().resetSearchDepthLimit(0);
        listSettings.getCrawlSnapshot().setRobotsTxtMode(RobotsTxtMode.RESPECT);
        listSettings.getCrawlSnapshot().markCheckLinksOutsideFolder(true);
        listSettings.getCrawlSnapshot().setCrawlSitemaps(true);
        listSettings.getCrawlSnapshot().setAutoDiscoverSitemaps(false);
        listSettings.getUrlPathLimits().setSearchAllSubdomains(true);
        listSettings.getUrlPathLimits().setCrawlOutsideStartFolder(true);
        mConfigs.add(new ModeDefaultConfig(SpiderMode.LIST, configDirectory, listSettings));

        // used for any mode without its own config
        mDefaultConfig = new NoOpSpiderConfigStore(configDirectory);
    }

    public final Collection<ModeDefaultConfig> getConfigs()
    {
        // Returns a read-only view of the two presets, without the fallback.
        return Collections.unmodifiableCollection(mConfigs);
    }

    public final ModeDefaultConfig getConfigFor(final SpiderMode mode)
    {
        // A linear scan returns the first match. For example, SPIDER yields the first preset,
        // while a mode with no entry yields the shared fallback, so the result is never null.
        return mConfigs.stream().filter(c -> c.getMode() == mode).findFirst().orElse(mDefaultConfig);
    }
}
