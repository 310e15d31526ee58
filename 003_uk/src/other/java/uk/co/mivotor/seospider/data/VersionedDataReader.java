/*
 * Reads the leading version long from a result stream and returns the ResultLoaderBase subclass
 * for that version, built with the same stream, config, session and version. Each version from 4
 * to 18 maps to one reader. Any other value is logged as a warning and null is returned, so
 * callers must check for null.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

final class VersionedDataReader {

    private static final Logger logger = LogManager.getLogger(VersionedDataReader.class);

    /**
     * The class offers only its static factory.
     */
    private VersionedDataReader() {}

    @SneakyThrows
    static ResultLoaderBase create(final ObjectInputStream source, final SpiderConfig config,
            final CrawlSession results) {
        // The version is consumed here, so each reader starts just past it in the stream.
        final long version = source.readLong();

        ResultLoaderBase reader = null;
        if (version == 4L) {
            reader = new PageDataReader(source, config, results, version);
        } else if (version == 5L) {
            reader = new LinkRecordReader(source, config, results, version);
        } else if (version == 6L) {
            reader = new CompactDataReader(source, config, results, version);
        } else if (version == 7L) {
            reader = new FlaggedDataReader(source, config, results, version);
        } else if (version == 8L) {
            reader = new TimestampedResource(source, config, results, version);
        } else if (version == 9L) {
            reader = new SpiderResultLoader(source, config, results, version);
        } else if (version == 10L) {
            reader = new HashMapRecordReader(source, config, results, version);
        } else if (version == 11L) {
            reader = new PdfResource(source, config, results, version);
        } else if (version == 12L) {
            reader = new PageRecordReader(source, config, results, version);
        } else if (version == 13L) {
            reader = new VersionedResultReader(source, config, results, version);
        } else if (version == 14L) {
            reader = new ReadableLinkEntry(source, config, results, version);
        } else if (version == 15L) {
            reader = new MetaPageReader(source, config, results, version);
        } else if (version == 16L) {
            reader = new LegacyRecordReader(source, config, results, version);
        } else if (version == 17L) {
            reader = new SizedLinkReader(source, config, results, version);
        } else if (version == 18L) {
            reader = new MetaRecordReader(source, config, results, version);
        } else {
            // Even on this path the version has already been read from the stream.
            logger.warn("Unexpected version: {}", version);
        }
        return reader;
    }
}
