/*
 * Fixes the store name and lock-file name of a PersistentConfig over the given product
 * directories; other config classes read their directory and keys through it.
 */
package seo.spider.config;

import uk.co.mivotor.utils.settings2.PersistentConfig;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class AppDataLocation
    extends PersistentConfig
{

    private static final String storeName = "spider.config";
    private static final String lockFileName = "spider-config.lck";

    public AppDataLocation(ProductDirs dirs) {
        super(dirs, storeName, lockFileName);
    }
}
