/*
 * Single-method callback that receives a chosen SaveLocation together with a ReportVisitor.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.savelocation.SaveLocation;
import seo.spider.reports.ReportVisitor;

@FunctionalInterface
public interface LocationSelectionListener {
   void handleLocationSelected(SaveLocation location, ReportVisitor visitor);
}
