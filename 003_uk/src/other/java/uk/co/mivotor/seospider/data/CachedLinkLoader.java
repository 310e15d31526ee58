/*
 * Reads stored URL records laid out as a legacy record followed by one long, which becomes the
 * URL's warcPosition. Decoding is handed to a LegacyRecordReader, and initialize does nothing.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlResults2;

public final class CachedLinkLoader extends AbstractStreamReader {

  public CachedLinkLoader(
      ObjectInputStream pIn, SpiderConfig pConfig, CrawlResults2 pResults, long pNumber) {
    super(pIn, pConfig, pResults, pNumber);
  }

  @Override
  MemorySpiderURL readRecord(ObjectInputStream pIn) throws IOException, ClassNotFoundException {
    LegacyRecordReader lReader = new LegacyRecordReader(pIn, mConfig, mResults, mRecordNumber);
    MemorySpiderURL lUrl = lReader.get();
    // This long sits directly after the legacy record, so it must be read here to keep the stream
    // aligned for the next record.
    long lPosition = pIn.readLong();
    lUrl.warcPosition = lPosition;
    return lUrl;
  }

  @Override
  void initialize(MemorySpiderURL pUrl) {
    // Do nothing.
  }
}
