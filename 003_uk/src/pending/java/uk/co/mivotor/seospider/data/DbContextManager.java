package uk.co.mivotor.seospider.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.db.utils.DataDirDatabase;
import uk.co.mivotor.db.utils.DatabaseProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.db.AhrefsApiTable;
import uk.co.mivotor.seospider.db.AiResultTable;
import uk.co.mivotor.seospider.db.AmpValidationTable;
import uk.co.mivotor.seospider.db.AxeCoreResultsTable;
import uk.co.mivotor.seospider.db.BadImageLinkCountsTable;
import uk.co.mivotor.seospider.db.ChromeConsoleTable;
import uk.co.mivotor.seospider.db.CosineSimilarityDao;
import uk.co.mivotor.seospider.db.CustomExtractionTable;
import uk.co.mivotor.seospider.db.CustomFilterMatchesTable;
import uk.co.mivotor.seospider.db.DuplicateStringSetTable;
import uk.co.mivotor.seospider.db.DuplicateTableOperations;
import uk.co.mivotor.seospider.db.Ga4Table;
import uk.co.mivotor.seospider.db.GoogleAnalyticsTable;
import uk.co.mivotor.seospider.db.GoogleSearchConsoleTable;
import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.db.HtmlValidationTable;
import uk.co.mivotor.seospider.db.InlinkCountsDb;
import uk.co.mivotor.seospider.db.KeywordTable;
import uk.co.mivotor.seospider.db.LanguageErrorCountsTableOperations;
import uk.co.mivotor.seospider.db.LanguageErrorTable;
import uk.co.mivotor.seospider.db.LinkScoreTable;
import uk.co.mivotor.seospider.db.LinkTable;
import uk.co.mivotor.seospider.db.LoadedResourcesTable;
import uk.co.mivotor.seospider.db.MajesticApiTableOperations;
import uk.co.mivotor.seospider.db.MozApiTable;
import uk.co.mivotor.seospider.db.MultiMapTable;
import uk.co.mivotor.seospider.db.NearDuplicateTable;
import uk.co.mivotor.seospider.db.PageSpeedTableOperations;
import uk.co.mivotor.seospider.db.RobotsTable;
import uk.co.mivotor.seospider.db.SitemapResultsTableOperations;
import uk.co.mivotor.seospider.db.UrlInspectionTable;
import uk.co.mivotor.seospider.db.UrlTable;
import uk.co.mivotor.seospider.db.bulk.LinkBulkImport;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.upgrade.ColumnUpgradeHelper;

/**
 * Gives each thread its own DatabaseStore, shares one page cache and one bulk importer, and closes
 * them all together.
 */
public class DbContextManager {
    static final Logger log = LogManager.getLogger(DbContextManager.class);

    /**
     * Keyed by thread name, so two live threads with the same name would share one store.
     */
    private final Map<String, DatabaseStore> contextsByThread = new HashMap<>();
    private final CrawlerStateHolder threadLocalStore = new CrawlerStateHolder();
    private final LinkBulkImport dbContext;
    private final DatabaseProvider dbUtils;
    private final StringPool storage;
    /**
     * Soft values let the JVM drop cached pages under memory pressure; the loader then rebuilds
     * them on demand.
     */
    private final LoadingCache<String, MemorySpiderURL> pageCache;
    final CrawlResults2 config;

    public DbContextManager(
        final CrawlResults2 config,
        final StringPool storage
    ) {
        pageCache = CacheBuilder.newBuilder()
            .recordStats()
            .softValues()
            .build(new LinkCacheLoader(this));
        this.config = config;
        this.storage = storage;
        // The database path is derived from the crawl name.
        final File file =
            ColumnUpgradeHelper
                .toSqlPath(new File(this.config.getCrawlName()));
        this.dbUtils =
            new DataDirDatabase(file);
        // The constructing thread's store is created and then has closeAll run on it before the
        // bulk importer uses its page table.
        contextFor(this::createInitializedContext);
        // Bound to the page table of the constructing thread's store.
        this.dbContext =
            new LinkBulkImport(
                dbUtils,
                currentContext().getPageTable()
            );
        log.info("Creating DbContext for path {}", this.config.getCrawlName());
    }

    public final DatabaseProvider getDbUtils() {
        return dbUtils;
    }

    public final LoadingCache<String, MemorySpiderURL> getPageCache() {
        return pageCache;
    }

    public final LinkBulkImport getDbContext() {
        return dbContext;
    }

    /**
     * Every table accessor goes through currentContext, so each thread gets the table of its own
     * store.
     */
    public final UrlTable getUrlTable() {
        return currentContext().getUrlTable();
    }

    public final LinkTable getLinkTable() {
        return currentContext().getLinkTable();
    }

    public final InlinkCountsDb getImageTable() {
        return currentContext().getImageTable();
    }

    public final LanguageErrorCountsTableOperations getHrefTable() {
        return currentContext().getHrefTable();
    }

    public LanguageErrorTable getHeadingTable() {
        return currentContext().getHeadingTable();
    }

    public ChromeConsoleTable getMetaTable() {
        return currentContext().getMetaTable();
    }

