/*
 * Keeps crawl data in a database-backed store and ties it to the crawl's session and crawl
 * records. The constructor builds one data store and gives it to the query storage, a typed
 * storage provider and every adapter the factory methods return, so all of them read and write the
 * same data. A state field moves between stopped, started and torn down. The start method
 * (id406866189) and the stop method (id) drive the crawl controller, while teardown closes the
 * stores, unregisters the path and decides whether the controller's stop step still has to run.
 * Memory checks compare cache usage, evictions and cache size against fixed thresholds.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id376108964;
import seo.spider.spider.id2019801722;
import seo.spider.spider.id577305676;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.storage.id1248119542;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Crawl storage implementation that keeps all crawl data in a database.
 */
public class DatabaseCrawlStorage extends id1986286646 {

  private static final Logger LOG = LogManager.getLogger(DatabaseCrawlStorage.class);

  private final uk.co.mivotor.seospider.data.id1042291041 dataStore;
  private final id1491090013 queryStorage;
  private final uk.co.mivotor.seospider.storage.id2070281971 storageProvider;
  private final id1434253325 crawlController;
  
  /**
   * Static and shared by every instance; the default rejects every cache, so exceedsMemoryLimit
   * falls through to the threshold checks unless this is replaced.
   */
  private static Predicate<seo.spider.util.a.id142006137> cacheTestPredicate = (cache) -> false;
  
  /**
   * Compared with a strict greater-than, so a reading of exactly 80 never counts as over the
   * limit.
   */
  private static final int SAFE_LIMIT_PERCENT = 80;
  /**
   * Cache-size floors for the two memory checks: the store only counts as too big when its cache
   * holds fewer entries than the floor, so the 4000 check fires sooner than the 1000 check.
   */
  private static final int MIN_CACHE_SIZE = 4000;
  private static final int LOW_CACHE_SIZE = 1000;

  /*
   * Current crawl state of this storage; once torn down, the backing store is no longer flushed.
  */
  private id1042291041 state = id1042291041.CRAWL_STOPPED;

  /**
   * Creates a new DatabaseCrawlStorage instance.
   * 
   * @param diskStorage whether disk storage is in use
   * @param spiderController the controller for the spider
   */
  public DatabaseCrawlStorage(final boolean diskStorage,
                              final seo.spider.results.id406866189 spiderController) {
    super(diskStorage,
            spiderController,
            new uk.co.mivotor.seospider.storage.id1088717679());
    
    // One data store per instance; the query storage, the provider and the adapters built by the
    // factory methods all wrap this same object.
    this.dataStore = new uk.co.mivotor.seospider.data.id1042291041(spiderController, id185793919_2);
    this.queryStorage = new id1491090013(dataStore, spiderController::id2017611188);
    // The provider gets a factory, so a typed storage is only built when the provider calls it,
    // each one over the shared data store.
    this.storageProvider = new uk.co.mivotor.seospider.storage.id2070281971(
            type -> new id284993349(type, dataStore));
    this.crawlController = new id1434253325(spiderController);

    //record a crawl for this store if it is not known yet, then register the store
    if (!uk.co.mivotor.seospider.n.id142006137.id1986286646(id142006137_2.id185793919(), id406866189_2)) {
      uk.co.mivotor.seospider.n.id185793919.id1986286646(
              id2070281971().id1500234459(),
              new File(id406866189_2).getName()
      ).id1986286646(id142006137_2.id185793919());
    }
    // Registration runs on every construction, whether or not a record was just created above.
    uk.co.mivotor.seospider.n.id142006137.id1986286646(id406866189_2);
  }

  /**
   * Teardown. The controller step defaults to a no-op and is only used outside diff mode when the
   * crawl was not stopped through id(), since id() already calls crawlController.id185793919
   * itself.
   */
  @Override
  public synchronized final void id1986286646() {
    uk.co.mivotor.utils.q.id142006137 tearDownTask = () -> {};

    //if crawl mode has been recorded (not diff mode) and the current spider state is not stopped
    if (id2070281971().id1500234459() != SpiderMode.CRAWL_DIFF
            && this.state != id1042291041.CRAWL_STOPPED) {
      tearDownTask = crawlController::id185793919;
    }

    //if storage has not been torn down and the backing store has been created
    if (this.state != id1042291041.TORN_DOWN 
            && uk.co.mivotor.utils.y.id499292051.id406866189(id406866189_2)) {
      // Both branches close the query storage, then the data store, then unregister the path. Only
      // a registered store with id1986286646_2 set also runs the controller step and a flush
      // first, and only the other branch calls id185793919 on the path.
      if (uk.co.mivotor.seospider.n.id142006137.id1986286646(id142006137_2.id185793919(), id406866189_2)
              && id1986286646_2) {
        tearDownTask.call();
        // The flush has to run before the state becomes TORN_DOWN below, because id142006137 skips
        // the data store once torn down, and it has to come before id1879221382 on the data store.
        id142006137();
        queryStorage.id142006137();
        dataStore.id1879221382();
        uk.co.mivotor.seospider.n.id142006137.id142006137(id406866189_2);
      } else {
        queryStorage.id142006137();
        dataStore.id1879221382();
        uk.co.mivotor.seospider.n.id142006137.id142006137(id406866189_2);
        uk.co.mivotor.utils.y.id499292051.id185793919(id406866189_2);
      }
    }
    // Set even when the block above is skipped, so a second teardown call does nothing further.
    this.state = id1042291041.TORN_DOWN;
  }

