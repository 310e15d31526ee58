/*
 * Immutable row value that bundles an accessibility entry with its impact, issue priority,
 * position, weight and anchor text; the fields are package-visible and set once in the
 * constructor.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.accessibility.Impact;
import uk.co.mivotor.seospider.issue.IssuePriority;

final class AccessibilityRow
{
   final AccessibilityEntry link;
   final Impact linkType;
   final IssuePriority source;
   final int position;
   final double weight;
   final String anchor;

   AccessibilityRow(final AccessibilityEntry link, final Impact linktype, final IssuePriority source, final int position, final double weight, final String anchor)
   {
      this.link = link;
      this.linkType = linktype;
      this.source = source;
      this.position = position;
      this.weight = weight;
      this.anchor = anchor;
   }

   final int getPosition()
   {
      return position;
   }
}
