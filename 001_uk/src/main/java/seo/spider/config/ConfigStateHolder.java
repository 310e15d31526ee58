package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The settings that differ between spider modes: the crawl settings and the internal URL
 * settings. Saved as JSON under the same keys as in {@link SpiderConfigPersistableState}, so a
 * saved mode file loads as a partial config.
 */
final class ConfigStateHolder
{
    /**
     * This key must match the one in SpiderConfigPersistableState, or a saved mode file no longer
     * loads as a partial config.
     */
    @JsonProperty("crawlConfig")
    private final CrawlConfigSnapshot crawlSnapshot = new CrawlConfigSnapshot();

    @JsonProperty("internalUrlConfig")
    private final InternalUrlConfigJson urlPathLimits = new InternalUrlConfigJson();

    CrawlConfigSnapshot getCrawlSnapshot()
    {
        return crawlSnapshot;
    }

    InternalUrlConfigJson getUrlPathLimits()
    {
        return urlPathLimits;
    }

    /**
     * Takes the mode-dependent settings of the given state.
     */
    void copyFrom(final SpiderConfigPersistableState state)
    {
        // The fields are final, so the holder keeps its own two objects and only their contents
        // change.
        crawlSnapshot.readFrom(state.getCrawlConfig());
        urlPathLimits.readFrom(state.getInternalUrlConfig());
    }

    /**
     * Writes the mode-dependent settings into the given state.
     */
    void copyTo(final SpiderConfigPersistableState state)
    {
        crawlSnapshot.writeTo(state.getCrawlConfig());
        urlPathLimits.writeTo(state.getInternalUrlConfig());
    }

    /**
     * Copies the other holder's values; both holders keep separate objects.
     */
    void copyFrom(final ConfigStateHolder other)
    {
        crawlSnapshot.copyFrom(other.crawlSnapshot);
        urlPathLimits.copyFrom(other.urlPathLimits);
    }
}
