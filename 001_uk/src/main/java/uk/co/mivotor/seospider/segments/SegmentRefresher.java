package uk.co.mivotor.seospider.segments;

import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

/**
 * Refresh segments against runtime configuration.
 */
public final class SegmentRefresher {

  /**
   * Apply the segments that are processed during the crawl to the given link, using the core columns.
   * 
   * @param link The link to refresh.
   */
  public static void refreshSegments(final AbstractLink link) {
    SpiderConfigPersistableState contentConfig = link.getOwner().getConfig();
    // Only segments processed during the crawl are applied here, and they are tested against the
    // core columns.
    applySegments(link, MenuEntry.valuesOf(ColumnCatalog.buildCoreColumns(contentConfig)),
        contentConfig.getSegmentsConfig().getSegments().stream()
            .filter((segment) -> segment.getProcessingStage() == SegmentInfo.SegmentProcessingStage.DURING_CRAWL)
            .toList());
  }

  /**
   * Apply the given segments and queries to the given link.
   *
   * <p>Note that any pre-computed segments will be lost after this method is executed.</p>
   * @param link    The link to apply segmentation to.
   * @param queries The queries to test against.
   * @param segments The segments to retrieve the associated query from.
   */
  public static void applySegments(final AbstractLink link, final List<QueryColumn<AbstractLink>> queries,
                                   final List<SegmentInfo> segments) {
    // The link is reset first, so any earlier segment positions are dropped before new ones are
    // applied.
    link.reset();
    if (link.isInternal()) {
      SpiderSegmentsConfig sc = link.getOwner().getConfig().getSegmentsConfig();
      for (SegmentInfo segment : segments) {
        // Parsed queries are cached per segment by the segments config; the parse only runs when
        // no cached result exists.
        Query query = sc.getQueryResults(segment,
            (info) -> QueryParser.parse(segment.getQuery(), queries, null));
        // A query that is not simple cannot be evaluated and is skipped, so that segment never
        // matches.
        if (query.isSimple()) {
          if (query.toPredicate().test(link)) {
            // A link may match several segments; each match adds its idx.
            link.setPosition(segment.getIdx());
          }
        }
      }
      // No segment matched this link.
      if (link.getRelatedIds().isEmpty()) {
        // Position 2 is added only when no segment matched a segmentable link.
        link.setPosition(2);
      }
    }
    // Position 1 is added to every link, whether or not it is segmentable.
    link.setPosition(1);
  }
}
