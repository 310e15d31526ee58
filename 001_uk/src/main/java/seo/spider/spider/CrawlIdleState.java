/*
 * Handles a crawl that has finished. On start it marks storage FINISHED, tells the dialogs, may
 * send a completion email, and tells every tab the crawl is complete unless the spider is paused.
 * From here the spider can move to saving, post-crawl analysis, refilter or, on clear, the no-data
 * state. Respider and remove work on the results in place. Control requests are refused, and
 * pause, stop-refilter, stop-analysis and extra URLs have no effect.
 */
package seo.spider.spider;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.project.ControlRequest;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.Outcome;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.email.EmailNotifier;
import uk.co.mivotor.seospider.email.EmailSenderFactory2;
import uk.co.mivotor.seospider.summary.ReportException;
import uk.co.mivotor.seospider.summary.ReportSource;
import uk.co.mivotor.seospider.summary.ReportSummaryFactory;
import uk.co.mivotor.utils.a.a.UsageEventService;

public class CrawlIdleState extends AbstractSpiderState {
   private static final Logger logger = LogManager.getLogger(CrawlIdleState.class);
   private final SpiderServices crawlContext;
   /**
    * Set only through the three-argument constructor; it gates the completion email.
    */
   private final boolean autoResume;

   public CrawlIdleState(SpiderContext context, SpiderServices services) {
      this(context, services, false);
   }

   public CrawlIdleState(SpiderContext context, SpiderServices services, boolean autoResume) {
      super(context, "SpiderCrawlIdleState");
      this.crawlContext = services;
      this.autoResume = autoResume;
   }

   @Override
   public final void start() {
      // Storage status is set to FINISHED before the dialogs hear that the crawl is complete.
      this.getResults().getStorage().setStatus(CrawlStatus.FINISHED, false);
      this.spider.getDialogs().onCrawlComplete();
      // The email is sent only when `autoResume` is set, the spider is not paused, and the config
      // has both email-on-complete enabled and email configured.
      if (this.autoResume && !this.spider.isPaused()) {
         EmailNotificationConfig emailConfig = this.crawlContext.getConfig().getConfig().getExcludeConfig().getContentConfig();
         if (emailConfig.isEmailOnCrawlComplete() && emailConfig.isConfigured()) {
            this.sendNotification(this.spider.getSessionInfo().getDatabasePath(), emailConfig);
         }
      }

      // This check does not depend on `autoResume`, so every non-paused entry to this state
      // notifies the tabs again.
      if (!this.spider.isPaused()) {
         this.notifyCrawlComplete();
      }

      super.start();
   }

   @Override
   public final void exit() {
      super.exit();
      // The queue is cleared only after the base exit has run.
      this.spider.clearQueue();
   }

   @Override
   public final void onControlRequest(ControlRequest request) {
      // No command kind is accepted here; PAUSE and RESUME just get more specific refusal texts.
      switch (request.kind()) {
         case PAUSE:
            this.sendControlResponse(Outcome.refused("Crawl is not running"));
            break;
         case RESUME:
            this.sendControlResponse(Outcome.refused("Crawl is not paused"));
            break;
         default:
            this.sendControlResponse(Outcome.refused("Command not supported by a finished crawl"));
      }
   }

   @Override
   public final void respider(RespiderRequest event) {
      // The API is resumed for the crawl's domain and the tabs are refreshed before the session
      // info is flushed and cleared, as the paused state does, and the event payload is handled last.
      super.spider.getApi().resume(getSingleSiteDomain(this.crawlContext.getConfig()));
      super.spider.getCrawlResults().refreshTabs();
      this.getResults().getSessionInfo().flush();
      this.getResults().getSessionInfo().clear();
      this.enqueueLinks(this.crawlContext, event.getUrlsToRespider());
   }

   @Override
   public final void requestApiData() {
      this.startLoading(this.crawlContext);
   }

   @Override
   public final void priorityRequestApiDataForService(List<AbstractLink> resources, ApiConnector connector) {
      this.priorityRequestApiData(resources, connector, this.crawlContext);
   }

