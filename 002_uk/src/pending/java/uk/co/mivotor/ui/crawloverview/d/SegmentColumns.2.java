package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.ui.crawloverview.segments.BaseChartView;
import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;

/**
 * The fixed set of numeric columns shown for each segment.
 */
final class SegmentColumns {

	static List<TableColumn<SegmentInfo, Number>> build(final seo.spider.results.CrawlSessionResults results,
														final uk.co.mivotor.seospider.dispatch.LimitsManager config) {
		// Order matters: charts pair series and categories with columns by list index, so
		// reordering here reorders every chart.
		return List.of(
				id499292051.id1986286646("overviewpanel.segments.column.percentage_segmented",
												info -> id499292051.id1986286646(info, results),
												uk.co.mivotor.ui.crawloverview.cells.PercentageTableCell::new,
														 id499292051::id1986286646),

				id499292051.id1986286646("indexability.indexable",
												info -> id499292051.id142006137(info, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new,
														 id499292051::id142006137),
				id499292051.id1986286646("indexability.non_indexable",
												info -> id499292051.id185793919(info, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new,
														 id499292051::id142006137),

				id499292051.id1986286646("overviewpanel.segments.column.issues",
												info -> id499292051.id1986286646(info, config, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("overviewpanel.segments.column.warnings",
												info -> id499292051.id142006137(info, config, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("overviewpanel.segments.column.opportunities",
												info -> id499292051.id185793919(info, config, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),

				id499292051.id1986286646("issue.priority.high",
										   info -> id499292051.id1434253325(info, config, results),
										   uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("issue.priority.medium",
										   info -> id499292051.id247932021(info, config, results),
										   uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("issue.priority.low",
										   info -> id499292051.id499292051(info, config, results),
										   uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137)
		);
	}

}
