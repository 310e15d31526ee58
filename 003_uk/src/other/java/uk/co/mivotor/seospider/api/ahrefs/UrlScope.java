package uk.co.mivotor.seospider.api.ahrefs;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsMode;
import uk.co.mivotor.seospider.api.ahrefs.models.AhrefsProtocol;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * Controls how URLs are matched against Ahrefs data.
 *
 * <p>{@link #getMode()} and {@link #resolveProtocol(String)} bridge this enum to the Ahrefs Batch Analysis
 * {@code mode} and {@code protocol} request parameters.
 */
public enum UrlScope {
    /** Protocol resolved from the input URL, exact URL endpoint. */
    EXACT("exact", "URL (Exact URL)", "Exact",
            UnaryOperator.identity(), AhrefsMode.EXACT, AhrefsProtocol::fromUrl),
    /** Both protocols, exact URL endpoint. */
    EXACT_HTTP_AND_HTTPS("exact", "URL (Exact URL http + https)", "Exact (http + https)",
            UrlScope::buildHttpPrefix, AhrefsMode.EXACT),
    /** Both protocols, path endpoint. */
    PREFIX("path", "Path (domain.com/path/*)", "Path",
            UrlScope::buildPrefixKey, AhrefsMode.PREFIX),
    /** Both protocols, subdomains endpoint. */
    SUB_DOMAINS("subdomains", "*.domain/* (domain with all its subdomains)", "Subdomains",
            UrlScope::buildSubdomainKey, AhrefsMode.SUBDOMAINS),
    /** Both protocols, domain endpoint. */
    DOMAIN("domain", "domain/* (domain without subdomains)", "Domain",
            UrlScope::buildDomainKey, AhrefsMode.DOMAIN);

    private final String value;
    private final String label;
    private final String shortLabel;
    private final UnaryOperator<String> transform;
    private final AhrefsMode mode;
    private final Function<String, AhrefsProtocol> protocolResolver;

    UrlScope(String value, String label, String shortLabel, UnaryOperator<String> transform, AhrefsMode mode) {
        // Scopes built without a resolver always query both protocols, whatever the URL is.
        this(value, label, shortLabel, transform, mode, ignoredUrl -> AhrefsProtocol.BOTH);
    }

    UrlScope(String value, String label, String shortLabel, UnaryOperator<String> transform, AhrefsMode mode,
             Function<String, AhrefsProtocol> protocolResolver) {
        this.value = value;
        this.label = label;
        this.shortLabel = shortLabel;
        this.transform = transform;
        this.mode = mode;
        this.protocolResolver = protocolResolver;
    }

    /**
     * Lower-case key for the scope (e.g. {@code "exact"}, {@code "path"}, {@code "subdomains"}, {@code "domain"}).
     */
    public final String getValue() {
        return value;
    }

    /**
     * Descriptive UI label.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Short UI label (e.g. {@code "Exact"}, {@code "Path"}).
     */
    public final String getShortLabel() {
        return shortLabel;
    }

    /**
     * Returns the Ahrefs Batch Analysis {@code mode} parameter for this scope.
     *
     * @return the Ahrefs mode
     */
    public final AhrefsMode getMode() {
        return mode;
    }

    /**
     * Resolves the Ahrefs protocol for this scope and input URL.
     */
    public final AhrefsProtocol resolveProtocol(String url) {
        return protocolResolver.apply(url);
    }

    /**
     * Turns a URL into the storage key for this scope; EXACT returns the URL unchanged.
     */
    public final String applyTransform(String url) {
        return transform.apply(url);
    }

    /**
     * Looks up cached {@link ApiMetrics} for the supplied URL applying this scope's storage key transform.
     *
     * @param objectStore store holding cached {@link ApiMetrics}, must not be {@code null}
     * @param url         domain URL to look up
     * @return cached metrics, or {@link Optional#empty()} if none are stored for the resolved key
     */
    public final Optional<ApiMetrics> lookup(ObjectStore objectStore, String url) {
        // A missing entry in the store becomes an empty Optional rather than null.
        return Optional.ofNullable(objectStore.get(applyTransform(url)));
    }

    private static String buildHttpPrefix(String url) {
        return "http(s):" + UrlUtils.stripScheme(url);
    }

    private static String buildSubdomainKey(String url) {
        // A URL with no authority gives the bare key "subdomain:", so every such URL shares one
        // entry.
        return "subdomain:" + UrlUtils.getAuthority(url).orElse("");
    }

    private static String buildDomainKey(String url) {
        return "domain:" + UrlUtils.getAuthority(url).orElse("");
    }

    private static String buildPrefixKey(String url) {
        // PREFIX keys use only the authority, so for example a.com/blog and a.com/shop both map to
        // "prefix:a.com".
        return "prefix:" + UrlUtils.getAuthority(url).orElse("");
    }
}
