/*
 * Opens a saved crawl stream and chooses the reader for its format. It wraps the raw input in a
 * buffered ObjectInputStream and reads the file's software version from it. The major version then
 * selects one ProjectReader implementation, and the same stream is handed to that reader.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderException;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import seo.spider.ui.SpiderEventListener;
import uk.co.mivotor.seospider.dbupgrade.ProjectReader;

final class FileReaderFactory {

    static ProjectReader readFile(final SpiderEventListener listener,
                                  final CrawlSessionResults results, final InputStream is)
            throws IOException, SpiderException {

        // The stream is not closed here; ownership passes to the returned reader, which continues
        // reading after the version header.
        final ObjectInputStream stream = new ObjectInputStream(new BufferedInputStream(is));
        // Reading the version consumes it from the stream, so every reader below starts at the
        // data that follows.
        final SoftwareVersion version = FileVersionReader.readVersion(stream, listener);
        final SpiderConfig loadedConfig = results.getSpiderConfig();

        // Only major versions 13 to 23 are accepted; for example, a file written by 22.x gets a
        // FileVersion22Reader.
        return switch (version.getMajor()) {
            case 23 -> new Upgrade23Point2Beta3(listener, stream, loadedConfig, results);
            case 22 -> new FileVersion22Reader(listener, stream, loadedConfig, results);
            case 21 -> new CrawlResultsLoader2(listener, stream, loadedConfig, results);
            case 20 -> new LegacyCrawlReader(listener, stream, loadedConfig, results);
            case 19 -> new PublicCrawlLoader(listener, stream, loadedConfig, results);
            case 18 -> new CrawlFileLoader(listener, stream, loadedConfig, results);
            case 17 -> new CrawlResultsLoader(listener, stream, loadedConfig, results);
            // Version 16 is the only case whose reader also receives the full version, for example
            // to tell releases within that major line apart.
            case 16 -> new FileVersion16Reader(listener, stream, loadedConfig, results, version);
            case 15 -> new CrawlStateLoaderV2(listener, stream, loadedConfig, results);
            case 14 -> new StreamCrawlLoader(listener, stream, loadedConfig, results);
            case 13 -> new ResumeCrawlLoader(listener, stream, loadedConfig, results);
            // Any other major version, newer or older than this range, stops the load with a
            // SpiderException that includes the version read.
            default -> throw new SpiderException("Unknown file version: " + version);
        };
    }
}
