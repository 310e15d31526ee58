package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;

/**
 * Columns for the segment view: the segmented percentage, indexability, issue types and issue
 * priorities, in that order.
 */
final class SegmentColumns {

    static List<TableColumn<SegmentInfo, Number>> columns(final seo.spider.results.id1801461608 results,
                                                          final uk.co.mivotor.seospider.N.id247932021 config) {
        // Only the first column uses its own cell type and comparator; the other eight share one
        // pair.
        return List.of(id499292051.id1986286646("overviewpanel.segments.column.percentage_segmented",
                                                                 (x) -> id499292051.id1986286646(x, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1193039905::new,
                                                                 id499292051::id1986286646),
                       id499292051.id1986286646("indexability.indexable",
                                                                 (x) -> id499292051.id142006137(x, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("indexability.non_indexable",
                                                                 (x) -> id499292051.id185793919(x, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("overviewpanel.segments.column.issues",
                                                                 (x) -> id499292051.id406866189(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("overviewpanel.segments.column.warnings",
                                                                 (x) -> id499292051.id(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("overviewpanel.segments.column.opportunities",
                                                                 (x) -> id499292051.id234677204(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("issue.priority.high",
                                                                 (x) -> id499292051.id1491090013(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("issue.priority.medium",
                                                                 (x) -> id499292051.id1702790497(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("issue.priority.low",
                                                                 (x) -> id499292051.id896187477(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137));
    }

}
