/*
 * Configuration for one custom report. It keeps a name, a chart item source and a path, and hands
 * the crawl session results, diff type, save location and report visitor to the superclass. The
 * three getters return exactly the values given to the constructor.
 */
package seo.spider.g;

import seo.spider.reports.ReportVisitor;

/**
 * Represents the configuration for a single custom report.
 */
public final class CustomReport extends id1702790497 {

    private final String name;
    private final seo.spider.ui.ChartItemSource type;
    private final String path;

    public CustomReport(final String name,
                        final seo.spider.results.CrawlSessionResults seoManager,
                        final seo.spider.results.DiffType numberFormatter,
                        final seo.spider.ui.ChartItemSource type,
                        final uk.co.mivotor.utils.savelocation.SaveLocation bytesFormatter,
                        final ReportVisitor secondsFormatter,
                        final String path) {

        super(seoManager, numberFormatter, bytesFormatter, secondsFormatter);
        this.name = name;
        this.type = type;
        this.path = path;
    }

    public final String id499292051() {
        return name;
    }

    public final seo.spider.ui.ChartItemSource id1491090013() {
        return type;
    }

    public final String id1702790497() {
        return path;
    }

}
