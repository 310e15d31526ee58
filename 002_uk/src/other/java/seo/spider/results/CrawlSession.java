/*
 * Gathers everything one crawl directory needs into a single session: file-backed caches rooted at
 * the directory, a storage backend chosen from the settings, the data, link and url stores taken
 * from that backend, a ResultsStorage, report and output stores, and the spider stats. One factory
 * starts a session with fresh stats for a live crawl. The other reads the saved config and stats
 * back from a named directory. addResult, updateResult and removeResult pass each result through
 * the stores in a fixed order, and close releases the storage, the pending object and the API
 * helper. The config, results, crawl state, monitor and url list can be replaced through setters
 * after construction.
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

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1152718549;
import seo.spider.io.UrlListItem;
import seo.spider.seoelements.id489249162;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.spider.id2019801722;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * The stores, caches and state held for one crawl directory.
 */
public final class CrawlSession {
  private static final Logger LOGGER = LogManager.getLogger(CrawlSession.class);

  private final id mode;
  private final id649765253 job;
  private final String directoryName;
  /**
   * Not final because setConfig replaces it; ResultsStorage reads it through a supplier, so a new
   * config reaches the stores that ResultsStorage.refresh rebuilds.
   */
  private SpiderConfigPersistableState config;
  private final id1152718549 settings;

  private final id2070281971 statsDirectory;
  private final id945878610 openAiImages;
  private final id945878610 openAiTts;
  private final id945878610 geminiImages;
  private final id945878610 geminiTts;
  private final id995128248 spiderStore;
  private final uk.co.mivotor.seospider.K.id896187477 apiStore;
  private final uk.co.mivotor.seospider.K.id499292051 apiHelper;

  private final uk.co.mivotor.seospider.O.id1434253325 spiderStats;
  private final uk.co.mivotor.seospider.storage.id499292051 dataStore;
  private final uk.co.mivotor.seospider.storage.id1491090013 linkStore;
  private final uk.co.mivotor.seospider.storage.id896187477 urlStore;
  private final uk.co.mivotor.seospider.storage.id762949364 reportStore;
  private final uk.co.mivotor.seospider.storage.id1575318163 storage;
  private final uk.co.mivotor.seospider.storage.id995128248 outputStore;
  private final id489249162 elementSet;
  /**
   * Replaceable through setResults; getResult, findFirstResult, reset and addResult all use
   * whichever instance is current at the time of the call.
   */
  private ResultsStorage results;

  /** The crawl state machine of this session; {@code null} until set. */
  private id2019801722 crawlState;

  private SpiderPerformanceMonitor performanceMonitor;

  /** The crawled url list of this session. */
  private List<UrlListItem> urlList;

  /**
   * Created with the session and fed by addPending; close calls into it after closing the storage.
   */
  private uk.co.mivotor.seospider.K.id234677204 pending =
      new uk.co.mivotor.seospider.K.id234677204();

