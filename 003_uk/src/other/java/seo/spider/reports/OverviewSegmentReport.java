/*
 * Exports the overview issues table as one row per segment. writeContent builds a list of named
 * extractors when segments are enabled: a segment-name column, a URL-count column and one column
 * per overview column. It then writes their labels as the header and each segment's extracted
 * values as a row. The StatsManager the overview columns need is closed by try-with-resources once
 * writing ends.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.ui.crawloverview.segments.OverviewSegment;
import uk.co.mivotor.ui.crawloverview.overview.OverviewTab;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * This class represents overview segment report
 */
public final class OverviewSegmentReport extends ExportTask<ReportContext> {
	public static final String REPORT_NAME = Messages.format("overviewpanel.segments.report_name", OverviewSegment.OVERVIEW.label()) + "_" + OverviewTab.ISSUES.getLabel();

	public OverviewSegmentReport(
			final ReportContext context
	) {
		super(REPORT_NAME, context);

	}

	@Override
	protected final void writeContent(
			final SegmentInfo segment,
			final ReportWriter writer
	) {
		try (StatsManager stats = StatsManager.createDefault(context.getResults())) {
			ResultsManager results = context.getResults();
			//create output columns
			List<NamedExtractor> extractors = new ArrayList<>();
			// With segments disabled the extractor list stays empty, so the header is empty and no
			// rows follow.
			if (results.getConfig().getSegments().isEnabled()) {
				//name column
				extractors.add(new NamedExtractor(Messages.get("table.column.segment"), SegmentInfo::getName));
				//urls
				extractors.add(new NamedExtractor(Messages.get("column.urls"), info -> results.getValueFor(info.getKey(), RowSink.CURRENT)));
				//overview columns
				for (TableColumn c : OverviewSegment.OVERVIEW.createColumns(results, stats)) {
					// Each overview column yields its value by calling the table column's cell
					// value factory with a CellDataFeatures whose row item is the SegmentInfo,
					// then reading the resulting observable.
					extractors.add(new NamedExtractor(c.getText(), info -> ((ObservableValue<?>) ((TableColumn<?, ?>) c).getCellValueFactory().call(new CellDataFeatures(null, c, info))).getValue()));
				}
			}

			writer.writeHeader(extractors.stream().map(NamedExtractor::getLabel).toList());
			checkCancelled(writer);

			if (context.getResults().getConfig().getSegments().isEnabled()) {
				//populate
				final List<SegmentInfo> segments = new ArrayList<>();
				// Rows come in this order: all URLs, the summary, then each configured segment
				// name.
				segments.add(SegmentInfo.ALL);
				segments.add(SegmentInfo.SUMMARY);
				segments.addAll(results.getConfig().getSegments().getNames());
				for (SegmentInfo info : segments) {
					writer.writeRow(extractors.stream().map(e -> e.extract(info)).toList());
					checkCancelled(writer);
				}
			}
		}
	}

}
