/*
 * Recomputes which segment ids a data item belongs to. resegment collects all columns and the
 * DURING_CRAWL segments, then resegmentSegments tags the item with each segment whose query
 * accepts it, adds fallback id 2 when none matched, and always adds id 1.
 */
package uk.co.mivotor.seospider.resegment;

import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.ui.crawl_config.filters.ColumnTabFactory;
import uk.co.mivotor.utils.ui.controls.PathValue;

public final class SegmentResegmenter {

    public static void resegment(final AbstractCacheableData data) {
        final SpiderConfigPersistableState persistableState = data.getContext()
                .getPersistableState();
        final List<Column2<AbstractCacheableData>> allColumns = PathValue
                .flatten(ColumnTabFactory.columns(persistableState));

        final List<SegmentInfo> duringCrawlSegments = persistableState.getSegmentsConfig()
                .getSegments().stream()
                .filter(segment -> segment.getProcessingStage() == SegmentInfo.SegmentProcessingStage.DURING_CRAWL)
                .toList();
        resegmentSegments(data, allColumns, duringCrawlSegments);
    }

    public static void resegmentSegments(
            final AbstractCacheableData data,
            final List<Column2<AbstractCacheableData>> allColumns,
            final List<SegmentInfo> segmentList) {

        // Clearing first drops ids from an earlier run, so a segment that no longer matches
        // disappears.
        data.clearIndexes();

        if (data.isEnabled()) {
            final SpiderSegmentsConfig segmentsConfig = data.getContext().getPersistableState()
                    .getSegmentsConfig();
            for (final SegmentInfo segment : segmentList) {
                // The config supplies the query, parsing the segment's query text over all columns
                // when it has to compute one.
                final Query query =
                        segmentsConfig.getOrComputeResult(
                                segment,
                                q -> QueryParser.parse(
                                        segment.getQuery(),
                                        allColumns,
                                        null
                                )
                        );
                // Invalid queries are skipped rather than matched.
                if (query.isValid()
                        && query.toPredicate().test(data)) {
                    data.addIndex(segment.getId());
                }
            }

            // no configured segment matched
            if (data.getIndexes().isEmpty()) {
                data.addIndex(2);
            }
        }

        // Id 1 is added after the empty check so that the check sees only segment matches. An item
        // tested against segments 3 and 4 that matches only 4 ends with {4, 1}, one matching
        // neither gives {2, 1}, and a disabled item gets just {1}.
        data.addIndex(1);
    }
}
