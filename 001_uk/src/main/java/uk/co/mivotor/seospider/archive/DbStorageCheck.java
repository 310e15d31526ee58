package uk.co.mivotor.seospider.archive;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSession;

/**
 * Static queries that determine the type of storage for the session, client, etc.
 */
public final class DbStorageCheck {

    /**
     * Determines if the session is in Database storage mode and stores the website archive.
     */
    public static boolean isDatabaseStorage(CrawlSession session) {
        final boolean config = session.getCrawlConfig().getLiveStorageConfig()
                .getStorageMode() == StorageMode.DB;
        final boolean clientProperty =
                session.getConfig().getCrawlConfig().isWebSiteArchiveEnabled();
        // Both the crawl config mode set to DB and the website archive enabled are needed; either
        // one alone gives false.
        return config && clientProperty;
    }
}
