/*
 * Base for reports whose output comes wholly from writeBody: writeSegment ignores the segment.
 * When an IOException wraps an IOException or InterruptedException cause, writeSegment throws that
 * cause undeclared instead of the wrapper.
 */
package seo.spider.reports;

import java.io.IOException;

import lombok.SneakyThrows;
import seo.spider.config.SegmentInfo;

abstract class BaseReport extends ReportWriter<ReportContext> {

    protected BaseReport(String name, SpiderReportContext context) {
        super(name, context);
    }

    @Override
    @SneakyThrows
    public final void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) {
        // unwrap IOException and InterruptedException causes and rethrow them undeclared
        try {
            writeBody(writer);
        } catch (IOException e) {
            if (e.getCause() instanceof IOException ioe) {
                throw ioe;
            }
            if (e.getCause() instanceof InterruptedException ie) {
                throw ie;
            }
            throw e;
        }
    }

    /**
     * Subclasses write all rows through the given writer and may wrap causes in IOException for
     * writeSegment to unwrap.
     */
    protected abstract void writeBody(uk.co.mivotor.utils.export.ReportWriter reportWriter) throws IOException;
}
