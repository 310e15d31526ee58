/*
 * Owns the SQLite store for one crawl. It opens the database at a path derived from the crawl id
 * and keeps one shared StorageSession bound to a wrapped "writer" connection. Each calling thread
 * gets its own StorageSession from a weakly keyed cache. The many get methods are thin delegates
 * that pick either the shared session or the caller's session, and all sessions share one
 * LinkPools instance. A soft-valued page cache and a LinksWriter built on the shared session's
 * unique-URL data sit beside them. checkpoint commits and truncates the write-ahead log; close
 * flushes, closes every session, and then the writer and the database.
 */
package uk.co.mivotor.seospider.data;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalNotification;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.sqlite.ConnectionProxies;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.tables.AbstractDuplicateTable;
import uk.co.mivotor.seospider.tables.AhrefsApiTable;
import uk.co.mivotor.seospider.tables.AiResultTable;
import uk.co.mivotor.seospider.tables.AmpValidationTable;
import uk.co.mivotor.seospider.tables.AppSettings;
import uk.co.mivotor.seospider.tables.BadImageLinkCountsTable;
import uk.co.mivotor.seospider.tables.HreflangTable;
import uk.co.mivotor.seospider.tables.ChromeConsoleTable;
import uk.co.mivotor.seospider.tables.CosineSimilarityTable;
import uk.co.mivotor.seospider.tables.CustomExtractionTable;
import uk.co.mivotor.seospider.tables.DbResultUtils;
import uk.co.mivotor.seospider.tables.DuplicateProcessorTable;
import uk.co.mivotor.seospider.tables.FilterKeyTable2;
import uk.co.mivotor.seospider.tables.ImageLinksTable;
import uk.co.mivotor.seospider.tables.GoogleAnalyticsTable;
import uk.co.mivotor.seospider.tables.GoogleSearchConsoleTable;
import uk.co.mivotor.seospider.tables.SearchAnalyticsTable;
import uk.co.mivotor.seospider.tables.InlinkCountsTable;
import uk.co.mivotor.seospider.tables.LanguageErrorCountsTable;
import uk.co.mivotor.seospider.tables.LanguageErrorTable;
import uk.co.mivotor.seospider.tables.LinkScoreTable;
import uk.co.mivotor.seospider.tables.LinkTable;
import uk.co.mivotor.seospider.tables.LoadedResourcesTable;
import uk.co.mivotor.seospider.tables.LowRelevanceTable;
import uk.co.mivotor.seospider.tables.MajesticApiTable;
import uk.co.mivotor.seospider.persistence.ViewportTable;
import uk.co.mivotor.seospider.tables.MultiMapRow;
import uk.co.mivotor.seospider.persistence.RedirectTable;
import uk.co.mivotor.seospider.tables.ResultsTable;
import uk.co.mivotor.seospider.tables.SitemapResultsTable;
import uk.co.mivotor.seospider.tables.SocialMetaTagsTable;
import uk.co.mivotor.seospider.tables.UrlInspectionTable;
import uk.co.mivotor.seospider.tables.WaitingUrlsTable;
import uk.co.mivotor.seospider.db.writer.LinksWriter;
import uk.co.mivotor.seospider.dbupgrade.DbUpgradeUtils;

public class DbContext {

  static final Logger LOG = LogManager.getLogger(DbContext.class);

  private final ConnectionSource dbUtils;
  private final Connection connection;
  /**
   * Values are held softly, so the garbage collector may drop cached results under memory
   * pressure; a miss or a dropped entry is loaded again through ResultCacheLoader, which is given
   * this context. recordStats makes hit and miss counts available from the cache's stats().
   */
  private final LoadingCache<String, AmpResult> pageCache =
      CacheBuilder.newBuilder().recordStats().softValues().build(new ResultCacheLoader(this));

  /**
   * Shared session built on the writer connection; every getCore method and several others
   * delegate to it, whichever thread calls them.
   */
  private final StorageSession coreOperations;

  final CrawlSession results;
  private final Normaliser storage;
  private final LinksWriter dataStore;

  // Per-thread table operations, weakly keyed by thread
  private final Cache<Thread, StorageSession> threadContexts =
      CacheBuilder.newBuilder().weakKeys().removalListener(DbContext::onRemoval).build();

  // Accessed from multiple threads in thread contexts
  private final LinkPools tableCounters = new LinkPools();

