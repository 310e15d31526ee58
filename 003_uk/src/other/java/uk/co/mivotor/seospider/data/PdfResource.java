/*
 * Reads PDF page records: the shared page fields come first, then PDF info, readability stats and
 * the HTML validation result, all taken from the same stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;

public final class PdfResource extends ResultLoaderBase {

  /**
   * Reads PDF page records from a stream of the given length.
   */
  PdfResource(ObjectInputStream in, SpiderConfig config, CrawlSession results, long length) {
    super(in, config, results, length);
  }

  @Override
  final void postProcess(AmpResult item) {

  }

  @Override
  final AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
    HashMapRecordReader pageResource = new HashMapRecordReader(in, config, results, length);
    final AmpResult item = pageResource.get();
    // These reads follow the stream's order, so swapping any of them would misread the record.
    item.pdfInfo = PdfInfo.read(in);
    item.setReadabilityStats(ReadabilityStats.read(in));
    item.htmlValidationResult = HtmlValidationResult.read(in);
    return item;
  }
}
