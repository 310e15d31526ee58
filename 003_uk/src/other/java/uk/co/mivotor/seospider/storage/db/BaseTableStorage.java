/*
 * Base for table-backed storages holding one crawl's results, an enabled flag and a tracker-type
 * string pool for subclasses. The table name is fixed at construction, and configuration is read
 * from the results on each call.
 */
package uk.co.mivotor.seospider.storage.db;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.storage.StorageFacade;
import uk.co.mivotor.seospider.storage.StringPool;

public abstract class BaseTableStorage implements StorageFacade {

    protected final boolean enabled;
    protected final CrawlResults2 results;
    protected final StringPool trackerType;
    protected final String tableName;

    protected BaseTableStorage(boolean enabled, CrawlResults2 results, StringPool trackerType) {
        this.enabled = enabled;
        this.results = results;
        this.trackerType = trackerType;
        // Read once here, so a later change to the crawl's name does not change this table name.
        tableName = results.getCrawlName();
    }

    public final String getTableName() {
        return tableName;
    }

    @Override
    public final StringPool getTrackerType() {
        return trackerType;
    }

    protected final SpiderConfigPersistableState getConfig() {
        return results.getPersistableState();
    }
}
