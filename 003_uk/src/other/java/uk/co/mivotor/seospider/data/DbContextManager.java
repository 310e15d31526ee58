/*
 * Owns the embedded Derby database for one crawl and gives each thread its own StorageSession, and
 * every table accessor is resolved through that session. Sessions live in a map keyed by the
 * current thread's name and are created on first access, and access to the map is synchronized.
 * The constructor opens the database under a path derived from the crawl id, creates and flushes
 * the constructing thread's session, and builds a shared LinksWriter over that session's unique
 * URLs. close tears down the page cache, every session, the writer and finally the database, while
 * releaseCurrentThread closes only the caller's session.
 */
package uk.co.mivotor.seospider.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.db.utils.EmbeddedDerbyDatabase;
import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.tables.AhrefsApiTable;
import uk.co.mivotor.seospider.tables.AiResultTable;
import uk.co.mivotor.seospider.tables.AmpValidationTable;
import uk.co.mivotor.seospider.db.AxeCoreResultsTable;
import uk.co.mivotor.seospider.db.BadImageLinkCountsTable;
import uk.co.mivotor.seospider.tables.ChromeConsoleTable;
import uk.co.mivotor.seospider.db.CosineSimilarityDao;
import uk.co.mivotor.seospider.tables.CustomExtractionTable;
import uk.co.mivotor.seospider.db.CustomFilterMatchesTable;
import uk.co.mivotor.seospider.db.DuplicateStringSetTable;
import uk.co.mivotor.seospider.db.DuplicateTableOperations;
import uk.co.mivotor.seospider.db.Ga4Table;
import uk.co.mivotor.seospider.tables.GoogleAnalyticsTable;
import uk.co.mivotor.seospider.tables.GoogleSearchConsoleTable;
import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.db.HtmlValidationTable;
import uk.co.mivotor.seospider.db.InlinkCountsDb;
import uk.co.mivotor.seospider.db.KeywordTable;
import uk.co.mivotor.seospider.db.LanguageErrorCountsTableOperations;
import uk.co.mivotor.seospider.tables.LanguageErrorTable;
import uk.co.mivotor.seospider.tables.LinkScoreTable;
import uk.co.mivotor.seospider.db.LinkTable;
import uk.co.mivotor.seospider.tables.LoadedResourcesTable;
import uk.co.mivotor.seospider.tables.MajesticApiTable;
import uk.co.mivotor.seospider.db.MozApiTable;
import uk.co.mivotor.seospider.db.MultiMapTable;
import uk.co.mivotor.seospider.db.NearDuplicateTable;
import uk.co.mivotor.seospider.db.PageSpeedTableOperations;
import uk.co.mivotor.seospider.db.RobotsTable;
import uk.co.mivotor.seospider.db.SitemapResultsTableOperations;
import uk.co.mivotor.seospider.tables.UrlInspectionTable;
import uk.co.mivotor.seospider.db.UrlTable;
import uk.co.mivotor.seospider.db.writer.LinksWriter;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.upgrade.ColumnUpgradeHelper;

public class DbContextManager {
    static final Logger log = LogManager.getLogger(DbContextManager.class);

    /**
     * Keyed by thread name rather than by Thread object, so two threads with the same name share
     * one session. A later thread that reuses a released name gets a fresh session.
     */
    private final Map<String, StorageSession> contextsByThread = new HashMap<>();
    /**
     * One holder instance is passed to every session this manager creates.
     */
    private final CrawlerStateHolder threadLocalStore = new CrawlerStateHolder();
    private final LinksWriter dbContext;
    private final ConnectionSource dbUtils;
    private final Normaliser storage;
    /**
     * Soft values let the garbage collector drop cached pages under memory pressure. Misses are
     * filled by a ResultCacheLoader bound to this manager, and hit and miss statistics are
     * recorded.
     */
    private final LoadingCache<String, AmpResult> pageCache;
    final CrawlSession config;

    public DbContextManager(
        final CrawlSession config,
        final Normaliser storage
    ) {
        // The cache is built before any other field is set, and its loader receives this manager
        // while the constructor is still running.
        pageCache = CacheBuilder.newBuilder()
            .recordStats()
            .softValues()
            .build(new ResultCacheLoader(this));
        this.config = config;
        this.storage = storage;
        // The crawl id becomes a file, and ColumnUpgradeHelper.toSqlPath turns that file into the
        // database path.
        final File file =
            ColumnUpgradeHelper
                .toSqlPath(new File(this.config.getCrawlId()));
        this.dbUtils =
            new EmbeddedDerbyDatabase(file);
        // Only this first session goes through flushAll; sessions created later for other threads
        // come from newContext and skip that step. The session has to exist before the LinksWriter
        // below is built, because the writer takes its unique-URL set.
        contextFor(this::createInitializedContext);
        this.dbContext =
            new LinksWriter(
                dbUtils,
                currentContext().getUniqueUrls()
            );
        log.info("Creating DbContext for path {}", this.config.getCrawlId());
    }

    public final ConnectionSource getDbUtils() {
        return dbUtils;
    }

    public final LoadingCache<String, AmpResult> getPageCache() {
        return pageCache;
    }

    public final LinksWriter getDbContext() {
        return dbContext;
    }

    /**
     * Like every table getter here, this resolves through currentContext, so the result belongs to
     * the calling thread's session, and the first call from a new thread creates that session.
     */
    public final UrlTable getUrlTable() {
        return currentContext().getResultUtils();
    }

    public final LinkTable getLinkTable() {
        return currentContext().getLinks();
    }

    public final InlinkCountsDb getImageTable() {
        return currentContext().getInlinkCounts();
    }

    public final LanguageErrorCountsTableOperations getHrefTable() {
        return currentContext().getLanguageErrorCounts();
    }

