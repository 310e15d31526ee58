/*
 * Builds and holds the storage of one crawl: media, screenshot and archive stores under the
 * instance's results directory, a database or in-memory storage facade chosen by the configured
 * storage mode, the count stores taken from that facade, a CrawlResults view over it, and the
 * SpiderStats. The create factory starts a new instance from the manager's current config. The
 * restore factory reopens a saved instance and deserialises its config state and stats from it.
 * The apply methods keep the count stores, stats and per-URL cached API data in step as crawled
 * items change. close tears the storage down and releases the browser tabs and archive store.
 */
package seo.spider.results;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.StorageMode;
import seo.spider.config.SystemLevelConfig;
import seo.spider.io.UrlListItem;
import seo.spider.seoelements.SeoElements;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderPerformanceMonitor;

import uk.co.mivotor.seospider.archive.ArchiveStore;
import uk.co.mivotor.seospider.archive.ArchiveStoreFactory;
import uk.co.mivotor.seospider.archive.BrowserTabs;
import uk.co.mivotor.seospider.archive.SiteArchiveStore;
import uk.co.mivotor.seospider.api.ahrefs.UrlScope;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;
import uk.co.mivotor.seospider.api.moz2.MozScope;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.results.SpiderStats;
import uk.co.mivotor.seospider.storage.ByteArrayStore;
import uk.co.mivotor.seospider.storage.CountsStore;
import uk.co.mivotor.seospider.storage.InLinkCountsDatabase;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.StorageFacade;
import uk.co.mivotor.seospider.storage.UrlKeyCache;
import uk.co.mivotor.seospider.storage.db.CrawlDataSaver;
import uk.co.mivotor.seospider.storage.db.DatabaseCrawlStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.memory.MemoryStorageDb;
import uk.co.mivotor.utils.utils.ProductDirs;

/**
 * Per-crawl data aggregator.
 *
 * <p>On creation builds and owns every store of a crawl (memory or database storage), the
 * CrawlResults view, the persistable config state, the media stores and SpiderStats.
 */
public final class CrawlResults2 {
   private static final Logger log = LogManager.getLogger(CrawlResults2.class);
   private final CrawlStorageType crawlMode;
   private final ProductDirs crawl;
   private final String crawlName;
   /**
    * Not final: setPersistableState may replace it, and the supplier given to CrawlResults reads
    * this field on each call, so the view sees the replacement.
    */
   private SpiderConfigPersistableState persistableState;
   private final SystemLevelConfig appConfig;
   private final ScreenshotStore statsStore;
   private final MediaStore openAiImageStore;
   private final MediaStore openAiTtsStore;
   private final MediaStore geminiImageStore;
   private final MediaStore geminiTtsStore;
   private final PdfScreenshotStore dataStore;
   private final SiteArchiveStore promptStore;
   private final ArchiveStore kMediaStore;
   private final SpiderStats spiderStats;
   private final InLinkCountsDatabase linkStore;
   private final CountsStore outlinkStore;
   private final LanguageErrorCountsMap hyperlinkStore;
   private final UrlKeyCache urlStore;
   private final StorageFacade database;
   private final ByteArrayStore textStore;
   private final SeoElements seoElements;
   /**
    * Replaceable through setDataSource; the apply, clear and lookup methods always use whichever
    * view is current.
    */
   private CrawlResults dataSource;
   private QueueManager spiderHandle;
   private SpiderPerformanceMonitor performanceMonitor;
   private List<UrlListItem> urlList;
   /**
    * Items passed to recordItem go here; close releases them through closeAll.
    */
   private BrowserTabs pendingData = new BrowserTabs();

