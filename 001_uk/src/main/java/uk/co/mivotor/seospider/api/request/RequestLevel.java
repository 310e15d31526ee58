package uk.co.mivotor.seospider.api.request;

import java.util.Set;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Metrics are stored and looked up by a key built for one scope, so the same normalizer must run
 * at write and at read time or lookups miss.
 */
public enum RequestLevel {
    /**
     * The key is the whole URL, minus its scheme, so path and query stay part of it.
     */
    URL("URL (Exact URL http + https)", UnaryOperator.identity()),
    /**
     * The key is the URL's authority (its full host, with any non-default port); an unparseable URL
     * gives an empty string, and all such URLs share that one key.
     */
    SUBDOMAIN("Subdomain", s -> UrlUtils.getAuthority(s).orElse("")),
    /**
     * Host only, so any port is dropped: example.com:8080 and example.com share a key. Unparseable
     * URLs all share the empty key.
     */
    DOMAIN("Domain", s -> UrlUtils.getHost(s).orElse(""));

    private final String displayName;
    private final UnaryOperator<String> normalizer;

    RequestLevel(final String displayName, final UnaryOperator<String> normalizer) {
        this.displayName = displayName;
        this.normalizer = normalizer;
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * A default http scheme is added first so that the host helpers can parse bare hosts. The
     * scheme is removed afterwards, so http and https forms of a URL give the same key.
     */
    public final String normalize(final String s) {
        final var withHttp = UrlUtils.withDefaultHttp(s);
        return UrlUtils.stripScheme(normalizer.apply(withHttp));
    }

    public final String normalizeSpiderUrl(final AbstractLink data) {
        return normalize(data.getUrl());
    }

    /**
     * Collects the distinct scopes of the configured metrics. The set is freshly built, so callers
     * may remove from it.
     */
    public static Set<RequestLevel> scopesFrom(SpiderConfigPersistableState state) {
        // Scopes with no configured metric are absent, and an empty metric list gives an empty
        // set.
        return state.getMozConfig().getMetrics().stream()
            .map(MozMetricsItem::getRequestLevel)
            .collect(Collectors.toSet());
    }
}
