package seo.spider.ui.pagespeed;

/**
 * An {@link OpportunityStatus} indicates, given the data available, whether or not
 * a test has an opportunity for improvement.
 */
enum OpportunityStatus {

    /**
     * A potential opportunity for improvement was detected.
     */
    HAS_OPPORTUNITIES,

    /**
     * No potential opportunities for improvement were detected.
     */
    NONE;
}
