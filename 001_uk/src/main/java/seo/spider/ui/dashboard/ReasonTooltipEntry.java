/*
 * Holds a non-indexable reason and a crawl diff kind together with a tooltip.
 */
package seo.spider.ui.dashboard;

import javafx.scene.control.Tooltip;

import uk.co.mivotor.seospider.data.NonIndexableReason;
import seo.spider.seoelements.CrawlDiffType;

record ReasonTooltipEntry(NonIndexableReason reason, CrawlDiffType kind, Tooltip tooltip) {
}
