/*
 * Keeps a crawl's data in a database at filePath and serves as the storage manager for it. The
 * constructor builds one DbContext, and most of the stores returned later are built over that same
 * context. Project metadata lives in ProjectKey2 files at filePath and is reloaded for every
 * update. The crawlState field moves to CRAWL_STARTED on the first save, back to CRAWL_STOPPED on
 * setStatus, and to TORN_DOWN on reset. Memory checks compare heap usage with page cache evictions
 * and size.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.File;
import java.io.IOException;
import java.util.function.Predicate;

import javafx.stage.Window;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSession;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderProgress;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.FileMenu;
import seo.spider.ui.menu.FileMenu2;
import seo.spider.util.MultiValueMap;
import seo.spider.util.memory.MemoryUsage;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectKey2;
import uk.co.mivotor.seospider.project.ProjectKeyStaticData;
import uk.co.mivotor.seospider.project.ControlChannel;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.seospider.project.StartupArguments;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.storage.DataSource;
import uk.co.mivotor.seospider.storage.FilterStoreRegistry;
import uk.co.mivotor.seospider.storage.IdentityNormaliser;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.seospider.storage.KeySet;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.RecordStore;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.StoreFactory;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.UrlSet;
import uk.co.mivotor.seospider.db.writer.DuplicateKeysWriter;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ValidationResult;

public class DbStorage extends BaseDbStorage {
    
    private static final Logger LOG = LogManager.getLogger(DbStorage.class);
    
    /**
     * isOverMemoryLimit tests this first; when it matches, the limit counts as exceeded whatever
     * the cache stats say. The default never matches.
     */
    private static Predicate<MemoryUsage> memoryPredicate = Predicates.<MemoryUsage>alwaysFalse();
    
    
    /**
     * Heap usage must be strictly greater than this percentage before the cache stats are looked
     * at, so a usage of exactly 80 does not count.
     */
    private static final int SAFE_LIMIT_PERCENT = 80;
    /**
     * Cache-size floor used by isHigh; isLow uses the smaller floor below, so isLow needs a more
     * shrunken cache before it fires.
     */
    private static final int MIN_CACHE_SIZE = 4000;
    private static final int MIN_CACHE_SIZE_LOW = 1000;
    private final DbContext dataStore;
    
    private final DuplicateProcessorManager duplicateStore;
    
    private final FilterStoreRegistry cacheStore;
    
    
    private final SpiderStateSerialiser serialiser;
    
    /**
     * Gates the work of save, close and reset; once it is TORN_DOWN it never changes back.
     */
    private CrawlState crawlState = CrawlState.CRAWL_STOPPED;
    
    /**
     * isLoading becomes the persistent flag that reset reads. The lock taken at the end of the
     * constructor is released only in reset.
     */
    public DbStorage(boolean isLoading, CrawlSession results) {
        super(isLoading, results, new IdentityNormaliser());

        
        this.dataStore = new DbContext(results, storage);
        
        // The URL store is passed as a method reference, so it is fetched from the session when it
        // is needed rather than captured now.
        duplicateStore = new DuplicateProcessorManager(dataStore, results::getUrlStore);

        // The registry receives a factory, so every FilterKeyStore it makes for a type shares
        // dataStore.
        this.cacheStore = new FilterStoreRegistry(type -> new FilterKeyStore(type, dataStore));
        
        serialiser = new SpiderStateSerialiser(results);
        
		// If ProjectLocks does not treat the project path and filePath as the same instance, a
		// ProjectKey named after filePath's last segment, with the current spider mode, is saved
		// under the project path.
		if (!ProjectLocks.isSameInstance(results.getProjectPath(), filePath)) {
			final String name = new File(filePath).getName();
			ProjectKey old = ProjectKey.create(getConfig().getSpiderMode(), name);
			old.save(results.getProjectPath());
		}  
        
		// Control requests and responses left by an earlier process are cleared before the lock is
		// taken on the path.
		ControlChannel.clearControl(filePath);
        // acquire lock on database
        ProjectLocks.acquireLock(filePath);
    }
           
    /**
     * databases tied to this storage manager will be closed, and deleted unless kept.
     * it will become unusable.
     */
    @Override
    public final synchronized void reset() {

        // Defaults to a no-op; the crawl state is saved on the way out only when the crawl was not
        // stopped and the mode is not CRAWL_DIFF.
        Action onStopped = () -> {};
        if (getConfig().getSpiderMode() != SpiderMode.CRAWL_DIFF
                &&
            crawlState != CrawlState.CRAWL_STOPPED) {
            onStopped = serialiser::saveCrawlState;
        }
        
        // A storage that is already torn down, or whose files are gone, skips all closing but is
        // still marked TORN_DOWN below.
        if (crawlState != CrawlState.TORN_DOWN && FileUtils2.fileExists(filePath)) {
           // In this keep branch the order matters: close() checkpoints only while crawlState is
           // not yet TORN_DOWN, and both the save and the checkpoint must run before the stores
           // underneath are closed.
           if (ProjectLocks.isSameInstance(results.getProjectPath(), filePath) && persistent) {
                
                onStopped.call();

                close();

                duplicateStore.closeAll();

                dataStore.close();
                
                ProjectLocks.deleteLock(filePath);
            } else { 
            
                // delete files on disk
            	duplicateStore.closeAll();

                dataStore.close();
                
                ProjectLocks.deleteLock(filePath);
                
                // Files are deleted only after the stores are closed and the lock is removed, and
                // this branch saves no crawl state.
                FileUtils2.forceDelete(filePath);
            }
        }
        // From this point close() skips its checkpoint and a second reset does nothing.
        crawlState = CrawlState.TORN_DOWN;
    }

    /**
     * This saves the session if not yet torn down
     */
    @Override
    public final synchronized void close() {
        // After reset this does nothing.
        if (crawlState != CrawlState.TORN_DOWN) {
            dataStore.checkpoint();
        }
    }

    @Override
    public final void init() {
        dataStore.clearThreadContext();
    }

    @Override
    public final void open(File file) {  
        

        {
            // always set this even when re-opening
        	ProjectKey2 config = openCrawlState();
            config.setProjectVersion(CurrentVersion.current());
            config.save(filePath);
        }

        // reset the opened time
        {
        	// The key is reloaded here, so it already carries the version saved just above; the
        	// opened time is stamped on every open.
        	ProjectKey2  config = openCrawlState();
            // always update date last opened
            config.updateLastOpenedTime();
            config.save(filePath);
        }
                
        // new project. set the file name correctly
        final boolean isNewProject = ! ProjectLocks.isSameInstance(results.getProjectPath(),filePath);
        // For a new project the key is renamed after the chosen file without its extension, so
        // shop.crawl gives shop, and then the initial progress and all serialised state are
        // written.
        if (isNewProject ) {
            recordCrawlSession();
            final String name = FilenameUtils.removeExtension(file.getName());
            
            ProjectKey2 config = openCrawlState();
            config.rename(name);
            config.save(filePath);
            // create default state and save
            saveCrawlState();
            serialiser.saveAll();
        }      
    }
   
    @Override
    public final void save() {
        // this sets the status of the crawl when saved to disk.
        setState(CrawlStatus.RUNNING);
        // Only the first save after a stop records the session, writes the arguments file, stores
        // RUNNING with a new modified time and saves everything; later saves write only the config
        // and results.
        if (crawlState != CrawlState.CRAWL_STARTED) {
            crawlState = CrawlState.CRAWL_STARTED;
            recordCrawlSession();
            
            StartupArguments.writeArgsFile(filePath);
             
            saveCrawlStatus(CrawlStatus.RUNNING, true);

            serialiser.saveAll();     
        
        } else {
            serialiser.saveConfigAndResults();
        }
        
        results.getPerformanceMonitor().updateCrawlModifiedTime();
    }
    
    @Override
    public final void setStatus(CrawlStatus status, boolean crawlComplete) {    
        // An unfinished crawl has its serialised state saved first; for a complete crawl only the
        // status is written.
        if (!crawlComplete) {
            serialiser.saveCrawlState();
        }
            
        saveCrawlStatus(status, false);
            
        setState(status);

        // Returning to CRAWL_STOPPED makes the next save take the full first-save path again.
        crawlState = CrawlState.CRAWL_STOPPED;
    }
    
    @Override
    public final void clearCache() {
        // Nothing is cleared here: the current progress and modified time are written to the
        // project key, and the performance monitor's modified time is refreshed.
        saveCrawlState();
        results.getPerformanceMonitor().updateCrawlModifiedTime();
    }

    @Override
    public final void flushCaches() {        
        serialiser.writeResults();
    }

    @Override
    public final String resolvePath(String path) {
        // The name comes from the ProjectKey loaded for filePath under the project path; the path
        // argument is not read.
        return ProjectKey.load(results.getProjectPath(), filePath).getName();
    }

    @Override
    public final void store(String path, String name) {
        // so the canonical name should be the way it is in the project map. 
        // set that on state
        final ProjectPathStore stores = new ProjectPathStore(results.getProjectPath());
        // The key moves to path, takes the locked flag of that path's entry in the project store
        // (created if missing), and is renamed only while its name is still Untitled.
        ProjectKey2 writer = openCrawlState();
        writer.moveTo(path);
        writer.lockedProperty().set(stores.findOrCreate(path).isLocked());

        if (writer.getName().equals("Untitled")) {
            writer.rename(name);
        }
        writer.save(filePath);
    }

    @Override
    public final DataSource getDataSource() {
        return new EncodedUrlStore(results);
    }

    @Override
    public final ResultsWriter createWriter(DuplicateProcessorType type, UrlListView source, ElementExtractor extractor) {
        return duplicateStore.createProcessor(type, source, extractor);
    }
    
    @Override
    public final StoreFactory getStoreFactory() {      
        return new StorageProvider(dataStore, storage);
    }

    /**
     * This getter and the ones below build a new wrapper on every call, so state cached in one
     * instance, such as a CachedResultsStore's map, is not seen through another.
     */
    @Override
    public final MultiValueMap<String, String> getMultiMap(MultiMapId id) {
        
        return new MultiMapAdapter(dataStore, id);
    }

    @Override
    public final KeySet getKeySet(TrackerType type) {      
        return new DbBackedUrlStore(dataStore, type);
    }

    @Override
    public final InlinkCountsDatabase getInlinkCounts() {
    	
        return new InlinkCountsDatabase(new ReportStore(dataStore));
    }

    @Override
    public final LanguageErrorCountsMap getLanguageErrorCounts() {

        return new LanguageErrorCountsMap(new DbRowStore(dataStore));
    }

    @Override
    public final UrlDataStore getUrlDataStore() {
        return new CachedResultsStore(dataStore);
    }
    
    @Override
    public final UrlSet getUrlSet() {
    	
        return new StorageDelegate(dataStore);
    }
    
    @Override
    public RecordStore getRecordStore() {
        
        return new DbListStore(dataStore);
    }

    @Override
    public final String describe(MemoryUsage memoryUsage) {
        // Builds a one-line diagnostic: the usage text, then safeLimit: 80%, the page cache stats,
        // the formatted cache size and MIN_CACHE_SIZE=4000.
        final StringBuilder strb = new StringBuilder();
        strb.append(memoryUsage);
        strb.append(", safeLimit: ").append(SAFE_LIMIT_PERCENT).append("%");
        strb.append(", cacheStats: ").append(dataStore.getPageCache().stats());
        strb.append(", cacheSize=").append(NumberFormat.USER.format(dataStore.getPageCache().size()));
        strb.append(", MIN_CACHE_SIZE=").append(MIN_CACHE_SIZE);
        return strb.toString();
    }

    @Override
    public final boolean isHigh(MemoryUsage memoryUsage) {
        return isOverMemoryLimit(memoryUsage, MIN_CACHE_SIZE);
    }

    @Override
    public final boolean isLow(MemoryUsage memoryUsage) {
        return isOverMemoryLimit(memoryUsage, MIN_CACHE_SIZE_LOW);
    }

    @Override
    public final StorageMode getStorageMode() {
        return StorageMode.DB;
    }
    
    @Override
    @SneakyThrows
    public final void loadQueue(QueueManager qm, RateLimitedMessageForwarder<Progress> listener, InterruptibleCheck interruptible) throws IOException {

        // count is read once and used as the progress denominator; when it is zero the inner loop
        // never runs, so there is no division.
        final int count = qm.getDoneMap().size();
        ValidationResult result = ValidationResult.valid();
        // Each writer walks the whole done map and is started, fed and finished before the next
        // one begins, so the total work is writers times URLs.
        for (DuplicateKeysWriter writer : duplicateStore.getProcessors()) {
            writer.startImport();
            int currentProgress = 0;
            try {
                for (String url : qm.getDoneMap().keySet()) {
                    AbstractLink link = qm.getDoneMap().get(url);
                    writer.writeDuplicateKeys(link);
                    
                    currentProgress++;
                    // Copied into final locals so the lambda can capture them; at done 250 of
                    // count 1000 the progress fraction is 0.25.
                    final int done = currentProgress;
                    final DuplicateKeysWriter current = writer;
                    listener.forward(() -> {
                    	
                    	final StringBuilder strb = new StringBuilder();
                    	strb.append("Importing ");
                    	strb.append(current.getTableName());
                    	strb.append(" ");
                    	strb.append(NumberFormat.NO_DEC.format(done));
                        strb.append(" of ");
                        strb.append(NumberFormat.NO_DEC.format(count));

                        return new Progress((float) done / count, strb.toString());
                    });
                    // Runs after each URL; anything it throws is handled by the catch below.
                    interruptible.check();
                }           
                
            } catch (Throwable e) {
            	// On any failure the writer is still finished, its result is ignored and the error
            	// is rethrown, so the writers after it are never started.
            	listener.forward(() -> new Progress("Importing duplicates"));
            	listener.flush();;
                writer.finishImport();
                
                throw e;
            }
            
            listener.forward(() -> new Progress("Importing duplicates"));
            listener.flush();;
            // The first failing writer's result is kept; a later writer only replaces a passing
            // result.
            ValidationResult writerResult = writer.finishImport();
            if (result.isValid()) {
                result = writerResult;
            }
        }
        // Once every writer has finished, an invalid kept result becomes an IOException that
        // carries its message.
        if (!result.isValid()) {
            throw new IOException(result.getMessage());
        }        
    }    

    @Override
    public final FilterStoreRegistry getFilterStores() {
        return cacheStore;
    }

    @Override
    public final FileMenu2 createMenu(Window parentWindow, SpiderContext context, McpServerController ctrl, Refreshable3 refreshable, boolean showUpgradeLicence, MainWindowController controller, ResultsState results, ScheduleMenuFactory scheduler) {
        
        return new FileMenu(parentWindow, context, ctrl, refreshable,  showUpgradeLicence, controller, results, scheduler);
    }

    @Override
    public final boolean canOpen(File file) {
        return false;
    }
    
    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    public final void shutdown() {
        serialiser.writeConfig(getConfig());
    }
    
    public final DbContext getDataStore() {
        return dataStore;
    }
    
    // *****************************
    // private methods
    // *****************************

    private void recordCrawlSession() {
        // ensure the crawl session knows what it is.
        String url = "Multiple URLs";
        // Exactly one pending URL is stored in its encoded form; zero or several pending URLs both
        // give the label Multiple URLs.
        if (results.getPendingUrls().size() == 1) {
            url = results.getPendingUrls().get(0).getEncodedUrl();
        }
        final SpiderMode mode = results.getConfig().getSpiderMode();
        String project = new File(filePath).getName();
        final ProjectKeyStaticData data = new ProjectKeyStaticData(url, mode, project);
        
        data.save(results.getProjectPath());    	
    }
    
    private void saveCrawlState() {
        
        final ProjectKey2  config = openCrawlState();
        updateProgress(config);
        
        config.updateModifiedTime();
        config.save(filePath);
    }
    
    private void saveCrawlStatus(CrawlStatus status, boolean isStarted) {
    	final ProjectKey2 config = openCrawlState();
        updateProgress(config);
        
        config.setCrawlStatus(status);
        // isStarted is true only when called from save, so setStatus writes the status without
        // touching the modified time.
        if (isStarted) {
            config.updateModifiedTime();
        }
        
        config.save(filePath);
    }
    
    private void updateProgress(ProjectKey2 config) {
        // Copies the completed count and percentage from the crawl controller's current status
        // into the key; it does not save the key.
        final SpiderProgress progress = results.getCrawlController().getStatus();
        config.setUrlsCrawled(progress.getCompleted());
        config.setPercentComplete(progress.getCompletedPercent());
    }

    private ProjectKey2 openCrawlState() {
    	ProjectKey2 loaded = ProjectKey2.load(filePath);
    	// This is an identity check against the shared EMPTY sentinel: a missing key yields a new
    	// ProjectKey2 built from it, so callers that edit and save never work on the sentinel
    	// itself.
    	if (loaded == ProjectKey2.EMPTY) {
    		return new ProjectKey2(loaded);
    	} else {
    		return loaded;
    	}
    }

    /**
     * checks the memory usage and the page cache stats to assess whether we
     * want to proactively flush data to disk.
     * @param memoryUsage a snapshot of current usage
     * @param minCacheSize cache size below which we will flush to disk
     * @return true if we want to proactively write-out data
     */
    private boolean isOverMemoryLimit(final MemoryUsage memoryUsage, int minCacheSize) {
        
        // Here valid means over the limit; the result starts as invalid, meaning under it.
        ValidationResult isOverUsed = ValidationResult.invalid();
        if (memoryPredicate.test(memoryUsage)) {
            isOverUsed = ValidationResult.valid("Test Predicate");
            
        } else if (memoryUsage.getUsage() > SAFE_LIMIT_PERCENT
        				&&
        				dataStore.getPageCache().stats().evictionCount() > 0
        				&&
        				dataStore.getPageCache().size() < minCacheSize){
            
            // All three conditions must hold. For example, usage 85 with 3 evictions and 3000
            // entries passes for isHigh (3000 < 4000) but fails for isLow (3000 is not below
            // 1000).
            final StringBuilder strb = new StringBuilder();
            strb.append(memoryUsage.getUsage() + " > " + SAFE_LIMIT_PERCENT);
            strb.append(" && evictionCount: " + dataStore.getPageCache().stats().evictionCount() + " > 0");
            strb.append(" && cache size: " + dataStore.getPageCache().size() + " < " + minCacheSize);
            isOverUsed = ValidationResult.valid(strb.toString());
            
        }
        
        if (isOverUsed.isValid()) {
            LOG.info("Above crawl mem limit due to {}", isOverUsed.getMessage());
        }
      
        return isOverUsed.isValid();
    }

}
