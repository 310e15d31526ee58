package uk.co.mivotor.seospider.upgrade;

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

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigManager;
import seo.spider.config.AuthConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.DisplayResultsElement;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.spider.CrawlRequest;
import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.overview.SiteStatistics;
import uk.co.mivotor.seospider.stats.SubdomainLimits;
import uk.co.mivotor.seospider.storage.StorageFacade;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.progress.ProgressableTask;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.progress.NoOpConsumer;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.ThrottledLogger;
import seo.spider.ui.SpiderEventListener;

public abstract class CrawlFileReaderBase implements ProjectReader {

  private static final Logger log = LogManager.getLogger(CrawlFileReaderBase.class);

  private static final ThrottledLogger throttledLog = new ThrottledLogger(log, 5);

  private static Runnable onReadStart = () -> {};

  final SpiderEventListener listener;
  final ObjectInputStream stream;
  final SpiderConfig config;
  final CrawlSessionResults results;
  List<UrlListItem> urls;
  SoftwareVersion version;

  private final StopWatch stopWatch;
  private final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory("CrawlFileReader"));
  protected final RateLimitedMessageForwarder<Progress> progress;

  private Future<Void> task = ConcurrentUtils.constantFuture(null);

  CrawlFileReaderBase(
      SpiderEventListener listener,
      ObjectInputStream stream,
      SpiderConfig config,
      CrawlSessionResults results) {
    this.listener = listener;
    this.stream = stream;
    this.stopWatch = new StopWatch();
    this.config = config;
    this.results = results;
    this.progress = new RateLimitedMessageForwarder<>(listener::setSegment, 500);
  }

  @Override
  public final void start() {
    task =
        executor.submit(
            () -> {
              try {
                stopWatch.start();
                readData();
                results.getStore().clear();
                listener.applyFilter(new CrawlFilePreamble(config.getPreambleSettings(), urls, null));
              } catch (Exception e) {
                // interrupts are rethrown unchecked, so they are told apart here
                if (e instanceof InterruptedException || e instanceof OperationInterruptedException) {
                  log.debug(e, e);
                  applyStoredSettings();
                  listener.clearSelection();
                  closeStream();
                  Thread.currentThread().interrupt();
                } else {
                  applyStoredSettings();
                  listener.selectEntry(new ReadFailure(version, e));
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
                checkInterrupted();
                final var monitor =
                    readPerformance(stream, listener, CrawlFileReaderBase::checkInterrupted);
                final var result = results.getStore(DiffType.CRAWL);
                result.setPerformance(monitor);
                final var crawlResults =
                    new ResultsStorage(
                        crawlStore().getConnection(),
                        crawlStore()::getMetadataStore,
                        config::getCrawlOptions);
                populate(
                    crawlResults,
                    queueManager -> {
                      final var toPopulate = crawlResults;
                      final var source = queueManager;
                      source.getDoneMap().keySet().stream()
                          .map(source.getDoneMap()::get)
                          .forEach(urlData -> toPopulate.getEntries().put(urlData.getUrl(), urlData));
                    });
                log.info("Crawl file loaded in: {}", stopWatch.elapsed());

                final var loadResult = SpiderConfigManager.checkRenderSupport(config);

                listener.selectElement(
                    new CrawlRequest(
                        results.getStore(DiffType.CRAWL), urls, loadResult.isSuccess()));
              } catch (Exception e) {
                // interrupts are rethrown unchecked, so they are told apart here
                if (e instanceof InterruptedException || e instanceof OperationInterruptedException) {
                  log.debug(e, e);
                  listener.clearSelection();
                  Thread.currentThread().interrupt();
                } else {
                  log.warn(e, e);
                  listener.selectEntry(new ReadFailure(version, e));
                }
              } finally {
                closeStream();
              }
              log.debug(() -> "continueReadingFromDisk completed in: " + watch.elapsed());
              return null;
            });
  }

  @Override
  public final void cancel(CancelReason reason) {
    log.info("Reading from disk cancelled, reason: {}", reason.getMessage());

    // a running task reports the cancellation itself once interrupted
    if (task.isDone()) {
      listener.clearSelection();
    } else {
      task.cancel(true);
    }
  }

  abstract void readData();

  abstract void populate(ResultsStorage crawlResults, EncodedUrlsPopulator populator)
      throws IOException, ClassNotFoundException;

  static void readCrawlData(
      CrawlSessionResults results, ObjectInputStream stream, RateLimitedMessageForwarder<Progress> progress) {
    results
        .getStore(DiffType.CRAWL)
        .getScreenshots()
        .readScreenshots(progress, stream, CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();
  }

  static void readAnalysisData(
      CrawlSessionResults results, ObjectInputStream stream, RateLimitedMessageForwarder<Progress> progress)
      throws IOException {
    results
        .getStore(DiffType.CRAWL)
        .getVideos()
        .readMedia(progress, stream, CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();

    results
        .getStore(DiffType.CRAWL)
        .getPageMetrics()
        .readMedia(progress, stream, CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();
  }

  static void readLinkData(
      CrawlSessionResults results, ObjectInputStream stream, RateLimitedMessageForwarder<Progress> progress) {
    results
        .getStore(DiffType.CRAWL)
        .getPdfScreenshots()
        .readScreenshots(progress, stream, CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();
  }

  static void readStatistics(CrawlSessionResults results, ObjectInputStream stream) {
    results
        .getStore(DiffType.CRAWL)
        .getPageTitles()
        .setStatistics(SiteStatistics.read(results.getStore(DiffType.CRAWL), stream));
    checkInterrupted();
  }

  static void readSiteStructure(CrawlSessionResults results, ObjectInputStream stream) {
    SubdomainLimits limits = SubdomainLimits.load(stream);
    results.getStore(DiffType.CRAWL).getPageTitles().setSubdomainLimits(limits);
    checkInterrupted();
  }

  static List<UrlListItem> readSiteUrls(
      ObjectInputStream stream, CrawlSessionResults results) {
    try {
      log.info("Reading site urls");

      final int size = stream.readInt();
      final Normaliser stringPool =
          results.getStore(DiffType.CRAWL).getStorage().getStringPool();
      final List<UrlListItem> pageTitles = new ArrayList<>(size);
      for (int i = 0; i < size; i++) {
        final var item = (UrlListItem) stream.readObject();
        item.transformUrls(stringPool);
        pageTitles.add(item);
        checkInterrupted();
      }
      return pageTitles;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static void readConfig(
      SpiderConfig config,
      ObjectInputStream stream,
      CrawlSessionResults results,
      SpiderEventListener listener) {
    try {
      checkInterrupted();
      log.info("Reading config");

      listener.setSegment(
          new Progress(Messages.translate("dialog.readingfile.readingconfig")));

      SpiderConfigPersistableState state = (SpiderConfigPersistableState) stream.readObject();

      config.setMode(state.getSpiderMode());
      config.setPersistableState(state);
      results
          .getUnmodifiableTabs()
          .forEach(DisplayResultsElement::flushUpdater);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static void readInlinks(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getInlinks()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();
  }

  static void readSitemaps(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getSitemaps().read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readOutlinks(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getOutlinks()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();
  }

  static void readImages(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getImages().read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
    checkInterrupted();
  }

  static void readRedirects(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getRedirects()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readCanonicals(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getPageSpeedList().read(stream, new AhrefsMetricsMapper(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readHreflang(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getPageSpeedList()
        .read(stream, new AhrefsMetricsConverter(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readErrors(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getPageSpeedList().read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readHeaders(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getSitemaps().read(stream, new MozMetricsMapper(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readPageTitles(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getPageTitles()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readSearchConsole(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getStorage().read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readCustomFilters(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getCustomFilters().read(stream);
    checkInterrupted();
  }

  static void readDuplicates(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getScreenshots()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readSpellingErrors(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getSpellingErrors()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readHyperlinks(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getHyperlinks()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readPageMetrics(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results
        .getPageMetrics()
        .read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readAnalytics(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    results.getAnalytics().read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readSchemaData(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    final var studiesStore = results.getSchemaData();
    studiesStore.read(stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
  }

  static void readAiResults(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    for (final var ai : List.of(AiProviders.openAi(), AiProviders.gemini(), AiProviders.ollama())) {

      results
          .forProvider(ai)
          .read(
              stream,
              store -> {
                store.excludeKey("SF_REQUEST_STATUS_KEY");
                store.excludeKey("SF_REQUEST_ERROR_KEY");
                store
                    .entries()
                    .forEach(
                        entry -> {
                          final int index = Integer.parseInt(entry.getKey());
                          final var prompt = entry.getValue();
                          entry.setValue(new PromptResult(index, prompt, false));
                        });
              },
              CrawlFileReaderBase::checkInterrupted);
    }
  }

  static void readAiPrompts(ObjectInputStream stream, ResultsStorage results)
      throws IOException, ClassNotFoundException {
    for (final var ai : AiProviders.getProviders()) {
      results
          .forProvider(ai)
          .read(
              stream, new NoOpConsumer(), CrawlFileReaderBase::checkInterrupted);
    }
  }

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
      progress.flush();
    }

    results.setProgressListener(progress);

    log.info(() ->  "Processed " + NumberFormat.USER.format(loaded.get()) + " completed urls through SpiderResults in " + watch.elapsed());
    progress.flush();
  }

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

      final var value =
              new Progress(
                      (float) i / progressableTask.getLoopCount(),
                      Messages.translate("dialog.readingfile.loadingcrawlanalysis"));
      progress.forward(() -> value);
      checkInterrupted();
    }
    log.info("Analysed {} in {}", NumberFormat.USER.format(0L), watch.elapsed());
    progress.flush();
  }

  static void readSiteOverview(ObjectInputStream stream, ResultsStorage crawlResults, CrawlSessionResults results) {
    crawlResults.setAnalysis(CrawlAnalysisProgress.read(results.getStore(DiffType.CRAWL),
        stream));
    checkInterrupted();
  }

  final QueueManager readQueue(ObjectInputStream stream, SpiderConfig config,
      CrawlSessionResults results) {
    final var queueManager = QueueManager.createFromConfig(config, results.getStore(DiffType.CRAWL));
    queueManager.load(stream, progress, crawlStore().getStringPool(), CrawlFileReaderBase::checkInterrupted);
    return queueManager;
  }

  final void readVersion(ObjectInputStream stream) {
    try {
      String readFileVersion = stream.readUTF();
      String readFileGitHash = stream.readUTF();
      log.info("Reading file stored by version {}, git hash: {}", readFileVersion, readFileGitHash);
      this.version = new SoftwareVersion(readFileVersion);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  static SpiderPerformanceMonitor readPerformance(ObjectInputStream stream, SpiderEventListener listener, InterruptibleCheck interruptObserver) {
    try {
      log.info("Reading performance");

      listener.setSegment(
          new Progress(Messages.translate(
              "dialog.readingfile.readingperformancestats")));

      SpiderPerformanceMonitor monitor = (SpiderPerformanceMonitor) stream.readObject();

      interruptObserver.check();

      return monitor;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  protected static void checkInterrupted() {
    try {
      if (Thread.interrupted())
        throw new InterruptedException(Messages.translate("dialog.readingfile.cancelled"));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** Closes the {@link #stream} if not null. */
  protected final void closeStream() {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        // NOOP
      }
    }
  }

  // reloads the stored config and the default auth settings into the config
  private void applyStoredSettings() {
    final var configLoader = new SpiderConfigManager(config.getLocations().getDirectory());
    final var authConfigLoader = new AuthConfigStore(config.getLocations().getDirectory());

    configLoader.loadDefaults(config);
    authConfigLoader.loadDefaults(config.getAuth().getAuthFile());
  }

  private StorageFacade crawlStore() {
    return results.getStore(DiffType.CRAWL).getStorage();
  }

  // rethrows any throwable, checked ones included, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