  public DbContext(CrawlSession mResults, Normaliser normaliser) {
    results = mResults;
    storage = normaliser;

    // primary sql creation
    dbUtils = new SqliteDatabase(DbUpgradeUtils.getSqlPath(new File(results.getCrawlId())));
    // Runs before the writer connection exists: it caches a flushed session for the constructing
    // thread, so later local calls from that thread reuse it instead of building a new one.
    getOrCreate(this::createInitialOperations);
    // This wrapped connection is used by the shared session, the links writer and checkpoint.
    connection = ConnectionProxies.wrap(dbUtils.connect("writer"));
    coreOperations = new StorageSession(this, results::getConfig, tableCounters, storage,
        connection);
    // Created last because it needs both the writer connection and the shared session's unique-URL
    // data.
    dataStore = new LinksWriter(dbUtils, connection, coreOperations.getUniqueUrls());
    LOG.info("Creating DbContext for path {}", mResults.getCrawlId());
  }

  /**
   * @return the connectionSource
   */
  public final ConnectionSource getDbUtils() {
    return dbUtils;
  }

  /**
   * @return the connection
   */
  public final Connection getConnection() {
    return connection;
  }

  public final LoadingCache<String, AmpResult> getPageCache() {
    return pageCache;
  }

  public final LinksWriter getDataStore() {
    return dataStore;
  }

  public final DbResultUtils getCoreOperations() {
    return coreOperations.getResultUtils();
  }

  /**
   * Local variants resolve the calling thread's session and create one on that thread's first use,
   * so each thread works through the tables of its own session.
   */
  public final DbResultUtils getLocalOperations() {
    return getThreadOperations().getResultUtils();
  }

  public final LinkTable getCoreStats() {
    return coreOperations.getLinks();
  }

  public final LinkTable getLocalStats() {
    return getThreadOperations().getLinks();
  }

  public final InlinkCountsTable getCoreCounts() {
    return coreOperations.getInlinkCounts();
  }

  public final LanguageErrorCountsTable getCoreSettings() {
    return coreOperations.getLanguageErrorCounts();
  }

  public LanguageErrorTable getCoreTables() {
    return coreOperations.getLanguageErrors();
  }

  public ChromeConsoleTable getCoreIndexes() {
    return coreOperations.getChromeConsole();
  }

  public final RedirectTable getCoreBatches() {
    return coreOperations.getRedirects();
  }

  public final CustomExtractionTable getCoreLinks() {
    return coreOperations.getCustomExtraction();
  }

  public final CustomExtractionTable getCoreLinkTypes() {
    return coreOperations.getCustomJavaScript();
  }

  public final AiResultTable getCoreLookup(AiProvider<?> provider) {
    return coreOperations.getComponent(provider);
  }

  public final AiResultTable getLocalLookup(AiProvider<?> provider) {
    return getThreadOperations().getComponent(provider);
  }

  public final LoadedResourcesTable getCoreSiteData() {
    return coreOperations.getLoadedResources();
  }

  public GoogleAnalyticsTable getCoreSnapshots() {
    return coreOperations.getGoogleAnalytics();
  }

  public SearchAnalyticsTable getCoreHistory() {
    return coreOperations.getSearchAnalytics();
  }

  public GoogleSearchConsoleTable getCoreSessions() {
    return coreOperations.getSearchConsole();
  }

  public UrlInspectionTable getCoreQueues() {
    return coreOperations.getUrlInspection();
  }

  public ImageLinksTable getCoreFilters() {
    return coreOperations.getImageLinks();
  }

  public AhrefsApiTable getCoreCache() {
    return coreOperations.getAhrefs();
  }

  public MajesticApiTable getCoreRecords() {
    return coreOperations.getMajestic();
  }

  public ResultsTable getCoreRows() {
    return coreOperations.getResults();
  }

  public final AmpValidationTable getCoreMatrix() {
    return coreOperations.getAmpValidation();
  }

  /**
   * Like getLocalDuplicateTable and getLocalCheckpoints, this is served by the shared core
   * session, not by the caller's thread session.
   */
  public final ViewportTable getLocalMatrix() {
    return coreOperations.getViewport();
  }

  public final SocialMetaTagsTable getCoreGraph() {
    return coreOperations.getSocialMetaTags();
  }

  public LinkScoreTable getLocalQueues() {
    return getThreadOperations().getLinkScores();
  }

  public AppSettings getLocalFilters() {
    return getThreadOperations().getAppSettings();
  }

