/*
 * Fetches one sitemap URL, detects whether the file is a sitemap or a sitemap index, and passes it
 * to the matching inner reader. Both inner readers write into the same sink as this one and read
 * with the internet source.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.File;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.ReadSource;
import seo.spider.ui.FileTypeDetector;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;

final class SitemapUrlReader extends AbstractUrlListReader {

    private static final Logger logger = LogManager.getLogger(SitemapUrlReader.class);

    private final PlainTextFileReader sitemapReader;
    private final SitemapIndexReader sitemapIndexReader;

    SitemapUrlReader(final ReaderInputs context, final UrlListSink urls) {
        super(context, urls);

        final var fileConfig = new UrlListFileReaderConfig(UrlListFileType.SITE_MAP, this.context.getSpiderConfig());
        this.sitemapReader = new PlainTextFileReader(fileConfig, this.context, urls, ReadSource.INTERNET);
        this.sitemapIndexReader = new SitemapIndexReader(this.context, urls, ReadSource.INTERNET);
    }

    final void readSitemap(final URL url) {
        final var file = SitemapDownloader.download(url, this.context);
        // A null result means the download threw and was already logged, so nothing more is
        // reported here.
        if (file == null) return;

        final var resolvedUrl = file.getUrl();
        final var local = file.getFile();

        final var type = FileTypeDetector.getFileType(local);

        if (type == UrlListFileType.SITE_MAP) {
            // The resolved URL is recorded only when the file is a sitemap or an index.
            this.urls.addUrl(resolvedUrl);
            this.sitemapReader.readFile(local);
        } else if (type == UrlListFileType.SITE_MAP_INDEX) {
            this.urls.addUrl(resolvedUrl);
            this.sitemapIndexReader.readFile(local);
        } else {
            logger.warn("URL not a sitemap: {}", url);
            this.context.getUrlFile().readUpdate(Messages.translate("mode.list.sitemaps.urllistfeedback.not_a_sitemap", url));
        }

        // Runs whatever the type, so the downloaded file is removed even when it was not a
        // sitemap.
        FileUtils2.deleteFile(local);
    }

    @Override
    final void parseFile(final File file) {
    }

    @Override
    final String getCompletionMessage() {
        return "";
    }

}
