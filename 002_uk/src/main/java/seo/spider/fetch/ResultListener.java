package seo.spider.fetch;

/**
 * Handler to receive a response from the robots lookup. Each query is answered
 * through exactly one of the two methods.
 *
 */
public interface ResultListener
{
    /**
     * Called with the result of the Robots.txt query when the URL is not blocked, or when
     * blocked URLs are only to be reported.
     * @param result the result
     */
    public void onResult(FetchResult result);

    /**
     * Called only when the URL is blocked by robots.txt rules.
     * @param result the result
     */
    public void onBlocked(FetchResult result);
}
