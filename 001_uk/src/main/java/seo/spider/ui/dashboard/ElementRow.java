package seo.spider.ui.dashboard;

import java.util.Optional;
import java.util.OptionalDouble;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * One row of the element panel. {@code percent} is empty when the element
 * can't be found; {@code previous} is empty outside a crawl diff.
 */
record ElementRow(SeoElementFilterKey key, String label, IssueType kind,
                  IssuePriority group, int count, OptionalDouble percent,
                  Optional<Range2> previous) {
}