  /**
   * The steps run in a set order: the directory path is resolved first because every cache is
   * rooted there, and storage is built before statsOpener runs and before the data, link and url
   * stores are pulled from it. This session is passed to the storage constructor and to the opener
   * while fields assigned later, such as results and reportStore, are still null.
   */
  private CrawlSession(final id mode, final id649765253 job,
      final String directoryName,
      final Function<CrawlSession, uk.co.mivotor.seospider.O.id1434253325> statsOpener,
      final SpiderConfigPersistableState config, final id1152718549 settings) {
    this.mode = mode;
    this.job = job;
    this.directoryName = directoryName;
    this.config = config;
    this.settings = settings;

    final Path directory =
        Paths.get(uk.co.mivotor.seospider.n.id142006137.id(directoryName));
    this.statsDirectory = new id2070281971(directory);
    this.openAiImages = new id945878610(directory, "openai_images", "png");
    this.openAiTts = new id945878610(directory, "openai_tts", "mp3");
    this.geminiImages = new id945878610(directory, "gemini_images", "png");
    this.geminiTts = new id945878610(directory, "gemini_tts", "pcm");
    this.spiderStore = new id995128248(directory);
    this.apiStore = new uk.co.mivotor.seospider.K.id896187477(directory);
    this.apiHelper = uk.co.mivotor.seospider.K.id1491090013.id1986286646(directory);
    this.performanceMonitor = new SpiderPerformanceMonitor();
    // The backend comes from the settings: DB selects the database storage and any other value
    // selects the other implementation, and both receive the same settings value and this session.
    final seo.spider.config.id1491090013 type = settings.id234677204().id1986286646();
    this.storage = type == seo.spider.config.id1491090013.DB
        ? new uk.co.mivotor.seospider.storage.db.id762949364(settings.id185793919(), this)
        : new uk.co.mivotor.seospider.storage.a.id896187477(settings.id185793919(), this);
    this.spiderStats = statsOpener.apply(this);
    this.dataStore = storage.id1702790497();
    this.linkStore = storage.id1491090013();
    this.urlStore = storage.id896187477();
    // The lambda reads this.config on every call instead of capturing it, so ResultsStorage sees
    // whatever setConfig last stored; config is already assigned above, so the ResultsStorage
    // constructor gets the config passed in.
    this.results = new ResultsStorage(storage.id499292051(), storage::id2017611188, () -> this.config);
    // The report and output stores are each built from a separate call to storage.id995128248().
    this.reportStore =
        new uk.co.mivotor.seospider.storage.id762949364(
            storage.id995128248());
    this.outputStore = new uk.co.mivotor.seospider.storage.id995128248(
        storage.id995128248());
    this.elementSet = new id489249162();
  }

  /**
   * Live-crawl factory: the mode is fixed to CRAWL, the directory name is derived from the job
   * path alone, the stats start fresh, and both the config and the settings come from the crawl
   * object.
   */
  static CrawlSession create(final id1801461608 crawl, final id649765253 job) {
    return new CrawlSession(id.CRAWL, job,
        uk.co.mivotor.seospider.n.id142006137.id185793919(job.id406866189()),
        session -> new uk.co.mivotor.seospider.O.id1434253325(session, crawl),
        crawl.id406866189().id142006137(),
        crawl.id406866189().id185793919());
  }

  /**
   * Reopening factory: the directory name combines the job path with configKey. The config is read
   * from disk before the session exists, so an unreadable config makes the whole call fail. The
   * stats are read from the same directory and fall back to fresh stats; the settings still come
   * from the crawl.
   */
  public static CrawlSession create(
      final id1801461608 crawl, final id mode,
      final id649765253 job, final String configKey) {
    final String directoryName =
        uk.co.mivotor.seospider.n.id142006137.id142006137(job.id406866189(),
            configKey);
    return new CrawlSession(mode, job, directoryName,
        session -> readSpiderStats(crawl, session, directoryName),
        loadConfig(directoryName),
        crawl.id406866189().id185793919());
  }

  @SneakyThrows
  public static SpiderConfigPersistableState loadConfig(final String directoryName) {
    try (final ObjectInputStream s =
             uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(
                 new File(directoryName), "spiderconfig")) {
      return (SpiderConfigPersistableState) s.readObject();
    }
  }

  /**
   * Makes the same data-store and link-store calls as updateResult and differs only in the spider
   * stats method; the API caches, report store and output store are left alone.
   */
  final void removeResult(
      final uk.co.mivotor.seospider.data.id995128248 result) {
    this.dataStore.id142006137(result);
    this.linkStore.id1986286646(result);
    this.spiderStats.id1986286646(result);
  }

  final void updateResult(
      final uk.co.mivotor.seospider.data.id995128248 result) {
    this.dataStore.id142006137(result);
    this.linkStore.id1986286646(result);
    this.spiderStats.id185793919(result);
  }

