/*
 * Serialises a crawl from the ResultsManager into one ObjectOutputStream on a single named
 * background thread, then reports the outcome through the callback. export submits one task that
 * writes a header (version, edition, crawl name), then site URLs, config, performance stats,
 * spider stats and the queue, then each result store in a fixed sequence; that sequence is the
 * stream layout. Between steps, checkInterrupted polls the thread's interrupt flag. cancel
 * interrupts the task, so the write stops at the next check and ends in onCancel. The static
 * writeSiteUrls, writeConfig and writePerformance helpers take the interrupt check and the
 * listener as arguments.
 */
package uk.co.mivotor.seospider.export;

import java.io.BufferedOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.CrawlResults;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.SpiderListener2;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.results.SpiderStatsSnapshot;
import uk.co.mivotor.seospider.results.SubdomainLimits;
import uk.co.mivotor.utils.ProductInfo.BuildInfoProvider;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * Write crawl results to a stream on a background Thread<br><br>
 */
public class CrawlFileWriter implements Exporter, Cancellable {
   private static final Logger logger = LogManager.getLogger(CrawlFileWriter.class);

   // Runs before each site URL is written
   private static Runnable itemHook = () -> {};

   /**
    * There is one worker thread, so repeated export calls queue up and run one after another;
    * writeTask keeps only the most recently submitted one.
    */
   private final ExecutorService executor =
         Executors.newSingleThreadExecutor(new NamedThreadFactory("CrawlFileWriter"));
   private final SpiderListener2 listener;
   private final FileWriterCallback callback;
   private final VoidCallback onInterrupt;
   /**
    * The bulk writers (queue, stats cache, image and text stores) get this rate-limited wrapper
    * around listener.onProgress. Header steps and per-URL progress go straight to listener
    * instead.
    */
   private final RateLimitedConsumer<Progress> progressThrottle;
   private final String crawlName;
   /**
    * Starts as an already completed future holding null, so the field is never null; export
    * replaces it with the submitted task.
    */
   private Future<Void> writeTask = ConcurrentUtils.constantFuture(null);

   /**
    * Starts with zero permits. The write task releases one as soon as it starts, and cancel waits
    * to take it, so cancel cannot return before the task has begun.
    */
   private final Semaphore started = new Semaphore(0);

   /**
    * The callback must be a CallbackDispatcher, so success, cancel and error reports are submitted
    * to its executor instead of running directly on the writer thread.
    */
   public CrawlFileWriter(
         SpiderListener2 listener,
         CallbackDispatcher callback,
         VoidCallback onInterrupt, String crawlName
   ) {
      this.listener = listener;
      this.callback = callback;
      this.onInterrupt = onInterrupt;
      this.progressThrottle = new RateLimitedConsumer<>(listener::onProgress, 500L);
      this.crawlName = crawlName;
   }

