/*
 * Names the external data sources; the remote flag is true only for GSC and SITEMAP.
 */
package seo.spider.reports;

/**
 * External data sources.
 */
enum ExternalDataSource {

    GA(false),
    GA4(false),
    GSC(true),
    SITEMAP(true);

    private final boolean remote;

    ExternalDataSource(boolean remote) {
        this.remote = remote;
    }

    final boolean isRemote() {
        return this.remote;
    }
}
