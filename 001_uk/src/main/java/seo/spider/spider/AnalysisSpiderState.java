/*
 * Runs crawl analysis as a loop task over the crawl results exported with `exportData(false)`, and
 * reports each progress step to the CRAWL session's lookup and to the dialogs. Respider and remove
 * requests do not act at once. They stop the loop and are stored, and when the task completes the
 * state finishes its work, switches to a new `SpiderPausedState` and replays the stored request on
 * it. With no stored request, completion falls through to the loop task's own path, which uses the
 * next-state supplier. Pause and stop only mark the loop stopped.
 */
package seo.spider.spider;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.DiffType;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Counter;

public final class AnalysisSpiderState extends LoopTask {
   /**
    * Static, so it is shared by every instance; each `exit` increments it.
    */
   private static Counter sequencer;
   private static final Logger logger;
   private final SpiderServices crawlContext;
   private RespiderRequest pendingEvent;
   private Consumer<SpiderPausedState> pendingAction;

   public AnalysisSpiderState(SpiderContext context, SpiderServices crawlContext, Supplier<AbstractSpiderState2> nextStateSupplier) {
      // The analysis loop works over this export of the current crawl results.
      super("CrawlAnalysisSpiderState", context.getCrawlResults().exportData(false), context, nextStateSupplier);
      this.crawlContext = crawlContext;
   }

   @Override
   public final void start() {
      logger.info(() -> {
         return "Starting analysis with config: " + this.crawlContext.getConfig().getConfig();
      });
      super.start();
   }

   @Override
   public final void respider(RespiderRequest event) {
      // The loop is stopped first, so `completeTask` runs and picks up the stored request.
      this.markStopped();
      this.pendingEvent = event;
      // The lambda reads `pendingEvent` when it runs, not when it is built. If `respider` and
      // `remove` are both called before completion, only the last request and its action are
      // replayed.
      this.pendingAction = (spiderState) -> {
         spiderState.respider(this.pendingEvent);
      };
   }

   @Override
   public final void remove(RespiderRequest event) {
      this.markStopped();
      this.pendingEvent = event;
      this.pendingAction = (spiderState) -> {
         spiderState.remove(this.pendingEvent);
      };
   }

   @Override
   public final void exit() {
      super.exit();
      sequencer.increment();
   }

   @Override
   public final void pauseCrawl() {
      this.markStopped();
   }

   @Override
   public final void stopCrawlAnalysis() {
      this.markStopped();
   }

   @Override
   final void beginWork() {
      this.spider.getDialogs().onCrawlAnalysisStarted();
   }

   @Override
   final void finishWork() {
      this.spider.getCrawlResults().clearFilters();
      this.spider.getDialogs().onCrawlAnalysisStopped();
   }

   @Override
   final void onFinish() {
      this.spider.getCrawlResults().clearFilters();
      this.spider.getDialogs().onCrawlAnalysisComplete();
   }

   @Override
   final void onCancel() {
      this.clearResults();
      this.spider.getDialogs().onCliSpiderComplete();
   }

   @Override
   final void publishProgress(Progress message) {
      // Progress is stored as a float fraction on the CRAWL session's lookup before the dialogs
      // are told.
      this.spider.getCrawlResults().getSession(DiffType.CRAWL).getUrlStore().getLookup().setCrawlAnalysisProgress(message.getProgressAsFloat());
      this.spider.getDialogs().onCrawlAnalysisProgressUpdate(message);
   }

   @Override
   protected final void completeTask() {
      // A null `pendingEvent` means no respider or remove arrived while the analysis ran.
      if (this.pendingEvent == null) {
         super.completeTask();
      } else {
         // Pending progress is flushed and the work is finished before the switch to the paused
         // state. The stored action then runs on that new state.
         this.throttledProgress.flush();
         this.finishWork();
         SpiderPausedState spiderState = new SpiderPausedState(this.spider, this.crawlContext);
         this.spider.changeState(spiderState);
         this.pendingAction.accept(spiderState);
      }
   }

   static {
      sequencer = new Counter();
      logger = LogManager.getLogger(AnalysisSpiderState.class);
   }
}
