/*
 * Defines the target modes offered for Ahrefs lookups, each pairing an API mode string and two
 * display texts with two string functions. keyFor turns a URL into a lookup key, and getResult
 * uses that key to fetch a stored result, giving an empty Optional when storage holds none.
 * targetFor turns a URL into the form sent as the request target. The modes differ only in these
 * values and functions.
 */
package uk.co.mivotor.seospider.api.a;

import java.util.Optional;
import java.util.function.UnaryOperator;

import seo.spider.columndata.id1883674801;

import uk.co.mivotor.seospider.api.h.id1986286646;
import uk.co.mivotor.seospider.storage.id1434253325;

/**
 * Available target modes
 */
public enum AhrefsMode {
    /**
     * Both functions are identity, so the key and the target are the URL exactly as given.
     */
    EXACT(
            "exact",
            "URL (Exact URL)",
            "Exact",
            UnaryOperator.identity(),
            UnaryOperator.identity()),
    /**
     * Shares the API mode string "exact" with EXACT; only its functions differ, and its keys gain
     * an "http(s):" prefix.
     */
    EXACT_HTTP_AND_HTTPS(
            "exact",
            "URL (Exact URL http + https)",
            "Exact (http + https)",
            AhrefsMode::httpKey,
            AhrefsMode::normalizeTarget),
    SUB_DOMAINS(
            "subdomains",
            "*.domain/* (domain with all its subdomains)",
            "Subdomain",
            AhrefsMode::subdomainKey,
            AhrefsMode::normalizeTarget),
    DOMAIN(
            "domain",
            "domain/* (domain without subdomains)",
            "Domain",
            AhrefsMode::domainKey,
            AhrefsMode::normalizeTarget),
    ;

    private final String mode;
    private final String description;
    private final String label;
    /**
     * Maps a URL to the key used by getResult and by the per-mode seen checks in AhrefsSeenUrls.
     */
    private final UnaryOperator<String> keyFunction;
    /**
     * Maps a URL to the request target returned by targetFor; every mode except EXACT uses
     * normalizeTarget here.
     */
    private final UnaryOperator<String> targetFunction;

    AhrefsMode(String mode, String description, String label, UnaryOperator<String> keyFunction, UnaryOperator<String> targetFunction) {
        this.mode = mode;
        this.description = description;
        this.label = label;
        this.keyFunction = keyFunction;
        this.targetFunction = targetFunction;
    }

    public final String getMode() {
        return mode;
    }

    public final String getDescription() {
        return description;
    }

    public final String getLabel() {
        return label;
    }

    public static int getColumnIndex(id1883674801 item) {
        return item.id1986286646();
    }

    public final String keyFor(String url) {
        return keyFunction.apply(url);
    }

    public final Optional<id1986286646> getResult(id1434253325 storage, String url) {
        // The storage lookup can return null, and ofNullable turns that into an empty Optional
        // rather than failing.
        return Optional.ofNullable(storage.id142006137(keyFor(url)));
    }

    public final String targetFor(String url) {
        return targetFunction.apply(url);
    }

    private static String httpKey(String targetUrl) {
        return new StringBuilder()
                .append("http(s):")
                .append(uk.co.mivotor.utils.X.id142006137.id896187477(targetUrl))
                .toString();
    }

    /**
     * When the helper yields an empty Optional, the key falls back to just "subdomain:", so every
     * such URL shares that single key.
     */
    private static String subdomainKey(String targetUrl) {
        return new StringBuilder()
                .append("subdomain:")
                .append(uk.co.mivotor.utils.X.id142006137.id762949364(targetUrl).orElse(""))
                .toString();
    }

    /**
     * Uses the same helper as subdomainKey, but the different prefix keeps the two modes apart:
     * the same URL gives "subdomain:x" under SUB_DOMAINS and "domain:x" under DOMAIN.
     */
    private static String domainKey(String targetUrl) {
        return new StringBuilder()
                .append("domain:")
                .append(uk.co.mivotor.utils.X.id142006137.id762949364(targetUrl).orElse(""))
                .toString();
    }

    /**
     * Applies the same helper as httpKey without a prefix, so for EXACT_HTTP_AND_HTTPS the key is
     * always "http(s):" followed by the target.
     */
    private static String normalizeTarget(String targetUrl) {
        return uk.co.mivotor.utils.X.id142006137.id896187477(targetUrl);
    }
}