  /**
   * Synchronized together with teardown, so a flush cannot run while teardown is closing the data
   * store, and after it any flush is skipped.
   */
  @Override
  public synchronized final void id142006137() {
    if (this.state != id1042291041.TORN_DOWN) {
      dataStore.id990626564();
    }
  }

  @Override
  public final void id185793919() {
    dataStore.id414690076();
  }

  /**
   * Saves the current session with the update checker's id1986286646 value. For a store with no
   * crawl record yet, it also creates the record and names the session after the config file
   * without its last extension, e.g. a.b.cfg becomes a.b.
   */
  @Override
  public final void id1986286646(final File configResourceFile) {
    //save current session
    final uk.co.mivotor.seospider.n.id406866189 currentSession =
            uk.co.mivotor.seospider.n.id406866189.id1986286646(
      id406866189_2
    );
    
    currentSession.id1986286646(
      uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646()
    );
    currentSession.id142006137(id406866189_2);

    if (!uk.co.mivotor.seospider.n.id142006137.id1986286646(id142006137_2.id185793919(), id406866189_2)) {
      recordCrawlStart();

      // The session is loaded again after the save above, so this edit starts from the stored copy
      // rather than the earlier object.
      uk.co.mivotor.seospider.n.id406866189 newSession =
              uk.co.mivotor.seospider.n.id406866189.id1986286646(id406866189_2);
      String baseName = FilenameUtils.removeExtension(configResourceFile.getName());
      newSession.id185793919(baseName);
      newSession.id142006137(id406866189_2);

      updateSessionFromPass();

      // Unlike id406866189, this path leaves the state field unchanged.
      crawlController.id1986286646();
    }
  }

  /**
   * Start or resume. The first call after a stop or teardown switches to CRAWL_STARTED, records
   * the crawl start and refreshes the session before crawlController.id1986286646(). Calls made
   * while already started only call crawlController.id142006137().
   */
  @Override
  public final void id406866189() {
    if (this.state != id1042291041.CRAWL_STARTED) {
      this.state = id1042291041.CRAWL_STARTED;
      
      recordCrawlStart();

      updateSessionFromPass();

      crawlController.id1986286646();
    } else {
      crawlController.id142006137();
    }
  }

  /**
   * Resetting to CRAWL_STOPPED makes a later teardown skip its own crawlController.id185793919
   * call, so that step is not run twice.
   */
  @Override
  public final void id() {
    crawlController.id185793919();
    
    this.state = id1042291041.CRAWL_STOPPED;
  }

  @Override
  public final void id234677204() {
    updateSessionFromPass();
  }

  @Override
  public final void id1434253325() {
    crawlController.id406866189();
  }

  @Override
  public final String id1986286646(final String searchName) {
    //the search name is not used here
    return uk.co.mivotor.seospider.n.id185793919.id1986286646(
            id142006137_2.id185793919(),
            id406866189_2
    ).id1986286646();
  }

  @Override
  public final void id1986286646(final List<String> sessionNames,
                              final String searchName) {
    // Load, change and save happen in one pass, so the new names and any rename are written
    // together by the single save at the end.
    final uk.co.mivotor.seospider.n.id406866189 mainSession =
            uk.co.mivotor.seospider.n.id406866189.id1986286646(id406866189_2);
    mainSession.id1986286646(sessionNames);

    //an untitled session is named after the passed in search name
    if (mainSession.id142006137().equals("Untitled")) {
      mainSession.id185793919(searchName);
    }
    mainSession.id142006137(id406866189_2);
  }

  /**
   * Each factory below builds a new wrapper per call; the ones given dataStore all wrap that same
   * instance.
   */
  @Override
  public final uk.co.mivotor.seospider.storage.id406866189 id247932021() {
    return new id234677204(id142006137_2);
  }

  @Override
  public final uk.co.mivotor.seospider.storage.id id1986286646(final DuplicateProcessorType type,
                                       final uk.co.mivotor.seospider.J.id234677204 sourceItem,
                                       final id376108964 seoElement) {
    return queryStorage.id1986286646(type, sourceItem, seoElement);
  }

