/*
 * Callback that receives a CrawlAnalysisTask through onChange.
 */
package seo.spider.ui;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;

public interface SelectionListener {

    void onChange(CrawlAnalysisTask task);
}
