/*
 * Where an issue is shown: on the rendered page, in the HTML source, or undefined.
 */
package seo.spider.ui.accessibility2;

public enum IssueViewTarget {
    VIEW_ISSUE_ON_PAGE,
    VIEW_ISSUE_IN_HTML,
    UNDEF,
}