  /**
   * Adds a result to the data and link stores, the spider stats, each API cache, the report store
   * and the output store.
   */
  final void addResult(
      final uk.co.mivotor.seospider.data.id995128248 result) {
    this.dataStore.id1986286646(result);
    this.linkStore.id142006137(result);
    this.spiderStats.id142006137(result);
    final uk.co.mivotor.seospider.data.id995128248 storeResult = result;
    // Each API type in the list resolves its target from the current results and receives the
    // result's id945878610() value.
    for (final uk.co.mivotor.seospider.api.ai.id1491090013<?> api
        : uk.co.mivotor.seospider.api.ai.id896187477.id()) {
      api.id1986286646(results).id1986286646(storeResult.id945878610());
    }
    // Each enum value turns the result into a JSON string and passes it to store2; the two loops
    // below do the same for store1 and store3.
    for (final uk.co.mivotor.seospider.api.a.id247932021 type : uk.co.mivotor.seospider.api.a.id247932021.values()) {
      final String jsonString = type.id1986286646(storeResult.id945878610());
      results.getStore2().id1986286646(jsonString);
    }

    for (final uk.co.mivotor.seospider.api.majestic.id1491090013 apiEntry : uk.co.mivotor.seospider.api.majestic.id1491090013.values()) {
      final String jsonString = apiEntry.id1986286646(storeResult.id945878610());
      results.getStore1().id1986286646(jsonString);
    }

    for (final uk.co.mivotor.seospider.api.e.id142006137 apiEntry : uk.co.mivotor.seospider.api.e.id142006137.values()) {
      final String jsonString = apiEntry.id1986286646(storeResult.id945878610());
      results.getStore3().id1986286646(jsonString);
    }
    // Stores 5 and 12 to 15 take the value directly; stores 4 and 6 to 11 are not written here.
    results.getStore5().id1986286646(storeResult.id945878610());
    results.getStore12().id1986286646(storeResult.id945878610());
    results.getStore13().id1986286646(storeResult.id945878610());
    results.getStore14().id1986286646(storeResult.id945878610());
    results.getStore15().id1986286646(storeResult.id945878610());
    reportStore.id1986286646(result);
    outputStore.id142006137(result.id945878610());
  }

  /**
   * Clears the stored results and the spider stats for a new crawl.
   */
  final void reset() {
    // Clears storage for FilterKeyType.NORMAL first and then empties the in-memory result map, so
    // getResult returns null for every url until results are added again; the link and url stores
    // are not cleared here.
    this.storage.id1088717679().id142006137(FilterKeyType.NORMAL);
    this.getResults().getEntries().clear();
    this.dataStore.id1986286646();
    this.spiderStats.id1986286646();
  }

  public final id649765253 getJob() {
    return job;
  }

  /**
   * The path comes from the job rather than from directoryName, which the constructor used to root
   * the caches.
   */
  public final Path getDirectoryPath() {
    return job.id406866189();
  }

  public final id getMode() {
    return mode;
  }

  /**
   * Releases the storage first, then the pending object, then the API helper; no field is nulled,
   * so the getters still return the closed objects.
   */
  public final void close() {
    this.storage.id1986286646();
    this.pending.id1986286646();
    this.apiHelper.id142006137();
  }

  public final String getDirectoryName() {
    return directoryName;
  }

  public final uk.co.mivotor.seospider.storage.id762949364 getReportStore() {
    return reportStore;
  }

  public final uk.co.mivotor.seospider.storage.id995128248 getOutputStore() {
    return outputStore;
  }

  public final id489249162 getElementSet() {
    return elementSet;
  }

  public final uk.co.mivotor.seospider.storage.id499292051 getDataStore() {
    return dataStore;
  }

  public final uk.co.mivotor.seospider.storage.id1491090013 getLinkStore() {
    return linkStore;
  }

  public final uk.co.mivotor.seospider.storage.id896187477 getUrlStore() {
    return urlStore;
  }

  public final uk.co.mivotor.seospider.storage.id1575318163 getStorage() {
    return storage;
  }

  public final ResultsStorage getResults() {
    return results;
  }

  public final void setResults(final ResultsStorage results) {
    this.results = results;
  }

  public final uk.co.mivotor.seospider.O.id1434253325 getSpiderStats() {
    return spiderStats;
  }

