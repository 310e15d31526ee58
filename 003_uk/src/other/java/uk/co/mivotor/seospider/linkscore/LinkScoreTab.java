/*
 * Registers Link Score as a crawl analysis task, with a label and tooltip taken from the
 * translations.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlResults2;

import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.task.CrawlAnalysisTaskBuilder;

/**
 * Link Score crawl analysis.
 */
public final class LinkScoreTab {

    /**
     * Looked up once, when the class is first loaded.
     */
    public static final String LABEL = Messages.get("table.column.link_score");
    public static final String TOOLTIP = Messages.getTooltip("table.column.link_score");

    /**
     * Creates CrawlAnalysisTask for Link Score.
     *
     * @param crawl Crawl.
     * @param nodes Nodes.
     * @return Crawl Analysis Task.
     */
    public static CrawlAnalysisTask create(CrawlResults2 crawl, ScopedUrlList nodes) {
        // Each call of a supplier builds a new task: the primary one a crawl task given the crawl,
        // the URL list and 10, the secondary one a clear task.
        return new CrawlAnalysisTaskBuilder("LinkScore", LABEL,
            Messages.get("configuration.crawl_analysis.info.link_score"))
            .withPrimarySupplier(() -> new LinkScoreCrawlTask(crawl, nodes, 10))
            .withSecondarySupplier(() -> new LinkScoreClearTask(crawl))
            .build();
    }
}
