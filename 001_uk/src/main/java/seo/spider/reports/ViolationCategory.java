/*
 * Enum of two violation categories, VIOLATIONS and INCOMPLETE, with no data or behaviour of its
 * own.
 */
package seo.spider.reports;

public enum ViolationCategory {
    VIOLATIONS,
    INCOMPLETE
}