   @Override
   public final void apiPriorityRequestComplete(boolean paused) {
      super.spider.getDialogs().onApiPriorityRequestComplete(paused);
   }

   @Override
   public final void remove(RespiderRequest event) {
      // Links are removed in place, with no change of state.
      this.removeLinks(event.getUrlsToRespider());
   }

   @Override
   public final void saveCrawl(File file) {
      SavingCrawlState savingState = new SavingCrawlState(super.spider, this.crawlContext, file);
      super.spider.changeState(savingState);
   }

   @Override
   public final void startPostCrawlAnalysis() {
      // The fresh idle state is built with `autoResume` false, so returning from analysis does not
      // send the completion email again.
      Supplier<AbstractSpiderState2> idleSupplier = () -> {
         return new CrawlIdleState(this.spider, this.crawlContext);
      };
      Supplier<AbstractSpiderState2> nextStateSupplier;
      // When after-crawl segments exist, analysis leads to an analysis gate and then to idle;
      // otherwise it goes straight back to idle.
      if (this.hasAfterCrawlSegments()) {
         nextStateSupplier = () -> {
            return this.createAnalysisGate(idleSupplier);
         };
      } else {
         nextStateSupplier = idleSupplier;
      }

      this.spider.changeState(new AnalysisSpiderState(this.spider, this.crawlContext, nextStateSupplier));
   }

   @Override
   public final void startRefilter(CrawlAnalysisTask task) {
      // A refilter runs through an `AnalysisGateState` built from the given task and then returns
      // to a new idle state.
      this.spider.changeState(new AnalysisGateState(task, super.spider, () -> {
         return new CrawlIdleState(this.spider, this.crawlContext);
      }));
   }

   @Override
   public final void clear() {
      // Teardown runs in a fixed order: queue, page store, API, session, then the usage flush. The
      // dialogs are told only after the spider has switched to `NoDataIdleState`.
      super.spider.clearQueue();
      this.crawlContext.getPageStore().shutdown();
      super.spider.getApi().reset();
      super.spider.getCrawlResults().resetSession();
      UsageEventService.flushAsync();
      super.spider.changeState(new NoDataIdleState(super.spider));
      super.spider.getDialogs().onClearCrawlComplete();
      super.spider.getDialogs().onCliSpiderComplete();
   }

   /**
    * In a finished crawl there is nothing running to pause; `stopRefilter` and `stopCrawlAnalysis`
    * are empty for the same state.
    */
   @Override
   public final void pauseCrawl() {
   }

   @Override
   public final void stopRefilter() {
   }

   @Override
   public final void queueExtraUrls(List<String> urls) {
      // Extra URLs are dropped; only their count is logged.
      logger.warn("Queueing of {} extra URLs ignored", urls.size());
   }

   @Override
   public final void stopCrawlAnalysis() {
   }

   /**
    * Tells every dispatch tab that the crawl is complete, so a tab that batches its checks (hreflang
    * return links) runs the ones still held.
    */
   private void notifyCrawlComplete() {
      super.spider.getCrawlResults().getUnmodifiableTabs().forEach(AbstractSeoElement::onCrawlComplete);
   }

   private void sendNotification(Path projectPath, EmailNotificationConfig emailConfig) {
      // The report summary is built from the current crawl results before the sender is created,
      // so it can also be named in the failure log.
      ReportSource report = ReportSummaryFactory.create(null, super.spider.getCrawlResults());
      // Sender creation or a send exception only logs a warning, so `start` still goes on to
      // notify the tabs.
      Optional senderOptional = EmailSenderFactory2.createSender(projectPath, emailConfig);
      if (senderOptional.isPresent()) {
         EmailNotifier sender = (EmailNotifier)senderOptional.get();

         try {
            sender.sendCrawlComplete(report);
         } catch (Exception e) {
            logger.warn("Failed to send notification - {}", report, e);
         }
      } else {
         logger.warn("Failed to create EmailSender");
      }

   }
}