   @Override
   public final void export(ResultsManager rm, OutputStream out) {

      // The task's return value is always null; every outcome is reported through callback, not
      // through the future.
      writeTask = executor.submit(() -> {

         try {
            this.started.release();

            // This check runs before the streams are created, so a cancel that lands right after
            // the task starts writes nothing to out and leaves it open.
            checkInterrupted();
            // Closing oos also closes bos and, through it, out, whether the block ends normally or
            // by an exception. The ObjectOutputStream constructor has already written its stream
            // header into bos.
            try (BufferedOutputStream bos = new BufferedOutputStream(out);
                 ObjectOutputStream oos = new ObjectOutputStream(bos)) {

               StopWatch sw = new StopWatch();
               sw.start();

               checkInterrupted();
               logger.info(() -> "Writing Version " + BuildInfoProvider.get().getVersion());
               listener.onProgress(new Progress("Writing software version"));
               // The version string must parse as a double; if it does not, parseDouble throws
               // NumberFormatException, which reaches the generic catch and then onError.
               oos.writeDouble(Double.parseDouble(BuildInfoProvider.get().getVersion()));

               oos.writeUTF(BuildInfoProvider.get().getEdition());

               // writeUTF stores a length-prefixed modified UTF-8 string. A null crawlName throws
               // NullPointerException, and an encoding over 65535 bytes throws
               // UTFDataFormatException; both are reported through onError.
               oos.writeUTF(this.crawlName);

               CrawlResults2 results = rm.getResults(CrawlStorageType.CRAWL);

               // Each step from here appends to the same stream in a fixed order, and that order
               // is the file layout. Reordering, adding or skipping a step shifts everything a
               // reader finds after it.
               writeSiteUrls(this::checkInterrupted, results.getUrlList(),
                     oos,
                     listener);
               writeConfig(this::checkInterrupted, results.getPersistableState(), oos, listener);
               writePerformance(this::checkInterrupted, results.getPerformanceMonitor(), oos, listener);

               SpiderStatsSnapshot snapshot = results.getSpiderStats().snapshot();
               checkInterrupted();
               SpiderStatsSnapshot.writeSafely(snapshot, oos);

               QueueManager queueManager = results.getSpiderHandle();

               checkInterrupted();
               // The queue save receives the throttled progress consumer and checkInterrupted
               // itself, on top of the check just before it.
               queueManager.save(oos, progressThrottle, this::checkInterrupted);

               checkInterrupted();
               listener.onProgress(new Progress("Writing results"));
               // This is a fresh CRAWL lookup. Its stores are written one after another, each
               // preceded by an interrupt check.
               CrawlResults data = rm.getResults(CrawlStorageType.CRAWL).getDataSource();
               CrawlAnalysisProgress.write(data.getAnalysisProgress(), oos);

               checkInterrupted();
               data.getLinkStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getCanonicalStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getRedirectStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getHreflangStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getImageStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               // The title store's write is not given the interrupt check, so a cancel that
               // arrives during it is seen only at the next checkInterrupted.
               data.getTitleStore().write(oos);

               checkInterrupted();
               data.getSeoElementStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getPageSpeedStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getStructuredDataStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getCustomExtractionStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getCustomSearchStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getAuditStore().write(oos, this::checkInterrupted);

               checkInterrupted();
               data.getRobotsStore().write(oos, this::checkInterrupted);

               // One AI store is written per provider, in the order AiProviders.getAll returns
               // them. That order is part of the layout, so adding or reordering providers changes
               // the stream.
               for (AiProvider provider : AiProviders.getAll()) {
                  checkInterrupted();
                  data.getAiStore(provider).write(oos, this::checkInterrupted);
               }

               checkInterrupted();
               data.getSitemapStore().write(oos, this::checkInterrupted);
               checkInterrupted();
               data.getRenderStore().write(oos, this::checkInterrupted);
               checkInterrupted();

               rm.getResults(CrawlStorageType.CRAWL).getStatsCache().write(progressThrottle, oos, this::checkInterrupted);
               checkInterrupted();
               rm.getResults(CrawlStorageType.CRAWL).getOpenAiImageStore().write(progressThrottle, oos, this::checkInterrupted);
               rm.getResults(CrawlStorageType.CRAWL).getGeminiImageStore().write(progressThrottle, oos, this::checkInterrupted);
               checkInterrupted();
               rm.getResults(CrawlStorageType.CRAWL).getTextStore().write(progressThrottle, oos, this::checkInterrupted);

               SubdomainLimits limits = results.getSpiderStats().getSubdomainLimits();
               checkInterrupted();
               SubdomainLimits.writeSafely(limits, oos);

               // Flush output
               oos.flush();
               logger.info("Crawl saved in: {}", sw.elapsedTime());
            }

            // Reached only after the try-with-resources has flushed and closed the streams, so
            // success is reported once out is closed. A failure while closing skips this line and
            // goes to onError.
            callback.onSuccess();
         } catch (InterruptedException | OperationInterruptedException e) {
            // restore interrupt status
            Thread.currentThread().interrupt();
            // onInterrupt runs here on the writer thread, with the interrupt flag already set
            // again, before onCancel is passed to callback.
            onInterrupt.call();
            callback.onCancel();
         } catch (Exception e) {
            // Any other exception is reported as an error rather than a cancellation. This
            // includes a failure on close and an interrupt that surfaces as a different exception
            // type.
            callback.onError(e);
         }
         return null;
      });
   }

   @Override
   public void cancel() {
      // Blocks, ignoring interrupts, until the write task has released its permit. cancel(true)
      // then interrupts the worker thread, and the task reports onCancel if the interrupt surfaces
      // at one of its checks.
      started.acquireUninterruptibly();
      writeTask.cancel(true);
   }

   /**
    * SneakyThrows lets IOException and InterruptedException escape without a throws clause. The
    * URL count is written as an int before the items, so a reader learns the count first. Progress
    * is idx/total: with 4 URLs, the second item gives 0.5 and "Saving search URL 2 of 4". An empty
    * list writes 0 and never enters the loop, so there is no division.
    */
   @SneakyThrows
   public static void writeSiteUrls(
         InterruptibleAction interruptible, List<UrlListItem> urlList,
         ObjectOutputStream oos, SpiderListener2 listener
   ) {
      interruptible.check();
      logger.info("Writing Site Urls");
      final int total = urlList.size();
      oos.writeInt(total);
      int current = 0;
      for (UrlListItem item: urlList) {
         itemHook.run();
         final int idx = ++current;
         listener.onProgress(new Progress(((float)idx) / total, "Saving search URL " + idx + " of "
            + total));
         oos.writeObject(item);
         // Checked after every item as well as once on entry, so a cancel can stop the list
         // part-way through.
         interruptible.check();
      }
   }

   /**
    * Follows the writeSiteUrls pattern for a single object: check, log, report, then writeObject.
    * writeObject needs the config graph to be Serializable.
    */
   @SneakyThrows
   public static void writeConfig(
         InterruptibleAction interruptible, SpiderConfigPersistableState config,
         ObjectOutputStream oos, SpiderListener2 listener
   ) {
      interruptible.check();
      logger.info("Writing Config");
      listener.onProgress(new Progress("Storing config"));
      oos.writeObject(config);
   }

   @SneakyThrows
   public static void writePerformance(
         InterruptibleAction interruptible, SpiderPerformanceMonitor performanceMonitor,
         ObjectOutputStream oos, SpiderListener2 listener
   ) {
      interruptible.check();
      logger.info("Writing Performance");
      listener.onProgress(new Progress("Writing Performance Stats"));
      oos.writeObject(performanceMonitor);
   }

   /**
    * Thread.interrupted both reads and clears the flag, so one pending cancel produces exactly one
    * InterruptedException; the catch in export then sets the flag again.
    */
   private void checkInterrupted() throws InterruptedException {
      // fail fast once the write task has been cancelled
      if (Thread.interrupted()) {
         throw new InterruptedException("Task was cancelled");
      }
   }
}
