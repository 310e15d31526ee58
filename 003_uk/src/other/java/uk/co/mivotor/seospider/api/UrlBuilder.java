/*
 * Holds a base URL that an override replaces once set, and appends query parameters to whichever
 * is current.
 */
package uk.co.mivotor.seospider.api;

public final class UrlBuilder {
    private String baseUrl;
    private String overrideUrl = null;
    private boolean hasOverride = false;

    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
        // Once set, the override wins even when null; setBaseUrl does not clear it.
        this.hasOverride = true;
    }

    public final boolean hasOverrideUrl() {
        return hasOverride;
    }

    public final String getUrl() {
        return hasOverride ? overrideUrl : baseUrl;
    }

    public final String appendParameter(String parameter) {
        String url = getUrl();
        // For example "/search" with "q=1" gives "/search?q=1", and "/search?q=1" with "p=2" gives
        // "/search?q=1&p=2"; the parameter is not encoded.
        char separator = url.contains("?") ? '&' : '?';

        return url + separator + parameter;
    }
}
