package seo.spider.g;

import seo.spider.reports.AbstractRedirectRule;
import seo.spider.reports.BaseReport;
import seo.spider.reports.LinkStats;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * Home to the reporting functionality that searches all HTML pages within a crawl for Structured Data Features, as
 * referenced by Google.
 */
public final class StructuredDataGoogleFeaturesReport extends BaseReport {

	private static String NAME = uk.co.mivotor.seospider.i18n.Messages.translate(
			"menu.report.structureddata.google.features") + " Report";

	/**
	 * Column order for both the heading row and every data row; each row adds one cell per feature
	 * in this same order, so the two stay aligned.
	 */
	private static final List<uk.co.mivotor.seospider.structured.data.type.StructuredDataType> FEATURES =
			uk.co.mivotor.seospider.structured.data.type.StructuredDataType.id();

	/**
	 * Creates a new instance of this report.
	 *
	 * @param resultsReader responsible for reading the results to be reported on
	 */
	public StructuredDataGoogleFeaturesReport(final SpiderReportContext resultsReader) {
		super(NAME, resultsReader);
	}

	@Override
	protected final void id1986286646(final uk.co.mivotor.utils.export.ReportWriter table) {
		// The heading row is the address column followed by one column per feature, in FEATURES
		// order.
		final LinkedList<String> headings = new LinkedList<>();
		headings.add(uk.co.mivotor.seospider.i18n.Messages.translate(
				"report.structured_data_google_features.heading.address"));
		FEATURES.forEach(feature -> headings.add(feature.id1986286646()));
		table.id1986286646(headings);
		id185793919(table);

		final uk.co.mivotor.seospider.urllist.UrlListView htmlItems =
				AbstractRedirectRule.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.id1986286646);
		final IntegerProperty progress = new SimpleIntegerProperty(0);
		// Taken once before the loop, so every progress update reports against the same total.
		final int maxProgress = htmlItems.id142006137();

		try (final uk.co.mivotor.util.MultiThreadedWorker executor = new uk.co.mivotor.util.MultiThreadedWorker()) {
			for (final uk.co.mivotor.seospider.data.AbstractLink html : htmlItems) {
				// A fresh map per page, filled by the first task and read by the second, so no
				// page sees another page's features.
				final Map<uk.co.mivotor.seospider.structured.data.type.StructuredDataType, LinkStats> foundFeatures =
						new EnumMap<>(uk.co.mivotor.seospider.structured.data.type.StructuredDataType.class);
				executor.id1986286646(() -> {
					final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> desr =
							html.id2070281971();
					// A page with no structured data still gets a row, with every feature cell
					// left empty.
					if (desr.isPresent()) {
						final uk.co.mivotor.seospider.structured.data.summary.collect.FeatureCollector resData =
								new uk.co.mivotor.seospider.structured.data.summary.collect.FeatureCollector(html.id1193039905(),
										foundFeatures);
						final var structuredData = desr.get().id499292051();
						final var detectors = uk.co.mivotor.seospider.structured.data.c.id234677204
								.id142006137(structuredData, AbstractRedirectRule.id().id1432038781().id1248119542());

						detectors.forEach(detector -> detector.id1986286646(resData));
						// Called once per detected feature of this page, after all detectors have
						// run.
						foundFeatures.values().forEach(LinkStats::id142006137);
					}
				}, () -> {
					final List<String> row = new ArrayList<>();
					row.add(html.id945878610());
					// A feature present in the map gets the localised "detected" text; an absent
					// one gets an empty cell.
					FEATURES.forEach(feature -> row.add(foundFeatures.containsKey(feature)
							? uk.co.mivotor.seospider.i18n.Messages.translate(
									"report.structured_data_google_features.feature_detected") : ""));

					table.id142006137(row);
					id185793919(table);
					final seo.spider.spider.TaskUpdate stats =
							new seo.spider.spider.TaskUpdate(id142006137, progress.get(), maxProgress);
					AbstractRedirectRule.id185793919().id1986286646(stats);
					// This counter is read and written only inside the row callback; the stats
					// line above uses the value from before this row is counted.
					progress.set(progress.get() + 1);
				});
			}
		}
	}
}
