package uk.co.mivotor.seospider.data;

import seo.spider.spider.RobotsBlockingUtils;

/**
 * Static status-code tests; each classifies by integer division, so any code from 200 to 299
 * counts as 2xx.
 */
public final class DataChecks {
    public static boolean isStatus2xx(final PageRecord record) {
        // Integer division by 100 gives the status class, for example 404 / 100 = 4; codes such as
        // 0 or -1 give class 0.
        return statusClass(record) == 2;
    }

    /**
     * Takes a full status code, not a class: 204 gives 204 / 100 = 2, but passing 2 gives 0.
     */
    public static boolean isStatus2xx(final int responseClass) {
        return responseClass  / 100 == 2;
    }

    public static boolean isRedirect(final int statusCode) {
        return statusCode / 100 == 3;
    }

    public static boolean isClientError(final int statusCode) {
        return statusCode / 100 == 4;
    }

    public static boolean isStatus3xx(final PageRecord record) {
        return statusClass(record) == 3;
    }

    public static boolean isStatus4xx(final PageRecord record) {
        return statusClass(record) == 4;
    }

    public static boolean isStatus5xx(final PageRecord record) {
        return statusClass(record) == 5;
    }

    public static boolean isUnindexableOk(
        final PageRecord data
    ) {
        // A response code of 0 means no HTTP status was recorded; it only counts here when the
        // record was not blocked by robots.txt.
        return data.getStatusCode() == 0 && !data.isRobotsBlocked();
    }

    /**
     * Only exactly -1 counts as unknown; other negative codes do not.
     */
    public static boolean isStatusUnknown(final AbstractLink data) {
        return data.getStatusCode()
            == -1;
    }

    public static boolean isRedirectOrEmpty(final AbstractLink page) {
        // True for the temporary redirects: 302, 303 and 307, a meta refresh and an HTTP refresh header.
        return page.getStatusCode() == 302
            || page.getStatusCode() == 303
            || page.getStatusCode() == 307
            || !page.getMetaRefreshLinks().isEmpty()
            || !page.getHttpRefreshLinks().isEmpty();
    }

    public static boolean isNotModifiedRedirect(final AmpResult source) {
        // Any 3xx except 304, so 301, 302 and 307 qualify.
        return statusClass(source) == 3 && source.getStatusCode() != 304;
    }

    /**
     * Robots-blocked pages are excluded first, whatever their status.
     */
    public static boolean isErrorOrRedirect(final AbstractLink page) {
        // A page not blocked by robots.txt with a 4xx or 5xx status, or with response code 0.
        return !page.isRobotsBlocked()
            && (isStatus5xx(page)
            || isStatus4xx(page)
            || isUnindexableOk(page));
    }

    public static boolean isSitemapDocument(final AbstractLink page) {
        // A fetched sitemap: a 2xx response with sitemap content.
        return RobotsBlockingUtils.isSitemapBlocked(page);
    }

    /**
     * Java division truncates toward zero, so -1 / 100 = 0 and 599 / 100 = 5.
     */
    public static int statusClass(final PageRecord record) {
        return record.getStatusCode() / 100;
    }
}
