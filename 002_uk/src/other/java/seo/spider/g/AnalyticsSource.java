/*
 * Enumerates four data sources, each with a fixed flag that isAuthenticated returns; GSC and
 * SITEMAP set it true, GA and GA4 false.
 */
package seo.spider.g;

/** Available data sources.
 *
 */
enum AnalyticsSource {

    GA(false),
    GA4(false),
    GSC(true),
    SITEMAP(true);

    private final boolean authenticated;

    AnalyticsSource(boolean authenticated) {
        this.authenticated = authenticated;
    }

    final boolean isAuthenticated() {
        return authenticated;
    }
}
