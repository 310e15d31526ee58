/*
 * Single-method contract through which a CrawlAnalysisTask is submitted.
 */
package seo.spider.ui;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;

public interface UiHost {
  
  void submit(CrawlAnalysisTask featureWorker);
}
