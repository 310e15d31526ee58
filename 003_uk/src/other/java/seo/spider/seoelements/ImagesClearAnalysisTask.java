package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/**
 * Task that clears the cached state of the missing alt and oversized image elements.
 */
final class ImagesClearAnalysisTask extends OneShotProgressableTask {

   private ImageElement owner;

   ImagesClearAnalysisTask(ImageElement owner) {
      this.owner = owner;
   }

   @Override
   protected void performOnce() {
      // Clears both image element caches in one step, so the two lists are recomputed together.
      owner.getElement(ImageElement.missingAltKey).clearCache();
      owner.getElement(ImageElement.oversizedKey).clearCache();
   }

   @Override
   public String getName() {
      return "ImagesClearAnalysisTask";
   }

}
