package uk.co.mivotor.seospider.upgrade;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderRunContext;

import uk.co.mivotor.utils.utils.Progress;

public interface ReaderListener {

  void onPreamble(final CrawlFilePreamble preamble);

  void onRunContext(final SpiderRunContext context);

  void onError(final CrawlErrorMessage errorMessage);

  void onCancelled();

  void onProgress(final Progress progress);
}
