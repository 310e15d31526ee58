package seo.spider.columndata;

/**
 * A boolean value that can be either true or false.
 */
enum TruthValue {
    TRUE,
    FALSE,
}
