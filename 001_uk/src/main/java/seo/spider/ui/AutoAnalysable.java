package seo.spider.ui;

/**
 * A crawl analysis task that {@link seo.spider.config.CrawlAnalysisConfig} keeps in step with its
 * auto-analyse setting.
 */
public interface AutoAnalysable {

    /**
     * @param autoRunEnabled whether crawl analysis runs on its own when a crawl completes
     */
    void autoAnalysisEnabled(boolean autoRunEnabled);
}
