package seo.spider.g;

import java.io.IOException;

import lombok.SneakyThrows;
import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.t.id247932021;

/**
 * Base class for reports that write their rows to an output.
 *
 *
 */
abstract class AbstractReport extends id1491090013<id1702790497> {
    protected AbstractReport(final String menu, final id990626564 report) {
        super(menu, report);
    }

    @Override
    @SneakyThrows
    public final void id1986286646(final SegmentInfo segmentInfo, final id247932021 out) {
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
    protected abstract void write(final id247932021 sink) throws IOException;
}
