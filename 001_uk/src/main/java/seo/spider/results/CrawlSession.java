/*
 * Holds the state of one crawl's results: the constructor builds file-backed stores under a
 * results directory derived from the instance directory, then picks database or in-memory storage
 * from the live storage mode and takes the inlink counts, URL data and language error stores from
 * it. One factory starts a fresh crawl in a new temporary instance directory with fresh stats and
 * the config from the settings. The other reopens an existing directory and reads its serialised
 * stats and config. The per-URL methods keep inlink counts, filter store and stats in step, and
 * saveUrl also purges each per-URL cache. close flushes storage caches before closing browser
 * sessions and the response store.
 */
package seo.spider.results;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigLoader;
import seo.spider.config.ConfigStore;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.StorageMode;
import seo.spider.config.SystemLevelConfig;
import seo.spider.io.UrlListItem;
import seo.spider.seoelements.PendingDirectives;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderPerformanceMonitor;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.request.RequestLevel;
import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.archive.ResponseStore;
import uk.co.mivotor.seospider.archive.ScrapedBrowser;
import uk.co.mivotor.seospider.archive.SiteArchive;
import uk.co.mivotor.seospider.archive.StoreFactory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.seospider.storage.ByteArrayCache;
import uk.co.mivotor.seospider.storage.ComputedStringCache;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.seospider.storage.memory.MemoryStorage;
import uk.co.mivotor.seospider.throttle.ThrottleConfig;
import uk.co.mivotor.seospider.throttle.ThrottleManager;
import uk.co.mivotor.utils.utils.AppDirs;

public final class CrawlSession {
   private static final Logger log = LogManager.getLogger(CrawlSession.class);
   /**
    * DiffType.CRAWL for a fresh crawl; the reopening factory passes its caller's value through.
    */
   private final DiffType mode;
   private final AppDirs project;
   /**
    * Holds the instance directory path returned by ProjectLocks, not the raw id given to the
    * reopening factory; the results directory is derived from this value.
    */
   private final String crawlId;
   /**
    * Not final: ResultsStorage reads it through a supplier on each access, so a later setConfig is
    * seen there without rebuilding the results storage.
    */
   private SpiderConfigPersistableState config;
   private final CrawlSessionResults settings;
   /**
    * Browser sessions opened by queueUrl2 stay here until close calls closeAll.
    */
   private final ScrapedBrowser urlQueue = new ScrapedBrowser();
   private final LoopProgress progress = new LoopProgress();
   /**
    * Starts as an empty list so findFirstPending can call isEmpty before setPendingUrls is ever
    * called.
    */
   private List<UrlListItem> pendingUrls = Collections.emptyList();
   private final PathStore pathStore;
   private final MediaStore openAiImageStore;
   private final MediaStore openAiTtsStore;
   private final MediaStore geminiImageStore;
   private final MediaStore geminiTtsStore;
   private final MediaStore ollamaImageStore;
   private final CacheStore cacheStore;
   private final SiteArchive exportStore;
   private final ResponseStore archive;
   private final SpiderStats stats;
   private final InlinkCountsDatabase resultStore;
   private final UrlDataStore filterStore;
   private final LanguageErrorCountsMap issueStore;
   private final ComputedStringCache stringCache;
   private final ByteArrayCache reportStore;
   private final PendingDirectives seoElements;
   /**
    * Replaceable through setUrlStore; saveUrl and getUrl read the field at call time, so they use
    * whatever store is current.
    */
   private ResultsStorage urlStore;
   private QueueManager crawlController;
   private SpiderPerformanceMonitor performanceMonitor;
   private final ThrottleManager settingsModel;
   private final StorageManager storage;

