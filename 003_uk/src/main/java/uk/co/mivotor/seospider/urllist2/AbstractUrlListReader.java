/*
 * Drives one read of a URL list through a ReadListener: startReading starts the timer, readFile
 * hands the file to a subclass's parseFile, and finishReading reports failure, cancellation or
 * completion. Subclasses call parseSitemap or addUrlsFromFile, which merge each parsed file into
 * the shared UrlListSink, so counts and limits carry across every file read into it. startReading
 * must run before readFile and finishReading, because both stop the StopWatch it creates.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.io.ReadListener;
import seo.spider.io.ReadSource;
import seo.spider.io.UrlListItem;
import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.seospider.i18n.Messages;

abstract class AbstractUrlListReader {

    private static final Logger logger = LogManager.getLogger(AbstractUrlListReader.class);

    final ReaderInputs context;
    final UrlListSink urls;

    final ReadListener listener;
    final SpiderConfig config;
    final Path tempDirectory;
    private StopWatch stopWatch;
    /**
     * Cleared by readFile when parseFile throws; finishReading then returns at once, since that
     * failure was already reported and the items cleared.
     */
    private boolean loadOk = true;

    /**
     * Volatile so a cancel set on another thread is seen by the read loops, which check it between
     * items and between files.
     */
    volatile boolean cancelled = false;

    AbstractUrlListReader(final ReaderInputs context, final UrlListSink urls) {
        this.context = context;
        this.urls = urls;
        this.listener = this.context.getUrlFile();
        this.config = this.context.getSpiderConfig();
        this.tempDirectory = this.context.getPath();
    }

    final void startReading() {
        this.listener.readStarted();
        this.stopWatch = new StopWatch();
        this.stopWatch.start();
    }

    final void readFile(final File file) {
        logger.info("Reading URL list from file {}, file size: {}", file, ByteSizeFormatter.format(file.length()));

        try {
            this.parseFile(file);
        } catch (final Exception e) {
            this.loadOk = false;
            final var result = this.stopWatch.stop();
            logger.warn(() -> String.format("File reading failed %s, load time %s", e.getMessage(), result.toString()));
            this.listener.readFailed(Messages.translate("mode.list.sitemaps.urllistfeedback.failedtoreadfile", e.getLocalizedMessage()) + result.toString());
            // Drops whatever parseFile added before it failed, so a failed read leaves no partial
            // list behind.
            this.urls.getItems().clear();
        }
    }

    abstract void parseFile(File file);

    abstract String getCompletionMessage();

    final void finishReading() {
        // A failed read was already reported by readFile.
        if (!this.loadOk) return;
        // The empty check runs before the cancel check, so a read cancelled before any URL was
        // added ends with the no-URLs message rather than the cancel message.
        if (!this.loadOk || this.urls.getItems().isEmpty()) {
            final var result = this.stopWatch.stop();
            logger.warn("Found no URLs in file, load time {}", result);
            this.listener.readFailed(Messages.translate("mode.list.sitemaps.urllistfeedback.no_urls_found"));
            this.urls.getItems().clear();
            return;
        }

        if (this.cancelled) {
            final var result = this.stopWatch.stop();
            logger.info("File reading canceled by user after {}", result.toString());
            this.listener.readFailed(Messages.translate("mode.list.sitemaps.urllistfeedback.usercancelledread"));
            this.urls.getItems().clear();
            return;
        }

        final String message = this.getCompletionMessage();
        final var accumulator = this.urls.getCollector();
        // A loader marks errors when it stopped at the crawl total limit with values still unread;
        // only then is that limit passed to the listener, otherwise 0.
        this.listener.readComplete(accumulator.getStats(), accumulator.hasErrors() ? this.config.getCrawlConfig().getCrawlTotalLimit() : 0, message);
        final var result = this.stopWatch.stop();
        logger.info("Loaded file, found {} urls, load time {}", NumberFormat.USER.format(this.urls.getItems().size()), result.toString());
    }

    final void addUrlsFromFile(final File file, final ReadSource source, final UrlListFileReaderConfig readerConfig) {
        final var accumulated = this.parseSitemap(file, source, readerConfig);

        // Every item goes into the sink's list, while the progress below covers only the unique
        // ones, alongside the running unique total from the shared collector.
        this.urls.getItems().addAll(accumulated.getItems());

        for (final UrlListItem item : accumulated.getUniqueItems()) {
            this.listener.readUpdate(
                    Messages.translate("mode.list.sitemaps.urllistfeedback.found", item.getEncodedUrl()),
                    this.urls.getCollector().getUniqueItems().size()
            );

            // Cancelling only stops the progress updates; the items were already added above.
            if (this.cancelled) break;
        }
    }

    final UrlItemAccumulator parseSitemap(final File file, final ReadSource source, final UrlListFileReaderConfig config) {
        final var accumulator = this.urls.getCollector();
        // The collector's unique count so far is handed to the source as the starting count, so
        // one file is not measured against the crawl limit on its own.
        try (final var urlSource = new MultiFormatUrlSource(file, source, config, accumulator.getUniqueItems().size())) {
            final UrlItemAccumulator loaded = urlSource.load();
            accumulator.addAll(loaded);
            this.urls.getData().add(urlSource.getData());

            return loaded;
        }
    }

}
