package seo.spider.ui;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.table.PreviewHandler;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Listener that receives data items together with crawl diff details, and a callback.
 */
public interface SpiderDataListener extends PreviewHandler<AbstractCacheableData> {

   /**
    * Delivers a batch of items along with its diff details.
    */
   void onDataReady(List<AbstractCacheableData> data, CrawlDiffDetail crawlDiffDetail);

   void setCallback(VoidCallback callback);


}
