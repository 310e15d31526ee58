/*
 * Reads a link in two steps: a MapLinkReader reads the link including its map, and then the int
 * that follows is passed to link.id. postProcess is empty, so nothing runs afterwards.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

public final class IntValueLinkReader extends id {

    public IntValueLinkReader(ObjectInputStream in, SpiderConfig config, CrawlSession webPage, long objectVersion) {
        super(in, config, webPage, objectVersion);
    }

    @Override
    final AmpResult readLink(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final MapLinkReader mapLinkReader = new MapLinkReader(in, config, webPage, objectVersion);
        final AmpResult link = mapLinkReader.id1986286646();
        link.id(in.readInt());
        return link;
    }

    @Override
    final void postProcess(AmpResult link) {
        // empty
    }
}