   private CrawlSession(final DiffType mode, final AppDirs project, final String crawlId,
         final Function<CrawlSession, SpiderStats> createStats, final SpiderConfigPersistableState config, final CrawlSessionResults settings) {
      this.mode = mode;
      this.project = project;
      this.crawlId = crawlId;
      this.config = config;
      this.settings = settings;

      // Every file-backed store below shares this one directory, each media store using its own
      // subfolder name and file extension.
      Path tmp = Paths.get(ProjectLocks.resultsDirPath(this.crawlId));
      this.pathStore = new PathStore(tmp);
      this.openAiImageStore = new MediaStore(tmp, "openai_images", "png");
      this.openAiTtsStore = new MediaStore(tmp, "openai_tts", "mp3");
      this.geminiImageStore = new MediaStore(tmp, "gemini_images", "png");
      this.geminiTtsStore = new MediaStore(tmp, "gemini_tts", "pcm");
      this.ollamaImageStore = new MediaStore(tmp, "ollama_images", "png");
      this.cacheStore = new CacheStore(tmp);
      this.exportStore = new SiteArchive(tmp);
      this.archive = StoreFactory.create(tmp);
      // A default monitor that setPerformanceMonitor can later replace.
      this.performanceMonitor = new SpiderPerformanceMonitor();
      // Throttling is configured from the project-level ConfigStore, not from the crawl settings.
      this.settingsModel = ThrottleManager.create(ThrottleConfig.fromSettings(new ConfigStore(project)));
      // getCrawlConfig reads this.settings, so this call must come after settings is assigned
      // above.
      SystemLevelConfig crawlConfig = this.getCrawlConfig();
      StorageMode storageMode = crawlConfig.getLiveStorageConfig().getStorageMode();
      // The storage mode picks the backend once; both backends receive the full-version flag and
      // this partly built session.
      this.storage = storageMode == StorageMode.DB 
            ? new DbStorage(crawlConfig.isFullVersionEnabled(), this) 
            : new MemoryStorage(crawlConfig.isFullVersionEnabled(), this);
      // Stats are created only after storage is assigned, so the factory function receives a
      // session whose storage field is already set.
      this.stats = createStats.apply(this);
      this.resultStore = this.storage.getInlinkCounts();
      this.filterStore = this.storage.getUrlDataStore();
      this.issueStore = this.storage.getLanguageErrorCounts();
      // The config supplier is a lambda rather than the current value, so ResultsStorage always
      // sees the latest config field.
      this.urlStore = new ResultsStorage(this.storage.getStoreFactory(), this.storage::getRecordStore, () -> {
         return this.config;
      });
      // Both caches share the normaliser from storage.
      this.stringCache = new ComputedStringCache(this.storage.getNormaliser());
      this.reportStore = new ByteArrayCache(this.storage.getNormaliser());
      this.seoElements = new PendingDirectives();
   }

   /**
    * Fresh crawl: a new temporary instance directory under the project database path, new stats,
    * and the config taken from the settings' spider config.
    */
   public static CrawlSession create(final CrawlSessionResults settings, final AppDirs project) {
      return new CrawlSession(DiffType.CRAWL, project, ProjectLocks.createTempInstanceDir(project.getDatabasePath()),
            (session) -> {
               return new SpiderStats(session, settings);
            }, settings.getSpiderConfig().getPersistableState(), settings);
   }

   /**
    * Reopens a saved crawl: the instance directory is resolved from the crawl id, and both the
    * stats and the config are read back from files in that directory.
    */
   public static CrawlSession create(final CrawlSessionResults settings, final DiffType mode, final AppDirs project, final String crawlId) {
      String resultsDir = ProjectLocks.resolveInstanceDir(project.getDatabasePath(), crawlId);
      return new CrawlSession(mode, project, resultsDir, (session) -> {
         return loadStats(settings, session, resultsDir);
      }, loadConfig(resultsDir), settings);
   }

   /**
    * SneakyThrows lets the IOException thrown below leave the method without a throws clause.
    */
   @SneakyThrows
   public static SpiderConfigPersistableState loadConfig(final String resultsDirName) {
      File configFile = SpiderStateSerialiser.spiderConfigFile(new File(resultsDirName));
      try {
         return SpiderConfigLoader.load(configFile, new SpiderConfigPersistableState(true));
      } catch (NewerConfigVersionException e) {
         throw new IOException(e.getLocalizedMessage(), e);
      }
   }

   /**
    * Counts the URL's outlinks as inlinks of their destinations, adds it to the filter store and
    * records it in stats.
    */
   final void deleteUrl(AbstractLink url) {
      this.resultStore.increment(url);
      this.filterStore.add(url);
      this.stats.recordUrl(url);
   }

