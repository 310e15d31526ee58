/*
 * Builds a matrix report with one row per page holding structured data and one column per
 * rich-result type, and marks a cell when that type was found on the page. Pages are processed on
 * a MultiThreadedWorker in two parts. The task part parses the page's structured data and collects
 * rule matches into a per-page EnumMap. The callback part turns that map into a row, writes it,
 * checks cancellation and publishes progress. The try-with-resources closes the worker before
 * populate returns.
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

import seo.spider.seoelements.StructuredDataElement;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.node.visitor.EntityCollector;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.RuleCollector;
import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.report.ReportWriter;

public final class GoogleFeaturesReport extends ReportTask {
    private static String reportTitle = Messages.get(
            "menu.report.structureddata.google.features") + " Report";

    /**
     * This fixes the column order; the header and every row iterate this same list, so the cells
     * line up with their headings.
     */
    private static final List<StructuredDataType> features =
            StructuredDataType.getRichResultTypes();

    public GoogleFeaturesReport(ReportContext context) {
        super(reportTitle, context);
    }

    @Override
    protected final void populate(ReportWriter writer) {
        List<String> headers = new LinkedList<>();
        headers.add(Messages.get(
                "report.structured_data_google_features.heading.address"));

        features.forEach(f -> headers.add(f.getDisplayName()));

        writer.writeHeader(headers);
        checkCancelled(writer);

        ScopedUrlList urls = context.select(
                StructuredDataElement.containsStructuredDataKey);

        IntegerProperty counter = new SimpleIntegerProperty(0);
        final int total = urls.size();

        try (MultiThreadedWorker worker = new MultiThreadedWorker()) {
            for (AbstractCacheableData url : urls) {
                // A fresh map is made for each URL and shared only between that URL's task and
                // callback; the keys present after the task decide which cells are marked.
                final Map<StructuredDataType, LinkStats> deduped =
                        new EnumMap<>(StructuredDataType.class);

                Runnable task = () -> {
                    Optional<RawStructuredData> optional =
                            url.getDocument();

                    // A page without a stored document still gets a row, with every feature cell
                    // left empty.
                    if (optional.isPresent()) {
                        EntityCollector collector = new EntityCollector(
                                url.getCharset(), deduped);

                        var documents =
                                optional.get().getDocuments();
                        var rules = RuleCollector.collectRules(
                                documents, context.getResults()
                                        .getContext().getRules());

                        rules.forEach(rule -> rule.collect(collector));

                        // This runs only after all the rules have fed the collector for this page.
                        deduped.values().forEach(LinkStats::tallyTargets);
                    }
                };

                Runnable callback = () -> {
                    List<String> row = new ArrayList<>();
                    row.add(url.getAltText());
                    // Only the presence of a key counts; the LinkStats values themselves are never
                    // written.
                    features.forEach(feature -> row.add(deduped.containsKey(
                            feature) ?
                            Messages.get(
                                    "report.structured_data_google_features.feature_detected") :
                            ""));

                    writer.writeRow(row);
                    checkCancelled(writer);

                    context.getProgressSink().publish(
                        new SpiderTaskUpdate(title, counter.get(), total));

                    // The counter is advanced after publishing, so the first row reports 0 of
                    // total.
                    counter.set(counter.get() + 1);
                };

                worker.execute(task, callback);
            }
        }
    }
}
