package uk.co.mivotor.utils.storage.startup;

import java.nio.file.Path;

import seo.spider.googleanalytics.GAAccountConfig;
import uk.co.mivotor.utils.accounts.storage.AccountFileStore;

/**
 * The saved Google Analytics API accounts, kept under the "analytics" name in the given directory,
 * as GAApi opens them. The launcher starts it with the Search Console and GA4 account stores.
 */
public final class ApiStore extends AccountFileStore<GAAccountConfig> {

    /**
     * @param dataDirectory the folder that holds the account stores
     */
    public ApiStore(final Path dataDirectory) {
        // The store name is fixed, so every ApiStore over the same directory opens the same
        // "analytics" store.
        super(dataDirectory, "analytics");
    }
}
