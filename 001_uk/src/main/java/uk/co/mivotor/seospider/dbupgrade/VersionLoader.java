/*
 * Reads a saved crawl from an ObjectInputStream in two phases, both run on one background thread.
 * start reads the header and reports a preamble. resume reads the performance monitor and the
 * remaining data, then reports success with a CrawlRequest. Subclasses supply loadHeader and
 * loadData by combining the static section readers, and each reader consumes the next objects, so
 * the call order must match the section order in the stream. Cancellation works through thread
 * interrupts: checkInterrupted throws between sections and each task's catch turns that into
 * readCancelled, while other exceptions become readFailed with the version read by
 * readHeaderFields.
 */
package uk.co.mivotor.seospider.dbupgrade;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.dbupgrade.ProjectReader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javafx.beans.property.SimpleIntegerProperty;

import lombok.SneakyThrows;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigManager;
import seo.spider.config.AuthConfigStore;
import seo.spider.config.ConfigStartupChecker;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.spider.CrawlRequest;
import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PatternLimits;
import uk.co.mivotor.seospider.stats.SubdomainLimits;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.progress.ProgressableTask;
import uk.co.mivotor.seospider.upgrade.AhrefsMetricsConverter;
import uk.co.mivotor.seospider.upgrade.AhrefsMetricsMapper;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.progress.NoOpConsumer;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

public abstract class VersionLoader implements ProjectReader {

  private static final Logger log = LogManager.getLogger(VersionLoader.class);

  /**
   * Used only by processCompletedUrls, so its per-URL percentage lines are throttled rather than
   * written once for every URL.
   */
  private static final RateLimitedLogger throttledLog = new RateLimitedLogger(log, 5);

  /**
   * Hook run at the start of every resume task before anything is read; by default it does
   * nothing.
   */
  private static Runnable onReadStart = () -> {};

  final DiskUnzipEvents diskUnzipEvents;
  final ObjectInputStream ois;
  final SpiderConfig spiderConfig;
  final CrawlSessionResults results;
  /**
   * The same list goes into the preamble sent by start and into the CrawlRequest sent by resume;
   * readHeaderData builds such a list.
   */
  List<UrlListItem> headerData;
  /**
   * Set by readHeaderFields and null until then, so a failure before that point reports a
   * ReadFailure with a null version.
   */
  SoftwareVersion version;

