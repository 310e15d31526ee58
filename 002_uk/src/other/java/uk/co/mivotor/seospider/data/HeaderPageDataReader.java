/*
 * Reads one page record from a stream in two stages. An id1804985146, built from the stream and
 * three fields inherited from id, reads the leading fields and returns the page. This class then
 * reads five more values onto that page.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class HeaderPageDataReader extends id {

  public HeaderPageDataReader(ObjectInputStream stream, seo.spider.config.id1193039905 config,
      seo.spider.results.id406866189 results, long version) {
    super(stream, config, results, version);
  }

  @Override
  final id1226632114 id1986286646(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    id1804985146 reader = new id1804985146(stream, this.id142006137_2, this.id185793919, this.id1986286646_2);
    id1226632114 page = reader.id1986286646();
    // The order is fixed: int, boolean, int, an id1575041401, then a SoftwareVersion object. The
    // cast throws ClassCastException if the stored object is some other type.
    page.id1114862765 = stream.readInt();
    page.id1730246999 = stream.readBoolean();
    page.id406866189(stream.readInt());
    id1575041401 extra = id1575041401.id1986286646(stream);
    page.id733702327 = extra;
    SoftwareVersion softwareVersion = (SoftwareVersion)stream.readObject();
    page.id1777820263 = softwareVersion;
    return page;
  }

  @Override
  final void id1986286646(id1226632114 page) {
  }
}
