/*
 * Reads crawl records from an object stream for a given format version. Each record is built from
 * the stream, and then one extra int holding the similarity match percentage is read.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults2;

final class StreamedCrawlDataReader extends AbstractStreamReader {
    StreamedCrawlDataReader(
        final ObjectInputStream in,
        final SpiderConfig config,
        final CrawlResults2 crawlResults,
        final long version
    ) {
        super(in, config, crawlResults, version);
    }

    @Override
    final MemorySpiderURL readRecord(final ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        final MemorySpiderURL record = new TimestampedResource(
            in,
            this.config,
            this.crawlResults,
            this.version
        ).build();
        // This int follows the record's own fields, so it must be read after build() and not
        // before.
        final int percentageMatch = in.readInt();
        record.similarityMatchPercentage = percentageMatch;
        return record;
    }

    @Override
    final void initialize(final MemorySpiderURL link) {}
}
