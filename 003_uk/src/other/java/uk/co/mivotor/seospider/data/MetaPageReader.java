/*
 * Loads a page result whose base fields come from a ReadableLinkEntry over the same stream, then
 * reads a map of custom JavaScript results into the page. postProcess does nothing for this
 * reader.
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

public final class MetaPageReader extends ResultLoaderBase {

  public MetaPageReader(final ObjectInputStream input, SpiderConfig config,
      CrawlSession owner, long version) {
    super(input, config, owner, version);
  }

  @Override
  final AmpResult readResult(ObjectInputStream input)
      throws IOException, ClassNotFoundException {

    // The entry reader consumes its part of the stream first, so the map read below starts right
    // where it stopped.
    var reader = new ReadableLinkEntry(input, this.config, this.results, recordId);
    var page = reader.getPage();

    // Keys are integers, and each value is a list read with the byte-string unserialiser. A
    // HashMap is supplied as the target map.
    page.customJavaScript = MapSerialiser.readMapInto(input, HashMap::new,
        Serialisers.integerUnserialiser(),
        stream -> ListSerialiser.readList(stream, Serialisers.byteStringUnserialiser()));

    return page;
  }

  @Override
  final void postProcess(AmpResult page) {
    // nothing to initialize
  }
}
