package uk.co.mivotor.seospider.api;

/// Helper to build Urls.
public final class UrlBuilder {
    private String base;

    /// URL used instead of the base URL once set.
    private String override = null;

    /**
     * This flag, not a null check on override, decides the result, so setOverride(null) makes
     * build() return null.
     */
    private boolean overrideSet = false;

    /// Constructor with base URL.
    /// @param baseUrl String.
    public UrlBuilder(String baseUrl) {
        this.base = baseUrl;
    }

    /// Sets the base URL.
    /// @param pageBaseUrl String.
    public final void setBase(String pageBaseUrl) {
        this.base = pageBaseUrl;
    }

    /// Sets override, which is used instead of the base URL.
    /// @param pageUrl String.
    public final void setOverride(String pageUrl) {
        this.override = pageUrl;
        this.overrideSet = true;
    }

    /// Is override set.
    /// @return boolean.
    public final boolean hasOverride() {
        return this.overrideSet;
    }

    /// Builds the URL.
    /// @return String.
    public final String build() {
        final String result;

        if (this.overrideSet) {
            result = this.override;
        } else {
            result = this.base;
        }
        return result;
    }

    /// Adds the string `query` to a new URL.
    /// @param query String.
    /// @return String url.
    public final String addQuery(String query) {
        final String url = build();
        final int delimiter;

        // Any "?" already in the URL switches the separator to '&'. For example, "a?x=1" plus
        // "y=2" gives "a?x=1&y=2", and "a" plus "y=2" gives "a?y=2".
        if (url.contains("?")) {
            delimiter = (int) '&';
        } else {
            delimiter = (int) '?';
        }

        return url + (char) delimiter + query;
    }
}
