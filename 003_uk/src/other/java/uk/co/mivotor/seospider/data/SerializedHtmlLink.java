/*
 * Loads a MemorySpiderURL from an object stream. PageRecordReader reads the core record, then five
 * values follow in a fixed order: the lorem ipsum count, the soft 404 flag, the redirect count,
 * the heading validation data and a software version object. initialize does nothing.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResultSet;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class SerializedHtmlLink extends AbstractStreamReader {
  public SerializedHtmlLink(
      ObjectInputStream in, SpiderConfig config, CrawlResultSet results, long recordId) {
    super(in, config, results, recordId);
  }

  @Override
  final MemorySpiderURL readRecord(ObjectInputStream in) throws IOException, ClassNotFoundException {
    MemorySpiderURL link = new PageRecordReader(in, config, results, recordId).get();
    link.loremIpsumOccurrences = in.readInt();
    link.isSoft404 = in.readBoolean();
    link.setRedirectCount(in.readInt());
    link.headingValidationData = HeadingValidationData.read(in);
    // The cast throws ClassCastException if the stored object is not a SoftwareVersion.
    link.softwareVersion = (SoftwareVersion) in.readObject();
    return link;
  }

  @Override
  final void initialize(MemorySpiderURL link) {
  }
}
