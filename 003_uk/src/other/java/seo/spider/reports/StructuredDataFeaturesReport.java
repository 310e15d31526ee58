/*
 * Builds the structured-data rich results features summary. collectStats submits each URL with
 * structured data to a MultiThreadedWorker, applies validation rules to the page's documents to
 * fill per-feature counts, and merges them into one map keyed by feature. writeReport writes the
 * header, sorts features by URL count from most to fewest, and writes one row per feature with
 * counts, percent eligible and a sample URL. It flushes after the header and after each row, and
 * progress goes to the context's listener as pages merge.
 */
package seo.spider.reports;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleIntegerProperty;

import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import seo.spider.spider.SpiderTaskUpdate;

import uk.co.mivotor.seospider.data.CrawledUrl;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.feature.RichResultFeature;
import uk.co.mivotor.seospider.structured.data.node.visitor.EntityCollector;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.RuleCollector;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;

public final class StructuredDataFeaturesReport extends ReportTask {

    /**
     * Computed once when the class is initialised, so the translated part follows the language
     * active at that moment.
     */
    public static final String TITLE = Messages.translate("menu.report.structureddata.google.features.summary") + " Report";

    public StructuredDataFeaturesReport(final ReportContext reportContext) {
        super(TITLE, reportContext);
    }

    @Override
    protected final void writeReport(final ReportWriter writer) {

        final List<String> header = new LinkedList<>();
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.rich_results_feature"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.urls"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.occurrences"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.percent_eligible"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.eligible_urls"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.error_urls"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.warning_urls"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.unique_errors"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.unique_warnings"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.total_errors"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.total_warnings"));
        header.add(Messages.translate("report.structured_data_google_features_summary.heading.sample_url"));
        writer.writeRow(header);
        flush(writer);

        // Collecting into a LinkedHashMap keeps the sorted order for the loop below, and the merge
        // function never runs because EnumMap keys are already unique.
        final var stats = collectStats()
                .entrySet()
                .stream()
                // Here you can control how the list is sorted
                .sorted(Map.Entry.comparingByValue(Comparator.comparing(FeatureStats::getUrlCount).reversed()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                (e1, e2) -> e1,
                        LinkedHashMap::new
                ));

        for (final var entry : stats.entrySet()) {
            final RichResultFeature feature = entry.getKey();
            final FeatureStats value = entry.getValue();
            // Percent eligible counts URLs without errors and is truncated to a whole number: 8
            // URLs with 3 error URLs give 5 / 8 * 100 = 62.5, written as 62. A feature with 0 URLs
            // writes 0 instead of dividing by zero.
            writer.appendRow(List.of(
                    feature.getDisplayName(),
                    String.valueOf(value.getUrlCount()),
                    String.valueOf(value.getOccurrences()),
                    String.valueOf(value.getUrlCount() == 0 ? 0 : (int) ((double) (value.getUrlCount()
                            - value.getErrorUrlCount()) / value.getUrlCount() * 100.0)),
                    String.valueOf(value.getUrlCount() - value.getErrorUrlCount()),
                    String.valueOf(value.getErrorUrlCount()),
                    String.valueOf(value.getWarningUrlCount()),
                    String.valueOf(value.getUniqueErrors()),
                    String.valueOf(value.getUniqueWarnings()),
                    String.valueOf(value.getTotalErrors()),
                    String.valueOf(value.getTotalWarnings()),
                    value.getSampleUrl()
            ));

            flush(writer);
        }
    }

    private EnumMap<RichResultFeature, FeatureStats> collectStats() {
        // Only URLs under the contains-structured-data filter are scanned, and their count is the
        // total shown in progress updates.
        final UrlListView scopedUrlList = context.getUrls(StructuredDataFilter.containsStructuredData);

        final var completed = new SimpleIntegerProperty(0);
        final int total = scopedUrlList.size();
        final var result = new EnumMap<RichResultFeature, FeatureStats>(RichResultFeature.class);

        // Try-with-resources closes the worker when the loop ends, before the merged map is
        // returned.
        try (final MultiThreadedWorker worker = new MultiThreadedWorker()) {
            for (final CrawledUrl page : scopedUrlList) {
                // A fresh map per page, created outside the lambdas so the scanning task and the
                // merge callback share it while other pages fill their own.
                final var stats = new EnumMap<RichResultFeature, FeatureStats>(RichResultFeature.class);
                worker.submit(
                        () -> {
                            final Optional<RawStructuredData> structuredData =
                                    page.getStructuredData();

                            // A page without structured data leaves its map empty, so its merge
                            // adds nothing.
                            if (structuredData.isEmpty()) {
                                return;
                            }

                            final EntityCollector entityCollector = new EntityCollector(page.getUrl(), stats);
                            final var documents = structuredData.get().getDocuments();
                            final var rules = RuleCollector.collect(
                                    documents,
                                    context.getSpiderConfig()
                                            .getStructuredDataConfig()
                                            .getValidationOptions()
                            );
                            rules.forEach(rule -> rule.apply(entityCollector));
                            // countUrl is called once per feature present in this page's map,
                            // after all rules have run.
                            stats.values().forEach(FeatureStats::countUrl);
                        }, () -> {
                            // Merge this page's counts into the totals
                            stats.forEach((feature, value) -> {
                                // The first page to report a feature donates its own FeatureStats
                                // object to the result, and later pages merge into that object.
                                final FeatureStats existing = result.putIfAbsent(feature, value);
                                if (existing != null) {
                                    existing.merge(value);
                                }
                            });
                            // The update is built before the counter is increased, so the first
                            // merged page reports 0 of total and the last reports total minus one.
                            final var update = new SpiderTaskUpdate(
                                    jobName, completed.get(), total);
                            this.context.getProgressListener().onUpdate(update);
                            completed.set(completed.get() + 1);
                        });
            }
        }
        return result;
    }
}
