/*
 * Base class for reports that fill a writer in a single populate call. writeContent runs that call
 * and rethrows any failure, unwrapping an IOException whose cause is itself an IOException or an
 * InterruptedException.
 */
package seo.spider.reports;

import java.io.IOException;

import lombok.SneakyThrows;
import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.report.ReportWriter;

abstract class ReportTask extends ExportTask<BaseReport> {
    protected ReportTask(String title, ReportContext context) {
        super(title, context);
    }

    protected abstract void populate(ReportWriter writer);

    /**
     * SneakyThrows lets the unwrapped checked exceptions escape even though writeContent declares
     * none.
     */
    @Override
    @SneakyThrows
    public final void writeContent(SegmentInfo segments, ReportWriter writer) {
        try {
            populate(writer);
        } catch (Exception e) {
            // Anything other than an IOException is rethrown untouched.
            if (!(e instanceof IOException)) {
                throw e;
            }
            // Surface the underlying I/O or interrupt failure instead of its wrapper
            if (e.getCause() instanceof IOException) {
                throw (IOException)e.getCause();
            } else if (e.getCause() instanceof InterruptedException) {
                throw (InterruptedException)e.getCause();
            } else {
                throw e;
            }
        }
    }
}
