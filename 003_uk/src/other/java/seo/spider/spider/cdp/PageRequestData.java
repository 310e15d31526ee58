/*
 * Tracks one request made while rendering a page: the crawled resource, the HTTP method and the
 * DevTools request id. A stopwatch started at construction times the request.
 */
package seo.spider.spider.cdp;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class PageRequestData {

    private final MemorySpiderURL resource;
    private final StopWatch stopWatch = new StopWatch();
    /**
     * Not final, because setRequestId can fill in or replace the id after creation.
     * PageRequestDataList.findByRequestId skips records whose id is null.
     */
    private String requestId;
    private final String method;

    public PageRequestData(MemorySpiderURL resource,
            String method,
            String requestId) {
        this.resource = resource;
        this.requestId = requestId;
        this.method = method;
        // Timing starts at construction, so the measured span covers everything from the moment
        // the record exists.
        stopWatch.start();
    }

    public final MemorySpiderURL getResource() {
        return resource;
    }

    final StopWatch getStopWatch() {
        return stopWatch;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final String getMethod() {
        return method;
    }

    @Override
    public final String toString() {
        // The resource's alt text is shown as the encoded URL, the same text PageRequestDataList
        // matches on.
        return new StyledToStringBuilder("PageRequestData", this)
                .appendField("encodedUrl", resource.getAltText())
                .appendField("mRequestId", requestId)
                .appendField("mMethod", method)
                .toString();
    }

}
