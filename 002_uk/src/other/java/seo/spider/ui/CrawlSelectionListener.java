package seo.spider.ui;

/**
 * Receives a crawl selection
 *
 */
public interface CrawlSelectionListener {

    /**
     * Receives the current crawl selection
     *
     * @param selected the selected crawl
     */
    void onCrawlSelected(uk.co.mivotor.seospider.analysis.CrawlAnalysisTask selected);

}