  public CosineSimilarityTable getLocalCache() {
    return getThreadOperations().getCosineSimilarity();
  }

  public LowRelevanceTable getLocalRecords() {
    return getThreadOperations().getLowRelevance();
  }

  public final MultiMapRow getMultiMapTable(MultiMapId id) {
    return coreOperations.getMultiMap(id);
  }

  public final WaitingUrlsTable getCoreLinkGraph() {
    return coreOperations.getWaitingUrls();
  }

  public final FilterKeyTable2 getFilterTable(FilterKeyType type) {
    return coreOperations.getFilterTable(type);
  }

  public final DuplicateProcessorTable getDuplicateTable(DuplicateProcessorType type) {
    return coreOperations.getDuplicateTable(type);
  }

  public final AbstractDuplicateTable getLocalDuplicateTable(DuplicateProcessorType type) {
    return coreOperations.getStoredDuplicateTable(type);
  }

  public final BadImageLinkCountsTable getStorageTable(TrackerType id) {
    return coreOperations.getTrackerTable(id);
  }

  public final SitemapResultsTable getCoreTransactions() {
    return coreOperations.getSitemapResults();
  }

  public HreflangTable getLocalCheckpoints() {
    return coreOperations.getHreflang();
  }

  /**
   * Commits the caller's session first and the shared session second, so both sets of pending
   * writes reach the database before the checkpoint runs. A thread with no cached session gets a
   * new one created just to commit.
   */
  public final void checkpoint() {
    getThreadOperations().commit();
    coreOperations.commit();

    try (Statement statement = connection.createStatement()) {
      // TRUNCATE copies the write-ahead log into the main database file and resets the log to zero
      // bytes, so the main file alone holds every committed change.
      statement.execute("PRAGMA wal_checkpoint(TRUNCATE)");
    } catch (SQLException e) {
      // A failed checkpoint is only logged; the commits above have already happened and no
      // exception reaches the caller.
      LOG.warn("Failed to checkpoint database before save/export", e);
    }
  }

  /**
   * Pending rows are flushed from the caller's session and the shared session before any session
   * is closed. Every session is closed before the links writer and the database they write
   * through. Only the calling thread's session is flushed here.
   */
  public final void close() {
    pageCache.invalidateAll();
    PageUrlKey.resetExecutor();
    getThreadOperations().flushAllByLinkType();
    coreOperations.flushAllByLinkType();
    // Fires onRemoval for each cached thread session, closing them while the database is still
    // open.
    threadContexts.invalidateAll();
    coreOperations.close();
    dataStore.close();
    dbUtils.close();
    LOG.info("Torn down DbContext with path {}", results.getCrawlId());
  }

  /**
   * Drops the current thread's session, and the removal listener closes it. The thread's next
   * local call builds a fresh one without the flushAll given to the constructing thread's session.
   */
  public final void clearThreadContext() {
    threadContexts.invalidate(Thread.currentThread());
  }

  /**
   * Sessions made here get no connection argument, unlike the shared one, and all share
   * tableCounters and the normaliser.
   */
  private StorageSession createOperations() {
    return new StorageSession(this, results::getConfig, tableCounters, storage);
  }

  private StorageSession createThreadOperations() {
    return createOperations();
  }

  /**
   * Only the constructor's session gets flushAll on creation.
   */
  private StorageSession createInitialOperations() {
    final StorageSession session = createOperations();
    session.flushAll();
    return session;
  }

  /**
   * Guava calls this on explicit invalidation and also when a collected thread key is found during
   * cache cleanup, so a dead thread's session is closed lazily rather than when the thread ends.
   */
  private static void onRemoval(
      RemovalNotification<Thread, StorageSession> notification) {
    final StorageSession operations = notification.getValue();
    if (operations != null) {
      operations.close();
    }
  }

  private StorageSession getThreadOperations() {
    return getOrCreate(this::createThreadOperations);
  }

  /**
   * Cache.get with a loader creates at most one session per thread key, even under concurrent
   * calls, and keys compare by identity because of weakKeys. A checked exception from creation
   * arrives wrapped in ExecutionException and is rethrown as IllegalStateException; an unchecked
   * one surfaces as Guava's UncheckedExecutionException instead.
   */
  private StorageSession getOrCreate(Supplier<StorageSession> creator) {
    try {
      return threadContexts.get(Thread.currentThread(), creator::get);
    } catch (ExecutionException e) {
      throw new IllegalStateException("Failed to create TableOperationsGroup", e);
    }
  }

}
