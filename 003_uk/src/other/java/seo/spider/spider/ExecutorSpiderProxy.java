package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.PrioritizedTask;
import uk.co.mivotor.utils.utils.PriorityExecutorService;

/**
 * A glue object which lets us just substitute the Spider implementation of this class and get it magically running
 * on a thread.
 */
public final class ExecutorSpiderProxy implements Spider {

   /**
    * The executor which methods will be executed on.
    */
   private final ExecutorService executor;
   /**
    * The object which contains the Spider implementation, which we will delegate to.
    */
   private final Spider          delegate;


   /**
    * Create a new ExecutorSpiderProxy which will delegate all its methods to the given SpiderFacade object.
    *
    * @param executor The executor which runs our methods.
    * @param spider   The SpiderFacade object which will be the delegate.
    */
   public ExecutorSpiderProxy(final PriorityExecutorService executor, final SpiderFacade spider) {
      // The field is typed as a plain ExecutorService, but the constructor only accepts a
      // PriorityExecutorService, which the prioritized pause relies on.
      this.executor = executor;
      delegate = spider;
   }

   @Override
   public final void start(final SpiderStartData startData) {
      // Every call is queued on the executor and returns at once, so the delegate's work runs
      // later on the executor's thread and any failure is not seen by the caller.
      executor.execute(() -> delegate.start(startData));
   }


   @Override
   public final void pause() {
      // Pause alone is wrapped in a PrioritizedTask with priority 1, so it can be ordered apart
      // from the other queued calls by the priority executor; the rest go in without a priority.
      executor.execute(new PrioritizedTask(delegate::pause, 1));
   }


   @Override
   public final void resume() {
      executor.execute(delegate::resume);
   }


   @Override
   public final void clear() {
      executor.execute(delegate::clear);
   }


   @Override
   public final void respider(final SpiderUrlSelectionData selectionData) {
      executor.execute(() -> delegate.respider(selectionData));
   }


   @Override
   public final void remove(final SpiderUrlSelectionData selectionData) {
      executor.execute(() -> delegate.remove(selectionData));
   }


   @Override
   public final void queueUrls(final ApiRequest apiRequest, final List<String> urlList) {
      executor.execute(() -> delegate.queueUrls(apiRequest, urlList));
   }


   @Override
   public final void startCrawlAnalysis() {
      executor.execute(delegate::startCrawlAnalysis);
   }


   @Override
   public final void stopCrawlAnalysis() {
      executor.execute(delegate::stopCrawlAnalysis);
   }


   @Override
   public final void queueTask(CrawlAnalysisTask task) {
      executor.execute(() -> delegate.queueTask(task));
   }


   @Override
   public final void flushQueue() {
      executor.execute(delegate::flushQueue);
   }


   @Override
   public final void requestApiData() {
      executor.execute(delegate::requestApiData);
   }


   @Override
   public final void priorityRequestApiData(List<AbstractCacheableData> urls, ApiConnection connection) {
      executor.execute(() -> delegate.priorityRequestApiData(urls, connection));
   }


   @Override
   public final void saveCrawl(File targetFile) {
      executor.execute(() -> delegate.saveCrawl(targetFile));
   }


   @Override
   public final void cancelSaveCrawl() {
      executor.execute(delegate::cancelSaveCrawl);
   }


   @Override
   public final void loadCrawl(File targetFile) {
      executor.execute(() -> delegate.loadCrawl(targetFile));
   }


   @Override
   public final void cancelLoadCrawl() {
      executor.execute(delegate::cancelLoadCrawl);
   }


   @Override
   public final void continueLoadCrawl() {
      executor.execute(delegate::continueLoadCrawl);
   }


   @Override
   public final void loadSerpData(SerpData serpData) {
      executor.execute(() -> delegate.loadSerpData(serpData));
   }


   @Override
   public final void pauseLoadSerpData() {
      executor.execute(delegate::pauseLoadSerpData);
   }


   @Override
   public final void resumeLoadSerpData() {
      executor.execute(delegate::resumeLoadSerpData);
   }


   @Override
   public final void clearSerpData() {
      executor.execute(delegate::clearSerpData);
   }


   @Override
   public final void startDiff(CrawlDiffProjectKeys projects) {
      executor.execute(() -> delegate.startDiff(projects));
   }


   @Override
   public final void flushPendingWork() {
      executor.execute(delegate::flushPendingWork);
   }

   @Override
   public final void clearCrawlDiff(){
      executor.execute(delegate::clearCrawlDiff);
   }

}
