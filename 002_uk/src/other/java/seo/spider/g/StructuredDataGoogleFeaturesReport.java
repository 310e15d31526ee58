/*
 * Two feature reports are defined here. The first collects per-feature validation statistics
 * across the pages of one filter, using a worker pool, and merges each page's statistics into
 * shared totals. It then writes one row per feature, sorted by descending count, with eligibility
 * figures derived from the counts. The second writes a grid with one row per page and one column
 * per known feature, marking the features detected on that page. Both create a fresh per-page map
 * for each task, fill it in a worker task, and read it in a follow-up callback that also posts
 * progress.
 */
package seo.spider.g;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.seoelements.id1339189948;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.structured.data.d.id1986286646;
import uk.co.mivotor.util.id406866189;
import uk.co.mivotor.utils.t.id247932021;
import seo.spider.reports.AbstractRedirectRule;
import seo.spider.reports.BaseReport;
import seo.spider.reports.LinkStats;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import javafx.beans.property.IntegerProperty;

/**
 * Google Rich Results features summary report
 *
 *
 */
public final class StructuredDataGoogleFeaturesReport extends AbstractReport {
    /**
     * Public so other code can use the same title, built from a message key plus " Report".
     */
    public static final String TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.structureddata.google.features.summary") + " Report";

    public StructuredDataGoogleFeaturesReport(final id990626564 report) {
        super(TITLE, report);
    }

    @Override
    protected final void write(final id247932021 out) {
        // Twelve headings, in the same order as the twelve values of rowData.
        final List<String> colHeadings = new LinkedList<>();
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.rich_results_feature"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.urls"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.occurrences"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.percent_eligible"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.eligible_urls"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.error_urls"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.warning_urls"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.unique_errors"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.unique_warnings"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.total_errors"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.total_warnings"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_google_features_summary.heading.sample_url"));

        out.id1986286646(colHeadings);
        id185793919(out);

        final Comparator<Map.Entry<id1986286646, id1874298092>> byOccurrences =
                Comparator.comparing(e -> e.getValue().id406866189());

        // A stable sort on descending count, so ties keep the EnumMap's ordinal order.
        // LinkedHashMap preserves the sorted order; the merge function never fires because the
        // source keys are unique.
        final Map<id1986286646, id1874298092> orderedFeatureStats =
            collectFeatures().entrySet()
                    .stream()
                    .sorted(byOccurrences.reversed())
                    .collect(Collectors.toMap(
                            Map.Entry::getKey,
                            Map.Entry::getValue,
                            (first, second) -> first,
                            LinkedHashMap::new
                    ));

        for(final Map.Entry<id1986286646, id1874298092> featureStat: orderedFeatureStats.entrySet()) {
            final id1986286646 feature = featureStat.getKey();
            final id1874298092 stats = featureStat.getValue();

            final int occurrences = stats.id406866189();
            final int urlErrors = stats.id499292051();
            // Eligible is occurrences minus URLs with errors.
            final int eligibleUrls = occurrences - urlErrors;
            // Truncated toward zero and guarded against division by zero. For example, 7
            // occurrences and 2 error URLs give 5 eligible and 100×5/7 = 71.43, which becomes 71.
            final int percentEligible = occurrences == 0 ? 0 : (int) (100d * ((double)eligibleUrls / (double)occurrences));

            final List<String> rowData = List.of(
                feature.id1986286646(),
                String.valueOf(occurrences),
                String.valueOf(stats.id185793919()),
                String.valueOf(percentEligible),
                String.valueOf(eligibleUrls),
                String.valueOf(urlErrors),
                String.valueOf(stats.id1491090013()),
                String.valueOf(stats.id1434253325()),
                String.valueOf(stats.id247932021()),
                String.valueOf(stats.id()),
                String.valueOf(stats.id234677204()),
                stats.id1702790497()
            );

            out.id142006137(rowData);
            id185793919(out);
        }
    }

    //
    // Data collection
    //

    private EnumMap<id1986286646, id1874298092> collectFeatures() {
        final id234677204 urls = id185793919_2.id1986286646(id1339189948.id1986286646_3);
        final SimpleIntegerProperty count = new SimpleIntegerProperty(0);
        // Denominator for the progress updates.
        final int total = urls.id142006137();
        final EnumMap<id1986286646, id1874298092> features = new EnumMap<>(id1986286646.class);

        try (final id406866189 pool = new id406866189()) {
            for (final id995128248 url : urls) {

                // Fresh per page, so the validation of one page cannot touch another page's
                // counts.
                final EnumMap<id1986286646, id1874298092> pageFeatures =
                        new EnumMap<>(id1986286646.class);

                pool.id1986286646(() -> {
                    final Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> structuredDataStored = url.id2070281971();
                    if (structuredDataStored.isPresent()) {
                        final uk.co.mivotor.seospider.structured.data.a.b.id406866189 validationStats =
                                new uk.co.mivotor.seospider.structured.data.a.b.id406866189(
                                        url.id1193039905(), pageFeatures);

                        // raw structured data stored for the page
                        final var jsonStructuredData = structuredDataStored.get().id499292051();
                        final var validatableElements = uk.co.mivotor.seospider.structured.data.c.id234677204.id142006137(jsonStructuredData, id185793919_2.id().id1432038781().id1248119542());
                        validatableElements.forEach(element -> element.id1986286646(validationStats));

                        // Each page's stats are finalised after all its elements are processed and
                        // before they are merged.
                        pageFeatures.values().forEach(id1874298092::id142006137);
                    }
                }, () -> {
                    // Merge page results into the totals
                    pageFeatures.forEach((feature, stats) -> {
                        // The first page's stats object itself becomes the total and is not
                        // copied. For example, for a feature on P1 and P2, P1's object is stored
                        // and P2's is merged into it.
                        final id1874298092 featureStats =
                                features.putIfAbsent(feature, stats);
                        if (featureStats != null) featureStats.id1986286646(stats);
                    });

                    // Update progress
                    final id1524435892 progress = new id1524435892(id142006137_2, count.get(), total);
                    id185793919_2.id185793919().id1986286646(progress);
                    // Incremented after posting, so updates run from 0 to total minus 1.
                    count.set(count.get() + 1);
                });
            }
        }

        return features;
    }
}

