/*
 * Collects hreflang return-link issues in insertion order and keeps duplicates. hasIssue relies on
 * the issue's equals, and toString gives "OK" when the list is empty, or the issues joined with ",
 * " otherwise.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Object to store a list of SEO issues
 */
public final class SeoIssueList {
  private final List<HreflangReturnLinkIssue> issues = new ArrayList<>();

  public final void addIssue(final HreflangReturnLinkIssue issue) {
    issues.add(issue);
  }

  public final boolean hasIssue(final HreflangReturnLinkIssue issue) {
    return issues.contains(issue);
  }

  @Override public final String toString() {
    String str = "OK";
    if (!issues.isEmpty()) {
      str = StringUtils.join(issues, ", ");
    }
    return str;
  }
}
