/*
 * The contract shared by crawl exporters: write results to a stream, or cancel that write.
 */
package uk.co.mivotor.seospider.export;

import java.io.OutputStream;

import seo.spider.results.ResultsManager;

public interface Exporter {
  void export(ResultsManager resultsManager, OutputStream outputStream);

  void cancel();
}
