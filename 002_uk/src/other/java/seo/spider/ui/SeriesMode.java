package seo.spider.ui;

/**
 * The different modes in which series data can be presented.
 *
 */
enum SeriesMode {

    /**
     * Data points by number of URLs.
     */
    URLS,

    /**
     * Data points by duration.
     */
    DURATION,

    /**
     * Data points by time.
     */
    TIME

}
