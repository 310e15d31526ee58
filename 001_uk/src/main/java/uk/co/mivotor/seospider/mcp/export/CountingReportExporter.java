/*
 * Adapts a BaseReportExporter so its CSV output is converted to NDJSON before it reaches the
 * caller's listener. export wraps the listener in a CsvToNdjsonExporter that uses this object to
 * describe the result, and close is passed on to the wrapped exporter.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import uk.co.mivotor.seospider.mcp.tools.OutputFormat;

/**
 * Wraps a CSV report exporter, converting its output to NDJSON and describing the result by its line count.
 */
public final class CountingReportExporter implements ExportWriter {

    private final ExportWriter exporter;
    final seo.spider.results.CrawlSessionResults results;

    public CountingReportExporter(BaseReportExporter exporter, seo.spider.results.CrawlSessionResults results) {
        this.exporter = exporter;
        this.results = results;
    }

    @Override
    public void export(ReportListener listener, String tabKey, Set<String> relevantElementNames) {
        exporter.export(new CsvToNdjsonExporter(this, listener, relevantElementNames), tabKey, relevantElementNames);
    }

    @Override
    public String describe(Path path) throws IOException {
        long lineCount;
        // NDJSON has no header row, so every line counts as a record, unlike the CSV count in
        // BaseReportExporter.
        try (var lines = Files.lines(path)) {
            lineCount = lines.count();
        }
        return ExportSupport.describeExport(path, OutputFormat.NDJSON, lineCount, Collections.emptySet());
    }

    @Override
    public void close() {
        exporter.close();
    }
}
