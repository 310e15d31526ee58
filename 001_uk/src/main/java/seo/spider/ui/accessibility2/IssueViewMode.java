package seo.spider.ui.accessibility2;

/**
 * Represents the possible actions for viewing issues within a web application.
 * This enumeration includes different modes for viewing accessibility issues,
 * such as viewing an issue on the page, viewing it in HTML code, or leaving the action undefined.
 */
public enum IssueViewMode {
    /**
     * Represents the action of viewing an issue on the page.
     */
    VIEW_ISSUE_ON_PAGE,

    /**
     * Represents the action of viewing an issue in the HTML code.
     */
    VIEW_ISSUE_IN_HTML,

    /**
     * Represents an undefined action, which means the action has not been specified or is unknown.
     */
    UNDEF
}
