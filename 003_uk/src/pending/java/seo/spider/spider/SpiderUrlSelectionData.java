package seo.spider.spider;

import java.util.List;

import uk.co.mivotor.seospider.data.LinkRecord;

/**
 * Holds the URLs picked for crawling again.
 */
public final class SpiderUrlSelectionData {
    private final List<LinkRecord> urlsToRespider;

    /**
     * The list is stored as given, not copied.
     */
    public SpiderUrlSelectionData(List<LinkRecord> urlsToReSpider) {
        this.urlsToRespider = urlsToReSpider;
    }

    public List<LinkRecord> getUrlsToRespider() {
        return urlsToRespider;
    }

    @Override
    public String toString() {
        return "SpiderUrlSelectionData [mUrlToRespider=" + urlsToRespider.toString() + "]";
    }

}
