/*
 * Base class for database-backed storage managers. It holds the crawl session, the normaliser and
 * a persistence flag supplied by the subclass, and takes the file path from the session's crawl
 * id. It also keeps a crawl status that starts as UNKNOWN and that only subclasses can change,
 * through setState.
 */
package uk.co.mivotor.seospider.storage.db;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.StorageManager;

public abstract class BaseDbStorage implements StorageManager {

    
    /**
     * Subclasses read this flag; DbStorage.reset uses it to choose between keeping and deleting
     * the files on disk.
     */
    protected final boolean persistent;
    protected final CrawlSession results;
    protected final Normaliser storage;
    protected final String filePath;
    
    private CrawlStatus state = CrawlStatus.UNKNOWN;
    
    protected BaseDbStorage(boolean persistent, CrawlSession results, Normaliser storage) {
        super();
        this.persistent = persistent;
        this.results = results;
        this.storage = storage;
        // The crawl id is copied once here, so a later change to the session's id does not move
        // this storage.
        this.filePath = results.getCrawlId();
        
    }
    
    public final String getFilePath() {
        return filePath;
    }
    
    @Override
    public final CrawlStatus getStatus() {
        return state;
    }
    
    protected final void setState(CrawlStatus state) {
        this.state = state;
    }
    
    @Override
    public final Normaliser getNormaliser() {
        return storage;
    }

    protected final SpiderConfigPersistableState getConfig() {
        // the config stored in the crawl session
        return results.getConfig();
    }

}
