package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.SpiderReportContext;
import java.io.IOException;

import lombok.SneakyThrows;
import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Base class for reports that write their rows to an output.
 *
 *
 */
abstract class AbstractReport extends ReportExporter<id1702790497> {
    protected AbstractReport(final String menu, final SpiderReportContext report) {
        super(menu, report);
    }

    @Override
    @SneakyThrows
    public final void id1986286646(final SegmentInfo segmentInfo, final ReportWriter out) {
        // The body of write may throw IOException wrapping another cause; the wrapped cause is
        // surfaced so callers see the real I/O failure or interruption.
        try {
            write(out);
        } catch (final IOException e) {
            // Rethrow the wrapped I/O or interrupt cause where there is one
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            // SneakyThrows lets the checked InterruptedException escape even though the method
            // declares no exceptions.
            if (e.getCause() instanceof InterruptedException) {
                throw (InterruptedException) e.getCause();
            }
            throw e;
        }
    }

    /**
     * Subclasses write all their rows here; any IOException is unwrapped by the caller above.
     */
    protected abstract void write(final ReportWriter sink) throws IOException;
}