   /**
    * Same counts and filter store as deleteUrl but stats are updated rather than recorded, so the
    * URL is not counted twice.
    */
   final void replaceUrl(AbstractLink url) {
      this.resultStore.increment(url);
      this.filterStore.add(url);
      this.stats.updateUrl(url);
   }

   /**
    * Inverse of the two methods above: the URL's outlinks are no longer counted and it leaves the
    * filter store and stats. Cached strings and report bytes for it are dropped so they are
    * rebuilt.
    */
   final void saveUrl(AbstractLink url) {
      this.resultStore.decrement(url);
      this.filterStore.remove(url);
      this.stats.removeUrl(url);
      // Each AI provider's result storage is looked up through the current urlStore and cleared of
      // this URL's entry.
      for (AiProvider aiProvider : AiProviders.getProviders()) {
         aiProvider.getResultStorage(this.urlStore).remove(url.getUrl());
      }

      // drop the URL's stored metrics under every key form each API lookup uses
      for (AhrefsUrlMode ahrefsMode : AhrefsUrlMode.values()) {
         String key = ahrefsMode.normalize(url.getUrl());
         this.urlStore.getAhrefsList().remove(key);
      }

      for (MajesticMode majesticMode : MajesticMode.values()) {
         String key = majesticMode.toItemKey(url.getUrl());
         this.urlStore.getMajesticList().remove(key);
      }

      for (RequestLevel apiMode : RequestLevel.values()) {
         String key = apiMode.normalize(url.getUrl());
         this.urlStore.getMozList().remove(key);
      }

      // These lists are keyed by the plain URL string, so one remove each is enough.
      this.urlStore.getUrlInspectionList().remove(url.getUrl());
      this.urlStore.getGeminiList().remove(url.getUrl());
      this.urlStore.getDuplicateTable().remove(url.getUrl());
      this.urlStore.getStatsTable().remove(url.getUrl());
      this.urlStore.getKeyStore().remove(url.getUrl());
      // The string cache is cleared by the link object, while the report store is cleared by its
      // URL string.
      this.stringCache.remove(url);
      this.reportStore.remove(url.getUrl());
   }

   /**
    * Clears the NORMAL filter key store before clearing maps, then clears URLs, results and stats; issue
    * and filter stores are left as they are.
    */
   final void reset() {
      this.storage.getFilterStores().clear(FilterKeyType.NORMAL);
      this.getUrlStore().getKnownUrls().clear();
      this.resultStore.clear();
      this.stats.reset();
   }

   public final AppDirs getProject() {
      return this.project;
   }

   public final Path getProjectPath() {
      return this.project.getDatabasePath();
   }

   public final DiffType getMode() {
      return this.mode;
   }

   /**
    * Storage caches are flushed first, then the open browser sessions and the response store are
    * closed.
    */
   public final void close() {
      this.storage.flushCaches();
      this.urlQueue.closeAll();
      this.archive.close();
   }

   public final String getCrawlId() {
      return this.crawlId;
   }

   public final ComputedStringCache getLinkStore() {
      return this.stringCache;
   }

   public final CrawlSessionResults getSettings() {
      return this.settings;
   }

   public final ByteArrayCache getReportStore() {
      return this.reportStore;
   }

   public final PendingDirectives getSeoElements() {
      return this.seoElements;
   }

   public final InlinkCountsDatabase getResultStore() {
      return this.resultStore;
   }

   public final UrlDataStore getFilterStore() {
      return this.filterStore;
   }

   public final LanguageErrorCountsMap getIssueStore() {
      return this.issueStore;
   }

   public final StorageManager getStorage() {
      return this.storage;
   }

   public final ResultsStorage getUrlStore() {
      return this.urlStore;
   }

   public final void setUrlStore(ResultsStorage urlStore) {
      this.urlStore = urlStore;
   }

   public final SpiderStats getStats() {
      return this.stats;
   }

   public final PathStore getPathStore() {
      return this.pathStore;
   }

   public final MediaStore getOpenAiImageStore() {
      return this.openAiImageStore;
   }