   /**
    * crawlName is an instance path, not a display name: the results directory, and so every media
    * store, is resolved from it. statsCreator lets each factory choose between fresh and
    * deserialised stats.
    */
   private CrawlResults2(CrawlStorageType crawlMode, ProductDirs crawl, String crawlName, Function<CrawlResults2, SpiderStats> statsCreator, SpiderConfigPersistableState persistableState, SystemLevelConfig appConfig) {
      this.crawlMode = crawlMode;
      this.crawl = crawl;
      this.crawlName = crawlName;
      this.persistableState = persistableState;
      this.appConfig = appConfig;
      // Every store built below is rooted at this directory, so two instances with different paths
      // never share media files.
      Path resultsDir = Paths.get(ProjectHelpers.resolveResultsDir(this.crawlName));
      this.statsStore = new ScreenshotStore(resultsDir);
      this.openAiImageStore = new MediaStore(resultsDir, "openai_images", "png");
      this.openAiTtsStore = new MediaStore(resultsDir, "openai_tts", "mp3");
      this.geminiImageStore = new MediaStore(resultsDir, "gemini_images", "png");
      this.geminiTtsStore = new MediaStore(resultsDir, "gemini_tts", "pcm");
      this.dataStore = new PdfScreenshotStore(resultsDir);
      this.promptStore = new SiteArchiveStore(resultsDir);
      // The factory picks the ArchiveStore implementation; close clears it when the crawl ends.
      this.kMediaStore = ArchiveStoreFactory.create(resultsDir);
      this.performanceMonitor = new SpiderPerformanceMonitor();
      SystemLevelConfig config = this.appConfig;
      // DB mode selects database storage and any other mode selects memory storage. Both receive
      // this object while most fields are still unset.
      if (config.getLiveStorageConfig().getMode() == StorageMode.DB) {
         this.database = new DatabaseCrawlStorage(config.isFullVersionEnabled(), this);
      } else {
         this.database = new MemoryStorageDb(config.isFullVersionEnabled(), this);
      }

      // Runs before linkStore, dataSource, urlStore, textStore and seoElements are assigned, so
      // the stats creator gets this object with those fields still null and must not read them
      // during construction.
      this.spiderStats = statsCreator.apply(this);
      this.linkStore = this.database.getLinkStore();
      this.outlinkStore = this.database.getCountsStore();
      this.hyperlinkStore = this.database.getLanguageErrorCounts();
      // The persistable state is passed as a supplier rather than a value, so later calls to
      // setPersistableState are seen by the view.
      this.dataSource = new CrawlResults(this.database.getStatsStore(), this.database::getStoreResolver, () -> {
         return this.persistableState;
      });
      // Both caches take the facade's tracker type, so they follow the same storage mode as the
      // facade.
      this.urlStore = new UrlKeyCache(this.database.getTrackerType());
      this.textStore = new ByteArrayStore(this.database.getTrackerType());
      this.seoElements = new SeoElements();
   }

   /**
    * A new instance directory is created under the job's database directory. The stats start empty
    * and the config state comes from the manager's live config.
    */
   public static CrawlResults2 create(ResultsManager manager, ProductDirs job) {
      return new CrawlResults2(CrawlStorageType.CRAWL, job, ProjectHelpers.createInstanceDir(job.getDatabaseDir()), (results) -> {
         return new SpiderStats(results, manager);
      }, manager.getConfig().getConfig(), manager.getConfig().getConfigState());
   }

   /**
    * Reopens an existing instance. Config state is read eagerly, so a read failure aborts the
    * restore. Stats are read inside the constructor and fall back to new stats on an I/O error.
    */
   public static CrawlResults2 restore(ResultsManager manager, CrawlStorageType crawlMode, ProductDirs job, String instanceName) {
      String instancePath = ProjectHelpers.resolveInstancePath(job.getDatabaseDir(), instanceName);
      return new CrawlResults2(crawlMode, job, instancePath, (results) -> {
         return loadSpiderStats(manager, results, instancePath);
      }, readPersistableState(instancePath), manager.getConfig().getConfigState());
   }

