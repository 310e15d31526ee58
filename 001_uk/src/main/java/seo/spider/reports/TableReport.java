/*
 * Base for reports that pivot HTTP headers into a table: one column per distinct header name and
 * one row per page. The rowExtractor chooses which header collection of a record is used.
 * writeSegment makes two passes, first gathering every header name from internal pages and then
 * writing a row for each page in the response code view. createFinalTask requires HTTP header
 * extraction to be enabled.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeader2;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

abstract class TableReport extends ReportWriter<SpiderReportContext> {
    /**
     * The TreeSet keeps names unique and sorted. Lowercasing with Locale.ROOT puts "Content-Type"
     * and "content-type" in one column and does not depend on the user's locale. The set belongs
     * to the instance, so names gathered by an earlier call remain for later calls on the same
     * object.
     */
    private final Set<String> lowercaseKeys = new TreeSet<>();
    private final Function<PageRecord, HttpHeaderCollection> rowExtractor;

    TableReport(final String jobName, final SpiderReportContext context, final Function<PageRecord, HttpHeaderCollection> rowExtractor) {
        super(jobName, context);
        this.rowExtractor = rowExtractor;
    }

    @Override
    protected final void writeSegment(final SegmentInfo segmentInfo, final uk.co.mivotor.utils.export.ReportWriter writer) {
        // Collect all keys
        for (PageRecord record : context.getFilteredItems(InternalTabFilter.all)) {
            for (HttpHeader2 header : rowExtractor.apply(record).getHeaders()) {
                lowercaseKeys.add(header.getName().toLowerCase(Locale.ROOT));
            }

            checkCancelled(writer);
        }

        // Write header row
        List<String> headerRow = new ArrayList<>();
        headerRow.add(Messages.translate("table.column.address"));
        headerRow.addAll(lowercaseKeys);
        writer.writeRow(headerRow);

        // Write rows
        for (PageRecord record : context.getFilteredItems(ResponseCodeFilter.responseCodeAll)) {
            List<String> row = new ArrayList<>();
            row.add(record.getUrl());
            HttpHeaderCollection recordHeaders = rowExtractor.apply(record);
            Map<String, String> headerMap = recordHeaders.getHeaders().stream()
                    .collect(Collectors.toMap(header -> header.getName().toLowerCase(Locale.ROOT), header -> header.getValues().get(0), (v1, v2) -> v2, HashMap::new));
            for (String key : lowercaseKeys) {
                String value = headerMap.get(key);
                // A page that lacks a header gets an empty cell, so every row keeps the same
                // number of columns as the header row.
                row.add(value != null ? value : "");
            }

            writer.writeRow(row);

            checkCancelled(writer);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return context.getResults().getSpiderConfig().getCrawlConfig().getExtractHttpHeader()
            ? ValidationResult.valid()
            : ValidationResult.invalid(Messages.translate("report.http_headers.not_configured"));
    }
}
