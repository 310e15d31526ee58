/*
 * Loads result records for stream version 7: a CompactDataReader over the same stream reads each
 * page, followed by one boolean kept as validBookmark. applyFlags does nothing here.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

final class FlaggedDataReader extends ResultLoaderBase {

    FlaggedDataReader(final ObjectInputStream source, final SpiderConfig config,
            final CrawlSession results, final long version) {
        super(source, config, results, version);
    }

    @Override
    final AmpResult readResult(final ObjectInputStream source)
            throws IOException, ClassNotFoundException {
        final CompactDataReader reader = new CompactDataReader(
                source, config, results, recordId);
        final AmpResult result = reader.readPage();
        // The flag follows the page record in the stream, so it must be read after readPage.
        result.validBookmark = source.readBoolean();
        return result;
    }

    @Override
    final void applyFlags(final AmpResult from) {
    }

}
