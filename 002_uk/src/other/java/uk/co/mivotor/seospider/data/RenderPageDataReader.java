/*
 * Reads a page record into an AmpResult. Up to the two values read after id1088717679 it follows
 * the same field order as PageDataReader, and after that it diverges. A count, several lists and
 * the meta entries are assigned to page.id(). When the configured crawler mode is RENDER, the same
 * values, and the very same list objects, also go to page.id234677204(). The post-read override
 * nulls a map that holds only blank strings, then passes the page to the inherited id142006137.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;

import seo.spider.config.CrawlerMode;

public final class RenderPageDataReader extends id {

  RenderPageDataReader(ObjectInputStream stream, seo.spider.config.SpiderConfig config,
      seo.spider.results.CrawlSession results, long version) {
    super(stream, config, results, version);
  }

  @Override
  final AmpResult id1986286646(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    AmpResult page = new AmpResult(stream.readUTF(), this.id185793919);
    page.id142006137_2 = stream.readUTF();
    page.id185793919 = stream.readUTF();
    page.id406866189_2 = stream.readBoolean();
    page.id = stream.readInt();
    page.id234677204 = stream.readUTF();
    page.id1434253325 = stream.readLong();
    page.id247932021 = stream.readBoolean();
    page.id499292051 = stream.readBoolean();
    page.id1491090013_2 = stream.readUTF();
    page.id1702790497 = stream.readUTF();
    page.id896187477 = stream.readInt();
    page.id995128248 = stream.readUTF();
    page.id284993349 = stream.readInt();
    page.id1088717679 = stream.readUTF();
    page.id762949364 = uk.co.mivotor.utils.N.id1986286646.id1986286646(stream);
    page.id1042291041 = uk.co.mivotor.utils.N.id1986286646.id1986286646(stream);
    // The count is read once from the stream in every mode, so the stream layout does not depend
    // on the crawler mode; only the place the value is stored does.
    int count = stream.readInt();
    page.id().id1986286646(count);
    // In render mode the rendered data shares the values read for the raw data
    if (this.id142006137_2.id247932021().id2127871556() == CrawlerMode.RENDER) {
      page.id234677204().id1986286646(count);
    }

    page.id2070281971 = stream.readInt();
    page.id1575318163 = stream.readInt();
    page.id1310657467 = stream.readFloat();
    List strings = uk.co.mivotor.utils.serialisation.ListSerialiser.readList(stream,
      uk.co.mivotor.utils.serialisation.Serialisers.stringUnserialiser());
    // In RENDER mode the same List object is stored on both sides, so a change made through one is
    // seen through the other.
    page.id().id1986286646 = strings;
    if (this.id142006137_2.id247932021().id2127871556() == CrawlerMode.RENDER) {
      page.id234677204().id1986286646 = strings;
    }

    List links = id142006137(stream);
    page.id().id142006137 = links;
    if (this.id142006137_2.id247932021().id2127871556() == CrawlerMode.RENDER) {
      page.id234677204().id142006137 = links;
    }

    // This inherited list read goes only to the page's own field and is not shared with page.id()
    // or page.id234677204().
    page.id1248119542_2 = id142006137(stream);
    List entries = uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646(stream, MetaTag::id1986286646);
    page.id().id185793919 = entries;
    if (this.id142006137_2.id247932021().id2127871556() == CrawlerMode.RENDER) {
      page.id234677204().id185793919 = entries;
    }

    page.id1801461608 = uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646(stream, MetaRefresh::id1986286646);
    page.id1500234459 = uk.co.mivotor.utils.serialisation.ListSerialiser.readList(stream,
      uk.co.mivotor.utils.serialisation.Serialisers.stringUnserialiser());
    page.id575491747 = seo.spider.results.LinkEntries.id1986286646(stream);
    page.id1432038781 = seo.spider.results.OutboundLinkCounts.id1986286646(stream);
    page.id1193039905 = uk.co.mivotor.utils.N.id.id1986286646(stream,
      uk.co.mivotor.utils.serialisation.Serialisers.integerUnserialiser(), uk.co.mivotor.utils.serialisation.Serialisers.integerUnserialiser());
    page.id117210739 = uk.co.mivotor.utils.N.id.id1986286646(
      stream, HashMap::new, uk.co.mivotor.utils.serialisation.Serialisers.integerUnserialiser(),
      valueStream -> uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646(valueStream,
        uk.co.mivotor.utils.serialisation.Serialisers.id185793919()));
    page.id1879221382 = stream.readBoolean();
    page.id990626564 = uk.co.mivotor.utils.serialisation.ListSerialiser.readList(stream,
      uk.co.mivotor.utils.serialisation.Serialisers.stringUnserialiser());
    page.id414690076 = stream.readBoolean();
    page.id617849390 = AmpData.id1986286646(stream);
    page.id346525037 = uk.co.mivotor.seospider.structured.data.raw.RawStructuredData.id1986286646(stream,
      this.id142006137_2.id617849390());
    // Reading ends here, while PageDataReader goes on to read more fields, so the two record
    // layouts differ from this point.
    page.id695894389 = stream.readUTF();
    return page;
  }

  /**
   * An entry whose list is empty also counts as blank, because allMatch is true on an empty
   * stream. So {1: []} and {1: ["", "  "]} both become null, while {1: ["", "x"]} is kept. The
   * inherited id142006137 then receives the page.
   */
  @Override
  final void id1986286646(AmpResult page) {
    // A map holding nothing but blank values is dropped
    if (page.id117210739 != null
      && (page.id117210739.isEmpty()
      || page.id117210739
      .values()
      .stream()
      .allMatch(values -> values.stream().allMatch(String::isBlank)))) {
      page.id117210739 = null;
    }

    this.id142006137(page);
  }
}
