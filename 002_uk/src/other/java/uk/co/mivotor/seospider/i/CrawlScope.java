/*
 * Lists crawl scopes, each with a display label looked up once from its key when the constant is
 * created, and derives a scope from a configuration.
 */
package uk.co.mivotor.seospider.i;

import seo.spider.config.id1193039905;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Defines the scope of the crawl.
 */
public enum CrawlScope implements id558649308 {

    SUBDOMAIN("crawl_scope.subdomain"),
    SUBFOLDER("crawl_scope.subfolder"),
    ALL_SUBDOMAINS("crawl_scope.all_subdomains"),
    EXACT_URL("crawl_scope.exact_url");

    private final String label;

    CrawlScope(String labelKey) {
        this.label = uk.co.mivotor.seospider.w.id1986286646.id1986286646(labelKey);
    }

    /**
     * Returns the looked-up label, while id142006137 returns the constant's name.
     */
    public final String id1986286646() {
        return label;
    }

    public final String id142006137() {
        return name();
    }

    /**
     * The checks run in order and the first match wins: EXACT_URL when id1575318163 is true and
     * id1310657467 is 0, then ALL_SUBDOMAINS, then SUBDOMAIN, with SUBFOLDER as the fallback.
     */
    public static CrawlScope fromConfig(id1193039905 config) {
        CrawlScope scope;
        if (config.id247932021().id1575318163() && config.id247932021().id1310657467() == 0) {
            scope = EXACT_URL;
        } else if (config.id1491090013().id142006137()) {
            scope = ALL_SUBDOMAINS;
        } else if (config.id1491090013().id185793919()) {
            scope = SUBDOMAIN;
        } else {
            scope = SUBFOLDER;
        }
        return scope;
    }

}
