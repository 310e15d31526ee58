package uk.co.mivotor.seospider.dispatch;

import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * An immutable row value pairing a tab element with its index, filter state and priority.
 */
record ResultRow(int index, SeoElementTab element, IssueType filterState, IssuePriority stats) {
}
