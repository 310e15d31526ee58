/*
 * Reads one link by letting id1200848637 read the common part with the same stream, config,
 * session and version, then reading a single boolean stored after it.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

final class BooleanFlagLinkReader extends id {

    BooleanFlagLinkReader(ObjectInputStream in, SpiderConfig config, CrawlSession webPage, long objectVersion) {
        super(in, config, webPage, objectVersion);
    }

    @Override
    final AmpResult readLink(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final AmpResult link = new id1200848637(in, config, webPage, objectVersion)
                .id1986286646();
        // The stream must hold this boolean right after the common part.
        link.statusLink = in.readBoolean();
        return link;
    }

    @Override
    final void postProcess(AmpResult link) {
        // empty
    }
}
