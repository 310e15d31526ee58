/*
 * Reads one crawl result from an object stream. PageDataReader first reads the page data, then
 * three header flags and the extra data are read in a fixed order that must match the order the
 * stream was written in. postProcess then passes the result to applyFlags.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.utils.io.StreamSerializer;

final class LinkRecordReader extends ResultLoaderBase {

    LinkRecordReader(
            final ObjectInputStream in,
            final SpiderConfig config,
            final CrawlSession results,
            final long recordId
    ) {
        super(in, config, results, recordId);
    }

    @Override
    final AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final var pageDataReader = new PageDataReader(in, config, results, recordId);
        final var result = pageDataReader.get();

        // These reads continue from where PageDataReader stopped, so reordering them would assign
        // each boolean to the wrong header and misalign the extra data.
        result.hasHstsHeader = in.readBoolean();
        result.hasNosniffHeader = in.readBoolean();
        result.hasFrameOptionsHeader = in.readBoolean();
        result.setExtraData(StreamSerializer.read(in));

        return result;
    }

    @Override
    final void postProcess(AmpResult url) {
        applyFlags(url);
    }

}
