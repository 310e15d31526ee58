/*
 * Copies the results of an HTML read into the crawler-mode data: the word count, then every title,
 * H1 and meta, each in the reader's order.
 */
package seo.spider.spider.cdp;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.CrawlerModeData;
import uk.co.mivotor.seospider.html.HtmlReaderResults;

public final class CdpEventWiring {

    private final HtmlReaderResults tab;
    private final Supplier<CrawlerModeData> handlerSupplier;

    private CdpEventWiring(final HtmlReaderResults tab, final Supplier<CrawlerModeData> supplier) {
        this.tab = tab;
        this.handlerSupplier = supplier;
    }

    /**
     * The supplier is called four times, once per step, because each method reference evaluates
     * get() before its forEach starts. All values land on one object only if the supplier returns
     * the same instance each time.
     */
    public static void bind(HtmlReaderResults tab,
            Supplier<CrawlerModeData> supplier) {

        final CdpEventWiring cdpEvents2CrawlerMode = new CdpEventWiring(tab, supplier);
        cdpEvents2CrawlerMode
                .handlerSupplier
                .get()
                .setWordCount(cdpEvents2CrawlerMode
                        .tab
                        .getWordCount());
        cdpEvents2CrawlerMode
                .tab
                .getTitles()
                .forEach(cdpEvents2CrawlerMode
                        .handlerSupplier
                        .get()::addTitle);
        cdpEvents2CrawlerMode
                .tab
                .getH1s()
                .forEach(cdpEvents2CrawlerMode
                        .handlerSupplier
                        .get()::addH1);
        cdpEvents2CrawlerMode
                .tab
                .getMetas()
                .forEach(cdpEvents2CrawlerMode
                        .handlerSupplier
                        .get()::addMeta);
    }
}
