/*
 * Package-private enum with two states, AVAILABLE and DEPRECATED.
 */
package seo.spider.columndata;

enum AvailabilityState {
    AVAILABLE,
    DEPRECATED
}
