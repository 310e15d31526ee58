/*
 * Reads a link whose common part comes from id1339189948, followed by three booleans and one more
 * value. The link is then handed to the inherited id142006137.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

final class FlaggedLinkReader extends id {

    FlaggedLinkReader(ObjectInputStream in, SpiderConfig config, CrawlSession webPage, long objectVersion) {
        super(in, config, webPage, objectVersion);
    }

    @Override
    final AmpResult readLink(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final AmpResult link = new id1339189948(in, config, webPage, objectVersion)
                .id1986286646();
        link.id1152718549 = in.readBoolean();
        link.id2019801722 = in.readBoolean();
        link.id1102471842 = in.readBoolean();
        // The last value is read by the N.id1986286646 helper and passed to the link, so the
        // stream must hold it after the three booleans.
        link.id1986286646(uk.co.mivotor.utils.N.id1986286646.id1986286646(in));
        return link;
    }

    @Override
    final void postProcess(AmpResult link) {
        id142006137(link);
    }
}
