package seo.spider.spider;

import java.util.List;

import uk.co.mivotor.seospider.data.PageRecord;

/**
 * Holds the URLs picked for crawling again.
 */
public final class RespiderRequest {
    private final List<PageRecord> urlsToRespider;

    /**
     * The list is stored as given, not copied.
     */
    public RespiderRequest(List<PageRecord> urlsToReSpider) {
        this.urlsToRespider = urlsToReSpider;
    }

    public List<PageRecord> getUrlsToRespider() {
        return urlsToRespider;
    }

    @Override
    public String toString() {
        return "RespiderRequest [mUrlToRespider=" + urlsToRespider.toString() + "]";
    }

}
