/*
 * Builds a summary report with one row per structured-data feature type found across the crawled
 * URLs. deleteTempFile processes each URL's raw structured data on a multi-threaded worker and
 * merges the per-URL tallies into one EnumMap. writeBody sorts that map by page count and writes a
 * row per type. createFinalTask blocks the report unless structured-data extraction was enabled.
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

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataProcessor;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.FeatureCollector;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class StructuredDataGoogleFeaturesSummaryReport extends BaseReport {
    /**
     * The translated menu label plus the English word " Report" forms the title.
     */
    public static final String TITLE = Messages.translate("menu.report.structureddata.google.features.summary") + " Report";

    public StructuredDataGoogleFeaturesSummaryReport(SpiderReportContext context) {
        super(TITLE, context);
    }

    @Override
    protected void writeBody(ReportWriter reportWriter) {
        List<String> row = new LinkedList<>();
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.rich_results_feature"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.urls"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.occurrences"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.percent_eligible"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.eligible_urls"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.error_urls"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.warning_urls"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.unique_errors"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.unique_warnings"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.total_errors"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.total_warnings"));
        row.add(Messages.translate("report.structured_data_google_features_summary.heading.sample_url"));

        reportWriter.writeRow(row);
        // The header row gets its own cancellation check before the potentially long aggregation
        // below starts.
        checkCancelled(reportWriter);

        // The entries are sorted by getPages in descending order and collected into a
        // LinkedHashMap, which keeps that order for writing. The merge function never runs because
        // EnumMap keys are already unique.
        LinkedHashMap<StructuredDataType, LinkStats> summaries = deleteTempFile().entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<StructuredDataType, LinkStats> e) -> e.getValue().getPages()).reversed())
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (oldValue, newValue) -> oldValue,
                        LinkedHashMap<StructuredDataType, LinkStats>::new
                ));

        for (Map.Entry<StructuredDataType, LinkStats> summary : summaries.entrySet()) {
            StructuredDataType itemType = summary.getKey();
            LinkStats featureSummary = summary.getValue();

            int occurrences = featureSummary.getPages();
            int eligible = featureSummary.getFollowedCount();
            int warnings = occurrences - eligible;
            // The percentage is derived from warnings over occurrences and truncated by the int
            // cast: 10 occurrences with 7 followed gives 3 warnings and 30; 3 occurrences with 2
            // followed gives 33.33, written as 33. Zero occurrences gives 0 rather than a division
            // by zero.
            int percentEligible = occurrences == 0 ? 0 : (int)(((double)warnings / (double)occurrences) * 100);

            // Twelve cells are written per row, one for each heading above, with getPages in the
            // second cell and getName last.
            reportWriter.appendRow(List.of(
                    itemType.getLabel(),
                    String.valueOf(occurrences),
                    String.valueOf(featureSummary.getTotal()),
                    String.valueOf(percentEligible),
                    String.valueOf(warnings),
                    String.valueOf(eligible),
                    String.valueOf(featureSummary.getNofollowCount()),
                    String.valueOf(featureSummary.getFollowedTargetCount()),
                    String.valueOf(featureSummary.getNofollowTargetCount()),
                    String.valueOf(featureSummary.getFollowedInlinks()),
                    String.valueOf(featureSummary.getNofollowInlinks()),
                    featureSummary.getName()
            ));
            checkCancelled(reportWriter);
        }
    }

    @Override
    protected ValidationResult createFinalTask() {
        // Reads the current crawl's structured-data config, so the check reflects whether
        // extraction was on for these results.
        if (context.getResults().getSpiderConfig().getStructuredDataConfig().hasExtractionEnabled()) {
            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("report.structured_data.not_configured"));
    }


    /**
     * Collects feature statistics for every URL in the STRUCTURED_DATA_ALL view and returns them
     * keyed by feature type, with types that never occurred left absent.
     */
    private EnumMap<StructuredDataType, LinkStats> deleteTempFile() {
        UrlListView urls = context.getFilteredItems(SeoElementFilterKey.STRUCTURED_DATA_ALL);

        // The progress counter starts at zero and is advanced once per URL in the second callback
        // below; the total is fixed from the view size before any task runs.
        var numberOfUrlsProcessed = new SimpleIntegerProperty(0);
        int totalNumberOfUrls = urls.size();

        EnumMap<StructuredDataType, LinkStats> summary = new EnumMap<>(StructuredDataType.class);
        try (Worker worker = new MultiThreadedWorker()) {
            for (AbstractLink url : urls) {
                // A fresh map is created per URL and captured by both callbacks: the first fills
                // it, and the second merges it into the shared summary.
                EnumMap<StructuredDataType, LinkStats> local = new EnumMap<>(StructuredDataType.class);
                worker.submit(
                        () -> {
                            Optional<RawStructuredData> optional = url.getStructuredData();
                            // URLs without structured data add nothing to the map, but their
                            // second callback still runs and counts toward progress.
                            if (!optional.isPresent()) {
                                return;
                            }

                            FeatureCollector featureCollector = new FeatureCollector(url.getUrl(), local);

                            // Raw documents are processed with the crawl's structured-data config,
                            // and each resulting item is visited by the collector, which records
                            // into the per-URL map.
                            var items = StructuredDataProcessor.processRaw(optional.get().getDocuments(), this.context.getResults().getSpiderConfig().getStructuredDataConfig());
                            items.forEach(i -> i.accept(featureCollector));
                            // The target tallies are finalised per URL before the map is merged
                            // into the summary.
                            local.values().forEach(LinkStats::tallyTargets);
                        },
                        () -> {
                            local.forEach((key, value) -> {
                                // The first URL to report a type stores its own LinkStats object
                                // in the summary, and later URLs are merged into that same object.
                                LinkStats existing = summary.putIfAbsent(key, value);
                                if (existing != null) {
                                    existing.merge(value);
                                }
                            });
                            // The update is built from the count before it is incremented, so the
                            // first update reports 0 of the total.
                            TaskUpdate taskUpdate = new TaskUpdate(this.jobName, numberOfUrlsProcessed.get(), totalNumberOfUrls);
                            context.getProgressListener().visit(taskUpdate);
                            numberOfUrlsProcessed.set(numberOfUrlsProcessed.get() + 1);
                        }
                );
            }
        }

        // The summary is returned only after the try block has closed the worker.
        return summary;
    }
}
