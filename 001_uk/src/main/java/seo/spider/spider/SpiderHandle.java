package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.PriorityExecutor;
import uk.co.mivotor.utils.utils.PriorityRunnable;

/**
 * A glue object which lets us just substitute the Spider implementation of this class and get it magically running
 * on a thread.
 */
public final class SpiderHandle implements SpiderService {

   /**
    * The executor which methods will be executed on.
    */
   private final ExecutorService executor;
   /**
    * The object which contains the Spider implementation, which we will delegate to.
    */
   private final SpiderService   delegate;


   /**
    * Create a new SpiderHandle which will delegate all its methods to the given SpiderImpl object.
    *
    * @param executor The executor which runs our methods.
    * @param spider   The SpiderImpl object which will be the delegate.
    */
   public SpiderHandle(final PriorityExecutor executor, final SpiderImpl spider) {
      // The field is typed as a plain ExecutorService, but the constructor only accepts a
      // PriorityExecutor, which the prioritized pause relies on.
      this.executor = executor;
      // Held only as the SpiderService interface, so the forwarding never reaches SpiderImpl-only
      // methods.
      delegate = spider;
   }

   @Override
   public final void addListener(final SpiderController controller) {
      // Adding or removing a listener takes effect only when this task runs on the executor.
      executor.execute(() -> delegate.addListener(controller));
   }

   @Override
   public final void removeListener(final SpiderController controller) {
      executor.execute(() -> delegate.removeListener(controller));
   }

   /**
    * Reads the delegate at once, on the caller's thread, since a queued call could not return it.
    */
   @Override
   public final PageRenderResult getCrawlResult() {
      return delegate.getCrawlResult();
   }

   @Override
   public final boolean isCrawling() {
      // Read directly on the caller's thread, so the answer can differ from the state after calls
      // still waiting in the executor.
      return delegate.isCrawling();
   }

   @Override
   public final void start(final SpiderStartData startData) {
      // Every call is queued on the executor and returns at once, so the delegate's work runs
      // later on the executor's thread and any failure is not seen by the caller.
      executor.execute(() -> delegate.start(startData));
   }


   @Override
   public final void pauseCrawl2() {
      // Pause alone is wrapped in a PrioritizedTask with priority 1, so it can be ordered apart
      // from the other queued calls by the priority executor; the rest go in without a priority.
      executor.execute(new PriorityRunnable(delegate::pauseCrawl2, 1));
   }


   @Override
   public final void resumeCrawl2() {
      executor.execute(delegate::resumeCrawl2);
   }


   @Override
   public final void clearCrawl2() {
      executor.execute(delegate::clearCrawl2);
   }


   @Override
   public final void respider(final RespiderRequest selectionData) {
      // The request object is captured by reference, not copied, so changes made before the task
      // runs are seen by the delegate.
      executor.execute(() -> delegate.respider(selectionData));
   }


   @Override
   public final void remove(final RespiderRequest selectionData) {
      executor.execute(() -> delegate.remove(selectionData));
   }


   @Override
   public final void queueApiUrls(final ApiProvider apiRequest, final List<String> urlList) {
      // urlList is captured by reference. The caller should leave it unchanged until the queued
      // task has run.
      executor.execute(() -> delegate.queueApiUrls(apiRequest, urlList));
   }


   @Override
   public final void startCrawlAnalysis2() {
      executor.execute(delegate::startCrawlAnalysis2);
   }


   @Override
   public final void stopCrawlAnalysis2() {
      executor.execute(delegate::stopCrawlAnalysis2);
   }


   @Override
   public final void runAnalysisTask(CrawlAnalysisTask task) {
      // The task is handed over as is; the delegate runs it, not this handle.
      executor.execute(() -> delegate.runAnalysisTask(task));
   }


   @Override
   public final void stopRefilter() {
      // Stop requests get no priority, unlike pause.
      executor.execute(delegate::stopRefilter);
   }


   @Override
   public final void requestApiData() {
      executor.execute(delegate::requestApiData);
   }


   @Override
   public final void priorityRequestApiDataForService(List<AbstractLink> urls, ApiConnector connection) {
      // The URL list is captured by reference, as in queueApiUrls.
      executor.execute(() -> delegate.priorityRequestApiDataForService(urls, connection));
   }


   @Override
   public final void saveCrawl(File targetFile) {
      executor.execute(() -> delegate.saveCrawl(targetFile));
   }


   @Override
   public final void cancelSaveCrawl2() {
      // The cancel is itself queued, so it can only act once the executor reaches it.
      executor.execute(delegate::cancelSaveCrawl2);
   }


   @Override
   public final void loadCrawl(File targetFile) {
      // The File is captured as given and is only read when the task runs.
      executor.execute(() -> delegate.loadCrawl(targetFile));
   }


   @Override
   public final void cancelLoadCrawl2() {
      executor.execute(delegate::cancelLoadCrawl2);
   }


   @Override
   public final void continueLoadCrawl2() {
      executor.execute(delegate::continueLoadCrawl2);
   }


   @Override
   public final void loadSerpData(SpiderSerpData serpData) {
      executor.execute(() -> delegate.loadSerpData(serpData));
   }


   @Override
   public final void pauseLoadSerpData2() {
      executor.execute(delegate::pauseLoadSerpData2);
   }


   @Override
   public final void resumeLoadSerpData2() {
      executor.execute(delegate::resumeLoadSerpData2);
   }


   @Override
   public final void clearSerpData2() {
      executor.execute(delegate::clearSerpData2);
   }


   @Override
   public final void generateCrawlDiff(CrawlDiffProjectKeys projects) {
      executor.execute(() -> delegate.generateCrawlDiff(projects));
   }


   @Override
   public final void cancelGenerateCrawlDiff() {
      executor.execute(delegate::cancelGenerateCrawlDiff);
   }

   @Override
   public final void clearCrawlDiff2(){
      executor.execute(delegate::clearCrawlDiff2);
   }

}
