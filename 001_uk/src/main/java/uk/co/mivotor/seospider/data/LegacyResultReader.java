/*
 * Reads one crawl result per call in the older stream layout: SizedLinkReader decodes the result,
 * and the list of social meta tags that follows it is attached to it, with no post-processing.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.utils.serialisation.ListSerialiser;

final class LegacyResultReader extends ResultLoaderBase {

    LegacyResultReader(final ObjectInputStream stream, final SpiderConfig mode, final CrawlSession project, final long size) {
        super(stream, mode, project, size);
    }

    @Override
    final AmpResult readResult(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Reads from the same stream that was passed in, so the tag list read next begins where
        // the decoder stops.
        final var sized = new SizedLinkReader(stream, config, results, recordId);
        final var result = sized.get();

        // Social meta tags follow the result in this format
        result.setSocialMetaTags(ListSerialiser.readList(stream, SocialMetaTag::deserialize));

        return result;
    }

    @Override
    final void postProcess(AmpResult result) {
        // No-op
    }
}
