package seo.spider.spider;

import java.util.List;

import uk.co.mivotor.seospider.data.PageRecord;

/**
 * Holds the URLs picked for crawling again.
 */
public final class SpiderUrlSelectionData {
    private final List<PageRecord> urlsToRespider;

    /**
     * The list is stored as given, not copied.
     */
    public SpiderUrlSelectionData(List<PageRecord> urlsToReSpider) {
        this.urlsToRespider = urlsToReSpider;
    }

    public List<PageRecord> getUrlsToRespider() {
        return urlsToRespider;
    }

    @Override
    public String toString() {
        return "SpiderUrlSelectionData [mUrlToRespider=" + urlsToRespider.toString() + "]";
    }

}
