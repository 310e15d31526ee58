package uk.co.mivotor.seospider.archive;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlResults2;

public final class StoreModes {

    /**
     * Determine if the storage mode is database and archives are stored.
     *
     * @param crawl the crawl results
     * @return true if the storage mode is database and archives are stored.
     */
    public static boolean isDatabaseArchive(CrawlResults2 crawl) {

        // Both conditions must hold; archives stored while the storage mode is not DB do not
        // count.
        boolean isDatabase = crawl.getAppConfig().getStorage().getMode() == StorageMode.DB;
        boolean isEnabled = crawl.getPersistableState().getConfig().isStoreArchives();
        return isDatabase && isEnabled;
    }
}
