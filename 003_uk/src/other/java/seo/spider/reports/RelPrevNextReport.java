/*
 * Base for inlink reports on rel next and rel prev links. It gathers the URLs referenced from
 * pages in the pagination filter, loads their records and keeps those the subclass's isRelevant
 * accepts. Every link to those pages is accepted, and the columns cover link type, source,
 * destination, segments, status, anchor, path and position. Subclasses supply only isRelevant.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PaginationContext;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.diff.ToDiffSide;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.functions.InterruptibleAction;

abstract class RelPrevNextReport extends AbstractReport
{
   private static final Logger logger = LogManager.getLogger(RelPrevNextReport.class);

   /**
    * The pagination filter key, used both for the superclass and for selecting the source pages in
    * findLinks.
    */
   private static final SeoElementFilterKey filterKey2 = PaginationContext.FILTER_KEY;

   protected RelPrevNextReport()
   {
      super(filterKey2, EnumSet.of(
            InlinkRecord.TYPE,
                                   InlinkRecord.SOURCE,
                                   InlinkRecord.SOURCE_SEGMENTS,
                                   InlinkRecord.DESTINATION,
                                   InlinkRecord.DESTINATION_SEGMENTS,
                                   InlinkRecord.SIZE_BYTES,
                                   InlinkRecord.ALT_TEXT,
                                   InlinkRecord.ANCHOR,
                                   InlinkRecord.STATUS_CODE,
                                   InlinkRecord.STATUS,
                                   InlinkRecord.FOLLOW,
                                   InlinkRecord.TARGET,
                                   InlinkRecord.REL,
                                   InlinkRecord.PATH_TYPE,
                                   InlinkRecord.UNLINKED,
                                   InlinkRecord.LINK_PATH,
                                   InlinkRecord.LINK_POSITION,
                                   InlinkRecord.LINK_ORIGIN),
          EnumSet.of(LinkReportType.REL_NEXT, LinkReportType.REL_PREV));
   }

   @Override
   public List<AbstractCacheableData> findLinks(final ResultsManager resultsManager, final CrawlStorageType src,
                                                final InterruptibleAction cancellation)
   {
      // this is the minimum we need to know, which URLs we need to look up
      logger.info("Finding all pages referenced as a rel=prev or rel=next");
      final InterruptibleAction cancel = cancellation;
      final CrawlStorageType crawl = src;
      final ResultsManager results = resultsManager;
      // A set, so a URL referenced from several pages is looked up only once.
      final Set<String> urlSet = new HashSet<>();
      // We use the current data definitions and filtering
      final ScopedUrlList urls = results.getElementsFor(results.getConfigVersion(),
                                                        ToDiffSide.toDiffSide(src),
                                                        filterKey2);
      // Now find all affected URLs...
      var it = 0;
      while (it < urls.size())
      {
         final AbstractCacheableData link = urls.getUrlAt(it);
         // URLs from both the getRedirects and the getRobots entries of each page go into the same
         // set.
         link.getRedirects().forEach(rel -> urlSet.add(rel.getUrl()));
         link.getRobots().forEach(rel -> urlSet.add(rel.getUrl()));
         // Cancellation is polled once per page during the scan.
         cancel.check();
         it++;
      }
      logger.info(() -> "Found " + urlSet.size() + " next/prev links");
      // The result follows HashSet iteration order, not the order in which pages appeared.
      final List<AbstractCacheableData> result = new LinkedList<>();
      for (final String path : urlSet)
      {
         final AbstractCacheableData achtung = results.getRecord(path, crawl);
         // URLs with no record in the given storage type are dropped, as are those isRelevant
         // rejects.
         if (achtung != null && isRelevant(achtung))
         {
            result.add(achtung);
         }
         cancel.check();
      }
      return result;
   }

   @Override
   public boolean accept(final ResultsManager store, final CrawlStorageType source, final Link l)
   {
      // Every link is accepted; which pages findLinks returns decides what appears.
      return true;
   }

   @Override
   public LinkDirection getDirection()
   {
      return LinkDirection.INLINKS;
   }

   @Override
   public boolean isEnabled()
   {
      return true;
   }

   /**
    * Decides for each looked-up record whether it belongs in the report.
    */
   protected abstract boolean isRelevant(final AbstractCacheableData x);
}
