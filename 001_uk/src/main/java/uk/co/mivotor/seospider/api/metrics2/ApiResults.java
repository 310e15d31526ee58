/*
 * Pairs a canonical URL with the ApiMetrics fetched for it and the key under which those metrics
 * are stored. The two-argument constructor uses the URL itself as that key, while the
 * three-argument form lets the two differ. All three fields are final, but the ApiMetrics object
 * is mutable and the getter returns it as is.
 */
package uk.co.mivotor.seospider.api.metrics2;

public final class ApiResults {

    private final String canonicalUrl;

    private final String metricsKey;

    private final ApiMetrics metrics;

    public ApiResults(String canonicalUrl, ApiMetrics metrics) {
        this(canonicalUrl, canonicalUrl, metrics);
    }

    public ApiResults(String canonicalUrl, String apiMetricsKey, ApiMetrics metrics) {
        this.canonicalUrl = canonicalUrl;
        this.metricsKey = apiMetricsKey;
        this.metrics = metrics;
    }

    public final String getCanonicalUrl() {
        return canonicalUrl;
    }

    public final String getMetricsKey() {
        return metricsKey;
    }

    public final ApiMetrics getMetrics() {
        return metrics;
    }

    @Override
    public final String toString() {
        return "ApiResults [mCanonicalEncodedUrl="
                + canonicalUrl
                + ", mApiMetricsKey="
                + metricsKey
                + ", mMetrics="
                + metrics
                + "]";
    }
}
