/*
 * Immutable holder of a ReportRequest together with an Impact, an IssuePriority, an int index, a
 * double ratio and a string. All six fields are package-visible, and only index has a getter.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.accessibility.Impact;

final class LinkEntry {
    final ReportRequest source;
    final Impact linkType;
    final IssuePriority position;
    final int index;
    final double ratio;
    final String anchorText;

    LinkEntry(ReportRequest source, Impact linkType, IssuePriority position, int index, double ratio, String anchorText) {
        // Values are stored as given, nulls included, with no checks.
        this.source = source;
        this.linkType = linkType;
        this.position = position;
        this.index = index;
        this.ratio = ratio;
        this.anchorText = anchorText;
    }

    final int getIndex() {
        return index;
    }
}