  /**
   * Started in start and read in resume, so the "Crawl file loaded" time covers both phases and
   * any wait between them.
   */
  private final StopWatch stopWatch;
  /**
   * One thread runs the start and resume tasks in the order they are submitted, so their reads
   * never overlap on the shared stream.
   */
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("CrawlFileReader"));
  /**
   * Forwards progress to readProgressUpdate at a limited rate so frequent per-item updates do not
   * flood the listener; flush pushes out the latest pending message.
   */
  protected final RateLimitedMessageForwarder<Progress> progress;

  /**
   * Begins as an already completed future, so a cancel before start reports readCancelled at once;
   * each start or resume replaces it.
   */
  private Future<Void> task = ConcurrentUtils.constantFuture(null);

  VersionLoader(
      DiskUnzipEvents diskUnzipEvents,
      ObjectInputStream ois,
      SpiderConfig spiderConfig,
      CrawlSessionResults results) {
    this.diskUnzipEvents = diskUnzipEvents;
    this.ois = ois;
    this.stopWatch = new StopWatch();
    this.spiderConfig = spiderConfig;
    this.results = results;
    this.progress = new RateLimitedMessageForwarder<>(diskUnzipEvents::readProgressUpdate, 500);
  }

  @Override
  public final void start() {
    // On success the stream is left open so resume can go on from the same position; it is closed
    // here only on failure or cancel.
    task =
        executor.submit(
            () -> {
              try {
                stopWatch.start();
                loadHeader();
                results.getStore().finishHandlers();
                diskUnzipEvents.preambleLoaded(new CrawlFilePreamble(spiderConfig.getMode(), headerData, null));
              } catch (Exception e) {
                // interrupts are rethrown unchecked, so they are told apart here
                if (e instanceof InterruptedException || e instanceof DatabaseRuntimeException) {
                  // A DatabaseRuntimeException is handled as a cancellation, the same as an
                  // interrupt, rather than as a read failure.
                  log.debug(e, e);
                  // loadHeader may already have put the file's settings into spiderConfig, so the
                  // config is reset before the outcome is reported.
                  reapplyDefaultOptions();
                  diskUnzipEvents.readCancelled();
                  closeStream();
                  // Thread.interrupted in checkInterrupted cleared the flag, so it is set again
                  // for the executor thread.
                  Thread.currentThread().interrupt();
                } else {
                  reapplyDefaultOptions();
                  diskUnzipEvents.readFailed(new ReadFailure(version, e));
                  closeStream();
                }
              }
              return null;
            });
  }

  @Override
  public final void resume() {
    task =
        executor.submit(
            () -> {
              final var watch = new StopWatch();
              watch.start();
              try {
                onReadStart.run();
                // Stops before reading if the cancel came while this task was queued or while the
                // hook ran.
                checkInterrupted();
                // The performance monitor is the first object after the header, so it must be read
                // before loadData consumes the rest of the stream.
                final var monitor =
                    readPerformance(ois, diskUnzipEvents, VersionLoader::checkInterrupted);
                final var result = results.getSession(DiffType.CRAWL);
                result.setPerformanceMonitor(monitor);
                // The persistable state is passed as a method reference, so it is fetched when
                // asked for and reflects the config read from the file.
                final var crawlResults =
                    new ResultsStorage(
                        crawlStore().getStoreFactory(),
                        crawlStore()::getRecordStore,
                        spiderConfig::getPersistableState);
                loadData(
                    crawlResults,
                    queueManager -> {
                      // Puts every URL in the queue manager's done map into crawlResults' known
                      // URLs, keyed by URL; an entry whose URL is already there overwrites it.
                      final var toPopulate = crawlResults;
                      final var source = queueManager;
                      source.getDoneMap().keySet().stream()
                          .map(source.getDoneMap()::get)
                          .forEach(urlData -> toPopulate.getKnownUrls().put(urlData.getUrl(), urlData));
                    });
                log.info("Crawl file loaded in: {}", stopWatch.snapshot());

                // Only its enabled() result is used, passed on in the CrawlRequest.
                final var loadResult = ConfigStartupChecker.checkConfig(spiderConfig);

                diskUnzipEvents.readSuccess(
                    new CrawlRequest(
                        results.getSession(DiffType.CRAWL), headerData, loadResult.enabled()));
              } catch (Exception e) {
                // interrupts are rethrown unchecked, so they are told apart here
                if (e instanceof InterruptedException || e instanceof DatabaseRuntimeException) {
                  log.debug(e, e);
                  diskUnzipEvents.readCancelled();
                  Thread.currentThread().interrupt();
                } else {
                  log.warn(e, e);
                  diskUnzipEvents.readFailed(new ReadFailure(version, e));
                }
              } finally {
                // The stream is closed whatever the outcome: success, cancel or failure.
                closeStream();
              }
              log.debug(() -> "continueReadingFromDisk completed in: " + watch.snapshot());
              return null;
            });
  }

  @Override
  public final void cancel(CancelReason reason) {
    log.info("Reading from disk cancelled, reason: {}", reason.getMessage());

    // a running task reports the cancellation itself once interrupted
    if (task.isDone()) {
      diskUnzipEvents.readCancelled();
    } else {
      // cancel(true) interrupts the worker, so the next checkInterrupted in the task throws and
      // its catch sends readCancelled; nothing is sent here, which avoids a second report.
      task.cancel(true);
    }
  }

  /**
   * Run first by start on the background thread; it must read the header sections in stream order,
   * and headerData is used straight after it returns.
   */
  abstract void loadHeader();

  /**
   * Run by resume after the performance monitor is read, with the results to fill and a populator
   * that copies completed URLs into them.
   */
  abstract void loadData(ResultsStorage crawlResults, EncodedUrlSource populator)
      throws IOException, ClassNotFoundException;

  /**
   * Reads screenshots into the crawl session's path store, then checks for a cancel.
   */
  static void readAdvancedConfig(
      CrawlSessionResults results, ObjectInputStream ois, RateLimitedMessageForwarder<Progress> progress) {
    results
        .getSession(DiffType.CRAWL)
        .getPathStore()
        .readScreenshots(progress, ois, VersionLoader::checkInterrupted);
    checkInterrupted();
  }

  /**
   * Reads two media sections in a fixed order, the image store and then the TTS store, checking
   * for a cancel after each.
   */
  static void readAnalysisData(
      CrawlSessionResults results, ObjectInputStream ois, RateLimitedMessageForwarder<Progress> progress)
      throws IOException {
    results
        .getSession(DiffType.CRAWL)
        .getOpenAiImageStore()
        .readMediaFiles(progress, ois, VersionLoader::checkInterrupted);
    checkInterrupted();

    results
        .getSession(DiffType.CRAWL)
        .getOpenAiTtsStore()
        .readMediaFiles(progress, ois, VersionLoader::checkInterrupted);
    checkInterrupted();
  }

  /**
   * Reads screenshots into the crawl session's cache store, then checks for a cancel.
   */
  static void readApiConfig(
      CrawlSessionResults results, ObjectInputStream ois, RateLimitedMessageForwarder<Progress> progress) {
    results
        .getSession(DiffType.CRAWL)
        .getCacheStore()
        .readScreenshots(progress, ois, VersionLoader::checkInterrupted);
    checkInterrupted();
  }

  /**
   * Loads PatternLimits for the crawl session from the stream and sets them as that session's
   * pattern limits.
   */
  static void loadCounters(CrawlSessionResults results, ObjectInputStream ois) {
    results
        .getSession(DiffType.CRAWL)
        .getStats()
        .setPatternLimits(PatternLimits.load(results.getSession(DiffType.CRAWL), ois));
    checkInterrupted();
  }

  /**
   * Reads SubdomainLimits and sets them as the crawl session's extra stats.
   */
  static void readSiteStructure(CrawlSessionResults results, ObjectInputStream ois) {
    SubdomainLimits limits = SubdomainLimits.load(ois);
    results.getSession(DiffType.CRAWL).getStats().setExtraStats(limits);
    checkInterrupted();
  }

  /**
   * Reads an int count and then that many UrlListItem objects; each passes through transformUrls
   * with the crawl session's Normaliser before it is kept. A count of zero gives an empty list.
   * Cancel is checked after every item, and any throwable is rethrown unchanged.
   */
  static List<UrlListItem> readHeaderData(
      ObjectInputStream ois, CrawlSessionResults results) {
    try {
      log.info("Reading site urls");

      final int size = ois.readInt();
      final Normaliser stringPool =
          results.getSession(DiffType.CRAWL).getStorage().getNormaliser();
      final List<UrlListItem> pageTitles = new ArrayList<>(size);
      for (int i = 0; i < size; i++) {
        final var item = (UrlListItem) ois.readObject();
        item.transformUrls(stringPool);
        pageTitles.add(item);
        checkInterrupted();
      }
      return pageTitles;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads one SpiderConfigPersistableState and sets the mode from it before setting the state
   * itself, then calls refreshAllInstances for every tab of results.
   */
  static void readSpiderConfig(
      SpiderConfig spiderConfig,
      ObjectInputStream ois,
      CrawlSessionResults results,
      DiskUnzipEvents diskUnzipEvents) {
    try {
      checkInterrupted();
      log.info("Reading config");

      // Sent straight to the listener because this static method has no rate-limited forwarder.
      diskUnzipEvents.readProgressUpdate(
          new Progress(Messages.translate("dialog.readingfile.readingconfig")));

      SpiderConfigPersistableState state = (SpiderConfigPersistableState) ois.readObject();

      spiderConfig.setMode(state.getSpiderMode());
      spiderConfig.setPersistableState(state);
      results
          .getUnmodifiableTabs()
          .forEach(AbstractSeoElement::refreshAllInstances);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SneakyThrows
  static void loadHreflang(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // Reads the canonical table's entries unchanged, then checks for a cancel.
    results
        .getCanonicalTable()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
    checkInterrupted();
  }

  @SneakyThrows
  static void readSitemaps(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // Reads the Moz list's entries unchanged; unlike most readers here, no cancel check follows.
    results.getMozList().readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadImages(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getHreflangTable()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
    checkInterrupted();
  }

  @SneakyThrows
  static void loadDuplicates(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getErrorTable().readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
    checkInterrupted();
  }

  @SneakyThrows
  static void loadUrlData(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getSearchConsoleList()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadInlinks(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // The three readers filling the Ahrefs list differ only in the consumer they pass to
    // readEntries: this mapper, the converter below, or none.
    results.getAhrefsList().readEntries(ois, new AhrefsMetricsMapper(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void readHreflang(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getAhrefsList()
        .readEntries(ois, new AhrefsMetricsConverter(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void readErrors(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getAhrefsList().readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadOutlinks(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // Uses MozscapeMetricsConverter on the Moz list, whereas readSitemaps reads the same list with
    // NoOpConsumer.
    results.getMozList().readEntries(ois, new MozscapeMetricsConverter(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadRedirects(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getTitleTable()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void readSearchConsole(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getUrlInspectionList().readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  static void loadPagination(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // Uses the filter store's own read method rather than readEntries, and declares its checked
    // exceptions without @SneakyThrows.
    results.getFilterStore().read(ois);
    checkInterrupted();
  }

  @SneakyThrows
  static void loadCanonicals(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getGa4Store()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadCustomExtraction(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getStatsTable()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadStructuredData(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getKeyStore()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void readPageMetrics(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getRedirectTable()
        .readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void readAnalytics(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getMajesticList().readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void loadCustomSearch(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    final var studiesStore = results.getGeminiList();
    studiesStore.readEntries(ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
  }

  @SneakyThrows
  static void readAiResults(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // Reads the three providers in this fixed order, which must match the section order in the
    // stream. For each entry left after the two status keys are removed, the numeric key and
    // String value become a PromptResult; for example, key "2" with value "Summarise" becomes
    // PromptResult(2, "Summarise", false). A key that is not a number makes parseInt throw
    // NumberFormatException.
    for (final var ai : List.of(AiProviders.openAi(), AiProviders.gemini(), AiProviders.ollama())) {

      results
          .forProvider(ai)
          .readEntries(
              ois,
              store -> {
                // These keys are not numbers, so they are removed before parseInt runs on every
                // remaining key.
                store.remove("SF_REQUEST_STATUS_KEY");
                store.remove("SF_REQUEST_ERROR_KEY");
                store
                    .getEntries()
                    .forEach(
                        entry -> {
                          final int index = Integer.parseInt(entry.getKey());
                          final var prompt = (String) entry.getValue();
                          entry.setValue(new PromptResult(index, prompt, false));
                        });
              },
              VersionLoader::checkInterrupted);
    }
  }

  @SneakyThrows
  static void readAiPrompts(ObjectInputStream ois, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    // Reads each provider in the iteration order of getProviders, with entries read unchanged.
    for (final var ai : AiProviders.getProviders()) {
      results
          .forProvider(ai)
          .readEntries(
              ois, new NoOpConsumer(), VersionLoader::checkInterrupted);
    }
  }

  /**
   * Submits every done-map URL to a MultiThreadedWorker as clearFlags plus a step that counts it,
   * adds it via addLink and reports progress. For example, with 1,000 expected and 250 counted,
   * the logged percent is 25 and the progress fraction 0.25. An empty done map submits nothing, so
   * the division by expected never runs.
   */
  final void processCompletedUrls(CrawlSessionResults results, QueueManager queueManager) {
    final var expected = queueManager.getDoneMap().size();
    final var watch = new StopWatch();
    watch.start();

    log.info("Processing {} completed urls through SpiderResults", NumberFormat.USER.format(expected));

    final var loaded = new SimpleIntegerProperty();

    try (var executor = new MultiThreadedWorker()) {
      queueManager.getDoneMap().values().forEach(u -> executor.submit(
        u::clearFlags,
        () -> {
          loaded.set(loaded.get() + 1);
          results.addLink(u);
          final int sofar = loaded.get();
          final var percent = (sofar * 100) / expected;
          final var readFileProgressMessage =
            Messages.translate(
              "dialog.readingfile.progress",
              NumberFormat.USER.format(sofar),
              NumberFormat.USER.format(expected));
          progress.forward(() -> new Progress((float)sofar/(float)expected, readFileProgressMessage));
          throttledLog.log(() -> "Processed " + percent + "% ("
                  + NumberFormat.USER.format(sofar) + " of " + NumberFormat.USER.format(expected) + ")");
        })
      );
    } finally {
      // Flushed even if the worker throws, so the last progress message is still delivered.
      progress.flush();
    }

    // From here on, results report their own progress through the same forwarder.
    results.setProgressListener(progress);

    log.info(() ->  "Processed " + NumberFormat.USER.format(loaded.get()) + " completed urls through SpiderResults in " + watch.snapshot());
    progress.flush();
  }

  /**
   * Runs only when results report that analysis is complete. It runs the steps of the task from
   * exportData(true) in order and forwards the fraction done after each; with 4 steps, step 3
   * sends 0.75. Cancel is checked after every step, and a loop count of zero runs nothing.
   */
  final void runCrawlAnalysis(final CrawlSessionResults results, final QueueManager queueManager) {
    if (!results.isAnalysisComplete()) {
      return;
    }
    progress.forward(
            () ->
                    new Progress(
                            Messages.translate("dialog.readingfile.loadingcrawlanalysis")));
    final var watch = new StopWatch();
    watch.start();

    final var expected = queueManager.getDoneMap().size();
    log.info(() -> "Analysing " + NumberFormat.USER.format(expected) + " completed urls through SpiderResults");
    final ProgressableTask progressableTask = results.exportData(true);
    for (int i = 1; i <= progressableTask.getLoopCount(); ++i) {
      progressableTask.runStep();

      // Kept in a final local so the lambda given to forward captures this step's value.
      final var value =
              new Progress(
                      (float) i / progressableTask.getLoopCount(),
                      Messages.translate("dialog.readingfile.loadingcrawlanalysis"));
      progress.forward(() -> value);
      checkInterrupted();
    }
    log.info("Analysed {} in {}", NumberFormat.USER.format(0L), watch.snapshot());
    progress.flush();
  }

  /**
   * Reads CrawlAnalysisProgress for the crawl session and sets it as crawlResults' lookup.
   */
  static void loadUriMap(ObjectInputStream ois, ResultsStorage crawlResults, CrawlSessionResults results) {
    crawlResults.setLookup(CrawlAnalysisProgress.read(results.getSession(DiffType.CRAWL),
        ois));
    checkInterrupted();
  }

  /**
   * Creates a QueueManager from the config for the crawl session and fills it from the stream's
   * current position, passing the crawl store's Normaliser and the progress forwarder.
   */
  final QueueManager loadQueueManager(ObjectInputStream ois, SpiderConfig spiderConfig,
      CrawlSessionResults results) {
    final var queueManager = QueueManager.createFromConfig(spiderConfig, results.getSession(DiffType.CRAWL));
    queueManager.load(ois, progress, crawlStore().getNormaliser(), VersionLoader::checkInterrupted);
    return queueManager;
  }

  /**
   * Reads two UTF strings in order, the version and then the git hash; only the version is kept,
   * for later ReadFailure reports.
   */
  final void readHeaderFields(ObjectInputStream ois) {
    try {
      String readFileVersion = ois.readUTF();
      String readFileGitHash = ois.readUTF();
      log.info("Reading file stored by version {}, git hash: {}", readFileVersion, readFileGitHash);
      this.version = new SoftwareVersion(readFileVersion);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sends a stage message, reads one SpiderPerformanceMonitor object, and runs the given interrupt
   * check before returning it.
   */
  static SpiderPerformanceMonitor readPerformance(ObjectInputStream ois, DiskUnzipEvents diskUnzipEvents, InterruptibleCheck interruptObserver) {
    try {
      log.info("Reading performance");

      diskUnzipEvents.readProgressUpdate(
          new Progress(Messages.translate(
              "dialog.readingfile.readingperformancestats")));

      SpiderPerformanceMonitor monitor = (SpiderPerformanceMonitor) ois.readObject();

      interruptObserver.check();

      return monitor;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Thread.interrupted clears the flag as it tests it, which is why start and resume set it again.
   * The checked InterruptedException goes out through sneakyThrow, so this method needs no throws
   * clause.
   */
  protected static void checkInterrupted() {
    try {
      if (Thread.interrupted())
        throw new InterruptedException(Messages.translate("dialog.readingfile.cancelled"));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Closes the {@link #ois} if not null. */
  protected final void closeStream() {
    // An IOException on close is ignored, so closing never masks the outcome already reported.
    if (ois != null) {
      try {
        ois.close();
      } catch (IOException e) {
        // NOOP
      }
    }
  }

  // reloads the stored config and the default auth settings into the config
  void reapplyDefaultOptions() {
    // Both loaders use the directory from the config's internal URL settings; the defaults go into
    // spiderConfig and its auth config.
    final var configLoader = new SpiderConfigManager(spiderConfig.getInternalUrlSettings().getDirectory());
    final var authConfigLoader = new AuthConfigStore(spiderConfig.getInternalUrlSettings().getDirectory());

    configLoader.loadDefaults(spiderConfig);
    authConfigLoader.loadDefaults(spiderConfig.getExcludeConfig().getAuthConfig());
  }

  /**
   * The crawl session's storage, which supplies the store factory, the record store and the
   * Normaliser.
   */
  private StorageManager crawlStore() {
    return results.getSession(DiffType.CRAWL).getStorage();
  }

  // rethrows any throwable, checked ones included, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
