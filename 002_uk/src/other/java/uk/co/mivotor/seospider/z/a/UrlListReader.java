/*
 * Base for readers that fill a shared URL list and report progress to a listener. Callers run
 * startReading, then read, then finishReading: startReading creates the stopwatch the other two
 * use. read runs the subclass's readContent and turns any exception into a failure report.
 * finishReading reports failure, cancellation or completion with counts. readItems and parseItems
 * add parsed items to the list and send one update per item.
 */
package uk.co.mivotor.seospider.z.a;

import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1193039905;
import seo.spider.io.UrlListItem;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id1822181302;

abstract class UrlListReader {

    private    static final Logger    LOG = LogManager.getLogger(UrlListReader.class);
    final UrlListReaderParams    params;
    final id1702790497    urlList;
    final seo.spider.io.id945878610    listener;
    final id1193039905   config;
    final Path    path;
    /**
     * Null until startReading; a failed read or a finishReading call before it would throw
     * NullPointerException on the stopwatch.
     */
    private StopWatch    stopWatch;
    private boolean    success = true;
    /**
     * Volatile so that a write from another thread is seen by the readItems loop and by
     * finishReading.
     */
    volatile boolean    cancelled = false;

    UrlListReader(
            final UrlListReaderParams params,
            final id1702790497 urlList) {
        this.params = params;
        this.urlList = urlList;
        this.listener = params.getListener();
        this.config = params.getSpiderConfig();
        this.path = params.getPath();
    }

    final void startReading() {
        this.listener.readStarted();
        this.stopWatch = new StopWatch();
        this.stopWatch.id1986286646();
    }

    final void read(File file) {
        LOG.info("Reading URL list from file {}, file size: {}", file,
                id1500234459.id1986286646(file.length()));

        try {
            readContent(file);
        }
        catch (Exception e) {
            success = false;
            final StopWatchResult result = stopWatch.id185793919();
            LOG.warn(() -> String.format("File reading failed %s, load time %s", e.getMessage(),
                    result.toString()));
            listener.readFailed(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.sitemaps.urllistfeedback.failedtoreadfile",
                    e.getLocalizedMessage()) + result.toString());
            urlList.id1986286646().clear();
        }
    }

    final void finishReading() {
        if (!success || urlList.id1986286646().isEmpty()) {
            LOG.warn("Found no URLs in file, load time {}", stopWatch.id185793919());
            listener.readFailed(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.sitemaps.urllistfeedback.no_urls_found"));
            urlList.id1986286646().clear();
            return;
        }

        // Cancellation is checked only when reading succeeded and found URLs; an empty or failed
        // read reports no URLs found even if cancelled.
        if (cancelled) {
            LOG.info("File reading canceled by user after {}", stopWatch.id185793919().toString());
            listener.readFailed(uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.sitemaps.urllistfeedback.usercancelledread"));
            urlList.id1986286646().clear();
        }
        else {
            final String userWarning = getLabel();

            final id1434253325 endRequest = urlList.id142006137();
            // The second value comes from the spider config when endRequest.id185793919() is true,
            // otherwise it is 0; getLabel supplies the warning text.
            listener.readComplete(
                    endRequest.id142006137(),
                    endRequest.id185793919() ? config.id247932021().id2070281971() : 0,
                    userWarning);

            LOG.info("Loaded file, found {} urls, load time {}", id1822181302.id1986286646.format(urlList.id1986286646().size()),
                    stopWatch.id185793919().toString());
        }
    }

    /**
     * Read the URLs from the given file.
     * @param file The file to read.
     */
    abstract void readContent(File file);

    /**
     * Get the feedback label
     * @return The feedback label.
     */
    abstract String getLabel();

    final void readItems(
            final File file,
            final seo.spider.io.id234677204 configType,
            final UrlListFileReaderConfig readerConfig) {
        final id1434253325 parseResult = parseItems(file, configType, readerConfig);

        // Items from id406866189() of the parse result are added before any feedback is sent, so a
        // cancel stops only the updates, not the additions.
        urlList.id1986286646().addAll(parseResult.id406866189());

        Iterator<UrlListItem> iterator = parseResult.id().iterator();
        while (iterator.hasNext()) {
            UrlListItem item = iterator.next();
            listener.readUpdate(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("mode.list.sitemaps.urllistfeedback.found", item.id142006137()),
                    urlList.id142006137().id().size());
            // The update for the current item is always sent before the loop stops on cancel.
            if (cancelled) {
                break;
            }
        }
    }

    final id1434253325 parseItems(
            final File file,
            final seo.spider.io.id234677204 configType,
            final UrlListFileReaderConfig readerConfig) {
        final id1434253325 endRequest = urlList.id142006137();
        // The parser starts from the current size of endRequest.id(), and try-with-resources
        // closes it even when parsing throws.
        try (id284993349 parser = new id284993349(file,
                configType, readerConfig, endRequest.id().size())) {
            final id1434253325 parseResult = parser.id1986286646();
            endRequest.id1986286646(parseResult);
            urlList.id185793919().id1986286646(parser.id406866189());
            return parseResult;
        }
    }
}
