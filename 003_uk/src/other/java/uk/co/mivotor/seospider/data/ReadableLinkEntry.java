/*
 * Reads one AmpResult from an object stream. A VersionedResultReader reads the base record, then
 * this loader reads the language code, the scraped file name and a CO2 double, in that order,
 * which must match how the stream was written. postProcess does nothing.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResultSet;

public final class ReadableLinkEntry extends ResultLoaderBase {
  public ReadableLinkEntry(
      ObjectInputStream in, SpiderConfig config, CrawlResultSet results, long recordId) {
    super(in, config, results, recordId);
  }

  @Override
  final AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
    AmpResult link = new VersionedResultReader(in, config, results, recordId).get();
    link.langCode = in.readUTF();
    link.scrapedFileName = in.readUTF();
    link.co2 = in.readDouble();
    return link;
  }

  @Override
  final void postProcess(AmpResult link) {
  }
}