   /**
    * The argument is the instance path, not a bare name. Any failure, checked or not, is rethrown
    * through rethrow without wrapping, so callers see the original IOException or
    * ClassNotFoundException.
    */
   public static SpiderConfigPersistableState readPersistableState(String instanceName) {
      try {
         ObjectInputStream in = CrawlDataSaver.openInputStream(new File(instanceName), "spiderconfig");

         SpiderConfigPersistableState state;
         try {
            // The stream is closed on both paths. If closing fails after a read error, that close
            // error is attached to the read error as suppressed.
            state = (SpiderConfigPersistableState)in.readObject();
         } catch (Throwable e) {
            try {
               in.close();
            } catch (Throwable closeError) {
               e.addSuppressed(closeError);
            }

            throw e;
         }

         in.close();
         return state;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Called when an item changes: its contribution moves from the inlink counts to the outlink
    * counts, and the stats record the update.
    */
   final void applyUpdate(AbstractCacheableData itemNew) {
      this.linkStore.decrement(itemNew);
      this.outlinkStore.increment(itemNew);
      this.spiderStats.recordUpdate(itemNew);
   }

   /**
    * Adjusts the two count stores the same way as applyUpdate, but the stats record a delete
    * instead.
    */
   final void applyDelete(AbstractCacheableData itemDeleted) {
      this.linkStore.decrement(itemDeleted);
      this.outlinkStore.increment(itemDeleted);
      this.spiderStats.recordDelete(itemDeleted);
   }

   /**
    * Adjusts the count stores in the opposite direction to applyUpdate, then drops every cached
    * value keyed by this item's URL so it is fetched again.
    */
   final void applyRefresh(AbstractCacheableData itemRefreshed) {
      this.linkStore.increment(itemRefreshed);
      this.outlinkStore.decrement(itemRefreshed);
      this.spiderStats.recordRefresh(itemRefreshed);

      // Each AI provider keeps its own storage within the current data source, so each one is
      // invalidated separately.
      for (AiProvider provider : AiProviders.getAll()) {
         provider.getStorage(this.dataSource).invalidate(itemRefreshed.getUrl());
      }

      // Ahrefs entries are keyed per scope by a transformed URL, so one key is invalidated for
      // every scope value.
      for (UrlScope scope : UrlScope.values()) {
         String ahrefsKey = scope.applyTransform(itemRefreshed.getUrl());
         this.dataSource.getAhrefsStore().invalidate(ahrefsKey);
      }

      // Majestic keys are built per request level, one invalidation per level.
      for (MajesticRequestLevel level : MajesticRequestLevel.values()) {
         String majesticKey = level.formatQuery(itemRefreshed.getUrl());
         this.dataSource.getMajesticStore().invalidate(majesticKey);
      }

      // Moz keys are normalised per scope, one invalidation per scope value.
      for (MozScope scope : MozScope.values()) {
         String mozKey = scope.normalize(itemRefreshed.getUrl());
         this.dataSource.getMozStore().invalidate(mozKey);
      }

      // These stores are keyed by the raw URL, so one invalidation each is enough.
      this.dataSource.getGscStore().invalidate(itemRefreshed.getUrl());
      this.dataSource.getGa4Store().invalidate(itemRefreshed.getUrl());
      this.dataSource.getGaStore().invalidate(itemRefreshed.getUrl());
      this.dataSource.getEmbeddingsStore().invalidate(itemRefreshed.getUrl());
      this.dataSource.getPageSpeedStore().invalidate(itemRefreshed.getUrl());
      // urlStore is cleared by item and textStore by URL string.
      this.urlStore.remove(itemRefreshed);
      this.textStore.remove(itemRefreshed.getUrl());
   }

   /**
    * Clears the NORMAL filter cache, the data map of the current view, the inlink counts and the
    * stats.
    */
   final void clearAll() {
      this.database.getCacheStore().reset(FilterKeyType.NORMAL);
      this.getDataSource().getDataMap().clear();
      this.linkStore.clear();
      this.spiderStats.reset();
   }

   public final ProductDirs getCrawlJob() {
      return this.crawl;
   }

   public final Path getCrawlPath() {
      return this.crawl.getDatabaseDir();
   }

   public final CrawlStorageType getCrawlMode() {
      return this.crawlMode;
   }

   /**
    * The storage facade is torn down first. Then the browser tabs are closed and the archive store
    * is cleared.
    */
   public final void close() {
      this.database.tearDown();
      this.pendingData.closeAll();
      this.kMediaStore.clear();
   }

   public final String getCrawlName() {
      return this.crawlName;
   }

   public final UrlKeyCache getUrlStore() {
      return this.urlStore;
   }

   public final ByteArrayStore getStatsStore() {
      return this.textStore;
   }

   public final SeoElements getSeoElements() {
      return this.seoElements;
   }

   public final InLinkCountsDatabase getLinkStore() {
      return this.linkStore;
   }

   public final CountsStore getOutlinkStore() {
      return this.outlinkStore;
   }

   public final LanguageErrorCountsMap getHyperlinkStore() {
      return this.hyperlinkStore;
   }

   public final StorageFacade getDatabase() {
      return this.database;
   }

   public final CrawlResults getDataSource() {
      return this.dataSource;
   }

   public final void setDataSource(CrawlResults dataSource) {
      this.dataSource = dataSource;
   }

   public final SpiderStats getSpiderStats() {
      return this.spiderStats;
   }

   public final ScreenshotStore getStatsCache() {
      return this.statsStore;
   }

   public final MediaStore getOpenAiImageStore() {
      return this.openAiImageStore;
   }

   public final MediaStore getOpenAiTtsStore() {
      return this.geminiImageStore;
   }

   public final MediaStore getGeminiImageStore() {
      return this.openAiTtsStore;
   }

   public final MediaStore getGeminiTtsStore() {
      return this.geminiTtsStore;
   }

   public final PdfScreenshotStore getTextStore() {
      return this.dataStore;
   }

   public final SiteArchiveStore getPromptStore() {
      return this.promptStore;
   }

   public final ArchiveStore getKMediaStoreRef() {
      return this.kMediaStore;
   }

   /**
    * Hands the item to the browser tabs through navigate; close later releases those tabs.
    */
   public final void recordItem(AbstractCacheableData item) {
      this.pendingData.navigate(item);
   }

   public final QueueManager getSpiderHandle() {
      return this.spiderHandle;
   }

   public final void setSpiderHandle(QueueManager spiderHandle) {
      this.spiderHandle = spiderHandle;
   }

   public final SpiderPerformanceMonitor getPerformanceMonitor() {
      return this.performanceMonitor;
   }

   public final void setPerformanceMonitor(SpiderPerformanceMonitor performanceMonitor) {
      this.performanceMonitor = performanceMonitor;
   }

   public final SystemLevelConfig getAppConfig() {
      return this.appConfig;
   }

   public final SpiderConfigPersistableState getPersistableState() {
      return this.persistableState;
   }

   public final void setPersistableState(SpiderConfigPersistableState persistableState) {
      this.persistableState = persistableState;
   }

   /**
    * Looks the key up in the current view's data map and casts the result to the item type.
    */
   public final AbstractCacheableData getDataByName(String key) {
      return (AbstractCacheableData)this.dataSource.getDataMap().get(key);
   }

   public final void setUrlList(List<UrlListItem> list) {
      this.urlList = list;
   }

   public final List<UrlListItem> getUrlList() {
      return this.urlList;
   }

   /**
    * setUrlList must be called first, because urlList starts null. An empty list gives an empty
    * Optional.
    */
   public final Optional<AbstractCacheableData> findFirstData() {
      Optional<AbstractCacheableData> first = Optional.empty();
      if (!this.urlList.isEmpty()) {
         // Only the first list entry is used, looked up by its encoded URL. If the map has no
         // entry for it, ofNullable also gives an empty Optional.
         String encodedUrl = this.urlList.get(0).getEncodedUrl();
         first = Optional.ofNullable((AbstractCacheableData)this.dataSource.getDataMap().get(encodedUrl));
      }

      return first;
   }

   /**
    * Reads the stats from the instance's spider_stats stream. An I/O failure, including a missing
    * or unreadable file, is logged and replaced by fresh stats, so a restore can continue. A
    * missing class is treated as unrecoverable.
    */
   private static SpiderStats loadSpiderStats(ResultsManager manager, CrawlResults2 data, String instanceName) {
      SpiderStats stats;
      try {
         // lets the ClassNotFoundException handler below compile
         if (false) {
            throw (ClassNotFoundException) null;
         }
         ObjectInputStream in = CrawlDataSaver.openInputStream(new File(instanceName), "spider_stats");

         try {
            // Same close pattern as readPersistableState: on error the stream is closed, any close
            // error is attached as suppressed, and the read error is rethrown to the handlers
            // below.
            stats = SpiderStats.read(data, manager, in);
         } catch (Throwable e) {
            try {
               in.close();
            } catch (Throwable closeError) {
               e.addSuppressed(closeError);
            }

            throw e;
         }

         in.close();
      } catch (IOException e) {
         log.warn(() -> {
            return "Problem unserialising SpiderStats continuing with new. Error: " + e;
         });
         stats = new SpiderStats(data, manager);
      } catch (ClassNotFoundException e) {
         log.fatal(() -> {
            return "readSpiderStats failed " + e;
         }, e);
         throw new AssertionError(e);
      }

      return stats;
   }

   // throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
