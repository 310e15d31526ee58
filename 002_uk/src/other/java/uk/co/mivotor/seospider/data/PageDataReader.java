/*
 * Reads a full page record as a flat run of primitives, strings and nested structures, and stores
 * each one in a field of a new id1226632114. Every read consumes the stream, so this order must
 * match the order the fields were written in. One skipped, added or reordered read shifts every
 * later value. Nested values are read by helpers that take element readers, and the
 * structured-data read also depends on the inherited config field id142006137_2.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import uk.co.mivotor.seospider.network.httpclient.HttpVersion;

final class PageDataReader extends id {

  PageDataReader(ObjectInputStream stream, seo.spider.config.id1193039905 config,
      seo.spider.results.id406866189 results, long version) {
    super(stream, config, results, version);
  }

  @Override
  final id1226632114 id1986286646(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    // The first UTF string goes to the constructor together with the inherited id185793919; the
    // third read then fills the page's own id185793919 field.
    id1226632114 page = new id1226632114(stream.readUTF(), this.id185793919);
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
    page.id2070281971 = stream.readInt();
    page.id1575318163 = stream.readInt();
    page.id1310657467 = stream.readFloat();
    page.id1248119542_2 = id142006137(stream);
    page.id1801461608 = uk.co.mivotor.utils.N.id406866189.id1986286646(stream, id572319816::id1986286646);
    page.id1500234459 = uk.co.mivotor.utils.N.id406866189.id1986286646(stream,
      uk.co.mivotor.utils.N.id499292051.id1986286646());
    page.id575491747 = seo.spider.results.id896187477.id1986286646(stream);
    page.id1432038781 = seo.spider.results.id2017611188.id1986286646(stream);
    // The same reader, from id499292051.id(), is passed for both element arguments of this map
    // read.
    page.id1193039905 = uk.co.mivotor.utils.N.id.id1986286646(stream,
      uk.co.mivotor.utils.N.id499292051.id(), uk.co.mivotor.utils.N.id499292051.id());
    // HashMap::new decides the map type, and each value is read from the value stream by its own
    // nested call.
    page.id117210739 = uk.co.mivotor.utils.N.id.id1986286646(
      stream, HashMap::new, uk.co.mivotor.utils.N.id499292051.id(),
      valueStream -> uk.co.mivotor.utils.N.id406866189.id1986286646(valueStream,
        uk.co.mivotor.utils.N.id499292051.id185793919()));
    page.id1879221382 = stream.readBoolean();
    page.id990626564 = uk.co.mivotor.utils.N.id406866189.id1986286646(stream,
      uk.co.mivotor.utils.N.id499292051.id1986286646());
    page.id414690076 = stream.readBoolean();
    page.id617849390 = id247932021.id1986286646(stream);
    // This read also needs a value taken from the config field id142006137_2, so the stream alone
    // does not decide the result.
    page.id346525037 = uk.co.mivotor.seospider.structured.data.raw.id142006137.id1986286646(stream,
      this.id142006137_2.id617849390());
    page.id695894389 = stream.readUTF();
    page.id1152718549 = stream.readBoolean();
    page.id2019801722 = stream.readBoolean();
    page.id1102471842 = stream.readBoolean();
    // These four results are passed to methods instead of being assigned to fields, in this fixed
    // order.
    page.id1986286646(uk.co.mivotor.utils.N.id1986286646.id1986286646(stream));
    page.id142006137(uk.co.mivotor.utils.N.id1986286646.id1986286646(stream));
    page.id185793919(uk.co.mivotor.utils.N.id1986286646.id1986286646(stream));
    page.id406866189(uk.co.mivotor.utils.N.id1986286646.id1986286646(stream));
    // The cast throws ClassCastException if the stored object is not an HttpVersion.
    page.id1822181302 = (HttpVersion)stream.readObject();
    page.id124064123 = stream.readBoolean();
    page.id475717657 = stream.readBoolean();
    page.id1494061527 = stream.readBoolean();
    page.id2127871556 = stream.readBoolean();
    page.id2105954258 = stream.readBoolean();
    page.id573624955 = stream.readLong();
    page.id1813236583 = stream.readInt();
    page.id649765253 = id284993349.id1986286646(stream);
    page.id1442529552 = id284993349.id1986286646(stream);
    return page;
  }

  /**
   * This override does nothing, whereas RenderPageDataReader's version nulls a map that holds only
   * blank values.
   */
  @Override
  final void id1986286646(id1226632114 page) {
  }
}
