/*
 * Holds a queued AmpResult together with the encoded root URL it belongs to; both are fixed at
 * construction.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.AmpResult;

public final class QueuedUrlData {
    private final AmpResult spiderUrl;
    private final String encodedRootUrl;

    public QueuedUrlData(AmpResult spiderURL, String encodedRootURL) {
        this.spiderUrl = spiderURL;
        this.encodedRootUrl = encodedRootURL;
    }

    public final AmpResult getSpiderUrl() {
        return this.spiderUrl;
    }

    public final String getEncodedRootUrl() {
        return this.encodedRootUrl;
    }

    @Override
    public final String toString() {
        // Only the result's URL is printed, not the whole AmpResult.
        return "QueuedURLData [mSpiderURL.getEncodedUrl() ="
                + this.spiderUrl.getUrl()
                + ", mEncodedRootUrl=" + this.encodedRootUrl + "]";
    }
}