    public final CustomFilterMatchesTable getHreflangTable() {
        return currentContext().getHreflangTable();
    }

    public final CustomExtractionTable getCustomExtractionTable() {
        return currentContext().getCustomExtractionTable();
    }

    public final CustomExtractionTable getCustomJavascriptTable() {
        return currentContext().getCustomJavascriptTable();
    }

    public final AiResultTable getTableFor(
        final AiProvider<?> aiProvider
    ) {
        return currentContext().getTableFor(aiProvider);
    }

    public final LoadedResourcesTable getScriptTable() {
        return currentContext().getScriptTable();
    }

    public GoogleAnalyticsTable getWaitingMapTable() {
        return currentContext().getWaitingMapTable();
    }

    public Ga4Table getLanguageErrorTable() {
        return currentContext().getLanguageErrorTable();
    }

    public GoogleSearchConsoleTable getChromeConsoleTable() {
        return currentContext().getChromeConsoleTable();
    }

    public UrlInspectionTable getChildStore() {
        return currentContext().getChildStore();
    }

    public MozApiTable getCookieTable() {
        return currentContext().getCookieTable();
    }

    public AhrefsApiTable getSitemapTable() {
        return currentContext().getSitemapTable();
    }

    public MajesticApiTableOperations getCosineTable() {
        return currentContext().getCosineTable();
    }

    public PageSpeedTableOperations getAxeCoreTable() {
        return currentContext().getAxeCoreTable();
    }

    public final AmpValidationTable getCanonicalTable() {
        return currentContext().getCanonicalTable();
    }

    public final HtmlValidationTable getRedirectTable() {
        return currentContext().getRedirectTable();
    }

    public LinkScoreTable getLinkScoreTable() {
        return currentContext().getLinkScoreTable();
    }

    public NearDuplicateTable getNearDuplicateTable() {
        return currentContext().getNearDuplicateTable();
    }

    public CosineSimilarityDao getSessionTable() {
        return currentContext().getSessionTable();
    }

    public RobotsTable getRobotsTable() {
        return currentContext().getRobotsTable();
    }

    public final MultiMapTable getMultiMap(final MultiMapId key) {
        return currentContext().getMultiMap(key);
    }

    public final KeywordTable getKeywordTable() {
        return currentContext().getKeywordTable();
    }

    public final FilterKeyTable getFilterKeyEntry(
        final FilterKeyType type
    ) {
        return currentContext().getFilterKeyEntry(type);
    }

    public final DuplicateStringSetTable getDuplicateEntry(
        final DuplicateProcessorType type
    ) {
        return currentContext().getDuplicateEntry(type);
    }

    public final DuplicateTableOperations getDuplicateProcessor(
        final DuplicateProcessorType type
    ) {
        return currentContext().getDuplicateProcessor(type);
    }

    public final BadImageLinkCountsTable getStorageEntry(
        final ImageIssueType imageIssueType
    ) {
        return currentContext().getStorageEntry(imageIssueType);
    }

    public final SitemapResultsTableOperations getBufferTable() {
        return currentContext().getBufferTable();
    }

    public AxeCoreResultsTable getAnnotationTable() {
        return currentContext().getAnnotationTable();
    }

    public final void commit() {
        currentContext().commit();
    }

    /**
     * The order matters: drop cached pages first, flush the calling thread's store, commit and
     * close every thread's store, and only then close the importer and shut down the database they
     * depend on.
     */
    public final void close() {
        this.pageCache.invalidateAll();
        CachedUrlData.resetExecutor();
        // currentContext creates a store if the calling thread has none, so closing from a new
        // thread first opens one.
        currentContext().flushAll();
        contextsByThread.values()
            .forEach(DatabaseStore::commitAndClose);
        this.dbContext.close();
        this.dbUtils.shutdown();
        log.info(
            "Torn down DbContext with path {}",
            this.config.getCrawlName()
        );
    }

    /**
     * Commits and closes the calling thread's store and removes it so a later call opens a new
     * one; it does nothing if the thread has no store.
     */
    public final void releaseCurrentThread() {
        final String name = Thread.currentThread().getName();
        if (contextsByThread.get(name) != null) {
            contextsByThread.get(name).commitAndClose();
            contextsByThread.remove(name);
        }
    }

    private DatabaseStore createContext() {
        return new DatabaseStore(
            this,
            this.config::getPersistableState,
            this.threadLocalStore,
            this.storage
        );
    }

    private DatabaseStore newContext() {
        return createContext();
    }

    /**
     * Used only for the first store; closeAll runs before the store is returned.
     */
    private DatabaseStore createInitializedContext() {
        final DatabaseStore context = createContext();
        context.closeAll();
        return context;
    }

    /**
     * Synchronised because the map is a plain HashMap shared by all threads.
     */
    private synchronized DatabaseStore currentContext() {
        return contextFor(this::newContext);
    }

    // one store per thread, keyed by thread name
    private synchronized DatabaseStore contextFor(
        final Supplier<DatabaseStore> storeSupplier
    ) {
        return contextsByThread.computeIfAbsent(
            Thread.currentThread().getName(),
            n -> storeSupplier.get()
        );
    }
}
