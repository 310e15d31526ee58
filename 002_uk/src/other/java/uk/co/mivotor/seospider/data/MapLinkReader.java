/*
 * Reads a link whose common part comes from id606466019, then reads the map stored right after it
 * and places it in link.id1575041401.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

public final class MapLinkReader extends id {

    public MapLinkReader(ObjectInputStream in, SpiderConfig config, CrawlSession webPage, long objectVersion) {
        super(in, config, webPage, objectVersion);
    }

    @Override
    final AmpResult readLink(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final id606466019 mapLinkBuilder = new id606466019(in, config, webPage, objectVersion);
        final AmpResult link = mapLinkBuilder.id1986286646();
        // The N.id helper gets a HashMap factory, an integer unserialiser, and a function that
        // reads a list using Serialisers.id185793919 for its elements. The stored layout must
        // match all three.
        link.id1575041401 = uk.co.mivotor.utils.N.id.id1986286646(in, HashMap::new,
                uk.co.mivotor.utils.serialisation.Serialisers.integerUnserialiser(),
                input -> uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646(input,
                        uk.co.mivotor.utils.serialisation.Serialisers.id185793919()));
        return link;
    }

    @Override
    final void postProcess(AmpResult link) {
        // empty
    }
}