  @Override
  public final uk.co.mivotor.seospider.storage.id142006137 id499292051() {
    return new id142006137(dataStore, id185793919_2);
  }

  @Override
  public final seo.spider.util.id1042291041<String, String> id1986286646(
          final MultiMapId mapId) {
    return new id2017611188(dataStore, mapId);
  }

  @Override
  public final uk.co.mivotor.seospider.storage.id185793919 id1986286646(
          final id1310657467 dataId) {
    return new id(dataStore, dataId);
  }

  @Override
  public final uk.co.mivotor.seospider.storage.id499292051 id1702790497() {
    return new uk.co.mivotor.seospider.storage.id499292051(new ResultStorageAdapter(dataStore));
  }

  @Override
  public final uk.co.mivotor.seospider.storage.id896187477 id896187477() {
    return new uk.co.mivotor.seospider.storage.id896187477(new CollectionStorageAdapter(dataStore));
  }

  @Override
  public final uk.co.mivotor.seospider.storage.id1491090013 id1491090013() {
    return new id1702790497(dataStore);
  }

  @Override
  public final id1248119542 id945878610() {
    return new id1575318163(dataStore);
  }

  @Override
  public uk.co.mivotor.seospider.storage.id247932021 id2017611188() {
    return new ItemStorageAdapter(dataStore);
  }
  
  /**
   * Diagnostic text such as "<cache>, safeLimit: 80%, cacheStats: <stats>, cacheSize=<formatted
   * size>, MIN_CACHE_SIZE=4000". It always reports the 4000 floor, even when the 1000 check is the
   * one in use.
   */
  @Override
  public final String id1986286646(final seo.spider.util.a.id142006137 cache) {
    final StringBuilder builder = new StringBuilder();
    builder.append(cache);
    builder.append(", safeLimit: ");
    builder.append(SAFE_LIMIT_PERCENT);
    builder.append("%, cacheStats: ");
    builder.append(dataStore.id142006137().stats());      
    builder.append(", cacheSize=");
    builder.append(id1822181302.id1986286646.format(dataStore.id142006137().size()));
    builder.append(", MIN_CACHE_SIZE=");
    builder.append(MIN_CACHE_SIZE);
    return builder.toString();
  }
  
  /**
   * Higher-floor check. With a reading of 85, 3 evictions and a cache size of 2500, this returns
   * true, while id185793919 returns false because 2500 is not below 1000.
   */
  @Override
  public final boolean id142006137(final seo.spider.util.a.id142006137 cache) {
    return exceedsMemoryLimit(cache, MIN_CACHE_SIZE);
  }
  
  @Override
  public final boolean id185793919(final seo.spider.util.a.id142006137 cache) {
    return exceedsMemoryLimit(cache, LOW_CACHE_SIZE);
  }
  
  @Override
  public final seo.spider.config.id1491090013 id284993349() {
    return seo.spider.config.id1491090013.DB;
  }
  
  /**
   * Imports the duplicate map into every duplicate store from the query storage, one store after
   * another. Each store is reset with id142006137 first, and then every map value is added in the
   * order of the key set.
   */
  @Override
  public final void id1986286646(final id2019801722 results, final id1699739783<id1442529552> listener,
          final uk.co.mivotor.utils.q.id499292051 cancellation) throws IOException {
    // Taken once before the loop. index/total is only computed inside the loop, so an empty map
    // never divides by zero. With 12 entries the third item reports 0.25 and "Importing <name> 3
    // of 12".
    final int size = results.id1491090013().size();
    uk.co.mivotor.utils.utils.id284993349 validationResult =
            uk.co.mivotor.utils.utils.id284993349.id1986286646();
    for(final uk.co.mivotor.seospider.db.a.id1986286646 dupStore: queryStorage.id1986286646()) {
      dupStore.id142006137();
      int currentIndex = 0;
      try {
        for (final String duplicateKey: results.id1491090013().keySet()) {
          dupStore.id1986286646(results.id1491090013().get(duplicateKey));
          currentIndex++;
          // Copied into effectively final locals because the progress lambda needs them.
          final int total = size;
          final int index = currentIndex;
          final uk.co.mivotor.seospider.db.a.id1986286646 store = dupStore;
          
          listener.id1986286646(() -> new id1442529552((float) index / total,
                  new StringBuilder()
                  .append("Importing ")
                  .append(store.id406866189())
                  .append(" ")
                  .append(id1822181302.id142006137.format(index))
                  .append(" of ")
                  .append(id1822181302.id142006137.format(total))
                  .toString()));
          // Cancellation is checked once per item, after that item's progress has been posted.
          cancellation.check();
        }
      } finally {
        // Runs even if adding an item or the cancellation check throws, so the progress text is
        // reset and the store's result is read. The exception then ends the import and the
        // remaining stores are skipped.
        listener.id1986286646(() -> new id1442529552("Importing duplicates"));
        listener.id1986286646();
        // The first failing store's validation result is kept; later passes only replace a passing result.
        final uk.co.mivotor.utils.utils.id284993349 storeResult = dupStore.id185793919();
        if (validationResult.id185793919()) {
          validationResult = storeResult;
        }
      }
    }
    // Thrown only after all stores have been processed, built from the first failing result.
    if (!validationResult.id185793919()) {
      throw new IOException(validationResult.id());
    }
  }
  
