package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Creates the crawl analysis task for the Link Score feature.
 */
public final class LinkScoreTab {

    public static final String title = Messages.translate("table.column.link_score");
    public static final String description =
            Messages.translateRaw("table.column.link_score");

    /**
     * Create tab representing the Link Score crawl analysis feature.
     *
     * @param crawlSession for the current crawl.
     * @param analysedUrls that are within the scope of the Link Score analysis.
     * @return A new {@link CrawlAnalysisTask} for the LinkScore Tab.
     */
    public static CrawlAnalysisTask createLinkScoreTab(CrawlSession crawlSession,
                                                UrlListView analysedUrls) {

        return new CrawlAnalysisTaskBuilder(CrawlAnalysisType.LINK_SCORE.getKey(),
                title,
                Messages.translate("configuration.crawl_analysis.info.link_score"))
                .setTaskFactory(() -> new LinkScoreAnalysis(crawlSession, analysedUrls, 10))
                .setSaveTaskFactory(() -> new LinkScoreClearTask(crawlSession))
                .build();
    }
}
