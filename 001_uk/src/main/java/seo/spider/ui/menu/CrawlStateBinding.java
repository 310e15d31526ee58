package seo.spider.ui.menu;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;

import seo.spider.ui.CrawlStatus;
import seo.spider.ui.ResultsState;
import uk.co.mivotor.seospider.api.ApiManager;

public final class CrawlStateBinding {
   private final ResultsState crawlController;
   private final ApiManager settings;

   private CrawlStateBinding(ResultsState crawlController, ApiManager settings) {
      this.crawlController = crawlController;
      this.settings = settings;
   }

   /**
    * True only when the crawl is paused or complete, APIs are configured and results exist. The
    * binding is recomputed only when the status or the request tracker changes; a change in
    * isEnabled alone does not refresh it.
    */
   public static BooleanBinding createBinding(ResultsState crawlController, ApiManager settings) {
      final CrawlStateBinding binding = new CrawlStateBinding(crawlController, settings);
      return Bindings.createBooleanBinding(
         () -> ((binding.crawlController.getStatus() == CrawlStatus.PAUSED) || (binding.crawlController.getStatus() == CrawlStatus.CRAWL_COMPLETE)) &&
               binding.settings.hasApis() &&
               binding.crawlController.isEnabled()
         , binding.crawlController.statusProperty(),
         binding.settings.getRequestTracker()
      );
   }
}
