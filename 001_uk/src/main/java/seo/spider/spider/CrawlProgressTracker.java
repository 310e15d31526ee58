/*
 * Merges three progress sources into one `PageRenderResult`. These are the CRAWL session's queue
 * status, API progress from a holder registered with the `ApiManager`, and listener progress from
 * stats registered on the spider listener list. Registration happens once, in the constructor, and
 * `reset` clears both collectors. `snapshot` reads all sources, plus the name and ready suppliers,
 * at the moment of the call.
 */
package seo.spider.spider;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.utils.utils.Progress;

final class CrawlProgressTracker {
   private final SpiderProgressHolder statsCollector = new SpiderProgressHolder();
   private final ProgressStats progressStats = new ProgressStats();
   private final CrawlSessionResults results;
   private final Supplier<String> nameSupplier;
   private final BooleanSupplier readyCheck;

   CrawlProgressTracker(SpiderListenerList spiderListenerList, ApiManager apiManager, CrawlSessionResults crawlSessionResults, Supplier<String> stringSupplier, BooleanSupplier booleanSupplier) {
      spiderListenerList.addListener(this.progressStats);
      apiManager.addSpiderHandler(this.statsCollector);
      this.results = crawlSessionResults;
      this.nameSupplier = stringSupplier;
      this.readyCheck = booleanSupplier;
   }

   /**
    * Only the two collectors are reset; the session's controller status is read fresh on each
    * snapshot.
    */
   final void reset() {
      this.statsCollector.resetProgress();
      this.progressStats.clear();
   }

   public final PageRenderResult snapshot() {
      CrawlSession session = this.results.getSession(DiffType.CRAWL);
      // When the session has no crawl controller, the snapshot reports zero progress,
      // `SpiderProgress(0, 0, 0)`.
      SpiderProgress progress = new SpiderProgress(0, 0, 0);
      QueueManager queueManager;
      if ((queueManager = session.getCrawlController()) != null) {
         progress = session.getCrawlController().getStatus();
      }

      Progress apiProgress = this.statsCollector.getProgress();
      Progress listenerProgress = this.progressStats.getMessage();
      // The name and ready flag come from the suppliers at call time, not from the constructor.
      return new PageRenderResult(progress, apiProgress, listenerProgress, this.nameSupplier.get(), this.readyCheck.getAsBoolean());
   }
}