/**
 * Home to the reporting functionality that searches all HTML pages within a crawl for Structured Data Features, as
 * referenced by Google.
 */
public final class StructuredDataGoogleFeaturesReport extends BaseReport {

	/**
	 * Built from a message key plus " Report".
	 */
	private static String NAME = uk.co.mivotor.seospider.i18n.Messages.translate(
			"menu.report.structureddata.google.features") + " Report";

	/**
	 * Fixes the column order; each data row has one cell per entry in the same order.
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

	/**
	 * The heading row is the address heading followed by one heading per feature name.
	 */
	@Override
	protected final void id1986286646(final uk.co.mivotor.utils.export.ReportWriter table) {
		final LinkedList<String> headings = new LinkedList<>();
		headings.add(uk.co.mivotor.seospider.i18n.Messages.translate(
				"report.structured_data_google_features.heading.address"));
		FEATURES.forEach(feature -> headings.add(feature.id1986286646()));
		table.id1986286646(headings);
		id185793919(table);

		final uk.co.mivotor.seospider.urllist.UrlListView htmlItems =
				AbstractRedirectRule.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.id1986286646);
		final IntegerProperty progress = new SimpleIntegerProperty(0);
		// Denominator for the progress updates.
		final int maxProgress = htmlItems.id142006137();

		try (final uk.co.mivotor.util.MultiThreadedWorker executor = new uk.co.mivotor.util.MultiThreadedWorker()) {
			for (final uk.co.mivotor.seospider.data.AbstractLink html : htmlItems) {
				// Fresh per page, so detections from one page never mark another page's row.
				final Map<uk.co.mivotor.seospider.structured.data.type.StructuredDataType, LinkStats> foundFeatures =
						new EnumMap<>(uk.co.mivotor.seospider.structured.data.type.StructuredDataType.class);
				executor.id1986286646(() -> {
					final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> desr =
							html.id2070281971();
					// A page with no stored raw data still gets a row, with its address and every
					// feature cell blank.
					if (desr.isPresent()) {
						final uk.co.mivotor.seospider.structured.data.summary.collect.FeatureCollector resData =
								new uk.co.mivotor.seospider.structured.data.summary.collect.FeatureCollector(html.id1193039905(),
										foundFeatures);
						final var structuredData = desr.get().id499292051();
						final var detectors = uk.co.mivotor.seospider.structured.data.c.id234677204
								.id142006137(structuredData, AbstractRedirectRule.id().id1432038781().id1248119542());

						// Every detector writes into foundFeatures through the shared collector.
						detectors.forEach(detector -> detector.id1986286646(resData));
						foundFeatures.values().forEach(LinkStats::id142006137);
					}
				}, () -> {
					final List<String> row = new ArrayList<>();
					row.add(html.id945878610());
					// Marks presence only: the translated "detected" text if the feature has an
					// entry, whatever its stats, otherwise an empty cell.
					FEATURES.forEach(feature -> row.add(foundFeatures.containsKey(feature)
							? uk.co.mivotor.seospider.i18n.Messages.translate(
									"report.structured_data_google_features.feature_detected") : ""));

					table.id142006137(row);
					id185793919(table);
					final seo.spider.spider.TaskUpdate stats =
							new seo.spider.spider.TaskUpdate(id142006137, progress.get(), maxProgress);
					AbstractRedirectRule.id185793919().id1986286646(stats);
					// Incremented after posting, so the first page reports 0 of maxProgress.
					progress.set(progress.get() + 1);
				});
			}
		}
	}
}
