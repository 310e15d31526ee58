/*
 * Loads one crawl result record whose layout is the text-record layout followed by a custom
 * JavaScript map. readResult first lets TextRecordReader consume the shared leading fields, then
 * reads the map from the same stream. The two reads must follow the writer's field order.
 * postProcess does nothing for this layout.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.MapSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

final class HashMapRecordReader extends ResultLoaderBase {
    HashMapRecordReader(ObjectInputStream input, SpiderConfig mode, CrawlSession project,
            long version) {
        super(input, mode, project, version);
    }

    @Override
    AmpResult readResult(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // Hands over the base loader's config, results and recordId so that the inner reader
        // builds the record in the same crawl context.
        var reader = new TextRecordReader(input, config, results, recordId);
        AmpResult amp = reader.get();

        // Integer keys, each mapping to a list of byte strings, matching how PageSerializer writes
        // customJavaScript.
        amp.customJavaScript =
                MapSerialiser.readMapInto(input, HashMap::new, Serialisers.integerUnserialiser(),
                        in -> ListSerialiser.readList(in, Serialisers.byteStringUnserialiser()));
        return amp;
    }

    @Override
    void postProcess(AmpResult amp) {
    }
}