    public LanguageErrorTable getHeadingTable() {
        return currentContext().getLanguageErrors();
    }

    public ChromeConsoleTable getMetaTable() {
        return currentContext().getChromeConsole();
    }

    public final CustomFilterMatchesTable getHreflangTable() {
        return currentContext().getRedirects();
    }

    public final CustomExtractionTable getCustomExtractionTable() {
        return currentContext().getCustomExtraction();
    }

    public final CustomExtractionTable getCustomJavascriptTable() {
        return currentContext().getCustomJavaScript();
    }

    /**
     * The AI result table is looked up per provider inside the calling thread's session.
     */
    public final AiResultTable getTableFor(
        final AiProvider<?> aiProvider
    ) {
        return currentContext().getComponent(aiProvider);
    }

    public final LoadedResourcesTable getScriptTable() {
        return currentContext().getLoadedResources();
    }

    public GoogleAnalyticsTable getWaitingMapTable() {
        return currentContext().getGoogleAnalytics();
    }

    public Ga4Table getLanguageErrorTable() {
        return currentContext().getSearchAnalytics();
    }

    public GoogleSearchConsoleTable getChromeConsoleTable() {
        return currentContext().getSearchConsole();
    }

    public UrlInspectionTable getChildStore() {
        return currentContext().getUrlInspection();
    }

    public MozApiTable getCookieTable() {
        return currentContext().getImageLinks();
    }

    public AhrefsApiTable getSitemapTable() {
        return currentContext().getAhrefs();
    }

    public MajesticApiTable getCosineTable() {
        return currentContext().getMajestic();
    }

    public PageSpeedTableOperations getAxeCoreTable() {
        return currentContext().getResults();
    }

    public final AmpValidationTable getCanonicalTable() {
        return currentContext().getAmpValidation();
    }

    public final HtmlValidationTable getRedirectTable() {
        return currentContext().getSocialMetaTags();
    }

    public LinkScoreTable getLinkScoreTable() {
        return currentContext().getLinkScores();
    }

    public NearDuplicateTable getNearDuplicateTable() {
        return currentContext().getAppSettings();
    }

    public CosineSimilarityDao getSessionTable() {
        return currentContext().getCosineSimilarity();
    }

    public RobotsTable getRobotsTable() {
        return currentContext().getViewport();
    }

    /**
     * Keyed tables such as multimaps, filter keys, duplicates and image issues are selected by
     * their enum or id within the caller's session.
     */
    public final MultiMapTable getMultiMap(final MultiMapId key) {
        return currentContext().getMultiMap(key);
    }

    public final KeywordTable getKeywordTable() {
        return currentContext().getWaitingUrls();
    }

    public final FilterKeyTable getFilterKeyEntry(
        final FilterKeyType type
    ) {
        return currentContext().getFilterTable(type);
    }

    public final DuplicateStringSetTable getDuplicateEntry(
        final DuplicateProcessorType type
    ) {
        return currentContext().getDuplicateTable(type);
    }

    public final DuplicateTableOperations getDuplicateProcessor(
        final DuplicateProcessorType type
    ) {
        return currentContext().getStoredDuplicateTable(type);
    }

    public final BadImageLinkCountsTable getStorageEntry(
        final ImageIssueType imageIssueType
    ) {
        return currentContext().getTrackerTable(imageIssueType);
    }

    public final SitemapResultsTableOperations getBufferTable() {
        return currentContext().getHreflang();
    }

    public AxeCoreResultsTable getAnnotationTable() {
        return currentContext().getSitemapResults();
    }

    /**
     * Commits only the calling thread's session and leaves other threads' sessions untouched.
     */
    public final void commit() {
        currentContext().commit();
    }

    /**
     * The steps run in order: clear the page cache, reset the CachedUrlData executor, flush the
     * caller's session by link type, close every session, close the links writer, and close the
     * database last so that nothing still using it is left open. If the closing thread has no
     * session yet, currentContext creates one before the flush.
     */
    public final void close() {
        this.pageCache.invalidateAll();
        CachedUrlData.resetExecutor();
        currentContext().flushAllByLinkType();
        contextsByThread.values()
            .forEach(StorageSession::close);
        this.dbContext.close();
        this.dbUtils.close();
        log.info(
            "Torn down DbContext with path {}",
            this.config.getCrawlId()
        );
    }

    /**
     * Closes and removes the caller's session if one exists. A later call from the same thread
     * name gets a new session that has not been flushed.
     */
    public final synchronized void releaseCurrentThread() {
        final String name = Thread.currentThread().getName();
        if (contextsByThread.get(name) != null) {
            contextsByThread.get(name).close();
            contextsByThread.remove(name);
        }
    }

    /**
     * The config is passed as a method reference, so a session reads the crawl session's config
     * each time it calls the supplier rather than using a value captured now.
     */
    private StorageSession createContext() {
        return new StorageSession(
            this,
            this.config::getConfig,
            this.threadLocalStore,
            this.storage
        );
    }

    private StorageSession newContext() {
        return createContext();
    }

    private StorageSession createInitializedContext() {
        final StorageSession context = createContext();
        context.flushAll();
        return context;
    }

    /**
     * Synchronized on this manager, which is the same lock that contextFor and
     * releaseCurrentThread use.
     */
    private synchronized StorageSession currentContext() {
        return contextFor(this::newContext);
    }

    // one store per thread, keyed by thread name
    private synchronized StorageSession contextFor(
        final Supplier<StorageSession> storeSupplier
    ) {
        // computeIfAbsent calls the supplier only when the name is missing, so the supplier from
        // the first call on a thread decides whether that session is flushed.
        return contextsByThread.computeIfAbsent(
            Thread.currentThread().getName(),
            n -> storeSupplier.get()
        );
    }
}
