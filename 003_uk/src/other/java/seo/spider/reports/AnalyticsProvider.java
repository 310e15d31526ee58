/*
 * Lists four analytics sources, each flagged as external or not: GSC and SITEMAP are external, GA
 * and GA4 are not.
 */
package seo.spider.reports;

enum AnalyticsProvider {
    GA(false),
    GA4(false),
    GSC(true),
    SITEMAP(true);

    private final boolean external;

    AnalyticsProvider(boolean external) {
        this.external = external;
    }

    final boolean isExternal() {
        return external;
    }
}
