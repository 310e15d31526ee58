package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;

/**
 * Reads a result with PDF info, readability and HTML validation data following the base record.
 */
final class PageRecordReader extends ResultLoaderBase {

  PageRecordReader(ObjectInputStream in, SpiderConfig mConfig, CrawlSession mResults,
      long version) {
    super(in, mConfig, mResults, version);
  }

  @Override
  final void postProcess(AmpResult result) {
    // Nothing
  }

  @Override
  final AmpResult readResult(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    // Field reads must match the write order exactly: base result, PDF info, readability
    // stats, HTML validation.
    LinkRecordReader uriResultReader = new LinkRecordReader(in, config, results, recordId);
    AmpResult result = uriResultReader.get();

    result.pdfInfo = PdfInfo.read(in);

    result.setReadabilityStats(ReadabilityStats.read(in));

    result.htmlValidationResult = HtmlValidationResult.read(in);

    return result;
  }

}
