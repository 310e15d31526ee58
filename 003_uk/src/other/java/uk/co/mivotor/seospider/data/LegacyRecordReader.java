/*
 * Reads a record in an older layout. MetaPageReader builds the AmpResult from the stream, then the
 * next int is taken as the response code. No post-processing is done.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

public final class LegacyRecordReader extends ResultLoaderBase {

    public LegacyRecordReader(ObjectInputStream inputStream, SpiderConfig spiderConfig, CrawlSession results2, long recordLength) {
        super(inputStream, spiderConfig, results2, recordLength);
    }

    @Override
    final void postProcess(AmpResult url) {
        // nothing to do
    }

    @Override
    final AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
        MetaPageReader reader = new MetaPageReader(in, config, results, recordId);
        AmpResult url = reader.get();
        // Must run after MetaPageReader has consumed its part, because the stream is read strictly
        // in sequence.
        url.setResponseCode(in.readInt());
        return url;
    }
}
