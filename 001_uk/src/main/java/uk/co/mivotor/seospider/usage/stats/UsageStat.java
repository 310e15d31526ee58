/*
 * Lists the usage counters recorded through UsageEventService, each pairing a stable dev key with
 * a translated label. Of these, UsageReporter records CRAWL_STARTED.
 */
package uk.co.mivotor.seospider.usage.stats;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import uk.co.mivotor.utils.a.a.UsageEvent;

/**
 * key() is the persisted key, getKey() a translation resolved when the enum class
 * loads, and getLabel() the constant name.
 */
public enum UsageStat implements UsageEvent {
    CRAWL_STARTED("crawl_started", translate("usage.stats.crawls_started")),
    URL_CRAWLED("url_crawled", translate("usage.stats.urls_crawled")),
    TOTAL_CRAWL_SECONDS("total_crawl_seconds", translate("usage.stats.total_crawl_time")),
    LARGEST_CRAWL_SIZE("largest_crawl_size", translate("usage.stats.largest_crawl")),
    LARGEST_IMAGE_BYTES("largest_image_bytes", translate("usage.stats.largest_image")),
    ROBOTS_BLOCKED_AND_NOINDEX("robots_blocked_and_noindex", translate("usage.stats.robots_and_noindex")),
    DOFOLLOW_LINKS("dofollow_links", translate("usage.stats.dofollow_links")),
    ;

    private final String devKey;
    /**
     * Holds the already translated text, not a message key.
     */
    private final String localeKey;

    /**
     * Translation runs in the constant initialisers, so each label uses the locale active when the
     * enum first loads and does not follow later locale changes.
     */
    UsageStat(String devKey, String localeKey) {
        this.devKey = devKey;
        this.localeKey = localeKey;
    }

    @Override
    public String key() {
        return devKey;
    }

    @Override
    public String getKey() {
        return localeKey;
    }

    /**
     * URL_CRAWLED, for example, returns "URL_CRAWLED" here, while key() returns "url_crawled".
     */
    @Override
    public String getLabel() {
        return name();
    }
}