  @Override
  public final uk.co.mivotor.seospider.storage.id2070281971 id1088717679() {
    return storageProvider;
  }
  
  @Override
  public final seo.spider.ui.f.id185793919 id1986286646(final Window owner,
                                         final id1777415759 linksConfig,
                                         final boolean openLink, id1826366424 progressDialog,
                                         id1277451959 bulkProgress,
                                         final id1801461608 pass,
                                         final uk.co.mivotor.seospider.api.id284993349 apiKeysConfig,
                                         final uk.co.mivotor.seospider.scheduler.c.id scheduler,
                                         id1777820263 gscMangler,
                                         final uk.co.mivotor.utils.g.id1434253325 loaderListener) {
    return new seo.spider.ui.f.id1088717679(owner, linksConfig, openLink, progressDialog, bulkProgress, pass, apiKeysConfig, scheduler, gscMangler, loaderListener);
  }
  
  /**
   * Returns true whatever file is passed.
   */
  @Override
  public final boolean id142006137(final File resourceFile) {
    return true;
  }

  /**
   * Always returns true.
   */
  @Override
  public final boolean id762949364() {
    return true;
  }

  /**
   * Returns the data store shared by all the adapters, so callers see and change the same data.
   */
  public final uk.co.mivotor.seospider.data.id1042291041 getDataStore() {
    return dataStore;
  }


  //util methods////////////////////////////////////////////////////////////////////////////////////////////////////////

  private void recordCrawlStart() {
    // The target is the single start URL's id142006137() when exactly one is configured; zero or
    // several give "Multiple URLs".
    String crawlTarget = "Multiple URLs";
    if (id142006137_2.id1193039905().size() == 1) {
      crawlTarget = id142006137_2.id1193039905().get(0)
              .id142006137();
    }

    // The record holds the target, the mode from id1432038781() and only the last component of the
    // store path, and is saved through id142006137_2.id185793919().
    uk.co.mivotor.seospider.n.id234677204 record = new uk.co.mivotor.seospider.n.id234677204(
            crawlTarget,
            id142006137_2.id1432038781().id1500234459(),
            new File(id406866189_2).getName()
    );

    record.id1986286646(id142006137_2.id185793919());
  }

  /**
   * Load, modify and save of the session: copies two values from the current pass, calls
   * id247932021 on the edit, then saves to the store path.
   */
  private void updateSessionFromPass() {
    id577305676 pass = id142006137_2.id1801461608().id234677204();

    final uk.co.mivotor.seospider.n.id406866189 edit =
            uk.co.mivotor.seospider.n.id406866189.id1986286646(id406866189_2);

    edit.id1986286646(pass.id1986286646());
    edit.id1986286646(pass.id406866189());
    edit.id247932021();
    edit.id142006137(id406866189_2);
  }

  /**
   * True when the test predicate fires, or when the reading exceeds 80, at least one eviction has
   * happened and the cache holds fewer entries than the floor. All three must hold, so a high
   * reading with no evictions never counts.
   */
  private boolean exceedsMemoryLimit(final seo.spider.util.a.id142006137 cache, final int minCacheSize) {
    uk.co.mivotor.utils.utils.id284993349 isTooBigResult =
            uk.co.mivotor.utils.utils.id284993349.id142006137();
    
    if (cacheTestPredicate.test(cache)) {
      isTooBigResult = uk.co.mivotor.utils.utils.id284993349.id1986286646("Test Predicate");
    } else {
      if (cache.id1986286646() > SAFE_LIMIT_PERCENT) {
        if (dataStore.id142006137().stats().evictionCount() > 0) {
          if (dataStore.id142006137().size() < minCacheSize) {
            StringBuilder msg = new StringBuilder();
            msg.append(cache.id1986286646()+" > "+SAFE_LIMIT_PERCENT);
            msg.append(" && evictionCount: "+dataStore.id142006137().stats().evictionCount()+" > "+0);
            msg.append(" && cache size: "+dataStore.id142006137().size()+" < "+minCacheSize);
            isTooBigResult = uk.co.mivotor.utils.utils.id284993349.id1986286646(msg.toString());
          }
        }
      }
    }
    // Only positive results are logged, at info level.
    if (isTooBigResult.id185793919()) {
      LOG.info("Above crawl mem limit due to {}", isTooBigResult.id());
    }
    return isTooBigResult.id185793919();
  }
}