  public final id2070281971 getStatsDirectory() {
    return statsDirectory;
  }

  public final id945878610 getOpenAiImages() {
    return openAiImages;
  }

  public final id945878610 getGeminiImages() {
    return geminiImages;
  }

  public final id945878610 getOpenAiTts() {
    return openAiTts;
  }

  public final id945878610 getGeminiTts() {
    return geminiTts;
  }

  public final id995128248 getSpiderStore() {
    return spiderStore;
  }

  public final uk.co.mivotor.seospider.K.id896187477 getApiStore() {
    return apiStore;
  }

  public final uk.co.mivotor.seospider.K.id499292051 getApiHelper() {
    return apiHelper;
  }

  public final void addPending(
      final uk.co.mivotor.seospider.data.id995128248 id) {
    pending.id1986286646(id);
  }

  /**
   * The crawl state machine of this session, or {@code null} until set.
   */
  public final id2019801722 getCrawlState() {
    return crawlState;
  }

  public final void setCrawlState(
      final id2019801722 crawlState) {
    this.crawlState = crawlState;
  }

  /**
   * The monitor is created fresh by the constructor and stays until setPerformanceMonitor replaces
   * it.
   */
  public final SpiderPerformanceMonitor getPerformanceMonitor() {
    return performanceMonitor;
  }

  public final void setPerformanceMonitor(
      final SpiderPerformanceMonitor performanceMonitor) {
    this.performanceMonitor = performanceMonitor;
  }

  /**
   * The settings the session's storage is built from.
   */
  public final id1152718549 getSettings() {
    return settings;
  }

  /**
   * The crawl config of this session.
   */
  public final SpiderConfigPersistableState getConfig() {
    return config;
  }

  public final void setConfig(final SpiderConfigPersistableState config) {
    this.config = config;
  }

  public final uk.co.mivotor.seospider.data.id995128248 getResult(
      final String url) {
    // Returns null for a url that has no entry; because the map is a ConcurrentHashMap, a null url
    // throws a NullPointerException.
    return this.results.getEntries().get(url);
  }

  public final void setUrlList(final List<UrlListItem> urlList) {
    this.urlList = urlList;
  }

  public final List<UrlListItem> getUrlList() {
    return urlList;
  }

  /**
   * The result for the first url of the url list, if there is one.
   */
  public final Optional<uk.co.mivotor.seospider.data.id995128248>
      findFirstResult() {
    // setUrlList must have been called first, because a null list fails at isEmpty. Only the first
    // item is checked: with a list of a then b and a result stored only for b, the answer is
    // empty, and ofNullable turns the missing entry into that empty value.
    Optional<uk.co.mivotor.seospider.data.id995128248> first =
        Optional.empty();
    if (!this.urlList.isEmpty()) {
      final String firstUrl = this.urlList.get(0).id142006137();
      first =
          Optional.ofNullable(this.results.getEntries().get(firstUrl));
    }

    return first;
  }

  /**
   * An IOException, such as a missing or damaged spider_stats entry, is logged as a warning and
   * replaced by fresh stats, so reopening carries on. A ClassNotFoundException is logged as fatal
   * and rethrown as an AssertionError, which escapes statsOpener.apply and stops the session
   * constructor.
   */
  private static uk.co.mivotor.seospider.O.id1434253325 readSpiderStats(
      final id1801461608 crawl, final CrawlSession session,
      final String directoryName) {
    try (final ObjectInputStream s =
             uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(
                 new File(directoryName), "spider_stats")) {
      return uk.co.mivotor.seospider.O.id1434253325.id1986286646(
          session, crawl, s);
    } catch (final IOException e) {
      LOGGER.warn(
          () -> "Problem unserialising SpiderStats continuing with new. Error: " + e);
      return new uk.co.mivotor.seospider.O.id1434253325(
          session, crawl);
    } catch (final ClassNotFoundException e) {
      LOGGER.fatal(() -> "readSpiderStats failed " + e, e);
      throw new AssertionError(e);
    }
  }
}
