/*
 * Holds, in final fields, a canonical encoded URL, the key its metrics are filed under, and those
 * metrics.
 */
package uk.co.mivotor.seospider.api.metrics;

public final class ApiResults
{

    private final String canonicalEncodedUrl;

    private final String metricsKey;

    private final ApiMetrics metrics;


    public ApiResults(final String encodedUrl, final ApiMetrics metrics)
    {
        // With one URL, that URL serves as both the canonical URL and the metrics key.
        this(encodedUrl, encodedUrl, metrics);
    }

    /**
     * The metrics object is stored as given, so later changes to it show through getMetrics.
     */
    public ApiResults(final String canonicalEncodedUrl, final String metricsKey, final ApiMetrics metrics)
    {
        this.canonicalEncodedUrl = canonicalEncodedUrl;
        this.metricsKey = metricsKey;
        this.metrics = metrics;
    }

    public final String getCanonicalEncodedUrl()
    {
        return this.canonicalEncodedUrl;
    }

    public final String getMetricsKey()
    {
        return this.metricsKey;
    }


    public final ApiMetrics getMetrics()
    {
        return this.metrics;
    }


    @Override
    public final String toString()
    {
        return "ApiResults [mCanonicalEncodedUrl=" + canonicalEncodedUrl + ", mApiMetricsKey=" + metricsKey + ", mMetrics=" + metrics + "]";
    }
}
