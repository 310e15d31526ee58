package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

final class SpiderResultLoader extends ResultLoaderBase {
  SpiderResultLoader(final ObjectInputStream oistream,
                     final SpiderConfig originalSpiderConfig,
                     final CrawlSession crawl,
                     final long version) {
    super(oistream, originalSpiderConfig, crawl, version);
  }

  @Override
  final AmpResult readResult(final ObjectInputStream oistream) throws IOException,
      ClassNotFoundException {
    final AmpResult ampResult = new ResultReader(oistream, config, results, recordId).get();
    // The WARC position comes right after each result in the stream, so it must be read before
    // the next result.
    ampResult.warcPosition = oistream.readLong();
    return ampResult;
  }

  @Override
  final void postProcess(final AmpResult result) {
    // Intentionally empty.
  }
}
