package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults2;
import uk.co.mivotor.utils.fields.ListSerialisation;
import uk.co.mivotor.utils.fields.MapSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;

/**
 * Reads the link entry page for each record, then its custom JavaScript results.
 */
public final class MetaPageReader extends AbstractStreamReader {

  public MetaPageReader(final ObjectInputStream input, SpiderConfig config,
      CrawlResults2 owner, long version) {
    super(input, config, owner, version);
  }

  @Override
  final MemorySpiderURL readRecord(ObjectInputStream input)
      throws IOException, ClassNotFoundException {

    // The link entry has to be read first, since the custom JavaScript map comes after it in the
    // stream.
    var reader = new ReadableLinkEntry(input, this.config, this.results, recordId);
    var page = reader.getPage();

    // Maps an int key to a list of strings read from byte arrays.
    page.customJavaScript = MapSerialisation.readMap(input, HashMap::new,
        ValueSerialisers.intReader(),
        stream -> ListSerialisation.readList(stream, ValueSerialisers.byteArrayStringReader()));

    return page;
  }

  @Override
  final void initialize(MemorySpiderURL page) {
    // nothing to initialize
  }
}
