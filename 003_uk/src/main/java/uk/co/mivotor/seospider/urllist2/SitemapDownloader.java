/*
 * Downloads one sitemap URL to a temporary file and returns it with the URL it resolved to, or
 * null if anything throws. The fetch follows redirects and decodes the content encoding, and if
 * the saved bytes are still gzip they are unpacked into a second temp file. A content type other
 * than XML only produces a notice. Progress and failures are reported through the read listener
 * taken from ReaderInputs.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;

import lombok.SneakyThrows;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.tika.Tika;

import seo.spider.io.ValueLoader;
import seo.spider.net.ResponseDecoder;
import seo.spider.spider.ReaderFactory;
import seo.spider.util.SitemapUnzipper;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.network.RedirectFollower;
import uk.co.mivotor.seospider.network.httpclient.ReasonPhrases;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.urls.UrlUtils;

final class SitemapDownloader {

    private static final Logger logger = LogManager.getLogger(SitemapDownloader.class);

    private SitemapDownloader() { }

    static ResolvedUrlFile download(final URL url, final ReaderInputs inputs) {
        ResolvedUrlFile resolvedUrlFile = null;

        try {
            // The work runs inside a ValueLoader, started by runWithTlsFallback with the URL and
            // read back through getValue; an exception from either ends in the catch below.
            final var response = new ValueLoader<>(() -> {

                final var urlFile = inputs.getUrlFile();
                final var crawlConfig = inputs.getSpiderConfig();
                final var tempDirectory = inputs.getPath();

                logger.info("Downloading file at [{}]", url);

                urlFile.readUpdate(Messages.translate("mode.list.sitemaps.urllistfeedback.downloading", url.toString()));

                final var rhf = new RedirectFollower(url, "sitemap.xml", crawlConfig, ReaderFactory.create(crawlConfig));
                final var connection = rhf.getConnection();

                logger.info("http content type: {}", connection.getContentType());
                logger.info("http content encoding: {}", connection.getContentEncoding());

                // Work out extension from the original URL, not the redirect target.
                String urlExt = url.toString();
                // Strips .gz only when the server also sent gzip content encoding, since the body
                // is then passed through unwrapContent with that encoding; sitemap.xml.gz served
                // that way takes its suffix from sitemap.xml, while one without the header keeps
                // the .gz form.
                if (urlExt.endsWith(".gz") && ResponseDecoder.isGzipEncoding(connection.getContentEncoding())) {
                    urlExt = urlExt.substring(0, urlExt.length() - 3);
                }

                // Create a temp file using the original URL extension
                File dlFile = Files.createTempFile(
                        tempDirectory, "sitemap-",
                        "." + UrlUtils.getUrlExtension(urlExt)).toFile();
                // The temp file exists in both branches; on a failed response nothing is written
                // to it, and it is still returned, paired with the original URL.
                if (rhf.isSuccessful()) {
                    final var input = new BufferedInputStream(ResponseDecoder.unwrapContent(url.toString(), connection.getInputStream(), connection.getContentEncoding(), null));
                    SFFileUtils.copyInputStreamToFile(input, dlFile);
                    logger.info("File downloaded to: {} hash: {}", dlFile.getAbsolutePath(), md5Of(dlFile));

                    String contentType;
                    final var detector = new Tika();
                    // Tika inspects the saved bytes rather than the name, so a gzip body saved
                    // under a non-gz suffix is still caught below.
                    contentType = detector.detect(dlFile);
                    logger.info("Tika detected content type: {}", contentType);

                    // Double checking file type in case of an invalid file extension.
                    if (contentType != null && contentType.toLowerCase().contains("gzip")) {
                        // Decompress.
                        dlFile = SitemapUnzipper.unzipToTempFile(dlFile, tempDirectory);

                        // Redetect, otherwise contentType stays set to gzip.
                        contentType = detector.detect(dlFile);
                    }

                    logger.info("Final file type: {}", contentType);

                    final var xml = contentType != null && contentType.toLowerCase().contains("xml");
                    if (!xml) {
                        urlFile.readUpdate("Content type doesn't appear to be XML, parsing anyway.");
                    }
                } else {
                    logger.info("Download of file '{}' failed with response code: '{}' {}", url, connection.getResponseCode(),
                            connection.getResponseMessage());

                    urlFile.readUpdate(Messages.translate("mode.list.sitemaps.urllistfeedback.failedtodownloadfile",
                            url.toString(),
                            connection.getResponseCode(),
                            ReasonPhrases.getReasonPhrase(connection.getResponseCode())));
                }

                // On success the connection's URL is used, which after redirects can differ from
                // the requested one; the readers record this as the sitemap's address.
                return new ResolvedUrlFile(rhf.isSuccessful() ? connection.getURL() : url, dlFile);
            }); response.runWithTlsFallback(url.toString());
            resolvedUrlFile = response.getValue();
        } catch (final Exception e) {
            // Failures are only logged here; callers get null, which SitemapIndexReader counts as
            // a failure and SitemapUrlReader returns on.
            logger.warn(() -> "Exception when downloading " + url + ": " + e, e);
        }

        return resolvedUrlFile;
    }

    /**
     * Computes the hex MD5 of the file for the log line; SneakyThrows lets an IOException from
     * reading escape unchecked.
     */
    @SneakyThrows
    private static String md5Of(final File file) {
        try (final var in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        }
    }

}
