package seo.spider.spider;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Holds the URLs picked for crawling again.
 */
public final class RespiderRequest {
    /**
     * Shared with the caller, so later changes to the caller's list show through here.
     */
    private final List<AbstractLink> urlsToRespider;

    /**
     * The list is stored as given, not copied.
     */
    public RespiderRequest(List<AbstractLink> urlsToReSpider) {
        this.urlsToRespider = urlsToReSpider;
    }

    public List<AbstractLink> getUrlsToRespider() {
        return urlsToRespider;
    }

    @Override
    public String toString() {
        // Throws when the list is null, because the constructor accepts null.
        return "RespiderRequest [mUrlToRespider=" + urlsToRespider.toString() + "]";
    }

}
