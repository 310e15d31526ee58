package seo.spider.columndata;

/**
 * Status of an item. Used to indicate which items are available and which are deprecated.
 */
enum ItemStatus {
    /**
     * Items built with a column definition are AVAILABLE; the others are DEPRECATED.
     */
    AVAILABLE,
    DEPRECATED,
}
