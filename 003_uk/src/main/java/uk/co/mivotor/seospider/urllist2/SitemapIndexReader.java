/*
 * Reads a sitemap index: parses the index file for linked sitemap URLs, downloads all of them
 * first, then parses each downloaded file as a sitemap into the shared sink and deletes them. The
 * number of failed downloads is kept for the completion message.
 */
package uk.co.mivotor.seospider.urllist2;

import com.google.common.util.concurrent.RateLimiter;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.ReadSource;
import seo.spider.io.UrlListItem;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;

final class SitemapIndexReader extends AbstractUrlListReader {

    private static final Logger logger = LogManager.getLogger(SitemapIndexReader.class);

    private final ReadSource source;

    /**
     * Set by parseFile from downloadSitemaps and read by getCompletionMessage.
     */
    private int failedCount = 0;

    SitemapIndexReader(final ReaderInputs context, final UrlListSink urls, final ReadSource source) {
        super(context, urls);
        this.source = source;
    }

    @Override
    final void parseFile(final File file) {
        logger.info("Reading sitemap index file");
        final var indexFile = new UrlListFileReaderConfig(UrlListFileType.SITE_MAP_INDEX, this.config);
        final UrlItemAccumulator indexFileUrls = this.parseSitemap(file, this.source, indexFile);

        this.listener.readUpdate(
                Messages.translate("mode.list.sitemaps.urllistfeedback.linkedsitemapstodownload", indexFileUrls.getUniqueItems().size()),
                this.urls.getCollector().getUniqueItems().size()
        );

        final var localFiles = new ArrayList<File>();
        // Every download finishes before parsing starts, so stopping early during parsing leaves
        // later files unparsed, yet all are still deleted below.
        this.failedCount = this.downloadSitemaps(indexFileUrls.getUniqueItems(), localFiles);

        // Loop over the locally cached files and parse them.
        for (final var localFile : localFiles) {
            if (this.cancelled) break;
            // Stops once the sink holds the crawl total limit; with a limit of 1000 and 1000 items
            // held, no further sitemap is opened.
            if (this.config.getCrawlConfig().getLimitCrawlTotal() && this.urls.getItems().size() >= this.config.getCrawlConfig().getCrawlTotalLimit()) break;

            this.addUrlsFromFile(localFile, this.source, new UrlListFileReaderConfig(UrlListFileType.SITE_MAP, this.config));
        }

        localFiles.forEach(FileUtils2::deleteFile);
    }

    @Override
    final String getCompletionMessage() {
        // Null when every download succeeded; with 5 linked sitemaps and 2 failures the message
        // carries 2.
        if (this.failedCount != 0) return Messages.translate(
                "mode.list.reading.completed.files_failed",
                this.failedCount
        );

        return null;
    }

    private int downloadSitemaps(final Collection<UrlListItem> urls, final List<File> localFiles) {
        int failedCount = 0;

        final boolean throttlingEnabled = this.config.getPerformanceConfig().isLimitPerformance();
        // The limiter is built either way but only waited on when performance limiting is on,
        // spacing downloads to the configured URL requests per second.
        final RateLimiter rateLimiter = RateLimiter.create(this.config.getPerformanceConfig().getUrlRequestsPerSecond());

        // Loop over the sitemap URLs and download them.
        for (final UrlListItem name : urls) {
            if (this.cancelled) break;

            try {
                if (throttlingEnabled) rateLimiter.acquire();

                final var resolvedUrlFile = SitemapDownloader.download(new URI(name.getEncodedUrl()).toURL(), this.context);
                if (resolvedUrlFile != null) {
                    final var resolvedUrl = resolvedUrlFile.getUrl();
                    final var localFile = resolvedUrlFile.getFile();

                    // The resolved URL, after redirects, is recorded in the sink for each sitemap
                    // that downloaded.
                    this.urls.addUrl(resolvedUrl);

                    localFiles.add(localFile);
                } else {
                    failedCount++;
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URI in an index entry, counts as one failure
                // and the loop moves on to the next sitemap.
                failedCount++;
            }
        }

        return failedCount;
    }

}
