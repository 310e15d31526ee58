package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

/**
 * Reads a result followed by two UTF strings and a score double.
 */
final class TextRecordReader extends ResultLoaderBase {

  TextRecordReader(ObjectInputStream in, SpiderConfig mConfig, CrawlSession mResults,
      long version) {
    super(in, mConfig, mResults, version);
  }

  @Override
  final void postProcess(AmpResult result) {
    // Nothing
  }

  @Override
  final AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
    VersionedResultReader p = new VersionedResultReader(in, config, results, recordId);
    AmpResult result = p.get();
    // These reads must follow the base result in the same order they were written: language code,
    // scraped file name, then CO2.
    result.langCode = in.readUTF();
    result.scrapedFileName = in.readUTF();
    result.co2 = in.readDouble();
    return result;
  }

}