   public final MediaStore getGeminiImageStore() {
      return this.geminiImageStore;
   }

   public final MediaStore getOpenAiTtsStore() {
      return this.openAiTtsStore;
   }

   public final MediaStore getGeminiTtsStore() {
      return this.geminiTtsStore;
   }

   public final MediaStore getOllamaImageStore() {
      return this.ollamaImageStore;
   }

   public final CacheStore getCacheStore() {
      return this.cacheStore;
   }

   public final SiteArchive getExportStore() {
      return this.exportStore;
   }

   public final ResponseStore getArchive() {
      return this.archive;
   }

   /**
    * The scraped browser sessions opened through queueUrl2, still pending their close.
    */
   public final ScrapedBrowser getPending() {
      return this.urlQueue;
   }

   /**
    * The percent of the loop task (crawl analysis or refilter) running on this session.
    */
   public final LoopProgress getProgress() {
      return this.progress;
   }

   public final void queueUrl2(final AbstractLink link) {
      this.urlQueue.open(link);
   }

   /**
    * A view of this session's queue and storage for the spider states; see CrawlSessionInfo.
    */
   public final CrawlSessionInfo getSessionInfo() {
      // Builds a new view on each call; the view is not cached.
      return new CrawlSessionInfo(this);
   }

   public final QueueManager getCrawlController() {
      return this.crawlController;
   }

   public final void setCrawlController(QueueManager crawlController) {
      this.crawlController = crawlController;
   }

   public final SpiderPerformanceMonitor getPerformanceMonitor() {
      return this.performanceMonitor;
   }

   public final ThrottleManager getSettingsModel() {
      return this.settingsModel;
   }

   public final void setPerformanceMonitor(final SpiderPerformanceMonitor performanceMonitor) {
      this.performanceMonitor = performanceMonitor;
   }

   /**
    * Read through the settings on each call, so it follows whatever spider config the settings
    * currently hold.
    */
   public final SystemLevelConfig getCrawlConfig() {
      return this.settings.getSpiderConfig().getExcludeConfig();
   }

   public final SpiderConfigPersistableState getConfig() {
      return this.config;
   }

   public final void setConfig(SpiderConfigPersistableState config) {
      this.config = config;
   }

   /**
    * Looks up the known-URL map of the current urlStore by the URL string.
    */
   public final AbstractLink getUrl(String url) {
      return this.urlStore.getKnownUrls().get(url);
   }

   public final void setPendingUrls(List<UrlListItem> pendingUrls) {
      this.pendingUrls = pendingUrls;
   }

   public final List<UrlListItem> getPendingUrls() {
      return this.pendingUrls;
   }

   /**
    * Only the first pending item is checked; an empty list or a URL missing from the known URLs
    * gives an empty Optional, with ofNullable turning a missing entry into empty.
    */
   public final Optional<AbstractLink> findFirstPending() {
      Optional<AbstractLink> urlOpt = Optional.empty();
      if (!this.pendingUrls.isEmpty()) {
         String urlStr = this.pendingUrls.getFirst().getEncodedUrl();
         urlOpt = Optional.ofNullable(this.urlStore.getKnownUrls().get(urlStr));
      }

      return urlOpt;
   }

   private static SpiderStats loadStats(final CrawlSessionResults settings, final CrawlSession session, final String resultsDir) {
      SpiderStats loadedStats;
      // Try-with-resources closes the stream; a failure to open it is an IOException too and falls
      // into the fresh-stats branch.
      try (ObjectInputStream in = SpiderStateSerialiser.openInputStream(new File(resultsDir), "spider_stats")) {
         loadedStats = SpiderStats.read(session, settings, in);
      } catch (IOException e) {
         // unreadable stats are replaced with a fresh instance
         log.warn(() -> {
            return "Problem unserialising SpiderStats continuing with new. Error: " + e;
         });
         loadedStats = new SpiderStats(session, settings);
      } catch (ClassNotFoundException e) {
         log.fatal(() -> {
            return "readSpiderStats failed " + e;
         }, e);
         throw new AssertionError(e);
      }

      return loadedStats;
   }
}
