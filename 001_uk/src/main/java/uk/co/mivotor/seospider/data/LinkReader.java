package uk.co.mivotor.seospider.data;

import java.io.ObjectInputStream;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

/**
 * Creates the result loader that matches the version number read from a stream.
 */
final class LinkReader
{
    private static final Logger LOGGER = LogManager.getLogger(LinkReader.class);

    private LinkReader()
    {
    }

    /**
     * Reads version number from stream and delegates creation of a ResultLoader instance.
     * @param objectInputStream Stream containing data.
     * @param config SpiderConfig used for reading data.
     * @param session CrawlSession used for reading data.
     * @return Instance of ResultLoader used to read data.
     */
    @Nonnull
    @SneakyThrows
    static ResultLoaderBase read(
        final ObjectInputStream objectInputStream,
        final SpiderConfig config,
        final CrawlSession session)
    {
        // The version is stored as a long but narrowed to int for the switch, so a stored value
        // outside int range would be truncated first.
        final int version = (int)objectInputStream.readLong();

        // Each supported version from 10 to 19 has its own reader class; the version is also
        // handed to the reader for its own checks.
        return switch (version)
        {
            case 10 ->
                new LinkRecordReader(objectInputStream, config, session, version);
            case 11 ->
                new PageRecordReader(objectInputStream, config, session, version);
            case 12 ->
                new VersionedResultDecoder(objectInputStream, config, session, version);
            case 13 ->
                new VersionedResultReader(objectInputStream, config, session, version);
            case 14 ->
                new TextRecordReader(objectInputStream, config, session, version);
            case 15 ->
                new HashMapRecordReader(objectInputStream, config, session, version);
            case 16 ->
                new ResultReader(objectInputStream, config, session, version);
            case 17 ->
                new SpiderResultLoader(objectInputStream, config, session, version);
            case 18 ->
                new SizedLinkReader(objectInputStream, config, session, version);
            case 19 ->
                new LegacyResultReader(objectInputStream, config, session, version);
            // An unknown version is logged and then raised, so callers never get back a null
            // loader.
            default ->
            {
                LOGGER.fatal("Unexpected version: {}", version);
                throw new IllegalStateException("Unexpected version: " + version);
            }
        };
    }
}
