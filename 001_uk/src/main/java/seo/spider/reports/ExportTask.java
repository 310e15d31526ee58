/*
 * Exports data for each URL on its own single worker thread. start reports the task to the
 * visitor, queues runExport and then shuts the executor down so that it accepts no more work.
 * runExport fetches the URL list for the configured diff side and filter. For each URL it asks the
 * subclass for a pair of target files, then renders the page's getCharset value into the first
 * file and its getLanguage value into the second, written as UTF-8. Progress goes to the visitor
 * after each URL, and cancel sets a flag that the loop checks between URLs.
 */
package seo.spider.reports;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.util.Pair;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * A generic implementation of a long-running task that writes data to disk.
 */
abstract class ExportTask implements Cancellable {

    private static final Logger LOG = LogManager.getLogger(ExportTask.class);

    private final ReportVisitor listener;

    private final java.io.File directory;

    private final CrawlSessionResults crawlResults;

    private final CrawlDiffType config;

    private final SeoElementFilterKey filterKey;

    private final Executor executor;

    /**
     * cancel can set this from any thread while the worker reads it; volatile makes the change
     * visible to the worker without locking.
     */
    private volatile boolean cancelled = false;

    ExportTask(ReportVisitor listener,
               java.io.File directory,
               CrawlSessionResults crawlResults,
               CrawlDiffType config,
               SeoElementFilterKey filterKey,
               NamedThreadFactory factory) {
        this.listener = listener;
        this.directory = directory;
        this.crawlResults = crawlResults;
        this.config = config;
        this.filterKey = filterKey;
        // One thread per task, so URLs are exported strictly in list order.
        this.executor = Executors.newSingleThreadExecutor(factory);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Call this once only: the executor is shut down right after, so a second call would have
     * execute rejected.
     */
    final void start() {
        this.listener.visit(this);
        this.executor.execute(this::runExport);
        // The queued export still runs; the worker thread ends once it finishes.
        ((ExecutorService) this.executor).shutdown();
    }

    /**
     * Gives the targets for the first and second payloads of a URL; either file may be null, and
     * that payload is then skipped.
     */
    abstract Pair<java.io.File, java.io.File> outputFiles(AbstractLink link);

    /**
     * Only called with non-empty input, because saveOutput filters empty values out first.
     */
    abstract String render(String input, AbstractLink link);

    /**
     * Joins the export directory and a relative path with the platform separator; for example,
     * "out" and "a.html" give "out/a.html" on Unix.
     */
    final java.io.File fileFor(String relative) {
        String path = this.directory.getPath() + java.io.File.separator + relative;
        return new java.io.File(path);
    }

    private void runExport() {
        UrlListView list = this.crawlResults.getFilterResult(this.crawlResults.getSegmentCount(), this.config, this.filterKey);
        int count = list.size();

        // The flag is checked before each URL, so a URL that is already being written still
        // finishes.
        for (int i = 0; i < count && !this.cancelled; ++i) {
            AbstractLink link = list.getUrl(i);
            Pair<java.io.File, java.io.File> files = outputFiles(link);
            // Every item is cast to PageRecord, so the filtered list must hold only page records.
            this.saveOutput(files.getKey(), ((PageRecord) link).getCharset(), link);
            this.saveOutput(files.getValue(), ((PageRecord) link).getLanguage(), link);
            // Progress reads i of count, so with three URLs the updates are 0/3, 1/3 and 2/3.
            int pcStart = i;
            int pcEnd = count;
            this.listener.visit(new TaskUpdate(Messages.translate("report.exporting.progress",
                    NumberFormat.USER.format(pcStart), NumberFormat.USER.format(pcEnd)), pcStart, pcEnd));
        }

        // Ends with CancelReason.USER_CANCELLED when stopped early, and otherwise with an empty
        // string.
        if (this.cancelled) {
            this.listener.visit(CancelReason.USER_CANCELLED);
        } else {
            this.listener.visit("");
        }

    }

    private void saveOutput(java.io.File file, String original, AbstractLink link) {
        // An empty value or a null target file writes nothing.
        if (!original.isEmpty() && file != null) {
            java.lang.String payload = render(original, link);
            writeFile(payload, file);
        }

    }

    private static void writeFile(String payload, java.io.File file) {
        try (FileOutputStream output = new FileOutputStream(file)) {
            IOUtils.write(payload, output, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed write is logged and the loop moves on, so one bad file does not stop the
            // export.
            LOG.error(() -> "Failed to save file: " + file + ", " + e, e);
        }

    }
}
