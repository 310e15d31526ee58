/*
 * Immutable request to check one encoded URL against robots rules, carrying the escaped-fragment
 * flag and the handler that receives the answer through onResult or onFailure.
 */
package seo.spider.g;

/**
 * All the data needed to answer queries about various urls and their robots allow or veto.
 */
public final class RobotsFileQuery {
    private final String encodedUrl;
    private final boolean forceUglyUrl;
    private final RobotsResultHandler callback;

    public RobotsFileQuery(final String encodedUrl, final boolean forceUglyUrl, final RobotsResultHandler callback) {
        this.encodedUrl = encodedUrl;
        this.forceUglyUrl = forceUglyUrl;
        this.callback = callback;
    }

    public final String getEncodedUrl() {
        return encodedUrl;
    }

    public final boolean isForceUglyUrl() {
        return forceUglyUrl;
    }

    public final RobotsResultHandler getCallback() {
        return callback;
    }

    @Override
    public final String toString() {
        // The callback is left out of the text.
        return "RobotsFileQuery [mEncodedUrl=" + encodedUrl + ", mForceUglyUrl=" + forceUglyUrl + "]";
    }
}
