package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/**
 * Task that clears the cached state of the internal redirect chain and redirect loop elements.
 */
final class InternalClearAnalysisTask extends OneShotProgressableTask {

   private ResponseCodeElement owner;

   InternalClearAnalysisTask(ResponseCodeElement owner) {
      this.owner = owner;
   }

   @Override
   protected void performOnce() {
      // Clears both redirect element caches together, so their analysis is rebuilt as one set.
      owner.getElement(ResponseCodeElement.internalRedirectChainKey).clearCache();
      owner.getElement(ResponseCodeElement.internalRedirectLoopKey).clearCache();
   }

   @Override
   public String getName() {
      return "InternalClearAnalysisTask";
   }

}
