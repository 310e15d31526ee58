/*
 * Bulk export filter for pages whose JavaScript resources are blocked. It lists outlinks of the JS
 * resource type, with source and destination columns plus their segments. A link is kept only when
 * the record stored for its URL passes the blocked-resources check.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.BlockedResourcesDependentProcessor;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;

public final class BlockedResourcesExport extends ColumnFilter
{
   public BlockedResourcesExport()
   {
      super(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, EnumSet.of(InlinkRecord.SOURCE,
                                                                                    InlinkRecord.SOURCE_SEGMENTS,
                                                                                    InlinkRecord.DESTINATION,
                                                                                    InlinkRecord.DESTINATION_SEGMENTS),
            EnumSet.of(LinkReportType.JS_RESOURCE));
   }

   @Override
   public final boolean accept(final ResultsManager store, final CrawlStorageType src, final Link l)
   {
      boolean result = false;
      // A URL with no stored record in the given storage type is rejected rather than failing.
      AbstractCacheableData data = store.getRecord(l.getUrl(), src);
      if (data != null)
      {
         // The filter's answer is whatever updateState returns for the record.
         result = BlockedResourcesDependentProcessor.updateState(data);
      }
      return result;
   }

   @Override
   protected final String getMenuKey()
      {
      return "menu.bulkexport.javascript.pages_with_blocked_resources";
      }

   @Override
   public final LinkDirection getDirection()
   {
      return LinkDirection.OUTLINKS;
   }
}
