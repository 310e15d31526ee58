/*
 * Writes a table with one row for each URL that contains structured data and one column for each
 * rich result type, marking the types found on that URL. For each URL, two tasks go to a
 * MultiThreadedWorker and share a map of feature groups: the first parses the structured data into
 * the map, and the second writes the row, checks for cancellation and reports progress.
 * createFinalTask rejects the report when structured data extraction is off.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataProcessor;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.FeatureCollector;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class StructuredDataGoogleFeaturesReport extends BaseReport {
    private static final List<StructuredDataType> FEATURES = StructuredDataType.getRichResultTypes();
    /**
     * The title is translated once when the class loads, so later language changes do not alter
     * it.
     */
    private static String TITLE_TEXT = Messages.translate("menu.report.structureddata.google.features") + " Report";

    public StructuredDataGoogleFeaturesReport(final SpiderReportContext context) {
        super(TITLE_TEXT, context);
    }

    @Override
    protected final void writeBody(final uk.co.mivotor.utils.export.ReportWriter writer) {
        // Build report header
        List<String> header = new LinkedList<>();
        header.add(Messages.translate("report.structured_data_google_features.heading.address"));
        // Header cells and row cells both follow the order of FEATURES, which keeps each mark
        // under its own column.
        FEATURES.forEach(feature -> header.add(feature.getLabel()));
        writer.writeRow(header);

        checkCancelled(writer);

        // Write out the URL data
        UrlListView urls = context.getFilteredItems(StructuredDataFilter.containsStructuredData);

        // The counter is kept in a property object because captured local variables in lambdas
        // must be effectively final, while the count has to change.
        IntegerProperty counter = new SimpleIntegerProperty(0);
        int max = urls.size();
        try (Worker worker = new MultiThreadedWorker()) {
            for (AbstractLink url : urls) {
                // A new map is created for each URL outside the tasks, so the parsing task and the
                // row task share exactly this URL's results.
                Map<StructuredDataType, LinkStats> nodeGroups = new EnumMap<>(StructuredDataType.class);
                worker.submit(() -> {
                    Optional<RawStructuredData> maybeRegistry = url.getStructuredData();
                    // A URL without structured data leaves the map empty, so any row written for
                    // it has only blank feature cells.
                    if (maybeRegistry.isEmpty()) {
                        return;
                    }

                    FeatureCollector group = new FeatureCollector(url.getUrl(), nodeGroups);
                    var triples = maybeRegistry.get().getDocuments();

                    var items = StructuredDataProcessor.processRaw(triples, context.getResults().getSpiderConfig().getStructuredDataConfig());
                    items.forEach(item -> item.accept(group));

                    // Targets are tallied only after every item has been visited, so each group's
                    // statistics cover the whole page.
                    nodeGroups.values().forEach(LinkStats::tallyTargets);
                }, () -> {
                    ArrayList<String> row = new ArrayList<>();
                    row.add(url.getDisplayUrl());

                    FEATURES.forEach(feature -> {
                        // A feature counts as detected as soon as its type is a key in the map;
                        // the collected statistics are not written.
                        boolean code = nodeGroups.containsKey(feature);
                        row.add(code ? Messages.translate("report.structured_data_google_features.feature_detected") : "");
                    });

                    writer.writeRow(row);

                    checkCancelled(writer);

                    // update progress
                    TaskUpdate update = new TaskUpdate(jobName, counter.get(), max);
                    context.getProgressListener().visit(update);
                    counter.set(counter.get() + 1);
                });
            }
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return context.getResults().getSpiderConfig().getStructuredDataConfig().hasExtractionEnabled()
                ? ValidationResult.valid()
                : ValidationResult.invalid(Messages.translate("report.structured_data.not_configured"));
    }
}
